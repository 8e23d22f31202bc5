/*
 * Handles a tap on a row's action area in AppListAdapter. It reads the entry at the captured
 * position and, depending on the adapter's mode, asks the system to uninstall that package or to
 * install a package archive file.
 */
package cn.dradario.apps;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.File;

/**
 * App 卸载或者安装事件监听
 * 
 */
class AppActionClickListener implements View.OnClickListener{
	final AppListAdapter adapter;	
	private int position;
	
	AppActionClickListener(AppListAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AppEntry entry = (AppEntry) adapter.items.get(position);
		if (entry != null) {
			// TYPE_DOWNLOADED opens the system uninstall screen for entry.packageName.
			// TYPE_INSTALLED treats entry.iconUrl as a local path to an archive and starts the
			// installer for it.
			if (adapter.mode == AppListAdapter.TYPE_DOWNLOADED) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DELETE);
				intent.setData(Uri.parse("package:" + entry.packageName));
				Log.i("DeletePackage", entry.packageName);
				adapter.context.startActivity(intent);
			} else if (adapter.mode == AppListAdapter.TYPE_INSTALLED) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(entry.iconUrl)),
						"application/vnd.android.package-archive");				
				adapter.context.startActivity(intent);
			}
		}
	}
}
