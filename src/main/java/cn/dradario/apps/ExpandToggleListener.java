/*
 * Switches the introduction text between four lines and unlimited lines, swaps the button drawable
 * to match, and flips descExpanded, which records the current state in the fragment.
 */
package cn.dradario.apps;

import android.view.View;

class ExpandToggleListener implements View.OnClickListener {

    ExpandToggleListener(IntroductionFragment frg) {
        this.fragment = frg;
    }

    @Override
    public void onClick(View v) {
        if (fragment.descExpanded) {
            fragment.expandButton.setBackgroundResource(R.drawable.expand_more);
            fragment.introView.setMaxLines(4);
        } else {
            fragment.expandButton.setBackgroundResource(R.drawable.expand_less);
            fragment.introView.setMaxLines(Integer.MAX_VALUE);
        }
        fragment.descExpanded = !fragment.descExpanded;
    }

    final IntroductionFragment fragment;
}
