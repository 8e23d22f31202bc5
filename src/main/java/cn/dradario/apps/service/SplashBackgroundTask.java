/*
 * Refreshes the stored splash background: it asks the server for the current image, records its
 * valid date and cache path in the "nt" preferences and downloads the file if it is not cached
 * yet; when the server returns nothing, both keys are removed.
 */
package cn.dradario.apps.service;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dradario.apps.DownloadJob;
import cn.dradario.apps.FileCache;
import cn.dradario.apps.UrlValidity;

import java.io.File;

class SplashBackgroundTask implements Runnable {

	final StateService service;

	SplashBackgroundTask(StateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		UrlValidity bgData = service.apiClient.getSplashBackground();

		if (bgData != null) {
			File f = FileCache.getFile(bgData.url);
			// With no cache file for the URL, nothing is stored or removed.
			if (f != null) {
				SharedPreferences sp = service.getSharedPreferences("nt",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor e = sp.edit();
				e.putLong("splash_background_valid_date",
						bgData.validDate);
				e.putString("splash_background_file_name",
						f.getPath());
				e.commit();

				// The record is already written, so the stored path may name a file whose download
				// is still running.
				if (!f.exists()) {
					DownloadJob dl = new DownloadJob(bgData.url, f, 0);
					dl.start();
				}
			}
		} else { // no background: clear the stored one.
			SharedPreferences sp = service.getSharedPreferences("nt",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor e = sp.edit();
			e.remove("splash_background_valid_date");
			e.remove("splash_background_file_name");
			e.commit();
		}
	}
}
