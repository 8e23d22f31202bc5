/*
 * Keyword search screen: onCreate reads the saved keyword history from the "nt" preferences, then
 * either searches right away for the "parameter" intent extra or builds the history panel.
 * doSearch checks the trimmed input and starts a SearchKeywordLoader dialog, which is given the
 * handler field (a SearchResultHandler) and MSG_SEARCH. The history panel is assembled in code
 * inside historyContainer: a header row and a divider first, then wrapped rows of clickable
 * keywords. saveKeyword appends new keywords and writes the list back in List.toString form, which
 * onCreate parses on the next launch. Taps on the result list open a GameInfoDialog for the tapped
 * AppInfo.
 */
package cn.dradario.apps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.apps.AppInfo;
import cn.dradario.apps.BackgroundDialog;
import cn.dradario.apps.GameInfoDialog;
import cn.dradario.apps.GameListAdapter;
import cn.dradario.apps.Logger;
import cn.dradario.apps.R;
import cn.dradario.apps.SearchDao;
import cn.dradario.apps.StringListParser;
import cn.dradario.apps.UserAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchKeywordActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Message code passed with the handler to SearchKeywordLoader in startSearch; it is
	 * package-visible.
	 */
	static final int MSG_SEARCH = 0x304;

	private static final int MSG_SEARCH_RESULT = 0x305;

	/**
	 * 返回图标
	 */
	private ImageView backButton;
	/**
	 * 搜索框
	 */
	AutoCompleteTextView searchInput;
	/**
	 * 搜索按钮
	 */
	private ImageView searchButton;
	
	SearchDao searchManager;

	/**
	 * Display width in pixels, read once in onCreate; renderHistory wraps keyword rows against it
	 * minus the 20px left padding of each row.
	 */
	private int screenWidth;

	/**
	 * 历史布局对象
	 */
	private LinearLayout historyContainer;

	/**
	 * 保存的关键键
	 */
	List historyList;
	
	/**
	 * The loader created by the latest startSearch call; each search replaces it.
	 */
	BackgroundDialog searchTask;

	/**
	 * 搜索历史的滚动布局
	 */
	private ScrollView resultScrollView;

	/**
	 * 无搜索结果的提示
	 */
	TextView emptyView;

	/**
	 * 搜索结果列表
	 */
	ListView resultListView;
	GameListAdapter resultAdapter;

	/**
	 * 等待提示的显示时长
	 */
	private final int waitTipDuration = 1000;
	
	/**
	 * Trimmed text of the last input that reached doSearch's empty check; saveKeyword compares and
	 * stores this value, so it must be set before saveKeyword runs.
	 */
	String keyword;
	
	/**
	 * While true, doSearch shows a wait toast instead of starting another search.
	 */
	private boolean searching;

	/**
	 * The same list object is passed to resultAdapter, and onItemClick indexes into it, so it must
	 * match what the adapter shows.
	 */
	List resultItems = new ArrayList();

	private final int pageSize = 20;

	private static final int MSG_REQUEST_KEYWORDS = 0x102;
	/**
	 * 点击清空搜索记录id
	 */
	private final int clearHistoryId = 0x500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.activity_search);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// getDefaultDisplay().getWidth() gives the width for the current orientation; the screen
		// is locked to portrait just above.
		screenWidth = wm.getDefaultDisplay().getWidth();
		String parameter = getIntent().getStringExtra("parameter");
		initViews();
		// The value is stored as List.toString, e.g. "[a, b]": the first and last characters are
		// stripped, then the text is split on commas; the pieces keep the space that follows each
		// comma, which is why entries are trimmed when used.
		String searchHistoryInfo = getPreference("search_history_info");
		if (searchHistoryInfo != null) {
			historyList = StringListParser.toList(searchHistoryInfo.substring(1,
					searchHistoryInfo.length() - 1).split(","));
		}
		// A non-empty extra fills the box and searches at once, and the history panel is then not
		// built; otherwise the panel is shown.
		if (!TextUtils.isEmpty(parameter)) {
			searchInput.setText(parameter);
			doSearch();
		} else {
			showHistoryView();
		}
	}

	/**
	 * 初始化控件(ListView,keywordSearchInput,backButton等)
	 */
	private void initViews() {
		resultScrollView = (ScrollView) findViewById(R.id.scrollview_search);
		historyContainer = (LinearLayout) findViewById(R.id.keyword_history_list);
		searchInput = (AutoCompleteTextView) findViewById(R.id.edit_search_keyword);
		searchButton = (ImageView) findViewById(R.id.button_search);
		searchButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.button_search_back);
		backButton.setOnClickListener(this);
		resultListView = (ListView) findViewById(R.id.list_search_result);
		emptyView = (TextView) findViewById(R.id.search_empty);
		searchManager = new SearchDao();
		findViewById(R.id.button_delete_keyword).setOnClickListener(this);
		// initAdapter needs resultListView, so it has to come after that lookup.
		initAdapter();
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	/**
	 * 根据关键字进行搜索，并发送搜索结果消息。
	 */
	private void startSearch(String keyword) {
		// The handler and MSG_SEARCH are handed to the loader; showAndRun(true) shows the loading
		// dialog and runs it.
		searchTask = new SearchKeywordLoader(this, this, handler, MSG_SEARCH, keyword);
		searchTask.showAndRun(true);
	}
	
	/**
	 * As a field initializer, the handler already exists when onCreate may call doSearch.
	 */
	Handler handler = new SearchResultHandler(this);

	private void putPreference(String key, String value) {
		// commit writes synchronously, so the saved history is on disk when this returns.
		SharedPreferences.Editor prefs = getSharedPreferences("nt", Context.MODE_PRIVATE).edit();
		prefs.putString(key, value);
		prefs.commit();
	}

	private String getPreference(String key) {
		SharedPreferences prefs = getSharedPreferences("nt", Context.MODE_PRIVATE);
		// A null default means nothing was ever saved, which onCreate checks before parsing.
		return prefs.getString(key, null);
	}

	/**
	 * 初始化搜索结果列表的适配器
	 */
	private void initAdapter() {
		resultAdapter = new GameListAdapter(this, resultItems);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(this);
	}

	/**
	 * 显示关键字面板
	 */
	private void showHistoryView() {
		// Adds two children to historyContainer, first the header row (tip on the left, clear link
		// on the right) and then a 2px divider; the keyword rows that renderHistory adds come
		// after them, and the clear case in onClick relies on that count of two.
		resultScrollView.setVisibility(View.VISIBLE);
		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setPadding(20, 20, 20, 20);
		historyContainer.addView(layout);

		final TextView tip = new TextView(this);
		RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tipParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tip.setLayoutParams(tipParams);
		tip.setText(getResources().getString(R.string.keywords_tip));
		tip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.topic_basic_size));
		tip.setTextColor(getResources().getColor(R.color.topic_click_font_color));
		layout.addView(tip);

		final TextView clear = new TextView(this);
		RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clear.setLayoutParams(clearParams);
		clear.setText(getResources().getString(R.string.keywords_clear));
		// The fixed id clearHistoryId routes clicks on this view to the clearHistoryId case in
		// onClick.
		clear.setId(clearHistoryId);
		clear.setGravity(Gravity.CENTER);
		clear.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trash, 0, 0, 0);
		clear.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.topic_basic_size));
		clear.setTextColor(getResources().getColor(R.color.topic_click_font_color));
		
		clear.setOnClickListener(this);
		layout.addView(clear);

		final ImageView line = new ImageView(this);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		labelParams.setMargins(20, 0, 20, 20);
		line.setLayoutParams(labelParams);
		line.setBackgroundColor(getResources().getColor(R.color.base_line));
		historyContainer.addView(line);
		renderHistory();
	}

	/**
	 * 显示关键字历史
	 */
	private void renderHistory() {
		// Keywords are laid out from the newest (last in the list) to the oldest and packed into
		// horizontal rows. The array has one slot per keyword because a row holds at least one
		// keyword, so there are never more rows than keywords.
		int i = 0;
		if (historyList != null) {
			int size = historyList.size();
			// 每个关键字最多占一行
			LinearLayout layoutArray[] = new LinearLayout[size];
			int rowWidth = 0;
			int rowIndex = -1;
			int index;
			String showString;
			// The loop has no update clause; each branch sets i to index (i - 1), which ends the
			// loop after the first entry.
			for (i = size; i > 0;) { // 显示历史關鍵字搜索記錄
				index = i - 1;
				showString = ((String) historyList.get(index)).trim();
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				textView.setPadding(0, 20, 40, 20);
				textView.setLayoutParams(layoutParams);
				textView.setText(showString);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.topic_time_size));
				textView.setSingleLine();
				// Measuring with UNSPECIFIED specs gives the single-line text's natural width
				// before it is placed in a row.
				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				textView.measure(w, h);
				int width = textView.getMeasuredWidth();
				textView.setOnClickListener(new SearchKeywordClickListener(this, showString));
				
				// The new word's width is added before the fit test. Example with screenWidth 720
				// (limit 700) and widths 300, 300, 200: the first word opens a row (300), the
				// second fits (600), the third makes 800 and opens a new row starting at 200.
				rowWidth += width;
				boolean fits = (screenWidth - 20) >= rowWidth;
				// A new row is started when the word does not fit or when no row exists yet
				// (rowIndex -1).
				if (!fits || rowIndex == -1) {
					rowIndex++;
					layoutArray[rowIndex] = new LinearLayout(this);
					layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					layoutArray[rowIndex].setLayoutParams(layoutParams);
					layoutArray[rowIndex].setOrientation(LinearLayout.HORIZONTAL);
					layoutArray[rowIndex].addView(textView);
					layoutArray[rowIndex].setPadding(20, 0, 0, 0);
					historyContainer.addView(layoutArray[rowIndex]);
					i = index;
					rowWidth = width;
				} else {
					layoutArray[rowIndex].addView(textView);
					i = index;
				}
			}
			
		}
	}

	/**
	 * 执行搜索
	 */
	final void doSearch() {
		Log.v("TAGTAG", "onclick");
		keyword = searchInput.getText().toString().trim();
		// After trim the text cannot be null, so the empty-string test is the one that stops blank
		// input.
		if (keyword == null || "".equals(keyword)) {
			Toast.makeText(this, getResources().getString(R.string.search_keyword_null), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (searching) {
			Toast.makeText(this, getResources().getString(R.string.search_keyword_wait),
					waitTipDuration).show();
			return;
		}
		startSearch(keyword);
	}

	/**
	 * 保存关键字到本地
	 */
	final void saveKeyword() {
		// The list is created lazily when no history was loaded.
		if (historyList == null) {
			historyList = new ArrayList();
		}
		boolean found = false;
		Iterator<String> iterator = historyList.iterator();
		while (iterator.hasNext()) {
			// Stored entries are trimmed before comparing because parsed entries may carry a
			// leading space; the loop stops at the first match, so found stays true.
			boolean equals = ((String) iterator.next()).trim().equals(keyword);
			found = equals;
			if (equals) {
				break;
			}
		}
		// 如果是第一次添加关键字，则添加到搜索记录中。
		if (!found) {
			historyList.add(keyword);
			// The whole list is rewritten in the "[a, b]" form that onCreate parses.
			putPreference("search_history_info", historyList.toString());
		}
	}

	/**
	 * 隐藏关键字面板和上次的搜索结果
	 */
	final void hideResults() {
		// Hides the empty hint, the result list and the history scroll view together.
		emptyView.setVisibility(View.GONE);
		resultListView.setVisibility(View.GONE);
		resultScrollView.setVisibility(View.GONE);
	}

	private void startLoadingKeywords() {
		// A new SearchHistoryThread is started on each call, and onResume calls this on every
		// resume.
		new SearchHistoryThread(this).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_search:
			doSearch();
			break;

		case R.id.button_search_back:
			finish();
			break;

		case clearHistoryId:
			// Children 0 and 1 are the header row and the divider from showHistoryView; only the
			// keyword rows after them are removed, and the list is cleared and saved only when
			// such rows exist.
			int childCount = historyContainer.getChildCount();
			if (childCount > 2) {
				historyContainer.removeViews(2, childCount - 2);
				historyList.clear();
				putPreference("search_history_info", historyList.toString());
			}
			break;
		case R.id.button_delete_keyword: // 關鍵字 搜索清除
			searchInput.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ListView listView = (ListView) parent;
		Logger.log("OnItemClick position==" + (position - listView.getHeaderViewsCount()));
		// The position counts header views, so they are subtracted to get the index into
		// resultItems.
		AppInfo appInfo = (AppInfo)resultItems.get(position - listView.getHeaderViewsCount());
		UserAction action = new UserAction(appInfo.id, UserAction.ACTION_CLICK_SERACH_RESULT);
		new GameInfoDialog(this, appInfo.id, action).loadGameInfo();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.startLoadingKeywords();
		if (resultAdapter != null) {
			// Refreshes the result list on every resume so the rows are redrawn against
			// resultItems.
			resultAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Scroll callbacks are passed on to the adapter only once it exists.
		if (resultAdapter != null) {
			resultAdapter.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (resultAdapter != null) {
			resultAdapter.onScrollStateChanged(view, scrollState);
		}
	}

}
