/*
 * Lists the comments of one AppInfo in a pull-to-refresh list with a load-more footer and an input
 * view for posting. The first page comes from LoadCommentsTask, started by a pull, a retry or
 * onCreateView when nothing was restored, and replaces the list in onCommentsLoaded. Further pages
 * come from FetchCommentsRunnable through CommentHandler into appendComments, and a posted comment
 * returns through the same handler into addComment. The count field of the head item gives the
 * server total, which decides whether the footer shows. appInfo must be set, through setAppInfo or
 * saved state, before any load, since the tasks read its id.
 */
package cn.dradario.apps;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dradario.apps.ui.CommentcontentView;
import cn.dradario.apps.ui.ListViewfooterView;
import cn.dradario.apps.ui.LoadingView;
import cn.dradario.apps.ui.PullToRefreshView;
import cn.dradario.apps.ui.RefreshListener;
import cn.dradario.apps.ui.SlideCallbacks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CommentFragment extends Fragment implements RefreshListener, SlideCallbacks {

    /**
     * What codes that CommentHandler switches on: 4100 carries a CommentInfo[] page from
     * FetchCommentsRunnable, 4101 the posted text, or null, from PostCommentTask.
     */
    static final int MSG_LOAD_COMMENTS = 4100;


    static final int MSG_POST_COMMENT = 4101;


    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreateView.
     */
    private static final String COMMENTS_KEY = "save_commentinfos";


    private static final String APP_INFO_KEY = "save_appinfo";
    private CommentcontentView inputView;
    private LinearLayout inputContainer;
    private ListView commentListView;

    /**
     * The list built in onCreateView and passed to the adapter; after each change updateComments
     * hands it to the adapter again.
     */
    private LinkedList comments;
    ListViewfooterView footerView;

    private boolean noMoreData;
    /**
     * Set true in onDestroyView and checked by CommentHandler, so results that arrive after the
     * view is gone are dropped.
     */
    boolean destroyed = false;
    private int scrollPosition;
    private boolean loadingFlag = true;
    protected AppInfo appInfo;
    /**
     * The no-argument Handler binds to the looper of the thread creating the fragment, so
     * background results are handled there.
     */
    Handler handler = new CommentHandler(this);
    private LoadingView loadingView;
    private PullToRefreshView refreshView;
    private CommentListAdapter adapter;
    private View.OnClickListener reloadListener = new ReloadClickListener(this);
    /**
     * Total comment count taken from the count field of a page's head item; updateComments
     * compares it with the adapter size.
     */
    int totalCount;
    Context context;


    public static CommentFragment newInstance() {
        return new CommentFragment();
    }


    /**
     * Builds a new formatter on each call with the pattern year-month-day hour:minute:second, in
     * the default locale and time zone.
     */
    String formatTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(millis));
    }


    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int lpWidth = params.width;
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lpWidth);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }


    /**
     * Puts a freshly posted comment at the top, lets updateComments recompute the footer, and
     * scrolls to the new first row.
     */
    void addComment(CommentInfo comment) {
        loadingView.hide();
        commentListView.setVisibility(View.VISIBLE);

        comments.addFirst(comment);
        updateComments(comments);
        commentListView.setSelection(0);
    }


    /**
     * Replaces the list with a new first page. For example, a page of 10 whose head reports count
     * 35 sets totalCount to 35, and the footer shows because 35 exceeds 10.
     */
    final void onCommentsLoaded(List<CommentInfo> comInfos) {
        loadingView.hide();
        refreshView.setVisibility(View.VISIBLE);
        refreshView.onHeaderRefreshComplete();
        // A null or empty page only hides the footer and keeps whatever is already listed.
        if (comInfos != null && comInfos.size() != 0) {
            try {// 初始加载之前回回退，会强制关闭该fragment，避免空指针崩溃。
                comments.clear();
                comments.addAll(comInfos);
            } catch (NullPointerException e) {
                Logger.log("comInfos==null " + this.toString() + " has been destroyed");
            }
            if (comInfos.size() > 0 && comInfos.get(0) != null) {
                //取出返回来的第一条评论，获取总条目数，判断是否显示没有更多数据
                totalCount = comInfos.get(0).count;
                Logger.log("CommentaryFragment   ->> totalcommentCount is " + totalCount);
                updateComments(comments);
            }
            // Stamps the pull header with the current time only after a non-empty load.
            refreshView.setLastUpdatedLabel("上次更新：" + formatTime(System.currentTimeMillis()));
        } else {
            hideFooter();
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
        }
    }


    /**
     * Adds a further page at the end. The list must be non-empty because its head count is read;
     * CommentHandler only calls this with at least one item.
     */
    final void appendComments(List<CommentInfo> appendComments) {
        loadingView.hide();
        comments.addAll(appendComments);
        totalCount = appendComments.get(0).count;
        updateComments(comments);
        commentListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        commentListView.setSelection(scrollPosition);
    }


    /**
     * Creates the footer once and attaches it at most once. Its load button calls loadMoreComments
     * through LoadMoreClickListener.
     */
    private void showFooter() {
        if (this.footerView == null) {
            footerView = new ListViewfooterView(context);
            this.footerView.setLoadMoreListener(new LoadMoreClickListener(this));
        }
        if (commentListView.getFooterViewsCount() == 0) {
            commentListView.addFooterView(footerView);
        }
        this.footerView.showLoadButton();
    }


    private void hideFooter() {
        if (footerView != null && commentListView.getFooterViewsCount() > 0) {
            commentListView.removeFooterView(footerView);
        }
    }


    /**
     * True only when the head item's count exceeds the number of items held. For example, count 35
     * with 20 listed gives true, and 35 with 35 gives false. A null or empty list gives false.
     */
    private boolean hasMoreComments() {
        if (comments != null && comments.size() > 0) {
            CommentInfo info = (CommentInfo) comments.get(0);
            if (info.count > comments.size()) {
                return true;
            } else
                return false;
        } else
            return false;
    }


    /**
     * Hides the list, ends any pull animation and shows a retry button wired to refreshComments.
     */
    final void showLoadError() {
        refreshView.setVisibility(View.GONE);
        refreshView.onHeaderRefreshComplete();
        loadingView.showRetry(new CommentRetryListener(this));
    }


    private Drawable getDividerDrawable() {
        Activity activity = getActivity();
        return activity.getResources().getDrawable(R.drawable.comment_list_divider);
    }

    /**
     * PostCommentTask receives handler and MSG_POST_COMMENT; CommentHandler treats a non-null
     * result as the posted text and null as failure.
     */
    public void postComment(int appId, String content) {
        new PostCommentTask(this, getActivity(), handler, MSG_POST_COMMENT,
                appId, content).showAndRun(true);
    }


    public void setInputContainer(LinearLayout inputContainer) {
        this.inputContainer = inputContainer;
    }


    public void setAppInfo(AppInfo current) {
        appInfo = current;
    }


    /**
     * noMoreData follows totalCount against the adapter size, but the footer itself follows
     * hasMoreComments, which reads the head item's count.
     */
    public void updateComments(List<CommentInfo> commentInfos) {
        adapter.setItems(commentInfos);
        commentListView.setVisibility(View.VISIBLE);
        //判断当前listview显示的数据条目是否大于总条目，大于则代表没有更多数据了
        if (totalCount <= adapter.getCount()) {
            noMoreData = true;
            Logger.log("CommentaryFragment   ->> isnomoreData is " + noMoreData);
        } else {
            noMoreData = false;
        }

        loadingFlag = true;
        boolean hasMoreComments = hasMoreComments();
        Logger.log("是否有更多评论：" + hasMoreComments);
        if (hasMoreComments) {
            showFooter();
        } else {
            hideFooter();
        }
    }


    /**
     * Swaps the list for the progress view and reloads the first page. LoadCommentsTask reports
     * back through onCommentsLoaded or showLoadError.
     */
    public void refreshComments() {
        refreshView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showProgress();
        loadingFlag = false;
        LoadCommentsTask commentsTask = new LoadCommentsTask(this);
        commentsTask.execute(new Void[0]);
    }

    /**
     * Needs an attached activity for the divider drawable and the adapter context; onCreateView
     * calls it after comments exists.
     */
    public BaseAdapter createAdapter() {
        Drawable dividerDrawable = getDividerDrawable();
        adapter = new CommentListAdapter(getActivity(), comments,
                dividerDrawable);
        return adapter;
    }


    /**
     * Uses the adapter's row count as the starting position, so with 20 rows the next page is
     * requested from 20. The page arrives as MSG_LOAD_COMMENTS.
     */
    public void loadMoreComments() {
        int count = adapter.getCount();
        TaskManager.getInstance().execute(new FetchCommentsRunnable(this, count));
    }


    @Override
    public void onRefresh() {
        LoadCommentsTask loadCommentsTask = new LoadCommentsTask(this);
        loadCommentsTask.execute(new Void[0]);
    }


    @Override
    public void onSlideStart() {

    }


    @Override
    public void onSlideEnd() {
        Logger.log("隐藏键盘\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7---------showSoltKeyboard--");
        inputContainer.invalidate();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity, later used by the footer, the empty view and LoadCommentsTask.
        context = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.app_comment_fragment, null);

        inputView = (CommentcontentView) view.findViewById(R.id.inupt_containerView);
        inputView.setShowkeyboardListener(this);

        refreshView = (PullToRefreshView) view.findViewById(R.id.pullToRefreshView);
        refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));

        commentListView = (ListView) view.findViewById(R.id.commentListView);
        // ListView shows this text while the adapter is empty because of setEmptyView. It is added
        // to the list's parent, and a tap reloads through EmptyRetryListener.
        TextView emptyView = new TextView(context);
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.comment_empty_text_size);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize);
        emptyView.setTextColor(context.getResources().getColor(R.color.comment_empty_text_color));
        emptyView.setText("暂时还没有评论，赶快抢占沙发");
        emptyView.setGravity(Gravity.CENTER);

        commentListView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        ViewGroup parentView = (ViewGroup) commentListView.getParent();
        parentView.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Attaches the footer before setAdapter below; on older Android versions a ListView footer
        // can only be added before the adapter is set.
        showFooter();
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        emptyView.setOnClickListener(new EmptyRetryListener(this));

        // Created here, before createAdapter and before the restore below, so the adapter and the
        // saved comments use this one list.
        comments = new LinkedList();
        commentListView.setAdapter(createAdapter());
        // App info and the saved comments must be restored before refreshComments below. Without
        // app info, LoadCommentsTask returns null and the error view appears.
        if (savedInstanceState != null) {
            appInfo = (AppInfo) savedInstanceState.get(APP_INFO_KEY);
            if (savedInstanceState.get(COMMENTS_KEY) != null) {
                comments.addAll((List) savedInstanceState.get(COMMENTS_KEY));
            }
        }

        // Restored comments are shown at once, and their head count becomes the total. With
        // nothing restored, the first page is fetched.
        if (comments != null && comments.size() > 0) {
            loadingView.hide();
            commentListView.setVisibility(View.VISIBLE);
            //取出返回来的第一条评论，获取总条目数，判断是否显示没有更多数据
            totalCount = ((CommentInfo) comments.get(0)).count;
            updateComments(comments);
        } else {
            refreshComments();
        }

        // Cleared again so that a view recreated after onDestroyView accepts handler results.
        destroyed = false;
        return view;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        // Marks the view as gone before the adapter is released, so CommentHandler ignores any
        // later result.
        destroyed = true;
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroyView();
    }


    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // Each part is saved only when present, so onCreateView may find neither key.
        if (outBundle != null) {
            if (appInfo != null) {
                outBundle.putSerializable(APP_INFO_KEY, appInfo);
            }
            if (comments != null && comments.size() > 0) {
                outBundle.putSerializable(COMMENTS_KEY, comments);
            }
        }
    }
}
