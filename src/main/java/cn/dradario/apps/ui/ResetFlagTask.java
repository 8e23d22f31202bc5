/*
 * Runnable that clears CoverFlow's isFlinging flag and then calls cancelFlingIfIdle, in that
 * order.
 */
package cn.dradario.apps.ui;

class ResetFlagTask implements Runnable {
	final CoverFlow flow;
	ResetFlagTask(CoverFlow flow) {
		super();
		this.flow=flow;
	}

	@Override
	public void run() {
		flow.isFlinging=false;	
		flow.cancelFlingIfIdle();
	}
	
}
