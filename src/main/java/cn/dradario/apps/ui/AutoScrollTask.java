package cn.dradario.apps.ui;

class AutoScrollTask implements Runnable {
	final CoverFlow flow;

	AutoScrollTask(CoverFlow flow) {
		super();
		this.flow=flow;
	}

	@Override
	public void run() {
		// flow.lastAutoScrollTime holds the time of the last automatic move. A move happens only if more than
		// 3 s have passed and no touch is active. Direction 0 moves to the next item.
		if (System.currentTimeMillis() - flow.lastAutoScrollTime > 3000L && !flow.touchActive) {
			if (flow.lastScrollDirection == 0)
				flow.selectNext();
			else
				flow.selectPrevious();
			flow.lastAutoScrollTime = System.currentTimeMillis();
		}
		// Re-posts every 6 s while autoScrollEnabled is set.
		if (flow.autoScrollEnabled)
			flow.handler.postDelayed(this, 6000L);
	}
}
