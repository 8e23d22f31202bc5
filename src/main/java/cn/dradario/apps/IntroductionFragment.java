/*
 * Shows one app's introduction page: version, minimum system, an expandable description, a
 * screenshot gallery with a dot indicator, and a horizontal list of suggested apps. appInfo comes
 * from setAppInfo or the saved state, and onCreateView builds the screenshot and suggestion
 * adapters before loadData fills the views. Suggestions start from appInfo.recommand.
 * requestGuessInfos either fetches more through GuessInfoThread and GuessHandler or pages through
 * allItems locally with loadNextPage. allItems collects every suggestion, while pageItems holds
 * the page last shown, which onItemClick indexes.
 */
package cn.dradario.apps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.dradario.apps.activity.GameInfoActivity;
import cn.dradario.apps.ui.CapturePicGallery;
import cn.dradario.apps.ui.DotView;
import cn.dradario.apps.ui.HorizontalListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IntroductionFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    public static final String EXTRA_TYPE = "type";

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_OTHER = 1;

    /**
     * 当点击大图的时候，弹出的Activity
     */
    static final int REQUEST_DETAIL_IMAGE = 7;

    /**
     * GuessInfoThread posts, and GuessHandler handles, this value.
     */
    static final int MSG_GUESS_INFO = 1280;
    private static final int MSG_GUESS_FAILED = 1281;

    private static final String KEY_APP_INFO = "save_appinfo";

    private TextView versionView;
    private TextView lowestSystemView;
    Button expandButton;

    private GameInfoDialog detailLauncher;
    private GalleryImageAdapter captureAdapter;

    private IconListAdapter guessAdapter;

    /**
     * Split from appInfo.captureUrl, or replaced by a placeholder. Its length bounds
     * selectedCapture and sets the dot count.
     */
    String[] captureUrls;

    AppInfo appInfo;

    private AppInfo[] recommendItems;
    TextView introView;
    private CapturePicGallery captureGallery;
    private DotView dotView;
    private HorizontalListView guessList;
    private GridView guessGrid;
    private LinearLayout guessLoadingView;
    private TextView emptyView;

    Context context;
    /**
     * Starts at 1. initGallery selects it only for orientation 1 when there are at least two URLs.
     */
    private int selectedCapture = 1;

    /**
     * The server-reported total, taken from appCount of the first item of each page shown.
     * requestGuessInfos compares the requested offset with it.
     */
    private int totalCount;
    private int pageEnd;

    // flag for Introduction Text is expanded or not
    boolean descExpanded = false;

    /**
     * guessAdapter is constructed over this list. Both setAppInfo and GuessHandler append to it.
     */
    List allItems = new ArrayList();
    List pageItems = new ArrayList();
    // 请求进行中时为true
    boolean requesting;
    /**
     * Start index in allItems of the next local page. It goes back to 0 after a short tail page.
     */
    private int offset;
    /**
     * 猜你喜欢的异步处理
     */
    Handler guessHandler = new GuessHandler(this);

    /**
     * Local paging ends page n at pageNumber * pageSize, so page 2 with size 10 ends before index
     * 20.
     */
    private int pageSize = 10;
    private int pageNumber = 1;
    private boolean noMore;
    private List savedItems = new ArrayList();

    public static IntroductionFragment newInstance() {
        return new IntroductionFragment();
    }

    /**
     * count is the offset to request. requesting is set by GuessInfoThread and cleared by
     * GuessHandler. Once count reaches totalCount (for example 30 of 30), nothing more is fetched
     * and the next local page of allItems is shown instead.
     */
    private void requestGuessInfos(int count) {
        if (requesting) {
            return;
        }
        // The loading view replaces the list until GuessHandler or loadNextPage shows a result.
        showGuessLoading();

        if (totalCount <= count) {
            loadNextPage();
            return;
        }
        Logger.log("getGuessinfos-----------requestcount" + count);
        new GuessInfoThread(this, count).start();
    }


    /**
     * Measures a child with no parent constraints. Width comes from the layout params with zero
     * space available. Height is exact when the params give a positive height and unspecified
     * otherwise. Missing params default to match-parent width and wrap-content height.
     */
    private void measureView(View child4Measure) {
        ViewGroup.LayoutParams p = child4Measure.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child4Measure.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * A null or empty list is ignored. If the adapter does not exist yet, createGuessAdapter
     * creates it over allItems before the list is handed over. The list height is only
     * recalculated while noMore is false.
     */
    void showGuessItems(List list) {
        if (list == null || list.size() == 0) {
            return;
        }
        showGuessList();
        // totalCount follows the appCount of this page's first item.
        readAppCount(list);
        // It is allItems, not the page, that decides between the list and the empty view.
        if (allItems.size() == 0) {
            showEmpty();
        } else {
            if (guessAdapter == null)
                createGuessAdapter();

            // The adapter receives only this page, not allItems.
            guessAdapter.setItems(list);

            if (!noMore) {
                fitListHeight();
            }
        }
    }

    /**
     * A null first element leaves totalCount unchanged. The list is never empty here, because
     * showGuessItems returns early on empty input.
     */
    private void readAppCount(List list) {
        if (list.get(0) != null) {
            Logger.log(" 获取GuessAppinfos的总数--------------=" + ((AppInfo) list.get(0)).appCount);
            totalCount = ((AppInfo) list.get(0)).appCount;
        }
    }

    /**
     * Builds the screenshot adapter from the ';'-separated captureUrl. For example, "a.png;b.png;"
     * gives two entries, because String.split drops trailing empty strings. If captureUrl is null,
     * captureUrls stays null and initGallery supplies a one-element placeholder array.
     */
    private void createCaptureAdapter() {
        Logger.log("info.captureUrl-------------->" + appInfo.captureUrl);
        if (appInfo.captureUrl != null) {
            captureUrls = appInfo.captureUrl.split(";");
            // split never returns null. Input made only of separators, such as ";;", gives a
            // zero-length array and leaves captureAdapter null.
            if (captureUrls == null || captureUrls.length == 0)
                return;
            Logger.log("IntroductionFragment --->    captureOrientation is "
                    + appInfo.captureOrientation);
            captureAdapter = new GalleryImageAdapter(getActivity(), captureUrls, appInfo.id,
                    appInfo.captureOrientation);
        }
    }

    private void createGuessAdapter() {
        if (context == null) {
            // Falls back to the activity when onCreate has not set context.
            context = getActivity();
        }
        Drawable defaultIcon = context.getResources().getDrawable(
                R.drawable.app_icon_loading);
        guessAdapter = new IconListAdapter(context,
                allItems, defaultIcon);
        guessList.setVisibility(View.VISIBLE);
        guessList.setBackgroundColor(Color.WHITE);
        guessList.setAdapter(guessAdapter);
        guessList.setOnItemClickListener(this);
        // The cast requires the host to be GameInfoActivity.
        guessList.setViewPager(((GameInfoActivity) getActivity()).viewPager);
        // The grid is hidden; only the horizontal list shows suggestions.
        guessGrid.setVisibility(View.GONE);
        if (allItems.size() == 0)
            showEmpty();
    }

    /**
     * The height is one item's measured height plus 20 pixels, so a 120-pixel item gives 140. With
     * no adapter or no rows, getListHeight returns 0 and the height becomes 20.
     */
    private void fitListHeight() {
        int height = getListHeight(guessList);
        ViewGroup.LayoutParams params = guessList.getLayoutParams();
        params.height = height + 20;
        guessList.setLayoutParams(params);
        guessList.invalidate();
    }

    private void initGallery() {
        if (captureUrls == null) {
            captureUrls = new String[]{
                    "http://;"
            };
        }
        if (captureAdapter == null) {
            captureAdapter = new GalleryImageAdapter(getActivity(), captureUrls, appInfo.id,
                    appInfo.captureOrientation);
        }
        captureGallery.setAdapter(captureAdapter);
        captureGallery.setViewPager(((GameInfoActivity) getActivity()).viewPager);

        captureGallery.setOnItemSelectedListener(this);

        // 因为默认设置了selection =1
        if (selectedCapture < captureUrls.length
                && appInfo.captureOrientation == 1) {
            captureGallery.setSelection(selectedCapture);
        }

        // The dot count equals the URL count, so the placeholder array gives one dot.
        dotView.setCount(captureUrls.length);

        captureGallery.setOnItemClickListener(new CaptureClickListener(this));

    }

    // 按页从已有列表中取出要显示的数据
    private void loadNextPage() {
        if (allItems.size() == 0) {
            showEmpty();
        } else if (allItems.size() < pageSize) {
            showGuessList();
        } else if (allItems.size() - offset < pageSize) {
            // subList throws when offset is past the end; the list is then only revealed.
            try {
                List list = allItems.subList(offset, allItems.size());
                pageItems = null;
                pageItems = list;
            } catch (Exception e) {
                showGuessList();
                return;
            }
            showGuessItems(pageItems);
            pageNumber = 1;
            offset = 0;
        } else {
            pageEnd = pageNumber * pageSize;
            try {
                pageItems = null;
                pageItems = allItems.subList(offset, pageEnd);
            } catch (Exception e) {
                // On an out-of-range page the first four items are shown. allItems holds at least
                // pageSize entries in this branch, so indices 0–3 exist.
                pageItems = allItems.subList(0, 4);
            }
            showGuessItems(pageItems);
            if (pageEnd == allItems.size()) {
                pageNumber = 1;
            } else {
                offset = pageEnd;
                pageNumber += 1;
            }
        }
    }

    private void showGuessLoading() {
        guessList.setVisibility(View.GONE);
        guessLoadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    final void showGuessList() {
        guessList.setVisibility(View.VISIBLE);
        guessLoadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The list's own visibility is left as it is; only the loading and empty views change.
     */
    final void showEmpty() {
        guessLoadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Fields start empty on a new instance. A fragment recreated by the framework reads appInfo
     * back from its saved state; without one the activity is closed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (appInfo == null && savedInstanceState != null) {
            appInfo = (AppInfo) savedInstanceState.getSerializable(KEY_APP_INFO);
        }
        if (appInfo == null) {
            getActivity().finish();
            return;
        }
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A saved appInfo replaces any value set earlier, so the restored copy wins after
        // recreation.
        if (savedInstanceState != null) {
            appInfo = (AppInfo) savedInstanceState.getSerializable(KEY_APP_INFO);
        }
        View view = inflater.inflate(R.layout.introduction, null);
        versionView = (TextView) view.findViewById(R.id.versionName);
        lowestSystemView = (TextView) view.findViewById(R.id.lowestSystem);
        introView = (TextView) view.findViewById(R.id.descView);
        expandButton = (Button) view.findViewById(R.id.introduction_expand);

        captureGallery = (CapturePicGallery) view.findViewById(R.id.capture_gifts);
        dotView = (DotView) view.findViewById(R.id.dot_view);
        guessList = (HorizontalListView) view.findViewById(R.id.list);
        guessGrid = (GridView) view.findViewById(R.id.grid);

        guessLoadingView = (LinearLayout) view.findViewById(R.id.loadGuessInfos);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        // Order matters. createCaptureAdapter builds captureAdapter from the real URLs before
        // initGallery would fall back to the placeholder. createGuessAdapter creates guessAdapter
        // before loadData calls showGuessItems.
        createCaptureAdapter();
        createGuessAdapter();
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        if (captureAdapter != null) {
            captureAdapter = null;
        }
        if (guessAdapter != null) {
            guessAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (captureAdapter != null) {
            // Adapter resources are freed here, when the views go; onDestroy then drops the
            // references.
            captureAdapter.recycle();
        }
        if (guessAdapter != null) {
            guessAdapter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long id) {
        Log.v("IntroductionFragment", "onItemClick-----" + position);
        // position indexes pageItems, the page last handed to the adapter.
        AppInfo info = (AppInfo) pageItems.get(position);
        UserAction action = new UserAction(info.id, UserAction.ACTION_CLICK_CAI_NI_XI_HUAN);
        new GameInfoDialog(context, info.id, action).loadGameInfo();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Positions past the URL list are not remembered, but the dot indicator still moves to
        // them.
        if (position < captureUrls.length)
            selectedCapture = position;
        dotView.setCurrent(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onResume() {
        // captureAdapter is always created during onCreateView through loadData and initGallery, so
        // it is non-null here.
        captureAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null)
            outState.putSerializable(KEY_APP_INFO, appInfo);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    // 只测量第一个子项的高度
    public int getListHeight(AdapterView<?> list) {
        if (list == null) {
            return 0;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = (ListAdapter) list.getAdapter();
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return 0;
        }
        int listHeight = 0;

        for (int i = 0; i < 1; i++) {
            // listAdapter.getView(i, null, list)返回该项资源的view
            View listItem = listAdapter.getView(i, null, list);

            // 计算子项view的宽高
            listItem.measure(0, 0);

            listHeight += listItem.getMeasuredHeight();
        }

        return listHeight;
    }

    /**
     * info must be non-null. Each call appends info.recommand to both pageItems and allItems, and
     * onCreateView reads appInfo, so this runs before the view is created.
     */
    public void setAppInfo(AppInfo info) {
        this.appInfo = info;
        recommendItems = info.recommand;
        if (recommendItems != null) {
            pageItems.addAll(Arrays.asList(recommendItems));
            allItems.addAll(pageItems);
        }
    }

    /**
     * Called from onCreateView after both adapters exist. It fills every view from appInfo.
     */
    public void loadData() {
        initGallery();
        if (pageItems.size() == 0)
            showEmpty();
        else
            showGuessItems(pageItems);
        // The expanded state is kept in descExpanded, not in the listener, so a new listener
        // starts from the fragment's current state.
        expandButton.setOnClickListener(new ExpandToggleListener(this));

        if (appInfo.versionName == null) {
            versionView.setVisibility(View.GONE);
        } else {
            versionView.setText(appInfo.versionName + "");
        }

        if (appInfo.lowestSystem != null) {
            lowestSystemView.setText(appInfo.lowestSystem);
        } else {
            lowestSystemView.setVisibility(View.GONE);
        }

        if (appInfo.introduction != null) {
            introView.setText(appInfo.introduction + "");
        } else {
            introView.setVisibility(View.GONE);
        }

        // The toggle appears only for descriptions longer than 76 characters; a text of exactly 76
        // characters gets no button.
        if (appInfo.introduction != null && appInfo.introduction.length() > 76) {
            expandButton.setVisibility(View.VISIBLE);
        } else {
            expandButton.setVisibility(View.GONE);
        }
    }

}
