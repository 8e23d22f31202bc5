/*
 * A list footer built from an inflated layout whose ViewFlipper switches between a load button
 * (child 0) and a loading indicator (child 1). A click on the inflated more1 view goes to the
 * listener set by setLoadMoreListener and then flips to the loading child. showLoadButton flips
 * back.
 */
package cn.dradario.apps.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import cn.dradario.apps.Logger;
import cn.dradario.apps.R;

public class ListViewfooterView extends LinearLayout implements OnClickListener{

	private ViewFlipper flipper;
	private Context context;
	private OnClickListener loadMoreListener;
	public ListViewfooterView(Context context) {
		super(context);
		init(context);
	}

	public ListViewfooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the addView call below supplies the fill-parent size.
		View view = inflater.inflate(R.layout.search_view_list_item_footer,
				null);
		
		view.findViewById(R.id.more1).setOnClickListener(this);
		flipper = (ViewFlipper) view.findViewById(R.id.flipper);
		
		this.addView(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
	}
	public void showLoadButton(){
		Logger.log("显示点击");
		flipper.setDisplayedChild(0);
	}

	public void setOnClickListener2(OnClickListener loadMore) {
	}

	public void showLoading() {
		Logger.log("显示加载");
		flipper.setDisplayedChild(1);
		
	}

	@Override
	public void onClick(View v) {
		// Without a listener the click does nothing, and the footer stays on the load button.
		if (loadMoreListener != null) {
			loadMoreListener.onClick(v);
			showLoading();
		}
		
	}

	public void setLoadMoreListener(OnClickListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
}
