/*
 * Draws the SlideTabPageIndicator strip: a band in textColor whose bottom edge is at
 * indicatorHeight and whose top is offset by dividerPadding, then a highlight bar in
 * selectedTextColor from the top down to indicatorHeight. The bar moves with scrollPosition plus
 * positionOffset, one tabMaxWidth per tab.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

class SlideTabStripDrawer extends View {
	final SlideTabPageIndicator owner;
	private Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
    public SlideTabStripDrawer(SlideTabPageIndicator indicator, Context context) {
        super(context);
        owner=indicator;
        highlightPaint.setColor(indicator.selectedTextColor); 
         backgroundPaint.setColor(indicator.textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //背景
        canvas.drawRect(0, Math.abs((int)owner.indicatorHeight - (int) owner.dividerPadding), getWidth(),(int)owner.indicatorHeight, backgroundPaint);
        
        //画底部选择
        float left = owner.tabMaxWidth * (owner.scrollPosition + owner.positionOffset);
        float right = left + owner.tabMaxWidth;
        // The bar is inset by half of tabScrollOffset on each side. Example: tabMaxWidth 200,
        // position 1, offset 0.5 and tabScrollOffset 40 draw it from 320 to 480.
        canvas.drawRect(left + owner.tabScrollOffset/2, 0, right - owner.tabScrollOffset/2, (int)owner.indicatorHeight, highlightPaint);
    }
}
