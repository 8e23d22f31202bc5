/*
 * Offers to install a set of recommended apps at most once per configured interval. checkAndShow
 * tests the interval, waiting for a config-ready event if StateService.config is not loaded yet.
 * It then sends an app list request whose response is routed back through EventForwarder.
 * showDialog keeps the apps not yet installed, shows them with their total size and records the
 * show time. A tap on either button closes the dialog, and install-all then hands a
 * DispatchRunnable to AppDownloader.checkMobileDataThen.
 */
package cn.dradario.apps;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.dradario.apps.service.StateService;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OneKeyInstallPrompt implements View.OnClickListener, EventListener {
    private static final String SHOW_TIME_KEY = "last_show_time";
    /**
     * Replaced in showDialog by the not-installed subset of the apps passed in.
     */
    AppInfo[] apps;
    Activity activity;
    Handler handler;
    private ListView listView;
    private Dialog dialog;

    public OneKeyInstallPrompt(Activity activity) {
        super();
        this.activity = activity;
        handler = NinetwoApplication.getInstance().getHandler();
    }

    /**
     * Keeps in apps, lists and counts only the entries whose package is absent, so install-all
     * downloads what the dialog shows.
     */
    void showDialog(AppInfo[] apps) {
        Logger.log("显示一键安装");
        dialog = new Dialog(this.activity, R.style.CustomProgressDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(activity).inflate(R.layout.onekey_install_prompt, null);
        Button btnInstallAll = (Button) view.findViewById(R.id.btn_install_all);
        Button btnCancal = (Button) view.findViewById(R.id.btn_cancal);
        TextView tvTip = (TextView) view.findViewById(R.id.tvTip);

        btnInstallAll.setOnClickListener(this);
        btnCancal.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.listView);

        ArrayList<AppInfo> unInstalledApps = new ArrayList<AppInfo>();
        for (AppInfo info : apps) {
            if (!AppUtils.hasPackage(activity, info.packageName)) {
                unInstalledApps.add(info);
            }
        }
        this.apps = unInstalledApps.toArray(new AppInfo[0]);
        int totalSize = 0;
        for (AppInfo info : unInstalledApps) {
            totalSize += info.size;
        }
        DecimalFormat format = new DecimalFormat("#.##");

        // Sizes are summed and divided by 1024 for the MB figure, shown with at most two decimals;
        // e.g. sizes 2048 and 1536 sum to 3584, shown as 3.5.
        tvTip.setText(String.format("(为您推荐%d个共%sMB)", unInstalledApps.size(), format.format(totalSize / 1024f)));

        listView.setAdapter(new GameListAdapter(activity, unInstalledApps));
        DisplayMetrics d = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog takes 75% of the screen height, e.g. 1440 px on a 1920 px screen.
        params.height = (int) (d.heightPixels * 7.5F / 10f);
        dialog.setContentView(view, params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // shouldShow compares against this time, so the next prompt waits a full interval from
        // this showing.
        Preferences.getInstance(activity).put(SHOW_TIME_KEY, System.currentTimeMillis());
    }

    private void requestAppData() {
        AppListRequest appListRequest = new AppListRequest(activity);
        appListRequest.setRequestId(106).setListener(new EventForwarder(this, appListRequest));
        appListRequest.send();
    }

    private boolean shouldShow() {
        if (StateService.config == null) {
            // config not loaded yet: wait for the update event
            EventManager.getInstance().addListener(this);
            return false;
        }
        // With an interval of 3 days, the gap must reach 3 * 86,400,000 = 259,200,000 ms before
        // the prompt shows again.
        long lastShowtime = Preferences.getInstance(activity).getLong(SHOW_TIME_KEY);
        // the interval is configured in days
        if (System.currentTimeMillis() - lastShowtime >= StateService.config.oneKeyInstallShowTimeSpace * 24 * 60 * 60
                * 1000) {
            return true;
        } else {
            return false;
        }
    }

    private void installAll() {
        AppDownloader.checkMobileDataThen(activity, new DispatchRunnable(this));

    }

    public void checkAndShow() {
        if (shouldShow()) {
            requestAppData();
        }
    }

    @Override
    public void onEvent(Event msg) {
        // Only the config-ready event matters; the listener is removed after the retry, so each
        // registration triggers at most one retry.
        if (msg.type == Event.TYPE_CONFIG_DATA_READY) {
            checkAndShow();
            EventManager.getInstance().removeListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // The dialog closes for either button before the chosen action runs.
        this.dialog.cancel();
        switch (v.getId()) {
            case R.id.btn_install_all:
                installAll();
                break;
            default:
                break;
        }
    }

}
