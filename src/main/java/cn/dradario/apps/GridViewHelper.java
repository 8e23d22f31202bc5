/*
 * Builds one page of a grid of AppInfo items backed by a BoxAdapter. The constructor copies the
 * given items. createView creates the GridView, works out the row spacing, hands the same item
 * list to a new BoxAdapter and installs the click handlers. addItem, clearItems, notifyChanged,
 * startShake and onResume all go through that adapter, so createView must run before any of them.
 */
package cn.dradario.apps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.dradario.apps.activity.BoxWidgetActivity;

import java.util.ArrayList;
import java.util.List;

class GridViewHelper {	
	private GridPagerAdapter itemLongClickListener;
	private Context context;
	private List items = new ArrayList();
	private int columnCount = 4;
	private int rowCount = 4;

	private GridView gridView;
	private int verticalSpacing = -1;
	private int labelColor = -1;
	private BoxAdapter adapter;

    public GridViewHelper(GridPagerAdapter itemLongClickListener,Context context, List items, int columnCount, int verticalSpacing, int rowCount)
    {
    	this.itemLongClickListener = itemLongClickListener;
    	// Copies the caller's items, so later changes to the caller's list do not reach this
    	// helper.
    	this.items.addAll(items);
	      this.context = context;
	      this.columnCount = columnCount;
	      this.rowCount = rowCount;
	      this.verticalSpacing = verticalSpacing;
	}
    
    public void clearItems()
    {
    	this.items.clear();
    	// Empties the list before releasing the adapter's images and refreshing.
    	this.adapter.releaseImages();
    	this.adapter.notifyDataSetChanged();
    }

	/**
	 * 设置标签颜色
	 * @param labelColor
	 */
	public void setLabelColor(int labelColor)
	  {
	    // Applied to the adapter only inside createView, so it must be set before that call.
	    this.labelColor = labelColor;
	  }

	/**
	 * 添加项目
	 * @param appInfo
	 */
	public void addItem(AppInfo appInfo)
	  {
		this.items.add(appInfo);		
		notifyChanged();
	  }

	/**
	 * 创建View
	 * @return
	 */
	public View createView()
	  {
	    this.gridView = new GridView(this.context);
	    this.gridView.setNumColumns(this.columnCount);
	    this.gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
	    this.gridView.setDrawSelectorOnTop(true);
	    this.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	    // A negative spacing means it is computed. The screen height left after the status bar,
	    // header, tab, footer and rowCount item heights is split across the rowCount - 1 gaps.
	    // Example: a 1920 px screen with 75 status, 195 header, 156 tab and 120 footer pixels and
	    // 4 rows of 300 px leaves 174, which gives 58 px per gap. On this path rowCount must be at
	    // least 2.
	    if (this.verticalSpacing < 0)
	    {
	      int screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
	      int statusBarHeight = GridPagerAdapter.getStatusBarHeight(this.context);
	      int headerHeight = DensityUtils.dpToPx(this.context, 65);
	      int tabHeight = DensityUtils.dpToPx(this.context, 52);
	      int footerHeight = DensityUtils.dpToPx(this.context, 40);
	      View itemView = GridPagerAdapter.inflateLayout(this.context);
	      // Measured with zero specs, which means UNSPECIFIED, so the item reports its natural
	      // height.
	      itemView.measure(0, 0);
	      int itemHeight = itemView.getMeasuredHeight();
	      // 剩余高度平均分配给各行之间的间距
	      int spacing = (screenHeight - statusBarHeight - headerHeight - tabHeight - footerHeight - this.rowCount * itemHeight) / (this.rowCount - 1);
	      Logger.log("item height -> " + spacing + ", item -> " + itemHeight);
	      int finalSpacing;
	      // A negative result, when the items alone exceed the space, becomes zero spacing.
	      if (spacing >= 0)
	    	  finalSpacing = spacing;
	      else
	    	  finalSpacing = 0;	      
	      this.gridView.setVerticalSpacing(finalSpacing);
	    }
	    else
	    {
	    	this.gridView.setVerticalSpacing(this.verticalSpacing);
	    }
	    adapter = new BoxAdapter(this.context, this.items);
	    adapter.setLabelColor(this.labelColor);
	    this.gridView.setAdapter(adapter);
	    // Inside BoxWidgetActivity the activity handles item clicks and no long-click handler is
	    // set. Elsewhere the adapter handles clicks and the GridPagerAdapter handles long clicks.
	    if ((this.context instanceof BoxWidgetActivity)){
	    	this.gridView.setOnItemClickListener((AdapterView.OnItemClickListener)this.context);
	    }else{
	    	this.gridView.setOnItemClickListener(adapter);
	    	this.gridView.setOnItemLongClickListener(this.itemLongClickListener);
	    }
	    return this.gridView;
	  }

	/**
	 * 开始抖动
	 */
    public void startShake()
	  {
	    this.adapter.startShake();
	  }

    /**
     * 刷新数据
     */
    public void notifyChanged()
	{
	    this.adapter.notifyDataSetChanged();
	}

    /**
     * 获取items个数
     * @return
     */
    public int getItemCount()
	{
	    // Returns 0 before createView has created the adapter.
	    return adapter == null ? 0 : this.adapter.getCount();
	}

    /**
     * onresume监听器
     */
    public void onResume()
	{ 
	    this.adapter.stopShake();
	}

    /**
     * onStart 监听器
     */
    public void onStart()
	{

	}

    /**
     * onStop监听器
     */
    public void onStop()
	{

	}
}
