/*
 * Dialog base that keeps its context and opens a title-less, transparent window showing
 * base_dialog.
 */
package cn.dradario.apps;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class BaseDialog extends Dialog {

	protected Context context;

	public BaseDialog(Context context) {
		super(context);
		this.context = context;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_dialog);
	}
}
