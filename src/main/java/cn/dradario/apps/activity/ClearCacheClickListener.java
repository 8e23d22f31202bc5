/*
 * Asks before clearing the cache: a click opens a ConfirmDialog whose positive button runs
 * ClearCacheConfirmListener, which reaches the settings activity through this listener's activity
 * field.
 */
package cn.dradario.apps.activity;

import android.view.View;

import cn.dradario.apps.ConfirmDialog;

/**
 * 清除缓存的点击监听
 */
class ClearCacheClickListener implements View.OnClickListener {
    
    final NewSettingActivity activity;

    @Override
    public void onClick(View v) {
        new ConfirmDialog(this.activity).setMessage("确定要删除所有缓存吗？")
                .setPositiveListener(new ClearCacheConfirmListener(this)).setNegativeListener(null)
                .show();
    }
    
    ClearCacheClickListener(NewSettingActivity activity) {
        this.activity = activity;
     }
}
