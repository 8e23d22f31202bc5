/*
 * ListView with one permanent, non-selectable footer whose height is measured once at
 * construction, so the footer can later be collapsed or restored through padding alone. Page loads
 * run on background threads that receive this list, an offset, a query, a handler and a message
 * code. NextPageLoadThread reads the package-visible context and adapter fields, and setAdapter
 * keeps the adapter in a field for that reason.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class FooterLoadListView extends ListView{ 
	private ArrayList pendingItems;
    /**
     * Package-visible so the loader threads can pass it to ApiClient.
     */
    Context context;             
    private ListViewfooterView footerView;
    private int footerHeight;
    public FooterLoadListView(Context context) {
        super(context);
        this.initFooter(context);
    }
    public FooterLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initFooter(context);
    }
    public FooterLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initFooter(context);
    }
    
    private void initFooter(Context context){
    	this.context = context;
    	//实例化footerView
    	this.footerView = new ListViewfooterView(context);
        //需要手动调用下measureView函数测量大小，不然在addFooterView之后调用footerView.getMeasuredHeight()返回的是0
    	this.measureView(this.footerView);
        //ListViewfooterView的高度也是此时可以得到
    	this.footerHeight = this.footerView.getMeasuredHeight();
    	this.addFooterView(this.footerView, null, false);
    }
    
    /**
     * Measures a view that has no parent yet. Missing layout params default to fill-parent width
     * and wrap-content height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Parent size and padding are both zero, so the width spec comes only from the child's own
        // layout width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly. Wrap-content and match-parent are negative
        // constants, so they fall to UNSPECIFIED and the view reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    //加载完成要隐藏footer view
    public void hideLoadFooter(){
    	//修改该footer view
    	this.footerView.showLoading();
    }
    
    /**
     * Offset, query, handler and message code are passed through unchanged to a new
     * PageLoadThread.
     */
    public void loadPage(int offset,Handler handler,int message,String query){
    	new PageLoadThread(this,offset,query,handler,message).start();
    }
    
    //加载完成要隐藏footer view
    public void hideFooter(){
    	//隐藏该footer view
    	this.footerView.setPadding(0, this.footerHeight * (-2), 0, 0);
        this.footerView.invalidate();
    }

    public void loadNextPage(int offset,Handler handler,int message,String query){
    	new NextPageLoadThread(this,offset,query,handler,message).start();
    }
    
    public void showFooter(){
	    this.footerView.setPadding(0, 0, 0, 0);
        this.footerView.invalidate();
    }
    
    public void removeFooter(){
    	this.removeFooterView(this.footerView);
    }
    
	@Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Kept so NextPageLoadThread can read the current item count as a paging argument.
        this.adapter = adapter;
    }

	ListAdapter adapter;
	
	
}
