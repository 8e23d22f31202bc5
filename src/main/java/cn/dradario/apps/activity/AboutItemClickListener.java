package cn.dradario.apps.activity;

import android.view.View;

/**
 * 关于点击监听
 */
class AboutItemClickListener implements View.OnClickListener {
	

	final NewAboutActivity activity;
	// 记录item序号
	private int itemIndex;

	@Override
	public void onClick(View v) {
		// Indexes 3 and 4 are the arrow rows of NewAboutActivity. Any other index does nothing.
		switch (itemIndex) {
		case 3:
			activity.openUrl(NewAboutActivity.WEBSITE_URL);
			break;
		case 4:
			activity.openUrl(NewAboutActivity.WEIBO_URL);
			break;
		default:
			break;
		}
	}

	AboutItemClickListener(NewAboutActivity activity, int itemIndex) {
		this.activity = activity;
		this.itemIndex = itemIndex;
	}
}
