/*
 * Picks the capture directory, which is nt/captures on mounted external storage or the app cache
 * directory otherwise, creates it if absent, and builds capture file paths inside it.
 */
package cn.dradario.apps;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CaptureFileManager {
	
	private static final String DEFAULT_CAPTURE_FILE_PREFIX = "defalut_capture_file";
	
	private File captureDir;
	
	public CaptureFileManager(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			captureDir = new File(Environment.getExternalStorageDirectory(),
                    "/nt/captures");
		} else {
			captureDir = context.getCacheDir();
		}
		if (!captureDir.exists()) {
			captureDir.mkdirs();
		}
	}
	
	public File getCaptureFile(int pushId, int index) {
		// pushId 7 and index 3 give defalut_capture_file_7_3.
		String fileName = DEFAULT_CAPTURE_FILE_PREFIX + "_" + pushId + "_" + index;
		return new File(captureDir, fileName);
	}
	
	public File getCaptureFileForKey(String key, int index) {
		String defaultName = String.valueOf(key.hashCode());
		String[] fragments = key.split("/");
		String name = null;
		// split drops trailing empty strings, so a key made only of slashes, such as "/", yields
		// no fragments and falls back to its hash code.
		if (fragments==null || fragments.length<=0) {
			name = defaultName;
		} else {
			// Key "img/a.png" with index 2 gives "2_a.png".
			name = index+"_"+fragments[fragments.length-1];
		}
		return new File(captureDir, name);
	}
	
	public void clearCaptures() {
		File[] captures = captureDir.listFiles();
		if (captures!=null) {
			for (File capture : captures) {
				capture.delete();
			}
		}
	}
}
