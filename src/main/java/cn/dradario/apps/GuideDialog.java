/*
 * Full-screen guide shown as a dialog: a ViewPager pages through one inflated view per guide icon
 * while a dot indicator starts at position 0. Only the last page shows the bottom bar. Its start
 * button sends message 7 to the given handler, and its agreement link opens a scrollable
 * ConfirmDialog filled from the raw agreement text. dismissWithAnimation closes the dialog only
 * once its animation has ended.
 */
package cn.dradario.apps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dradario.apps.activity.MainActivity;
import cn.dradario.apps.ui.DotView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GuideDialog extends Dialog {
	Context context;

	Handler handler;

	/**
	 * Parallel to guideBackgrounds: initPages reads index i from both, so the background array
	 * must be at least this long.
	 */
	private int[] guideIcons = { R.drawable.app_guide_1, R.drawable.app_guide_2,
			R.drawable.app_guide_3, R.drawable.app_guide_4 };
	/**
	 * The last page's entry is 0, so that page passes resource id 0 rather than a drawable id.
	 */
	private int[] guideBackgrounds = { R.drawable.app_guide_bg_1, R.drawable.app_guide_bg_2,
			R.drawable.app_guide_bg_3, 0 };
	private List pageViews = null;
	LayoutInflater inflater;
	private ViewPager viewPager;
	private View rootView;
	DotView dotView;

	public GuideDialog(Context context, Handler handler) {
		super(context, R.style.guide_dialog);
		// Throws ClassCastException unless the context is an Activity.
		setOwnerActivity((Activity) context);
		this.context = context;
		this.handler = handler;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.guide_view, null);

		viewPager = (ViewPager) rootView.findViewById(R.id.guide_pager);
		dotView = (DotView) rootView.findViewById(R.id.guide_dots);
		// dotView must be looked up before this call, so the first dot is highlighted before the
		// page-change listener is attached in initPages.
		selectDot(0);
		initPages();
		setContentView(rootView);
	}

	public static void showAgreement(Context activity) {
		ConfirmDialog confirmDialog = new ConfirmDialog(activity);
		final String tip = activity.getString(R.string.vk_agreement);
		// Drops the first and last characters, so a 6-character string keeps its 4 middle ones; a
		// string shorter than 2 characters throws.
		confirmDialog.setTitle(tip.substring(1, tip.length() - 1));

		TextView textView = confirmDialog.getMessageView();
		ViewGroup parent = (ViewGroup) textView.getParent();
		// The message view is detached first, because a view that still has a parent cannot be
		// added to the ScrollView.
		parent.removeView(textView);

		ScrollView scrollView = new ScrollView(activity);
		scrollView.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Fixes the scroll area at 75% of the screen height, so a 1920-pixel screen gives 1440.
		params.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 7.5f / 10.0f);
		confirmDialog.setContent(scrollView, params);

		textView.setText(readAgreementText(activity));

		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.show();
	}

	/**
	 * @Title: readAgreementText
	 * @Description: 从文件中读取相关服务条款
	 */
	private static String readAgreementText(Context activity) {

		Resources resources = activity.getResources();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("");
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		try {
			inputStream = resources.openRawResource(R.raw.agreement);

			// Decodes as UTF-8 and appends a newline after every line, so non-empty output always
			// ends in one.
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line);
				stringBuffer.append("\n");
			}
		} catch (Exception e) {
			// A failure is only logged, and the method returns whatever text was read so far,
			// which may be empty.
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stringBuffer.toString();
	}

	void initPages() {
		pageViews = new ArrayList();
		for (int i = 0; i < guideIcons.length; i++) {
			View view = inflater.inflate(R.layout.guide_view_content, null);
			((ImageView) view.findViewById(R.id.guide_bg)).setImageResource(guideBackgrounds[i]);
			((ImageView) view.findViewById(R.id.guide_icon)).setImageResource(guideIcons[i]);
			// Only the last page gets a visible bottom bar; INVISIBLE on the other pages still
			// keeps its layout space.
			if (i == guideIcons.length - 1) {
				view.findViewById(R.id.guide_bottom).setVisibility(View.VISIBLE);
				((Button) view.findViewById(R.id.btn_start_now))
						.setOnClickListener(new GuideStartClickListener(this));
				((TextView) view.findViewById(R.id.tv_agreement))
						.setOnClickListener(new AgreementClickListener(this));
			} else
				view.findViewById(R.id.guide_bottom).setVisibility(View.INVISIBLE);

			pageViews.add(view);
		}
		viewPager.setAdapter(new GuidePagerAdapter(this, pageViews));
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	void selectDot(int position) {
		dotView.setCurrent(position);
	}

	public void dismissWithAnimation() {
		// DismissAnimationListener dismisses the dialog when this animation ends, not here.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.current_scale_large);
		animation.setAnimationListener(new DismissAnimationListener(this));

		rootView.startAnimation(animation);
	}

	@Override
	public void cancel() {
		// Cancelling also finishes MainActivity. dismiss after dismissWithAnimation does not pass through
		// here.
		super.cancel();
		((MainActivity) context).finish();
	}
}
