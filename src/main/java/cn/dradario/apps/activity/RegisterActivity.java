/*
 * Registration screen: onCreate inflates the layout, looks up the views, checks the agreement box
 * and attaches separate listener classes that are each given this activity. register() validates
 * the username, then the password, then the optional email, shows the first failure's message as a
 * toast and stops; when all three pass it starts a RegisterTask with the fields and any avatar
 * bitmap held by NinetwoApplication. Each validator returns a raw Pair of a Boolean verdict and a
 * message, where the message is null on success. A picked avatar comes back through
 * onActivityResult, which shows the application-wide icon and sets avatarChanged.
 */
package cn.dradario.apps.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.apps.AppUtils;
import cn.dradario.apps.NinetwoApplication;
import cn.dradario.apps.R;
import cn.dradario.apps.ui.BackActionView;
import cn.dradario.apps.ui.Header;

import java.util.regex.Pattern;

/**
 * 注册界面
 */
public class RegisterActivity extends Activity {

	/**
	 * Request code that onActivityResult accepts, and only together with RESULT_OK.
	 */
	final static int REQUEST_PICK_IMAGE = 1;

	/**
	 * A single RegisterClickListener is shared by the register button, the avatar and the login
	 * link; as a field initializer it already exists when onCreate attaches it.
	 */
	private View.OnClickListener clickListener = new RegisterClickListener(this);

	private Header header;

	/**
	 * 用户名编辑框
	 */
	private EditText usernameEdit;

	/**
	 * 用户名清空图标
	 */
	private ImageView usernameClearIcon;

	/**
	 * 邮箱编辑框
	 */
	private EditText emailEdit;

	/**
	 * 邮箱清空图标
	 */
	private ImageView emailClearIcon;

	/**
	 * 密码编辑框
	 */
	EditText passwordEdit;

	/**
	 * 密码清空图标
	 */
	private ImageView passwordClearIcon;

	/**
	 * 选择用户头像
	 */
	private ImageView avatarView;

	/**
	 * 用户头像的位图对象
	 */
	private Bitmap avatarBitmap;

	/**
	 * 注册按钮
	 */
	private Button registerButton;

	/**
	 * 登录链接文本
	 */
	private TextView loginLabel;

	/**
	 * 注册协议文本
	 */
	private TextView agreementLabel;

	/**
	 * 隐私说明文本
	 */
	private TextView privacyLabel;

	/**
	 * 服务条款文本
	 */
	private TextView serviceLabel;

	/**
	 * 隐藏密码选择框
	 */
	CheckBox showPasswordCheckBox;

	/**
	 * 自动登录选择框
	 */
	CheckBox autoLoginCheckBox;

	/**
	 * 同意协议按钮
	 */
	CheckBox agreeCheckBox;

	/**
	 * 启动Intent
	 */
	Intent intent;

	/**
	 * 头像是否发生过改变
	 */
	boolean avatarChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		initHeader();

		// initViews has to run before the lines below, because they dereference the fields it
		// assigns; otherwise they would throw NullPointerException.
		initViews();

		// Alpha 100 out of 255 leaves the password wrapper's background partly transparent.
		findViewById(R.id.div_register_password_wrapper).getBackground().setAlpha(100);
		// The box is checked before its listener is attached, so RegisterAgreeCheckListener is not
		// called for this initial state.
		agreeCheckBox.setChecked(true);
		registerButton.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
		loginLabel.setOnClickListener(clickListener);
		agreeCheckBox.setOnCheckedChangeListener(new RegisterAgreeCheckListener(this));
		showPasswordCheckBox.setOnCheckedChangeListener(new RegisterShowPasswordCheckListener(this));
		autoLoginCheckBox.setOnCheckedChangeListener(new RegisterPasswordVisibilityListener(this));
	}

	/**
	 * 初始化头部ui，监听listener
	 */
	private void initHeader() {
		header = (Header) this.findViewById(R.id.header);
		header.addLeftAction(new BackActionView(this).setTitleRes(R.string.header_back_label), new RegisterFinishListener(this));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		avatarView = (ImageView) findViewById(R.id.img_register_avatar);
		agreeCheckBox = (CheckBox) findViewById(R.id.check_register_agreement_agree);
		showPasswordCheckBox = (CheckBox) findViewById(R.id.check_register_show_password);
		autoLoginCheckBox = (CheckBox) findViewById(R.id.check_register_remember);
		usernameEdit = (EditText) findViewById(R.id.edit_register_username);
		emailEdit = (EditText) findViewById(R.id.edit_register_email);
		passwordEdit = (EditText) findViewById(R.id.edit_register_password);
		registerButton = (Button) findViewById(R.id.btn_register);
		loginLabel = (TextView) findViewById(R.id.link_register_login);
		agreementLabel = (TextView) findViewById(R.id.label_register_agreement);
		privacyLabel = (TextView) findViewById(R.id.label_register_privacy);
		serviceLabel = (TextView) findViewById(R.id.label_register_service);
		usernameClearIcon = (ImageView) findViewById(R.id.btn_register_username_clear);
		emailClearIcon = (ImageView) findViewById(R.id.btn_register_email_clear);
		passwordClearIcon = (ImageView) findViewById(R.id.btn_register_password_clear);
		// 设置用户头像默认图片
		avatarView.setImageDrawable(getResources().getDrawable(R.drawable.avatar_default));
	}

	/**
	 * 进行用户名格式验证
	 */
	private Pair validateUsername(String username) {
		// Emptiness is tested on the trimmed text, so an all-space name gets the "enter a
		// username" message rather than the space message.
		if (username == null || "".equals(username.trim())) {
			return new Pair(false, "请输入用户名");
		} else if (username.contains(" ")) {
			return new Pair(false, "用户名不能包含空格");
		} else {
			int length = username.length();
			// Bounds are inclusive on the untrimmed length: "abc" (3) fails, while "abcd" (4) and
			// a 16-character name pass.
			if (length < 4 || length > 16) {
				return new Pair(false, "用户名长度为4到16个字符");
			}
			// ^表达式当中，是表示以哪个字符开头，
			// $表达式当中，是表示以哪个字符结尾，
			// +表示至少匹配一次
			if (!username.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_]+$")) {
				return new Pair(false, "用户名必须由字母、数字或下划线组成");
			}
			return new Pair(true, null);
		}
	}

	/**
	 * 进行邮箱格式验证，邮箱可以为空
	 */
	private Pair validateEmail(String email) {
		// Email is optional, so only a null or exactly empty value is accepted without checking;
		// whitespace-only text still goes to AppUtils.isValidEmail.
		if (email == null || "".equals(email)) {
			return new Pair(true, null);
		}
		if (!AppUtils.isValidEmail(email)) {
			return new Pair(false, "邮箱格式不正确");
		}
		return new Pair(true, null);
	}

	/**
	 * 进行密码格式验证
	 */
	private Pair validatePassword(String password) {
		if (password == null || "".equals(password)) {
			return new Pair(false, "请输入密码");
		}
		// Length is checked before the CJK test, so a short password that contains Chinese
		// characters reports the length rule first.
		if (password.length() < 6) {
			return new Pair(false, "密码长度不能小于6位");
		}
		if (containsChinese(password)) {
			return new Pair(false, "密码不能包含中文字符");
		}
		return new Pair(true, null);
	}

	/**
	 * 判断password是否含有中文
	 */
	private boolean containsChinese(String password) {
		// A null, empty or whitespace-only string counts as having no Chinese characters.
		if (password == null || "".equals(password.trim())) {
			return false;
		}
		char[] chars = password.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			String strChar = String.valueOf(chars[i]);
			// Each char is matched alone against the range U+4E00 to U+9FA5; other non-ASCII
			// characters do not count as Chinese here, so the password check lets them through.
			if (Pattern.matches("[\u4E00-\u9FA5]", strChar)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 进行注册提交
	 */
	final void register() {
		// The fields are validated in the order username, password, email, and only the first
		// failure is shown; the raw Pair's first element is unboxed as a Boolean.
		String username = usernameEdit.getText().toString();
		Pair result = validateUsername(username);
		if (!(Boolean) result.first) {
			Toast.makeText(this, (CharSequence) result.second, Toast.LENGTH_SHORT).show();
			return;
		}
		String password = passwordEdit.getText().toString();
		result = validatePassword(password);
		if (!(Boolean) result.first) {
			Toast.makeText(this, (CharSequence) result.second, Toast.LENGTH_SHORT).show();
			return;
		}
		String email = emailEdit.getText().toString();
		result = validateEmail(email);
		if (!(Boolean) result.first) {
			Toast.makeText(this, (CharSequence) result.second, Toast.LENGTH_SHORT).show();
			return;
		}
		Bitmap userIcon = null;
		// The stored icon is read as a BitmapDrawable to get its Bitmap; when there is no icon,
		// null is passed on.
		if (NinetwoApplication.getUserIcon() != null) {
			userIcon = ((BitmapDrawable) (NinetwoApplication.getUserIcon())).getBitmap();
		}
		// This activity is passed twice, in the listener/owner slot and in the context slot.
		new RegisterTask(this, this, username, email, password, userIcon).execute();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picked image is taken from NinetwoApplication's user icon rather than from data, and
		// avatarChanged is set only when that icon is non-null.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
			if (NinetwoApplication.getUserIcon() != null) {
				avatarView.setImageDrawable(NinetwoApplication.getUserIcon());
				avatarChanged = true;
			}
		}
	}

}
