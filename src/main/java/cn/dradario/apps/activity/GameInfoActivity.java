/*
 * Shows one app's detail screen: icon, name, rating, size, type, a download bar and a swipeable
 * pager of fragments. onCreate takes the AppInfo from saved state, from the intent, or by fetching
 * it by id. initialize then builds the views in a fixed order and hands that same AppInfo to every
 * fragment and to the download bar. The icon comes from a cache file or the bitmap cache, falling
 * back to a default image plus a background download. The submit button posts typed text through
 * the comment fragment, and the AppInfo is saved in the bundle so a recreated screen shows the
 * same app.
 */
package cn.dradario.apps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dradario.apps.ApiClient;
import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppUtils;
import cn.dradario.apps.BitmapCache2;
import cn.dradario.apps.CommentFragment;
import cn.dradario.apps.ConfirmDialog;
import cn.dradario.apps.BitmapLoader2;
import cn.dradario.apps.FeaturedGameFragment;
import cn.dradario.apps.FileCache;
import cn.dradario.apps.FragmentTabAdapter;
import cn.dradario.apps.IntroductionFragment;
import cn.dradario.apps.Logger;
import cn.dradario.apps.NewGameFragment;
import cn.dradario.apps.R;
import cn.dradario.apps.RecommendedGameFragment;
import cn.dradario.apps.UserAction;
import cn.dradario.apps.UserActionStore;
import cn.dradario.apps.ui.BackActionView;
import cn.dradario.apps.ui.DownloadBar;
import cn.dradario.apps.ui.Header;
import cn.dradario.apps.ui.OnIndexChangedListener;
import cn.dradario.apps.ui.Rating;
import cn.dradario.apps.ui.SlideTabPageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用详情页面
 */
public class GameInfoActivity extends FragmentActivity implements DialogInterface.OnClickListener, View.OnClickListener {

	/**
	 * Intent extra keys. onCreate reads the AppInfo under EXTRA_APP_INFO, and reads an Integer id
	 * under EXTRA_APP_ID only when that AppInfo is absent.
	 */
	public static final String EXTRA_APP_ID = "AppId";
	public static final String EXTRA_APP_INFO = "AppInfo";
	public static final String EXTRA_ACTIVITY_KEY = "activity_key";

	/** 获取应用图标最大重试次数， */
	private static final int MAX_ICON_RETRY = 3;
	private static final int PREVIEW_SIZE = 400;
	private static final int INVALID_ID = -1;
	private static final float ICON_SCALE = 0.75f;
	private static final String ICON_CACHE_KEY = "icon_cache_key";
	/** 存储上一个界面传过来的数据  */
	private static final String SAVED_APP_INFO_KEY = "Save_Appinfo";
	/** 对话框ID */
	private static final int DIALOG_ID = 0;
	/** 可以左右滑动的五个Tab  */
	private static int[] TAB_TITLE_RES_IDS = {
		R.string.recommended,
		R.string.new_arrival,
		R.string.introduction,
		R.string.comment,
		R.string.related,
	};
	/** 只显示简介和评论的Tab      */
	private static int[] SHORT_TAB_TITLE_RES_IDS = {
		R.string.introduction,
		R.string.comment,
	};
	private ViewFlipper contentFlipper;
	// 图标
	ImageView iconView;
	// 下载条
	private DownloadBar downloadBar;
	// 应用名称
	private TextView nameText;
	// 官方推荐
	private TextView officialText;
	// 星级
	private Rating ratingBar;
	// 应用大小
	private TextView sizeText;
	// 应用类型
	private TextView typeText;
	Handler handler = new IconLoadHandler(this);
	/** 应用详细信息页面左右滑动口 */
	public ViewPager viewPager;
	/** 推荐游戏页面 */
	private RecommendedGameFragment recommendedFragment;
	private NewGameFragment newGameFragment;
	/** 简介Fragment */
	private IntroductionFragment detailFragment;
	/** 评论Fragment */
	private CommentFragment commentFragment;
	/** 相关游戏Fragment */
	private FeaturedGameFragment relatedFragment;
	private OnIndexChangedListener leftActionListener = new DetailTabListener(this);
	private OnIndexChangedListener rightActionListener = new SimpleTabListener(this);
	private int clickCount;
	/** 评论输入框 */
	EditText commentInput;
	/** 发表评论 */
	private Button submitButton;
	// 发表评论的布局
	private View commentLayout;
	private int density = 0;
	private AlertDialog.Builder dialogBuilder;
	private Header header;
	// 评论内容
	private String commentText;
	// 评论类型
	String[] commentTexts;
	private Context context;
	private int appId;
	private BaseAdapter commentAdapter;
	/** 图片管理 */
	private BitmapCache2 imageManager;
	AppInfo appInfo;
	// 输入法管理器
	private InputMethodManager imm;
	private int iconRetryCount;
	private TextView downloadCountText;
	// 滑页适配器
	private FragmentTabAdapter pagerAdapter;

	/**
	 * 返回当前位置查看的ItemView的滑页标签
	 */
	private static String fragmentTag(int viewId, int position) {
		// Builds "android:switcher:<viewId>:<position>", so pager id 7 and position 3 give
		// "android:switcher:7:3". createPagerAdapter looks up fragments kept by the
		// FragmentManager with these tags, so the positions must match the order in which
		// fragments are added to the list.
		return "android:switcher:" + viewId + ":" + position;
	}

	/**
	 * Decodes an icon file into a drawable. Returns null when the file is missing or is a
	 * directory, when AppUtils.loadDecryptedBytes yields no bytes, or when decoding throws an
	 * Error such as OutOfMemoryError.
	 */
	private Drawable loadDrawableFromFile(File file) {
		Drawable result = null;
		if(file != null && file.exists() && !file.isDirectory()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, so a 100x100 icon
			// takes 20,000 bytes rather than 40,000, at the cost of transparency.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inInputShareable = true;
			byte[] data = AppUtils.loadDecryptedBytes(file);
			if(data != null)
			try {
				Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				result = new BitmapDrawable(getResources(), bm);
			} catch (Error e) {
			}
		}
		return result;
	}

	/**
	 * 从缓存中加载图标。 如果图标不存在则返回null。
	 * 
	 * @param iconUrl icon url
	 */
	private Drawable loadDrawableFromCache(String iconUrl) {
		Drawable result = null;
		if(iconUrl == null) {
		} else {
			// The URL is the key into the shared BitmapCache2. A recycled bitmap counts as a miss,
			// because drawing a recycled bitmap throws.
			Bitmap bm = imageManager.get(iconUrl);
			if(bm != null && bm != null && !bm.isRecycled()) {
				result = new BitmapDrawable(bm);
			}
		}
		return result;
	}

	/**
	 * Reads the optional "UserAction" extra and uploads it. onCreate calls this only on a fresh
	 * start, so a recreated activity does not upload the same action again.
	 */
	private void handleUserAction() {
		UserAction action = (UserAction)getIntent().getSerializableExtra("UserAction");
		Logger.log("useraction:" + action);
		if(action != null) {
			UserActionStore.uploadAction(action, this);
		}
	}

	/**
	 * Starts a BitmapLoader2 for the icon, with an IconDownloadListener given the URL, and counts
	 * the attempt in iconRetryCount, which loadIconImage compares with MAX_ICON_RETRY. A null URL
	 * starts nothing and is not counted.
	 */
	private void requestIconDownload(int appId, String iconUrl) {
		if(iconUrl != null) {
			BitmapLoader2 task = new BitmapLoader2(appId, iconUrl, 0, 1, this);
			task.addListener(new IconDownloadListener(this, iconUrl));
			task.start();
			iconRetryCount++;
		}
	}

	/**
	 * Order matters. initInfoViews must precede loadIconImage, which sets iconView.
	 * initDownloadBar must precede initPager, which gives commentLayout to the comment fragment,
	 * and bindAppInfo, which writes to downloadBar, typeText and sizeText.
	 */
	private void initialize(Bundle savedInstanceState) {
		initHeader();
		initInfoViews();
		initDownloadBar();
		loadIconImage();
		initPager(savedInstanceState);
		bindAppInfo(appInfo);
	}

	/**
	 * appInfo must be non-null here, because its fields are read directly.
	 */
	private void bindAppInfo(AppInfo appInfo) {
		typeText.setText(appInfo.gameType); // 设置游戏类型
		sizeText.setText(AppUtils.formatSize(appInfo.size)); // 设置应用的大小
		downloadBar.setAppInfo(appInfo);
	}

	/**
	 * 加载图标
	 */
	final Drawable loadIcon(int appId, String iconUrl) {
		// A null URL gives null. When FileCache names a file, only that file is tried, so a named
		// file that does not exist yields null without consulting the memory cache. When no file
		// is named, the in-memory bitmap cache is used instead.
		Drawable result = null;
		if(iconUrl == null) {
		} else {
			File file = FileCache.getIconFile(appId, iconUrl);
			if(file == null) {
				result = loadDrawableFromCache(iconUrl);
			} else {
				result = loadDrawableFromFile(file);
			}
		}
		return result;
	}

	/**
	 * 初始化页头
	 */
	private void initHeader() {
		header = (Header)findViewById(R.id.header);
		BackActionView bav = new BackActionView(this);
		bav.setTitle("详情");
		header.addLeftAction(bav, new BackButtonListener(this));
		// 设置右上的搜索按钮图标
		ImageButton searchButton = new ImageButton(this);
		searchButton.setImageResource(R.drawable.ic_header_search);
		header.addRightAction(searchButton, new SearchButtonListener(this));
	}

	/**
	 * 初始化页卡
	 */
	private void initPager(Bundle savedInstanceState) {
		SlideTabPageIndicator indicator = (SlideTabPageIndicator)findViewById(R.id.indicator);
		// viewPager is assigned before createPagerAdapter runs, because that method builds
		// fragment tags from viewPager.getId().
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		pagerAdapter = createPagerAdapter(savedInstanceState);
		viewPager.setAdapter(pagerAdapter);
		// Worked cases: the two-tab layout gives center 1, so the pager opens on page 0
		// (introduction) with PagerChangeListener. The five-tab layout gives center 2, so it opens
		// on page 2, the introduction tab in the middle, with DefaultPagerChangeListener.
		int center = pagerAdapter.getCount() / 2;
		if(center == 1) {
			indicator.setOnPageChangeListener(new PagerChangeListener(this));
			indicator.setViewPager(viewPager, 0);
		} else {
			indicator.setOnPageChangeListener(new DefaultPagerChangeListener(this));
			indicator.setViewPager(viewPager, center);
		}
		// 释放
		pagerAdapter = null;
	}

	/**
	 * 创建滑页视图页卡适配器
	 */
	private FragmentTabAdapter createPagerAdapter(Bundle savedInstanceState) {
		// With a saved state, fragments the FragmentManager kept are reused; any that are missing
		// are created. Every fragment is then given the current appInfo, so restored and new
		// fragments see the same app.
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		List<String> titleList = new ArrayList<String>();
		FragmentManager fragmentManager = getSupportFragmentManager();
		if(savedInstanceState != null) {
			// Positions 2 and 3 are where the introduction and comment fragments sit in the
			// five-tab layout.
			detailFragment = (IntroductionFragment)fragmentManager.findFragmentByTag(fragmentTag(viewPager.getId(), 2));
			commentFragment = (CommentFragment)fragmentManager.findFragmentByTag(fragmentTag(viewPager.getId(), 3));
		}
		if(detailFragment == null) {
			detailFragment = IntroductionFragment.newInstance();
		}
		if(commentFragment == null) {
			commentFragment = CommentFragment.newInstance();
		}
		detailFragment.setAppInfo(appInfo);
		commentFragment.setAppInfo(appInfo);
		// The comment fragment receives the input row found by initDownloadBar, which must
		// therefore have run already.
		commentFragment.setInputContainer((LinearLayout)commentLayout);
		// Type 0 builds the five-tab layout; any other type shows only the introduction and
		// comment tabs.
		if(appInfo.type == 0) {
			if(savedInstanceState != null) {
				recommendedFragment = (RecommendedGameFragment)fragmentManager.findFragmentByTag(fragmentTag(viewPager
						.getId(), 0));
				newGameFragment = (NewGameFragment)fragmentManager.findFragmentByTag(fragmentTag(viewPager.getId(), 1));
				relatedFragment = (FeaturedGameFragment)fragmentManager.findFragmentByTag(fragmentTag(viewPager
						.getId(), 4));
			}
			if(recommendedFragment == null) {
				recommendedFragment = RecommendedGameFragment.newInstance();
			}
			if(newGameFragment == null) {
				newGameFragment = NewGameFragment.newInstance();
			}
			if(relatedFragment == null) {
				relatedFragment = FeaturedGameFragment.newInstance();
			}
			newGameFragment.setAppInfo(appInfo);
			recommendedFragment.setAppInfo(appInfo);
			relatedFragment.setAppInfo(appInfo);
			fragmentList.add(recommendedFragment);
			fragmentList.add(newGameFragment);
			fragmentList.add(detailFragment);
			fragmentList.add(commentFragment);
			fragmentList.add(relatedFragment);
			// Titles are added in the same order as the fragments, so title i labels page i.
			for(int resId : TAB_TITLE_RES_IDS) {
				titleList.add(getResources().getString(resId));
			}
		} else {
			fragmentList.add(detailFragment);
			fragmentList.add(commentFragment);
			for(int resId : SHORT_TAB_TITLE_RES_IDS) {
				titleList.add(getResources().getString(resId));
			}
		}
		pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), titleList, fragmentList);
		// Retained fragments survive configuration changes, which is what lets the tag lookups
		// above find them again.
		for(Fragment fragment : fragmentList) {
			fragment.setRetainInstance(true);
		}
		return pagerAdapter;
	}

	private void initInfoViews() {
		iconView = (ImageView)findViewById(R.id.game_icon);
		nameText = (TextView)findViewById(R.id.app_name);
		officialText = (TextView)findViewById(R.id.official_text);
		ratingBar = (Rating)findViewById(R.id.rating);
		sizeText = (TextView)findViewById(R.id.app_size);
		typeText = (TextView)findViewById(R.id.type_name);
		nameText.setText(appInfo.name);
		ratingBar.setRating(appInfo.rating);
		downloadCountText = (TextView)findViewById(R.id.download_count_text);
		// The count row keeps its layout text when downloadCount is 0 or less. A positive count
		// such as 1200 is formatted through download_count_format.
		if(appInfo.downloadCount > 0) {
			String countText = String.format(getResources().getString(R.string.download_count_format),
					appInfo.downloadCount);
			downloadCountText.setText(countText);
		}
		if(appInfo.isOfficial == 1) {
			officialText.setVisibility(View.VISIBLE);
		}
	}

	private void initDownloadBar() {
		downloadBar = (DownloadBar)findViewById(R.id.download_bar);
		// The comment input row and the flipper share this layout with the download bar. This
		// activity handles the submit clicks itself.
		commentLayout = (LinearLayout)findViewById(R.id.comment_layout);
		commentInput = (EditText)findViewById(R.id.comment_input);
		submitButton = (Button)findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		contentFlipper = (ViewFlipper)findViewById(R.id.content_flipper);
	}

	/**
	 * Shows the local icon if one loads. Otherwise it shows default_game_icon at once and requests
	 * a download while iconRetryCount is at most MAX_ICON_RETRY.
	 */
	private void loadIconImage() {
		Drawable iconDrawable = loadIcon(appInfo.id, appInfo.iconUrl);
		if(iconDrawable != null) {
			iconView.setImageDrawable(iconDrawable);
		} else {
			Resources resources = getResources();
			Drawable defDrawable = resources.getDrawable(R.drawable.default_game_icon);
			iconView.setImageDrawable(defDrawable);
			if(iconRetryCount <= MAX_ICON_RETRY) {
				requestIconDownload(appInfo.id, appInfo.iconUrl);
			}
		}
	}

	final void showFirstFlipperPage() {
		contentFlipper.setDisplayedChild(0);
	}

	final void showSecondFlipperPage() {
		contentFlipper.setDisplayedChild(1);
	}

	/**
	 * 弹出选择评论类型列表
	 */
	@SuppressWarnings("static-access")
	private void showCommentDialog() {
		// The dialog's list shows the preset comment texts. DialogItemClickListener receives both
		// this activity and the dialog.
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setTitle("快速评论");
		ListView listView = new ListView(context);
		listView.setSelector(R.drawable.bottom_nav_item);
		listView.setFadingEdgeLength(0);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.app_divider)));
		listView.setDividerHeight(1);
		listView.setAdapter(getCommentAdapter());
		listView.setOnItemClickListener(new DialogItemClickListener(this, dialog));
		dialog.setContentView(listView);
		dialog.show();
	}

	/**
	 * Loads the texts and wraps them in a StringListAdapter only once, so repeated empty submits
	 * reuse the same adapter.
	 */
	private BaseAdapter getCommentAdapter() {
		if(commentTexts == null) {
			commentTexts = loadCommentTexts();
		}
		if(commentAdapter == null) {
			commentAdapter = new StringListAdapter(this, commentTexts, context);
		}
		return commentAdapter;
	}

	/**
	 * 从资源中读取评论类型
	 */
	private String[] loadCommentTexts() {
		Resources r = context.getResources();
		commentTexts = r.getStringArray(R.array.comment_list);
		return commentTexts;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The positive button opens LoginActivity, the negative button dismisses the managed
		// dialog with DIALOG_ID, and any other button does nothing.
		switch(which) {
			case DialogInterface.BUTTON_POSITIVE:
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dismissDialog(DIALOG_ID);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.submit_button:
				// The trimmed text is measured in GBK bytes. A blank or all-whitespace entry gives
				// length 0 and opens the quick-comment list instead of posting.
				commentText = commentInput.getText().toString().trim();
				Logger.log("评论内容：" + commentText);
				// Any exception here, including UnsupportedEncodingException from getBytes, is
				// swallowed, and the input is left as it was.
				try{
					byte[] bytes = commentText.getBytes("gbk");
					int len = bytes.length;
					Logger.log("输入内容字节长度----> " + len);
					if(len == 0) {
						showCommentDialog();
					} else {
						// Posting, clearing the box and hiding the keyboard happen only when the
						// comment fragment exists.
						if(commentFragment != null) {
							commentFragment.postComment(appInfo.id, commentText);
							// 清空评论输入框
							commentInput.setText("");
							// 收起软键盘
							if(getCurrentFocus() != null) {
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
					}

				} catch (Exception e) {
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageManager = BitmapCache2.getInstance(this);
		// context must be set before getAppDetail and the comment dialog code use it.
		context = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.gameinfo);
		// 通过一个DisplayMetrics类保存查询到的android设备屏幕信息到该类变量中
		DisplayMetrics dm = new DisplayMetrics();
		// 将获取到的相关设备参数赋值给DisplayMetrics对象
		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		// 参数赋值
		density = dm.densityDpi;
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// After recreation the AppInfo comes only from the bundle written by onSaveInstanceState,
		// and the intent is not read again.
		if(savedInstanceState != null) {
			Logger.log("Gameinfo========onCreate=======savedInstanceState");
			appInfo = (AppInfo)savedInstanceState.get(SAVED_APP_INFO_KEY);
		} else {
			// Without extras there is nothing to show. The return stops initialize from running on
			// a finishing activity.
			if(getIntent().getExtras() == null) {
				finish();
				return;
			}
			appInfo = (AppInfo)getIntent().getExtras().getSerializable(EXTRA_APP_INFO);
			if(appInfo == null) {
				// Fallback used when only an id was passed: the detail is fetched through
				// ApiClient before any view is built.
				appId = (Integer)getIntent().getExtras().getSerializable(EXTRA_APP_ID);
				// 根据应用ID获取游戏详情
				appInfo = ApiClient.getInstance(context).getAppDetail(appId);
			}
			// 处理传入的用户行为
			handleUserAction();
		}
		initialize(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where onCreate finished before the bar was found.
		// Afterwards the references to the pager, adapter and comment adapter are dropped.
		if(downloadBar != null) {
			downloadBar.unregisterListener();
		}
		pagerAdapter = null;
		viewPager = null;
		commentAdapter = null;
		Logger.log("Gameinfos.onDestroy");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null) {
			appInfo = (AppInfo)savedInstanceState.get(SAVED_APP_INFO_KEY);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		downloadBar.refreshState();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if(savedInstanceState != null) {
			// Stores the AppInfo under SAVED_APP_INFO_KEY, the key that onCreate and
			// onRestoreInstanceState read back.
			savedInstanceState.putSerializable(SAVED_APP_INFO_KEY, appInfo);
		}
	}

}
