/*
 * Binds recommended-game rows: rating, name, icon, and optional type, size and download count, and
 * hands each row's download view its AppInfo. A missing icon shows the default drawable while
 * downloadImage fetches it. Tapping a row subtracts the list's header count from the position and
 * opens a GameInfoDialog for that app's id.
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

import cn.dradario.apps.ui.GameListDowmloadView;
import cn.dradario.apps.ui.Rating;
import cn.dradario.apps.ui.RecycleImageView;

import java.util.List;

/**
 * 游戏推荐列表Adapter
 * 
 */
public class GameListAdapter extends AbstractBitmapAdapter implements
		OnItemClickListener {

	private int mode;
	public GameListAdapter(Context context, List appList) {
		super(context, appList);
	}

	/**
	 * Same as the two-argument constructor, and also keeps mode.
	 */
	public GameListAdapter(Context context, List appList, int mode) {
		// The base class gets the list unchanged; mode is only stored here.
		super(context, appList);
		this.mode = mode;
	}

	/**
	 * 根据packageName查询应用versionName
	 * 
	 * @param packageName
	 *            传入package name
	 * @return 返回version name
	 */
	private String getVersionName(String packageName) {

		// Gives the installed versionName, or null when NameNotFoundException shows that the
		// package is not installed.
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
		// A null entry returns before any view is touched, so the recycled row keeps its old
		// content.
		final AppInfo appInfo = (AppInfo) items.get(position);
		if (appInfo==null) return;
		GameListViewHolder holder = (GameListViewHolder) v.getTag();
		holder.rating.setRating(appInfo.rating);
		holder.name.setText(appInfo.name);

		// The lookup is keyed by app id and position, the same keys downloadImage receives on a
		// miss.
		Drawable image = loadImage(appInfo.id, position, appInfo.iconUrl);
		if (image == null) {
			image = getDefaultDrawable();
			downloadImage(appInfo.id, position, appInfo.iconUrl, 1);
		}
		// Unlike DownloadListAdapter, the icon is set through setImageDrawable here.
		holder.icon.setImageDrawable(image);

		// Type, size and count show only when present; otherwise the field is emptied, so a recycled
		// row does not keep the previous item's text.
		if (appInfo.gameType != null && !"".equals(appInfo.gameType)) {
			holder.gameType.setText(appInfo.gameType);
		} else {
			holder.gameType.setText("");
		}
		if (appInfo.size > 0) {
			holder.size.setText(AppUtils.formatSize(appInfo.size));
		} else {
			holder.size.setText("");
		}
		// download_counts gets the count as its format argument, for example 350.
		if (appInfo.downloadCount > 0) {
			String downloadCount = String.format(context.getResources()
					.getString(R.string.download_counts), appInfo.downloadCount);
				holder.downloadCount.setText(downloadCount);
		} else {
			holder.downloadCount.setText("");
		}

		// The download view receives the full AppInfo on every bind, so a recycled row's button
		// follows the new item.
		holder.download.setAppInfo(appInfo);
	}

	public void setData(List appList) {
		// Here items is the base class's field, so base methods see the new list right away.
		items = appList;
		notifyDataSetChanged();
	}



	@Override
	protected View createView() {
		// Shares gamelistitem with DownloadListAdapter but reads the download layout and leaves
		// the action icon unbound.
		View v = inflater.inflate(R.layout.gamelistitem, null);
		GameListViewHolder holder = new GameListViewHolder(this);
		v.setTag(holder);
		holder.icon = (RecycleImageView) v.findViewById(R.id.irivGame);
		holder.name = (TextView) v.findViewById(R.id.tvGameName);
		holder.rating = (Rating) v.findViewById(R.id.ratingBar);
		holder.download = (GameListDowmloadView) v
				.findViewById(R.id.gamegetvdlayout);
		holder.gameType = (TextView) v.findViewById(R.id.textView3);
		holder.size = (TextView) v.findViewById(R.id.textViewSize);
		holder.downloadCount = (TextView) v.findViewById(R.id.downloadcount);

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
		// Header rows shift positions: with one header, a click at position 3 maps to index 2. A
		// click on a header gives a negative index.
		AppInfo app = (AppInfo)items.get(position - lv.getHeaderViewsCount());

		// Only the app id is passed on; loadGameInfo does the loading.
		new GameInfoDialog(context, app.id).loadGameInfo();
	}

}
