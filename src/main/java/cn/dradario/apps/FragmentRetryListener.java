/*
 * Retry click handler for BaseFragment, which puts the loading view back into progress and then
 * asks the fragment to load its data again.
 */
package cn.dradario.apps;

import android.view.View;

class FragmentRetryListener implements View.OnClickListener {
    final BaseFragment owner;

    FragmentRetryListener(BaseFragment baseFragment) {
        owner = baseFragment;
    }


    @Override
    public void onClick(View v) {
        owner.loadingView.showProgress();
        owner.loadData();
    }
}
