/*
 * Binds update rows: the icon, the name, the new version name, the installed version formatted
 * into localoldversion, an optional size line, and an action layout that receives the AppInfo. The
 * installed version is read from PackageManager on each bind. Row clicks, after subtracting list
 * headers, open a GameInfoDialog for the app id.
 */
package cn.dradario.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.dradario.apps.ui.Gameupdatarightlayout;
import cn.dradario.apps.ui.RecycleImageView;

import java.util.List;

/***
 * 更新列表Adapter
 * 
 * 
 */
public class UpdateListAdapter extends AbstractBitmapAdapter implements
		OnItemClickListener {

	public UpdateListAdapter(Context context, List appInfoList,
			Drawable defaultImage) {
		super(context, appInfoList, defaultImage);
	}

	/**
	 * 根据传入packageName查询versionName
	 * 
	 * @param packageName
	 * @return
	 */
	private String getVersionName(String packageName) {
		// Gives the installed versionName, or null when the package is not found.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo pkgInfo;
		String versionName = null;
		try {
			pkgInfo = packageManager.getPackageInfo(packageName, 0);
			versionName = pkgInfo.versionName;
		} catch (NameNotFoundException e) {
		}
		return versionName;
	}

	@Override
	protected void bindView(int position, View v) {
		final AppInfo appInfo = (AppInfo) items.get(position);
		if (appInfo==null) return;
		UpdateViewHolder holder = (UpdateViewHolder) v.getTag();
		String localVersion = getVersionName(appInfo.packageName);
		// A missing package shows as an empty version rather than the text null.
		if(localVersion == null){
			 localVersion = "";
		}
		String newVersion = appInfo.versionName;
		Logger.log("newVersion--------" + newVersion);
		
		// localoldversion is filled with the installed version, for example 1.2.0, or with empty
		// text.
		String oldVersion = String.format(this.context.getResources().getString(R.string.localoldversion), localVersion);
		holder.oldVersion.setText(oldVersion);
		holder.newVersion.setText(newVersion);
		holder.name.setText(appInfo.name);
		Drawable image = loadImage(appInfo.id, position, appInfo.iconUrl);
		if (image == null) {
			image = getDefaultDrawable();
			downloadImage(appInfo.id, position, appInfo.iconUrl, 1);
		}
		holder.icon.setImageDrawable(image);
		// update_size takes the output of AppUtils.formatSize as its format argument.
		if(appInfo.size > 0){
			String size = context.getResources().getString(R.string.update_size);
			size = String.format(size, AppUtils.formatSize(appInfo.size));
			holder.size.setText(size);
		}
		// The action layout gets the full AppInfo on every bind, so a recycled row follows the new
		// item.
		holder.actionLayout.setAppInfo(appInfo);
	}

	@Override
	protected View createView() {
		View v = inflater.inflate(R.layout.gameupdatelistitem, null);
		UpdateViewHolder holder = new UpdateViewHolder(this);
		v.setTag(holder);
		holder.icon = (RecycleImageView) v.findViewById(R.id.iv_update);
		holder.name = (TextView) v.findViewById(R.id.tv_updatename);
		holder.oldVersion = (TextView) v.findViewById(R.id.oldversion);
		holder.newVersion = (TextView) v.findViewById(R.id.newversion);
		holder.actionLayout = (Gameupdatarightlayout) v.findViewById(R.id.gameupdate_right_layout);
		holder.size = (TextView)v.findViewById(R.id.update_size);
		// Icons go through setImageDrawable in bindView, yet the view is still flagged as a
		// background.
		addRecycleView(holder.icon);
		holder.icon.setDefaultResourceId(R.drawable.icon);
		holder.icon.setIsBackground(true);
		return v;
	}

	@SuppressWarnings("static-access")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListView lv = (ListView) parent;
		Logger.log("OnItemClick position==" + (position - lv.getHeaderViewsCount()));
		// Header rows shift positions: with two headers, a click at position 5 maps to index 3.
		AppInfo app = (AppInfo)items.get(position - lv.getHeaderViewsCount());

		new GameInfoDialog(context, app.id).loadGameInfo();
	}

}
