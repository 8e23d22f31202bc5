/*
 * Pop-up listing the user's games. onCreate first builds the adapter in loadGameList from every
 * game GameDao returns, leaving out this app's own package and appending a "more games" entry with
 * id -1. initViews then attaches that adapter, sizes the pager and links a circle indicator, so
 * the two calls must stay in that order. When onItemClick fires, the id -1 entry opens
 * MainActivity and any other entry launches its installed game. Both branches, and the hide
 * button, finish the activity.
 */
package cn.dradario.apps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.dradario.apps.AppInfo;
import cn.dradario.apps.AppUtils;
import cn.dradario.apps.DensityUtils;
import cn.dradario.apps.GameDao;
import cn.dradario.apps.GridPagerAdapter;
import cn.dradario.apps.Logger;
import cn.dradario.apps.R;
import cn.dradario.apps.ui.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BoxWidgetActivity extends FragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private ViewPager viewPager;

    private GridPagerAdapter adapter;


    // 加载游戏列表
    private void loadGameList() {
        List<AppInfo> items = new ArrayList<AppInfo>();

        // A null result from findAll is treated as zero games, both in the log and in the list.
        AppInfo[] games = GameDao.getInstance().findAll();

        Logger.log("我的游戏个数：" + (games != null ? games.length : 0));

        if (games != null) {
            for (AppInfo game : games) {
                // 排除自己
                if (!getPackageName().equals(game.packageName)) {
                    items.add(game);
                }
            }
        }
        // 添加更多游戏
        AppInfo moreGames = new AppInfo();
        // id -1 is the marker onItemClick checks to open MainActivity instead of launching a
        // package; the entry is always last in the list.
        moreGames.id = -1;
        moreGames.name = "更多游戏";
        moreGames.packageName = getPackageName();
        items.add(moreGames);

        int padding = DensityUtils.dpToPx(this, 20);
        adapter = new GridPagerAdapter(this, items, 2, 4, padding, 0xFF000000);
    }

    private void initViews() {
        findViewById(R.id.btn_hide).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.vp_games);
        viewPager.setAdapter(adapter);

        int itemHeight = GridPagerAdapter.measureHeight(this);
        Logger.log("item height -> " + itemHeight);

        // 调整ViewPager的高度
        LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) viewPager
                .getLayoutParams();
        // Two item heights plus 20dp of padding: if measureHeight returns 150 and 20dp converts to
        // 40px, the pager gets 340px. The params object is changed in place, which takes effect
        // because layout runs after onCreate.
        lp.height = itemHeight * 2 + DensityUtils.dpToPx(this, 20);

        CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
        pageIndicator.setPageColor(0xFFFFA200);
        pageIndicator.setFillColor(0xFF0095D3);

        pageIndicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hide:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boxwidget);
        loadGameList();
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Logger.log("点击内容---------------");
        // Assumes every adapter item is an AppInfo; a different item type would fail this cast.
        AppInfo app = (AppInfo) parent.getAdapter().getItem(position);
        if (app.id == -1) {
            // 启动游戏列表界面
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK starts MainActivity in its own task rather than the pop-up's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // 启动游戏
            if (AppUtils.hasPackage(this, app.packageName)) {
                AppUtils.launchGame(this, app.packageName);
            }
        }
        finish();
    }

}
