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
	
	AppActionClickListener(AppListAdapter adape,int position){
		this.adapter = adape;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AppEntry aeInfo = (AppEntry) adapter.items.get(position);
		if (aeInfo != null) {
			if (adapter.mode == AppListAdapter.TYPE_DOWNLOADED) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DELETE);
				intent.setData(Uri.parse("package:" + aeInfo.packageName));
				Log.i("DeletePackage", aeInfo.packageName);
				adapter.context.startActivity(intent);
			} else if (adapter.mode == AppListAdapter.TYPE_INSTALLED) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(aeInfo.iconUrl)),
						"application/vnd.android.package-archive");				
				adapter.context.startActivity(intent);
			}
		}
	}
}
