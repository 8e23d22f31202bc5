/*
 * Personal center screen with two states chosen on every onResume from NinetwoApplication's login
 * flag: logged in shows the name, the logout area and an avatar loaded in the background, while
 * logged out turns the login area into a clickable prompt that opens LoginActivity. Logging out
 * goes through a ConfirmDialog whose positive action is a LogoutListener given this activity.
 * Because the state is chosen in onResume, returning from LoginActivity redraws the screen with
 * the new login state.
 */
package cn.dradario.apps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dradario.apps.ConfirmDialog;
import cn.dradario.apps.BitmapLoader2;
import cn.dradario.apps.NinetwoApplication;
import cn.dradario.apps.R;
import cn.dradario.apps.UserInfo;
import cn.dradario.apps.ui.Header;

/**
 * 这是个人中心界面，可以退出登陆，未登录时点击登录区域去登陆
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    private TextView userNameView;
    private ImageView arrowView;
    private View loginArea;
    private View logoutArea;
    /**
     * Package-visible; the avatar listener started in showUserInfo is given this activity.
     */
    ImageView avatarImage;
    UserInfo user;

    /**
     * 初始化界面及其各自监听
     */
    private void initViews() {
        Header header = (Header) findViewById(R.id.header);
        header.addLeftBackButton(this, "个人中心");
        loginArea = findViewById(R.id.area_login);
        userNameView = (TextView) findViewById(R.id.label_user_name);
        arrowView = (ImageView) findViewById(R.id.btn_login_arrow);
        logoutArea = findViewById(R.id.area_logout);
        avatarImage = (ImageView) findViewById(R.id.img_usercenter_avatar);
        findViewById(R.id.btn_user_logout).setOnClickListener(this);
    }

    /**
     * 若是用户登陆，设置个人信息
     */
    private void showUserInfo() {
        userNameView.setText(user.userName);
        arrowView.setVisibility(View.INVISIBLE);
        logoutArea.setVisibility(View.VISIBLE);
        // Removing the listener and the background makes the login area inert while logged in, so
        // only the logout button reacts.
        loginArea.setOnClickListener(null);
        loginArea.setBackgroundResource(0);
        String avatarUrl = user.imageUrl;
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The avatar is fetched only when the user has an image URL; otherwise the image view
            // keeps whatever it already shows.
            BitmapLoader2 task = new BitmapLoader2(Integer.MAX_VALUE, avatarUrl, 0, 1, this, false);
            task.addListener(new UserCenterAvatarListener(this));
            task.start();
        }
    }

    /**
     * 若是个人未登陆
     */
    final void showLoginPrompt() {
        userNameView.setText("点此登录");
        arrowView.setVisibility(View.VISIBLE);
        // The area routes to onClick's area_login case only in this state; showUserInfo removes
        // the listener again.
        loginArea.setOnClickListener(this);
        loginArea.setBackgroundResource(R.drawable.user_login_selector);
        logoutArea.setVisibility(View.INVISIBLE);
        avatarImage.setImageResource(R.drawable.default_avatar);
    }

    /**
     * 物理键返回键对应事件的响应
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 点击事件的响应，（跳转到登陆界面或者退出登陆）
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_user_logout:
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage("确定要退出登录吗？");
                // A null negative listener is passed for the cancel choice.
                dialog.setPositiveListener(new LogoutListener(this)).setNegativeListener(null);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_center);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so the screen switches state after a login or logout
        // done elsewhere.
        if (NinetwoApplication.isUserLogin()) {
            user = NinetwoApplication.loginUser;

            showUserInfo();
        } else {
            showLoginPrompt();
        }
    }

}
