/*
 * Shows a full-screen agreement text. onCreate removes the window title, sets the layout, adds a
 * header with a back button, then fills a TextView with text read synchronously from a UTF-8 raw
 * resource. The read happens on the UI thread during onCreate. If reading fails partway, whatever
 * text was collected before the failure is still shown.
 */
package cn.dradario.apps.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cn.dradario.apps.R;
import cn.dradario.apps.ui.Header;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AgreementActivity extends Activity {

	Intent launchIntent;

	private Header header;

	private TextView contentView;

	// init the title
	private void initHeader() {
		header = (Header) findViewById(R.id.header);
		header.addLeftBackButton(this, R.string.agreement_title);
	}

	// init the agreement text
	private void initContentView() {
		contentView = (TextView) findViewById(R.id.tv_agreement);
		String content = readAgreementText();
		contentView.setText(content);
	}

	// read the agreement text from the raw resource
	private String readAgreementText() {
		Resources res = getResources();
		// Any failure while opening or reading is printed and swallowed, so the method always
		// returns a string, holding only the lines read before the failure.
		StringBuffer sb = new StringBuffer();
		sb.append("");
		InputStream is = null;
		BufferedReader reader = null;
		try {
			is = res.openRawResource(R.raw.softnet_agreement);
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators, so "\n" is added back after every line; a
				// resource "a\r\nb" becomes "a\nb\n".
				sb.append(line);
				sb.append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_agreement);
		initHeader();
		initContentView();
	}

}
