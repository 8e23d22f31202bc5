/*
 * Tab label for SlideTabPageIndicator: a centred, anti-aliased TextView whose text colours come
 * from the indicator's tabBackgroundRes colour state list, with padding and a pixel text size
 * copied from the indicator. The click listener reads its index field through getIndex. Its width
 * is forced to the indicator's tabMaxWidth, whatever width spec the parent passes.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import cn.dradario.apps.Logger;

//表示滚动导航层的标签
class SlideTabView extends TextView{
	final SlideTabPageIndicator owner;
	int index;
    public SlideTabView(SlideTabPageIndicator indicator, Context context) {
        super(context);
        owner=indicator;
        ColorStateList colors = getResources().getColorStateList(indicator.tabBackgroundRes);
        setPaintFlags(Paint.ANTI_ALIAS_FLAG); 
        setTextColor(colors);  
        setGravity(Gravity.CENTER);
        setPadding((int)owner.tabPaddingLeft, (int)owner.tabPaddingTop, 
        		 (int)owner.tabPaddingRight, (int)owner.tabPaddingBottom);

		// COMPLEX_UNIT_PX applies textSize as raw pixels with no further scaling.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, indicator.textSize);
		Logger.log("tab字体大小 ：" + indicator.textSize);
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measure at the fixed tab width.
        super.onMeasure(MeasureSpec.makeMeasureSpec(owner.tabMaxWidth, MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }
}
