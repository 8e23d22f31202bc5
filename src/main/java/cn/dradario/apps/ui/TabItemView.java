/*
 * Tab label for PagerTabIndicator, styled through the tabItemStyle attribute. It measures normally
 * first, then measures again at exactly tabMaxWidth when that limit is positive and exceeded. For
 * example, a limit of 150 with a natural width of 210 yields 150, and a limit of 0 turns the cap
 * off.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.widget.TextView;

class TabItemView extends TextView{
	final PagerTabIndicator owner;
	int index;
    public TabItemView(PagerTabIndicator indicator, Context context) {
        super(context, null, R.attr.tabItemStyle);
        owner=indicator;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-measure if we went beyond our maximum size.
        if (owner.tabMaxWidth > 0 && getMeasuredWidth() > owner.tabMaxWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(owner.tabMaxWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }
}
