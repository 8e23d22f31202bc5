/*
 * A click listener that finishes the activity it was given, whichever view was clicked.
 */
package cn.dradario.apps.ui;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    private final Header  header;
    private final Activity activity;
    FinishClickListener(Header header,Activity activity) {
        this.header=header;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
