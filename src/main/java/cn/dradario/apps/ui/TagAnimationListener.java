/*
 * Finishes one tag's move animation by clearing it and turning its target into real layout
 * parameters, so the view stays at the target once the animation transform is gone. It reports
 * busy true on start and false on end to the cloud's BusyListener.
 */
package cn.dradario.apps.ui;

import android.view.animation.Animation;
import android.widget.TextView;

class TagAnimationListener  implements Animation.AnimationListener
{
	private TextView view;
	private int index;
	final TagCloud host;
	TagAnimationListener(TagCloud tagcloud ,TextView view,int index){
		super();
		this.host=tagcloud;
		this.view=view;
		this.index=index;
	}
	
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		view.clearAnimation();
		host.applyPosition(view, index);
		host.listener.setBusy(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		host.listener.setBusy(true);
		
	}

}
