/*
 * Click handler that runs its stored `Runnable`; it backs the confirm dialog's continue-download
 * button.
 */
package cn.dradario.apps;

import android.view.View;

final class RunnableClickListener implements View.OnClickListener {
    final Runnable action;

    RunnableClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.run();
    }
}
