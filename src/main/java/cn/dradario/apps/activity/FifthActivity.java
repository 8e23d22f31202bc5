/*
 * Builds a search home page from an array of SearchKeywordInfo entries. In onCreate a JSON answer
 * cached in the "nt" preferences is shown at once, and a RankRequest fetches a fresh one. The
 * request's background callback parses and saves that answer, then hands the array to
 * searchInfoHandler on the main thread. showSearchInfo sorts the entries by keywordType into
 * keyword, tag and app lists; populateGrid lays the first two out as rows of three cells, and a
 * RecommendAdapter shows the apps in a grid. Clicks look the entry up again by view id and open
 * either SearchKeywordActivity or a GameInfoDialog, while the More button pages the grid in steps
 * of four.
 */
package cn.dradario.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dradario.apps.AppInfo;
import cn.dradario.apps.BackgroundDialog;
import cn.dradario.apps.GameInfoDialog;
import cn.dradario.apps.JsonListModel;
import cn.dradario.apps.OperationResult;
import cn.dradario.apps.R;
import cn.dradario.apps.RankRequest;
import cn.dradario.apps.RecommendAdapter;
import cn.dradario.apps.SearchKeywordInfo;
import cn.dradario.apps.UserAction;
import cn.dradario.apps.ui.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索主页面 
 * <p> 文件名：FifthActivity.java
 *
 */
public class FifthActivity extends BaseActivity implements OnClickListener,OnItemClickListener {
	
	/**
	 * Cells per row in both grids, and also the divisor used for the tag row height in
	 * createTagRow.
	 */
	private final int COLUMN_COUNT = 3;
	private final int ROW_COUNT = 3;
	/**
	 * KEYWORD_TYPE and TAG_TYPE are compared with SearchKeywordInfo.keywordType, and they also
	 * choose the cell builder and container in populateGrid and the list read in openItem.
	 */
	private final int KEYWORD_TYPE = 0;
	private final int TAG_TYPE = 1;
	private final int APP_TYPE = 3;
	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there
	 * even though the message is sent from onBackgroundAction.
	 */
	Handler searchInfoHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case REQUEST_FIRST:
					// The answer is cached now, so later resumes no longer request it.
					noCachedSearch = false;
					showSearchInfo((SearchKeywordInfo[]) msg.obj);
					break;
			}
		};
	};
	
	/**
	 * View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
	 * setBackgroundDrawable; the same drawable is returned.
	 */
	private Drawable applyBackground(View view, Drawable background) {
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(background);
		} else {
			view.setBackgroundDrawable(background);
		}
		return background;
	}
	
    /**
     * Colour strings must be in a form Color.parseColor accepts, which throws
     * IllegalArgumentException otherwise; an empty string falls back to the text_black colour
     * resource.
     */
    public static StateListDrawable createPressedDrawable(Context context,
    		String normalColor, String press) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        
        Drawable normalDrawable = null;
        if("".equals(normalColor)){
        	normalDrawable = context.getResources().getDrawable(R.color.text_black);
        }else{
        	normalDrawable = new ColorDrawable(Color.parseColor(normalColor));
        }
        
        Drawable touchedDrawable = null;
        if("".equals(press)){
        	touchedDrawable = context.getResources().getDrawable(R.color.text_black);
        }else{
        	touchedDrawable = new ColorDrawable(Color.parseColor(press));
        }
        
        // The pressed entry must come before the empty state set, because StateListDrawable uses
        // the first entry that matches and an empty set matches every state.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
                touchedDrawable);
        stateListDrawable.addState(new int[] {}, normalDrawable);  
        return stateListDrawable;
    }
	
	
	/**
	 * 创建关键字长搜项
	 * @return 长搜项视图
	 */
	private View createRankCell(int position, String color) {
		// position indexes keywordItems, and color is either "" or the third part of the entry's
		// colour string.
		View rankCell = inflater.inflate(R.layout.rank_item, null);
		TextView rank = ((TextView) rankCell.findViewById(R.id.rank));
		// Ranks are shown 1-based, so position 0 reads "1".
		rank.setText(String.valueOf(position+1));
		rank.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.font_size_xlarge));
		ImageView bgImg = (ImageView)rankCell.findViewById(R.id.bgrank);
		// Positions 0 to 2, the top three ranks, get the red badge and all later ones the grey
		// badge.
		if(position<=2){
			bgImg.setBackgroundResource(R.drawable.keyword_red);
		}else{
			bgImg.setBackgroundResource(R.drawable.keyword_grey);
		}
		MarqueeTextView rankText = ((MarqueeTextView) rankCell.findViewById(R.id.ranktext));
    	rankText.setText(keywordItems.get(position)[0]);
    	// An empty colour keeps the default text_black.
    	if(color.equals("")){
    		rankText.setTextColor(getResources().getColor(R.color.text_black));
    	}else{
    		rankText.setTextColor(Color.parseColor(color));
    	}
    	
    	rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.font_size_xlarge));
		
    	return rankCell;
	}
					
	/**
	 * 创建动作名称项
	 * @param placeholder 是否隐藏此项
	 * @return 动作名称项
	 */
	private View createTagRow(int index, boolean placeholder) {
		RelativeLayout tagRow = new RelativeLayout(this);
		// Height for a tag cell: with screenWidth 720 and CELL_MARGIN 10, (720 - 60) / 3 = 220,
		// and 220 / 3 = 73 px.
		int size = ((screenWidth - CELL_MARGIN * COLUMN_COUNT * 2) / COLUMN_COUNT)/COLUMN_COUNT;
		// Width 0 with weight 1 makes the three cells in a row share its width equally.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, size, 1
		);
		int margin = CELL_MARGIN;
		layoutParams.setMargins(margin, margin, margin, margin);
		tagRow.setLayoutParams(layoutParams);
		// A placeholder keeps size and margins but stays empty and unclickable, so a short last
		// row keeps its cells aligned.
		if (!placeholder) {
			tagRow.setGravity(Gravity.CENTER);
			
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setShape(GradientDrawable.RECTANGLE);
			gradientDrawable.setStroke(2, context.getResources().getColor(R.color.view_div_bg));
			applyBackground(tagRow, gradientDrawable);
			tagRow.addView(createTagView(index));
        }
        return tagRow;
	}
	
	/**
	 * 创建标签条目视图
	 * @param index 标签位置
	 * @return 标签条目视图
	 */
	private MarqueeTextView createTagView(int index) {
		MarqueeTextView tagView = new MarqueeTextView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT
		);
		// index is the position in tagItems; it is also set as the view id so the click listener
		// can recover it.
		String tagLabel = tagItems.get(index)[0];
		layoutParams.setMargins(2, 2, 2, 2);
		tagView.setId(index);
		tagView.setLayoutParams(layoutParams);
		tagView.setText(tagLabel);
		tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.font_size_xlarge));
		tagView.setGravity(Gravity.CENTER);
		tagView.setPadding(10, 0, 10, 0);
		tagView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openItem(v.getId(),TAG_TYPE);
			}
		});
		// The colour string is "normal,pressed,text"; with any other number of parts neither the
		// background nor the text colour is set.
		String colors = tagItems.get(index)[1];
		if((colors == null)||(colors.equals(""))){
			tagView.setTextColor(getResources().getColor(R.color.text_black));
			applyBackground(tagView,getResources().getDrawable(R.drawable.keyword_bg));
		}else{
			String[] cp = colors.split(",");
			if(cp.length == 3){
				applyBackground(tagView,FifthActivity.createPressedDrawable(context,cp[0],cp[1]));
				tagView.setTextColor(Color.parseColor(cp[2]));
			}
		}
		return tagView;
	}
	
	/**
	 * 初始化排行项
	 * @param dataCount 数据长，决定行数。
	 * @param columnCount 列数
	 * @param type 条目类型
	 */
	private void populateGrid(int dataCount, int columnCount, int type) {
		// With no data nothing is added, so the container stays empty.
		if(dataCount == 0){
			return;
		}
		
		// The item count is rounded up to a whole number of rows: 7 items in 3 columns gives
		// remainder 1, arrayLength 9 and placeholders at 7 and 8.
		int remainder = dataCount % columnCount;
		int row = dataCount/columnCount + 1;
		int arrayLength = dataCount;
		if(remainder != 0){
			arrayLength += (columnCount - remainder);
		}
		
		LinearLayout[] keywordRow = new LinearLayout[row];
		int rowIndex = -1;

		for (int item = 0; item < arrayLength; item ++) {
			LinearLayout container = null;
			View cell = null;
			// Indices past the real data are placeholders that only pad the last row.
			boolean placeholder = (item >= dataCount) ? true : false;
			
			// type must be KEYWORD_TYPE or TAG_TYPE, otherwise container is still null when
			// the first row is added.
			if(type == KEYWORD_TYPE){
				cell = createKeywordCell(item, placeholder);
				container = keywordContainer;
			}else if(type == TAG_TYPE){
				cell = createTagRow(item, placeholder);
				container = tagContainer;
			}
			
			
			// Each multiple of columnCount starts a new horizontal row that is attached to the
			// container at once, and the following cells join it through the else branch.
			if (item%columnCount == 0 && item <= dataCount){
				rowIndex ++;
	        	keywordRow[rowIndex] = new LinearLayout(this);
	        	// 一行排行项在行水平方向上。
	        	keywordRow[rowIndex].setOrientation(LinearLayout.HORIZONTAL);
	            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	            	LinearLayout.LayoutParams.FILL_PARENT,
	            	LinearLayout.LayoutParams.WRAP_CONTENT
	            );
	            keywordRow[rowIndex].setLayoutParams(layoutParams);
	            
	            if(type == TAG_TYPE){
	            	int margin = CELL_MARGIN;
	            	keywordRow[rowIndex].setPadding(margin, 0, margin, 0);
	            }
	            
	            // 将一行排行项加入总布局
	            keywordRow[rowIndex].addView(cell);
	            keywordRow[rowIndex].setLayoutParams(layoutParams);
	            container.addView(keywordRow[rowIndex]);
	        } else {
	        	keywordRow[rowIndex].addView(cell);
	        }
		}
   }
	
	/**
	 * Set in initViews and used by createRankCell to inflate rank_item.
	 */
	protected LayoutInflater inflater;
	
	private LinearLayout keywordContainer;
	private LinearLayout tagContainer;
	
	private LinearLayout loadingView;
	private TextView emptyView;
	
	Context context;
	ScrollView scrollView;
	private GridView gridView;
	private int screenWidth;
	
	
	private final static int REQUEST_FIRST = 0x0500;
	private final static int REQUEST_SECOND = 0x0501;
	/**
	 * True while no answer has been saved or received; onResume sends another request while it
	 * holds.
	 */
	boolean noCachedSearch;
	
	/**
	 * Pixel margin around tag cells and on the sides of each tag row.
	 */
	private int CELL_MARGIN = 10;
	GameInfoDialog appOpener;
	
    private RecommendAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.search_tab_page);
		// Display width in pixels, read once here for the tag cell height.
		screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(); 
        
        String searchInfo = getSetting("search_info");

		
		initViews();
		
		// getSetting returns null when nothing was saved. In that case onResume requests the data
		// as well, until an answer arrives.
		noCachedSearch = searchInfo == null;

		if (!noCachedSearch) {
			noCachedSearch = false;
			loadSearchInfo(searchInfo);
		}
        
        // A request is sent even when cached data was shown, so the cache is replaced by a fresh
        // answer.
        requestSearchInfo();
        
	}
	

	
	private RelativeLayout createKeywordCell(int item, boolean placeholder) {
		RelativeLayout keywordCell = new RelativeLayout(this);
		LinearLayout.LayoutParams layoutParams;
		if (!placeholder) {
			layoutParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1
			);
			layoutParams.setMargins(1, 1, 1, 1);
			keywordCell.setId(item);
			// Same "normal,pressed,text" colour format as the tag cells; any other part count adds
			// no rank view to the cell.
			String colors = keywordItems.get(item)[1];
			if((colors == null)||(colors.equals(""))){
				applyBackground(keywordCell,getResources().getDrawable(R.drawable.keyword_bg));
				keywordCell.addView(createRankCell(item, ""));
			}else{
				String[] cp = colors.split(",");
				if(cp.length == 3){
					applyBackground(keywordCell,FifthActivity.createPressedDrawable(context,cp[0],cp[1]));
					keywordCell.addView(createRankCell(item, cp[2]));
				}
			}
			keywordCell.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					openItem(v.getId(),KEYWORD_TYPE);
				}
			});
		} else {
			layoutParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.FILL_PARENT, 1
					);
			keywordCell.setBackgroundColor(getResources().getColor(R.color.backgourd_color));
		}
		keywordCell.setLayoutParams(layoutParams);
		
		return keywordCell;
	}
	
	/**
	 * 各个列表项点击事件
	 * @param position
	 */
	private void openItem(int position,int type) {
		// position is the clicked view's id, which equals the entry's index in its list.
		UserAction userAction = null;
		
		String appName = "";
		int appType = 0;
		int appId = 0;
		
		// Entry fields are [0] text, [1] colours, [2] keywordOrAppInfo and [3] app id (-1 when the
		// entry had no appInfo); Integer.valueOf throws NumberFormatException on non-numeric text.
		if(type == TAG_TYPE){
			appName = tagItems.get(position)[0];
			appType = Integer.valueOf(tagItems.get(position)[2]);
			appId = Integer.valueOf(tagItems.get(position)[3]);
		}else{
			appName = keywordItems.get(position)[0];
			appType = Integer.valueOf(keywordItems.get(position)[2]);
			appId = Integer.valueOf(keywordItems.get(position)[3]);
		}
		
		// A value of 0 in field [2] means a plain keyword search by the entry's text; any other
		// value opens the app details.
		if(appType == 0){
			//关键字搜索
			openSearch(appName);
			return;
		}

		GameInfoDialog additionalDialog;
		// 点击排行榜中的游戏的统计。
        userAction = new UserAction(appId, UserAction.ACTION_CLICK_AD_KEYWORD);
        additionalDialog  = new GameInfoDialog(context, appId, userAction);
        additionalDialog.loadGameInfo();
	}

	
	//加载两个列表容器
	private void initViews() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	scrollView = (ScrollView)findViewById(R.id.scroll_view);
    	
        keywordContainer = (LinearLayout) findViewById(R.id.keyword_container);
        tagContainer = (LinearLayout) findViewById(R.id.app_container);
        tagContainer.setPadding(0, CELL_MARGIN, 0, 0);
        tagContainer.setBackgroundColor(getResources().getColor(R.color.backgourd_color));
        gridView = (GridView)findViewById(R.id.hot_list);
    	gridView.setVerticalScrollBarEnabled(true);
    	gridView.setFastScrollEnabled(false);
    	// The activity itself handles grid clicks in onItemClick.
    	gridView.setOnItemClickListener(this);
    	
    	moreButton = (Button)findViewById(R.id.more);
    	moreButton.setOnClickListener(this);
    	
        
    	loadingView = (LinearLayout)findViewById(R.id.load);
    	emptyView = (TextView)findViewById(R.id.empty_list);
    	
    	// The page starts in the loading state until showAppList swaps it for the grid or the
    	// empty text.
    	showLoading();
		
	}
	
	private void loadSearchInfo(String json) {
		showSearchInfo(parseSearchInfo(json));
	}
	
	/**
	 * Writes to the same "nt" file that getSetting reads; commit writes at once, on whatever
	 * thread calls it.
	 */
	private void saveString(String key, String value) {
	    SharedPreferences preferences = context.getSharedPreferences("nt",
	                                                                 Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putString(key, value);
	    editor.commit();
	}
	
	//两个列表 关键字 动作
	private List<String[]> keywordItems = new ArrayList<String[]>();//0 内容 1 ，分隔的颜色值 2 是否搜索
	/**
	 * tagItems uses the same four-field layout as keywordItems, while appItems holds the AppInfo
	 * of entries with keywordType 2.
	 */
	private List<String[]> tagItems = new ArrayList<String[]>();
	private List<AppInfo> appItems = new ArrayList<AppInfo>();
	
	/**
	 * 更新应用条目列表
	 * @param appList
	 */
	private void showAppList(List<AppInfo> appList) {
		// showEmpty hides the loading view but leaves the grid's visibility as it was.
		if (appList.size() == 0) {
			showEmpty();
		} else {
			showList();

			Drawable defaultSnap = getResources().getDrawable(R.drawable.gray_block);
			// A new adapter is built on each call from the list passed in.
			adapter = new RecommendAdapter(this, appList, defaultSnap);
			gridView.setAdapter(adapter);
		}
	}
	
	private void showSearchInfo(SearchKeywordInfo[] info){
		// A null or empty array leaves the three lists as they were, and the views below are
		// rebuilt from those contents.
		if(info != null && info.length != 0){
			// The fresh answer replaces what the cached one put in the lists.
			keywordItems.clear();
			tagItems.clear();
			appItems.clear();
			for(int i=0;i<info.length;i++){
				// -1 is stored as the app id when an entry carries no appInfo.
				int id = -1;
				if(info[i].appInfo != null)
					id = info[i].appInfo.id;
				String[] entry = null;
				if(info[i].keywordType == KEYWORD_TYPE){
					entry = new String[]{info[i].keyword,info[i].showColor,String.valueOf(info[i].keywordOrAppInfo),String.valueOf(id)};
					keywordItems.add(entry);
				}else if(info[i].keywordType == TAG_TYPE){
					entry = new String[]{info[i].keyword,info[i].showColor,String.valueOf(info[i].keywordOrAppInfo),String.valueOf(id)};
					tagItems.add(entry);
				}else if(info[i].keywordType == 2){
					appItems.add(info[i].appInfo);
				}
			}
		}
		
		appOpener  = new GameInfoDialog(context, 0);
		
		// Both containers are cleared first, so a second call (cached data and then the fresh
		// answer) does not stack up rows.
		keywordContainer.removeAllViews();
		tagContainer.removeAllViews();
		populateGrid(keywordItems.size(), COLUMN_COUNT,KEYWORD_TYPE);
		populateGrid(tagItems.size(), COLUMN_COUNT,TAG_TYPE);
		showAppList(appItems);
		
		// Posted rather than called, so the scroll to the top runs after this message, once the
		// new rows are in place.
		searchInfoHandler.post(new Runnable() {
			
			public void run() {
				scrollView.scrollTo(0, 0);
				
			}
		});
		
	}
	
	private void showLoading() {
		gridView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
    }

    private void openSearch(String keyword) {
		Intent intent = new Intent(this,SearchKeywordActivity.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("parameter", keyword);
	    intent.putExtras(bundle);
	    startActivity(intent);
	}
	
	/**
	 * The null default lets callers tell a never-saved key from a saved value.
	 */
	private String getSetting(String key) {
	    SharedPreferences preferences = context.getSharedPreferences("nt",
	                                                                 Context.MODE_PRIVATE);
	    return preferences.getString(key, null);
	}
	
	private void showList() {
		gridView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Returns null on any exception or when the result code is not 0, which showSearchInfo treats
     * as no new data.
     */
    private SearchKeywordInfo[] parseSearchInfo(String json) {
		SearchKeywordInfo[] infos = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			OperationResult result = new OperationResult();
			result.parse(jsonObject.getJSONObject(result.getKey()));
			if (result.resultCode == 0) {
				JsonListModel list = new JsonListModel(SearchKeywordInfo.class);
				list.fromJsonArray(jsonObject.getJSONArray(list.getKey()));
				infos = (SearchKeywordInfo[]) list.toArray();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return infos;
	}
	
	private void requestSearchInfo() {
		new RankRequest(this)
				.setListener(new BackgroundDialog.BackgroundTaskListener() {
	
					public void onPreAction() {
						
						
					}
	
					// Runs off the main thread. Parsing and saving happen here, and only the UI
					// update goes through searchInfoHandler.
					public void onBackgroundAction(int requestTicket, Object data) {
						SearchKeywordInfo[] searchInfo = parseSearchInfo((String)data);
						String json = (String) data;
						// The raw answer is stored under "search_info", which onCreate reads on
						// the next start.
						saveString("search_info", json);
						searchInfoHandler.sendMessage(searchInfoHandler.obtainMessage(REQUEST_FIRST, searchInfo));
					}
	
					public void onFinished(Object result) {
					}
	
					public void onError(Exception e) {
					}
	
					public void onCancel() {
					}
				}).send();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		if (noCachedSearch) {
			requestSearchInfo();
		}
		// Redraws the grid cells when the page is shown again.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		if (adapter != null) {
			adapter = null;
		}
		keywordItems.clear();
		tagItems.clear();
		appItems.clear();
		super.onDestroy();
	}

	@Override//热门应用点击
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Grid positions match appItems indices because the adapter was built from appItems in
		// showSearchInfo.
		AppInfo currentItem = appItems.get(position);
        UserAction userAction = new UserAction(currentItem.id, UserAction.ACTION_CLICK_AD_KEYWORD);
        GameInfoDialog additionalDialog = new GameInfoDialog(this, currentItem.id, userAction);
        additionalDialog.loadGameInfo();
	}
	
	private int pageIndex = 0;
	private Button moreButton;
	
    /**
     * Pages hold four apps. With 10 apps (pageCount 2, remainder 2) presses select 4, 8 and then
     * 0; with 8 apps (remainder 0) they select 4 and then 0.
     */
    private void flipPage(){
    	// 每页4个应用
    	int pageCount = appItems.size() / 4;
        int remainder = appItems.size() % 4;
    	
        //多页
        pageIndex ++;
        if(pageIndex >= pageCount){
        	if(pageIndex == pageCount && remainder != 0){//还有一页。
        		gridView.setSelection(pageIndex*4);
        	}else{
        		pageIndex = 0;
        		gridView.setSelection(pageIndex);
        	}
        }else{
        	gridView.setSelection(pageIndex*4);
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.more:
			flipPage();
			break;
		}
		
	}
}
