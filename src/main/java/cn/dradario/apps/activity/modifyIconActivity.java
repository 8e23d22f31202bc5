/*
 * Shows no layout of its own. onCreate at once opens a picker for any image type, and
 * onActivityResult decodes and scales the chosen content, then finishes on every path so the
 * caller always gets a result.
 */
package cn.dradario.apps.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import cn.dradario.apps.NinetwoApplication;

import java.io.InputStream;

/**
 * 头像选择：打开系统的图片选择，把选中的图片缩成头像大小，作为BitmapDrawable交给
 * NinetwoApplication.setUserIcon，然后以RESULT_OK返回；没有选中图片时以RESULT_CANCELED返回。
 */
public class modifyIconActivity extends Activity {

	private static final int REQUEST_PICK_IMAGE = 1;

	/**
	 * 头像边长（像素）
	 */
	private static final int ICON_SIZE = 120;

	/**
	 * 打开头像选择，结果回到caller的onActivityResult(requestCode)。
	 * upload: RegisterActivity passes false, since it uploads the avatar itself after
	 * registering; no caller passes true.
	 */
	public static void start(Activity caller, int requestCode, boolean upload) {
		// Only requestCode travels back to the caller's onActivityResult.
		caller.startActivityForResult(new Intent(caller, modifyIconActivity.class), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, REQUEST_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A different request code, a cancel or an empty result skips the decode but still reaches
		// finish.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// decodeStream returns null for content it cannot decode. In that case no icon is
				// set, and the result stays at the Activity default.
				Bitmap picked = BitmapFactory.decodeStream(in);
				in.close();
				if (picked != null) {
					// Scaled to exactly 120 by 120 with filtering, so a non-square image is
					// stretched rather than cropped: 400 by 300 becomes 120 by 120.
					Bitmap icon = Bitmap.createScaledBitmap(picked, ICON_SIZE, ICON_SIZE, true);
					NinetwoApplication.setUserIcon(new BitmapDrawable(getResources(), icon));
					setResult(RESULT_OK);
				}
			} catch (Exception e) {
				// Any failure to open or read the content ends up here, and the activity still
				// finishes below.
				e.printStackTrace();
			}
		}
		finish();
	}
}
