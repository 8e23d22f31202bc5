/*
 * Shows the ad discovery page. loadAds starts an AdsLoadTask and a 25-second timeout that flips
 * the page to its retry view, and adHandler's MSG_SHOW_ADS case cancels that timeout once ads are
 * built. showAds turns each SimpleInfo into single or paired AdItem rows, or into a cover gallery.
 * updateVisibleAds loads pictures only for rows inside the scrolled window, and it runs after
 * layout, when scrolling stops and when BitmapCache2 ends a trim. The paused flag, set in onPause
 * and cleared in onResume, decides whether a trim start releases the images.
 */
package cn.dradario.apps.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.dradario.apps.AppEntry;
import cn.dradario.apps.AppUtils;
import cn.dradario.apps.BaseDialog;
import cn.dradario.apps.BitmapCache2;
import cn.dradario.apps.CoverGalleryAdapter;
import cn.dradario.apps.DensityUtils;
import cn.dradario.apps.LoadingDialog;
import cn.dradario.apps.Logger;
import cn.dradario.apps.NinetwoApplication;
import cn.dradario.apps.R;
import cn.dradario.apps.RecycleListener;
import cn.dradario.apps.SimpleInfo;
import cn.dradario.apps.ui.AdItem;
import cn.dradario.apps.ui.CoverFlow;
import cn.dradario.apps.ui.CoverFlowGallery;
import cn.dradario.apps.ui.ObservableScrollView;
import cn.dradario.apps.ui.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告
 *
 */
public class FirstActivity extends BaseActivity implements OnClickListener,
		OnLongClickListener, OnTouchListener, RecycleListener, Task{
	
	public static final int STATUS_UPDATE = 2;
	/**
	 * Milliseconds before a load with no ads shown switches to the retry view.
	 */
	private static final int AD_RELOAD_DELAY = 25 * 1000;
	static final int MSG_SHOW_ADS = 1;
	private static final int MSG_REFRESH_ADS = 1;
	private static final int MSG_ROTATE = 3;
	private static final int MSG_CLICK = 4;
	private static final int MSG_TIMEOUT = 5;
	private static final int MSG_SCROLL = 6;
	private static final int MSG_UPDATE_VISIBLE_ADS = 7;
	private static final int MSG_RESUME = 8;
	
	private ObservableScrollView scrollView;
	private LinearLayout adContainer;
	private LinearLayout contentLayout;
	private TextView refreshView;
	FrameLayout flipperContainer;
	private PopupWindow popupWindow;
	private Button button;
	

	List<AdItem> adItems = new ArrayList<AdItem>();
	CoverFlowGallery coverGallery;
	CoverGalleryAdapter coverAdapter;
	private CoverFlow coverFlow;
	ViewFlipper flipper;
	
	AdsLoadTask loadTask;
	private BaseDialog fetcher;
	
	boolean paused;
	
	Handler adHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Removing the timeout here keeps the retry view from replacing ads that have
				// already arrived.
				case MSG_SHOW_ADS:
					showAds((SimpleInfo[]) msg.obj);
					adHandler.removeCallbacks(timeoutTask);
					break;
				case MSG_UPDATE_VISIBLE_ADS:
					updateVisibleAds();
					break;
				case STATUS_UPDATE:
					showUpdateDialog();
					break;
			}
		};
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int paddingLeft = v.getPaddingLeft();
			int paddingRight = v.getPaddingRight();
			int leftEdge = paddingLeft;
			int rightEdge = v.getWidth() - paddingRight;
			float touchX = 0;
			
			if (touchX > leftEdge && touchX < rightEdge) {
				AdItem adItem = (AdItem)v;
				
				SimpleInfo adInfo = (SimpleInfo)adItem.getTag();
				
				scrollView.scrollTo(0, 0);
				
				
			}
		}
	};

	/**
	 * Builds an ACTION_VIEW intent for the file with the APK MIME type, so the system installer
	 * opens it when the notification is tapped.
	 */
	public PendingIntent createInstallIntent(String path){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		return PendingIntent.getActivity(this, 0, intent, 0);
	}

	
	private Runnable timeoutTask = new Runnable() {

		public void run() {
			showRetry();
		}
	};
	
	/**
	 * 更新可见条目
	 */
	final void updateVisibleAds() {
		if(adItems.size() == 0){
			return;
		}
		
		int bottomPadding = DensityUtils.dpToPx(this, 12);
		int y = scrollView.getScrollY();
		int height = scrollView.getHeight();
		int recommendHeight = adContainer.getMeasuredHeight();
		int galleryHeight = coverGallery == null ? 0 : coverGallery.getHeight();
		AdItem adItem = adItems.get(0);
		int singleHeight = adItem.getHeight();
		// Any zero measure means layout has not happened yet, so nothing is loaded.
		if (height == 0 || (coverGallery != null && galleryHeight == 0) || singleHeight == 0) {
			return;
		}
		// Example: scrollY 0, height 1000, gallery 300 and padding 36 px give 664; with 200 px
		// rows the loop shows four rows (664, 464, 264, 64) and stops when the value reaches -136.
		int visibleHeight = y + height - galleryHeight - bottomPadding;
		int c;
		if (visibleHeight % singleHeight == 0) {
			c = visibleHeight/singleHeight;
		} else {
			c = visibleHeight/singleHeight + 1;
		}
		c = adItems.size();
		
		int index = 0;
		
		while (index < adItems.size() && visibleHeight > 0) {
			adItem = adItems.get(index);
			adItem.showPictures();
			visibleHeight -= adItem.getHeight();
			++ index;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
	}
	
	/**
	 * 显示广告
	 */
	private void showAds(SimpleInfo[] infos) {
		// infos must not be null, since its length is read at once.
		Logger.log("infos length -> " + infos.length);
		Logger.logArray(infos);
		adContainer.setVisibility(View.VISIBLE);
		
		adContainer.removeAllViews();
		
		if (coverAdapter != null) {
			coverAdapter.recycleBitmaps();
		}
		
		// Images of the previous rows are released before the list is cleared, so a reload starts
		// from empty.
		if (adItems.size() > 0) {
			for (AdItem adItem : adItems) {
				if (adItem != null) {
					adItem.releaseImages();
				}
			}
			adItems.clear();
		}
		 if (true) {
		List<SimpleInfo> coverItems = new ArrayList<SimpleInfo>();
		SimpleInfo tempInfo = null;
		//将画廊具体信息添加到coverItems中，并将展示样式为非画廊的信息添加到items递归中
		for (SimpleInfo info : infos) {
			Logger.log("simple info -> "  + info);
			// attach1 holds the display style: 1 adds the ad to the gallery, 2 pairs two ads in
			// one row, 3 gives a single row, and other values are skipped; non-numeric text throws
			// NumberFormatException.
			int type = Integer.valueOf(info.attach1);
			AdItem item = null;
			switch (type) {
				case 1:	
					//画廊
					coverItems.add(info);
					break;
				case 2:
					// The first type-2 ad waits in tempInfo until a second one arrives, so an odd
					// one left over at the end is not shown.
					if (tempInfo == null) {
						tempInfo = info;
					} else {
						item = new cn.dradario.apps.ui.AdItem(this, 
								new SimpleInfo[]{tempInfo, info});
						tempInfo = null;
					}
					break;
				case 3:
					item = new cn.dradario.apps.ui.AdItem(
							this, new SimpleInfo[]{info});
					break;
			}
			if (item != null) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				
				adContainer.addView(item, layoutParams);
				
				adItems.add(item);
			}
		}
		
		Logger.log("画廊个数 -> " + coverItems.size());
		// The gallery is built only when there are three or more gallery ads, and it is inserted
		// at index 0 above the rows.
		if (coverItems.size() > 2) {
			coverGallery = new CoverFlowGallery(this);
			int MARGIN = DensityUtils.dpToPx(this, 12);
			coverAdapter = new CoverGalleryAdapter(this, coverItems.toArray(new SimpleInfo[coverItems.size()]));
			coverAdapter.setGallery(coverGallery);
			coverGallery.setAdapter(coverAdapter);
			int galleryMargin = DensityUtils.dpToPx(this, 40);
			int width2 = getResources().getDisplayMetrics().widthPixels + 
					DensityUtils.dpToPx(this, 30);
			LinearLayout.LayoutParams galleryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			adContainer.addView(coverGallery, 0, galleryParams);
			coverGallery.setSelection(Integer.MAX_VALUE/2);
			
			// Negative spacing makes neighbouring gallery items overlap by 40 dp.
			coverGallery.setSpacing(-galleryMargin);
			coverGallery.setOnTouchListener(coverGallery);
			coverGallery.setOnItemClickListener(coverAdapter);
		}
		 }
		// After one second, once laid out, the visible ads' images are loaded.
		Message message = adHandler.obtainMessage(MSG_UPDATE_VISIBLE_ADS);
		adHandler.sendMessageDelayed(message, 1000);
		
		// Child 0 of the flipper is the content; showRetry switches to child 1.
		flipper.setDisplayedChild(0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.first_discover);
		Logger.log("first activity create ----------");
		initViews();
		
		
		if (updateDialog == null) {
			loadAds(true);
		} else {
			loadAds(false);
		}
		
		BitmapCache2.getInstance(this).addListener(this);
	}
	
	@Override
	public void execute() {
		Logger.log("滑动停止--------------------------");
		updateVisibleAds();
	}
	
	
	Dialog updateDialog;
	
	private ArrayList updateInfos = new ArrayList();
	
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * One Notification object is reused for every scanned package and posted under the package's
	 * versionCode, so entries that share a versionCode replace each other; info.iconUrl is used as
	 * the file path for the install intent.
	 */
	private void showNotifications(){
		
		notificationManager = (NotificationManager)NinetwoApplication.getInstance().getSystemService(this.NOTIFICATION_SERVICE);
		
		
		notification = new Notification(R.drawable.ic, "", System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		updateInfos = AppUtils.scanApkPackages(FirstActivity.this);
		
		for(Object obj : updateInfos){
			AppEntry info=(AppEntry) obj;
			notification.setLatestEventInfo(FirstActivity.this, info.name, "点击安装",this.createInstallIntent(info.iconUrl));
		
			notificationManager.notify(info.versionCode, notification);
		}
	}
	
	private void showUpdateDialog(){
		// The dialog is created once and reused on later status updates.
		if (updateDialog == null) {
			updateDialog = new LoadingDialog(this, adHandler, STATUS_UPDATE);
		}
		updateDialog.show();
	}
	
	/*
	 * 更新可变广告图的接口
	 */
	@Override
	public void onTrimEnd() {
		// Goes through the adHandler queue instead of calling updateVisibleAds directly, so the
		// work runs on the main thread.
		adHandler.obtainMessage(MSG_UPDATE_VISIBLE_ADS).sendToTarget();
	}
	
	/*
	 * 控制可变其它广告图不可见，释放资源接口
	 */
	@Override
	public void onTrimStart() {
		// paused is set in onPause and cleared in onResume, so a trim while the page is visible
		// frees nothing.
		if (paused) {
			for (AdItem adItem : adItems) {
				adItem.releaseImages();
			}
			
			if (coverAdapter != null) {
				coverAdapter.recycleBitmaps();
			}
		}
	}

	private void initViews() {
		
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);

		flipper = (ViewFlipper) findViewById(R.id.view_flipper);
		refreshView = (TextView) findViewById(R.id.refresh);

		refreshView.setOnClickListener(this);

		scrollView = (ObservableScrollView)findViewById(R.id.discover_scroll_view);
		scrollView.setOnScrollStopListener(this);
		scrollView.setOnTouchListener(this);

		adContainer = (LinearLayout) findViewById(R.id.ad_container);
		
		// Notifications are posted each time the views are initialised, that is, on every
		// onCreate.
		showNotifications();
	}

	@Override
	protected void onDestroy() {
		
		if (coverAdapter != null) {
			coverAdapter.recycleBitmaps();
		}
		
		
		for (AdItem item:adItems) {
			item.releaseImages();
			item.clearLoadingUrls();
		}
		
		adItems.clear();
		

		// Cancelling keeps a pending load from delivering ads to a destroyed page.
		if(this.loadTask != null)
			loadTask.cancel(true);

		// Unregistering stops BitmapCache2 from calling trim callbacks on this activity after it
		// is gone.
		BitmapCache2.getInstance(this).removeListener(this);
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		
		// Set before super.onPause so that a trim arriving from here on releases images.
		paused = true;
		
		super.onPause();
		
		if (coverGallery != null) {
			coverGallery.stopAutoScroll();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.refresh:
				refresh();
				break;
		}
	}
	
	private void refresh() {
		// A refresh only reloads when no ads are shown, and any running load is cancelled first.
		if (adItems.size() <= 0) {
			if(loadTask != null)
				loadTask.cancel(true);
			loadAds(true);
		}
	}

	private void stopAds() {
	}

	private void restartAds() {
	}

	private void cleanup() {

	}

	@Override
	protected void onResume() {
		paused = false;
		
		super.onResume();
		
		// When ads already exist, their pictures are reloaded one second after returning, since a
		// trim while paused may have released them.
		if (adItems.size() != 0) {
			Message message = adHandler.obtainMessage(MSG_UPDATE_VISIBLE_ADS);
			adHandler.sendMessageDelayed(message, 1000);
		}
		
		if (coverGallery != null) {
			coverGallery.startAutoScroll();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}

	private void loadAds(boolean flag) {
		// load ads
		loadTask = new AdsLoadTask(this);
		loadTask.execute();
		
		// Removing before posting leaves only one timeout pending across repeated loads.
		adHandler.removeCallbacks(timeoutTask);
		adHandler.postDelayed(timeoutTask, AD_RELOAD_DELAY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// A finger lift starts the scroll-stop check that ends in execute.
				scrollView.startScrollCheck();
				break;
		}
		// Returning false lets the scroll view still handle the touch itself.
		return false;
	}
	
	final void showRetry() {
		flipper.setDisplayedChild(1);
	}
}
