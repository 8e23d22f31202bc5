/*
 * A loading dialog with five animated dots, drawn over a cached splash image when one is still
 * valid. show() starts the DotAnimator loop on the main looper and sends the caller's `what`
 * message 10 seconds later. dismiss() and cancel() stop the loop and recycle the splash bitmap.
 * The back key is ignored, so closing is left to code that calls dismiss or cancel.
 */
package cn.dradario.apps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.dradario.apps.ui.DotView;

import java.io.File;

public class LoadingDialog extends Dialog {

    private Context         context;
    private Handler         callbackHandler;
    private int             what;
    /**
     * DotAnimator keeps reposting itself only while this flag is true.
     */
    boolean                 dotsRunning;

    private View            contentView;
    private View            dotsContainer;
    DotView                 dotView;
    Handler                 uiHandler   = new Handler(Looper.getMainLooper());
    private Runnable        dotTick     = new DotAnimator(this);
    private Bitmap          background;

    public LoadingDialog(Context context, Handler callback, int what) {
        super(context, R.style.DialogTheme);
        // The context must be an Activity, or this cast throws ClassCastException.
        setOwnerActivity((Activity) context);
        this.context = context;
        callbackHandler = callback;
        this.what = what;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_apps_loading, null);
        dotsContainer = contentView.findViewById(R.id.dots_container);
        dotView = (DotView) contentView.findViewById(R.id.dotsView);
        // With five dots, DotAnimator's modulo cycles the current index through 0 to 4.
        dotView.setCount(5);
        // the server's splash image (SplashBackgroundTask), while its valid date is ahead
        SharedPreferences sp = context.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        File file = new File(sp.getString(AppConstants.splashFileKey, ""));
        // The image is used only when the saved expiry time is later than now and the file exists.
        // A missing date reads as 0 and fails the check.
        if (sp.getLong(AppConstants.splashDateKey, 0) > System.currentTimeMillis() && file.exists()) {
            background = BitmapDecoder.decodeFile(file, -1, -1, null);
            dotsContainer.setBackgroundDrawable(new BitmapDrawable(context.getResources(), background));
        }
        setContentView(contentView);
    }

    public void dismissNotice() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.loading_dialog_exit);
        anim.setAnimationListener(new LoadingDismissAnimationListener(this));
        contentView.startAnimation(anim);
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void cancel() {
        System.out.println("欢迎页面 cancel----------");
        super.cancel();
        dotsRunning = false;
        // The container's background is cleared before the bitmap is recycled, so the view stops
        // drawing it.
        if (background != null) {
            dotsContainer.setBackgroundColor(Color.TRANSPARENT);
            background.recycle();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dotsRunning = false;
        if (background != null) {
            dotsContainer.setBackgroundColor(Color.TRANSPARENT);
            background.recycle();
        }
    }

    @Override
    public void show() {
        super.show();
        dotsRunning = true;
        // The first tick runs through uiHandler on the main looper, and each tick then reposts
        // itself.
        uiHandler.post(dotTick);
        Message msg = callbackHandler.obtainMessage(what);
        // The caller gets `what` 10 000 ms after each show(). Nothing in this class removes that
        // message, so it arrives even if the dialog was dismissed sooner.
        callbackHandler.sendMessageDelayed(msg, 10000);
    }
}
