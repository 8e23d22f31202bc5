/*
 * Shows the splash layout on MainActivity and schedules MSG_HIDE_SPLASH on its handler 200 ms
 * later; MainActivity posts it 300 ms after onCreate.
 */
package cn.dradario.apps.activity;

import android.os.Message;

import cn.dradario.apps.activity.R;

class SplashDelayTask implements Runnable {
    
    final MainActivity activity;

    @Override
    public void run() {
        this.activity.setContentView(R.layout.activity_splash);
        Message message = this.activity.handler.obtainMessage(MainActivity.MSG_HIDE_SPLASH);
        this.activity.handler.sendMessageDelayed(message, 200L);
    }
    
    SplashDelayTask(MainActivity activity) {
        this.activity = activity;
     }
}
