/*
 * Loads an installed app's icon through the adapter's package manager on a background thread. On
 * the UI thread it then redraws the adapter and stores the icon in BoxAdapter's shared cache under
 * the package name. An unknown package gives null, which is only printed and leaves both the
 * adapter and the cache untouched.
 */
package cn.dradario.apps;

import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

class AppIconLoadTask extends AsyncTask<Void, Void, Drawable>
{

	protected Drawable doInBackground(Void params[])
	{
		return loadIcon(params);
	}

	protected void onPostExecute(Drawable drawable)
	{
		onIconLoaded(drawable);
	}

	protected Drawable loadIcon(Void params[])
	{
		Drawable drawable = null;
		try
		{
			drawable = adapter.packageManager.getApplicationIcon(packageName);
		}
		catch(NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return drawable;
	}

	protected void onIconLoaded(Drawable drawable)
	{
		if(drawable != null)
		{
			adapter.notifyDataSetChanged();
			cn.dradario.apps.BoxAdapter.cache.put(packageName, drawable);
		}
	}

	final BoxAdapter adapter;
	String packageName;

	AppIconLoadTask(BoxAdapter adapter, String packageName)
	{
		super();
		this.adapter = adapter;
		this.packageName = packageName;
	}
}
