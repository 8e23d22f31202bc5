/*
 * Login screen: it fills the account field from the first user that UserDao returns, and routes
 * both the login and the register button through one shared LoginClickListener, with the
 * show-password box handled by PasswordToggleListener. attemptLogin checks that both fields are
 * non-empty, showing a toast otherwise, then starts a LoginTask with the entered credentials and
 * the remember choice. A RESULT_OK coming back from an activity started for result closes this
 * screen, while the back key finishes it with result code 0.
 */
package cn.dradario.apps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.apps.Logger;
import cn.dradario.apps.activity.R;
import cn.dradario.apps.UserDao;
import cn.dradario.apps.UserInfo;
import cn.dradario.apps.ui.BackActionView;
import cn.dradario.apps.ui.Header;

public class LoginActivity extends Activity {
	public static UserInfo currentAccount;
	// header view
	private Header header;
	
	private EditText accountInput;
	EditText passwordInput;
	CheckBox showPasswordCheckBox;
	private CheckBox rememberCheckBox;
	private Button registerButton;
	private Button loginButton;
	private TextView titleView;
	private RelativeLayout topLayout;
	private RelativeLayout bottomLayout;
	public static final int LOGIN_REQUEST_CODE = 2;
	private static final int RESULT_CANCEL_CODE = 0;
	
	/**
	 * One instance serves both buttons, so LoginClickListener has to tell them apart by the
	 * clicked view.
	 */
	private View.OnClickListener clickListener = new LoginClickListener(this);

	private void initHeader() {
		header = (Header) findViewById(R.id.header);
		header.addLeftAction(new BackActionView(this).setTitleRes(R.string.login_title),
				new CloseClickListener(this));
	}

	private void initViews() {
		accountInput = (EditText) findViewById(R.id.account_input);
		passwordInput = (EditText) findViewById(R.id.pwd_input);
		showPasswordCheckBox = (CheckBox) findViewById(R.id.check_show_pwd);
		rememberCheckBox = (CheckBox) findViewById(R.id.check_remember_pwd);
		registerButton = (Button) findViewById(R.id.register_btn);
		loginButton = (Button) findViewById(R.id.login_btn);
		// When no stored user exists, the account field stays empty.
		UserInfo firstUser = new UserDao(this).getFirstUser();
		if(firstUser != null) {
			accountInput.setText(firstUser.userName);
		}
	}

	/**
	 * The account is checked first, so with both fields empty only the account toast appears.
	 */
	final void attemptLogin() {
		String userName = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		
		if (userName == null || "".equals(userName)) {
			Toast.makeText(this, "请输入帐号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (password == null || "".equals(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}

		// The remember choice travels as an int: 1 when checked, 0 otherwise.
		LoginTask task = new LoginTask(this, this, userName, password,
				rememberCheckBox.isChecked() ? 1 : 0);
		task.execute();
	}

	final void closeActivity() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancel, keeps the login screen open.
		if (resultCode != RESULT_OK) {
			return;
		}
		closeActivity();
	}

	@Override
	public void onBackPressed() {
		Logger.log("退出登录页面---------");
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Result code 0 equals Activity.RESULT_CANCELED, so a caller waiting for a result sees the
		// login as cancelled.
		setResult(RESULT_CANCEL_CODE,intent);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_login);

		// Both init methods look up views, so they only work after setContentView; the listener
		// wiring below uses the fields that initViews fills.
		initHeader();
		initViews();

		loginButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);
		showPasswordCheckBox.setOnCheckedChangeListener(new PasswordToggleListener(this));
	}

}
