/*
 * Management screen with a header carrying a settings action, a loading view and a tabbed
 * ViewPager. onCreate builds the header, shows the loading progress, creates the fragments and the
 * pager adapter, registers with EventManager and moves to page 1. onEvent switches the pager to
 * page 0 when an event of type 9 arrives; the listener is removed in onDestroy, so the manager
 * stops calling this activity after it is destroyed.
 */
package cn.dradario.apps.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.dradario.apps.Event;
import cn.dradario.apps.EventManager;
import cn.dradario.apps.EventListener;
import cn.dradario.apps.InstalledAppUpdateFragment;
import cn.dradario.apps.InstalledPackageFragment;
import cn.dradario.apps.Logger;
import cn.dradario.apps.PreInstallAppsFragment;
import cn.dradario.apps.R;
import cn.dradario.apps.ui.Header;
import cn.dradario.apps.ui.LoadingView;
import cn.dradario.apps.ui.SlideTabPageIndicator;

import java.util.ArrayList;

public class ThirdActivity extends BaseActivity implements EventListener{
    /**
     * String resource ids for the tab titles, in tab order.
     */
    static int[] TAB_TITLE_IDS = new int[]{
        R.string.third_tab_title_one,
        R.string.third_tab_title_two,
        R.string.third_tab_title_three
    };

    private InstalledAppUpdateFragment updateFragment;
    private InstalledPackageFragment installedFragment;
    private PreInstallAppsFragment preInstallFragment;
    private ViewPager viewPager;
    private ThirdPagerAdapter pagerAdapter;
    private Header header;
    private LoadingView loadingView;
    private boolean singleTab;

    private void initLoadingView() {
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.showProgress();
    }

    private void initHeader() {
        header = (Header) findViewById(R.id.third_header);
        header.setTitle("管理");
        TextView rightView = Header.createTitleView(this);
        rightView.setText("设置");
        header.addRightAction(rightView, new ThirdSettingClickListener(this));
    }

    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.pager_content);
        // Keeps one page on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(1);
        updateFragment = InstalledAppUpdateFragment.newInstance();
        installedFragment = InstalledPackageFragment.newInstance();
        preInstallFragment = PreInstallAppsFragment.newInstance();
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(updateFragment);
        fragmentList.add(installedFragment);
        // The adapter is built from the list holding the update and installed fragments, in that
        // order, so page 0 is updates and page 1 is installed packages.
        pagerAdapter = new ThirdPagerAdapter(this, getSupportFragmentManager(), fragmentList);
        SlideTabPageIndicator tabPageIndicator = (SlideTabPageIndicator) findViewById(R.id.indicator_tab);
        // With singleTab set, both the indicator and the pager are hidden and no adapter is
        // attached; otherwise the adapter is set and the indicator is bound starting at page 0.
        if (singleTab) {
            tabPageIndicator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            tabPageIndicator.setVisibility(View.VISIBLE);
            viewPager.setAdapter(pagerAdapter);
            tabPageIndicator.setViewPager(viewPager, 0);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.activity_third);
        initHeader();
        initLoadingView();
        // initPager assigns viewPager, so it must run before the listener is registered and before
        // setCurrentItem below, both of which reach viewPager.
        initPager();
        EventManager.getInstance().addListener(this);
        // Opens on page 1, the installed-packages fragment, rather than the first tab.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onEvent(Event event) {
        Logger.log("msg:" + event.type);
        // Type 9 moves the pager back to page 0, the updates fragment.
        if (event.type == 9) {
            viewPager.setCurrentItem(0);
        }
    }


}
