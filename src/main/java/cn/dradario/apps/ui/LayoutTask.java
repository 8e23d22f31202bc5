/*
 * Runnable that clears the CoverFlow's pressed state when run.
 */
package cn.dradario.apps.ui;

class LayoutTask implements Runnable {
	final CoverFlow flow;

	LayoutTask(CoverFlow flow) {
		super();
		this.flow=flow;
	}

	@Override
	public void run() {
		flow.clearPressed();
	}
}
