/*
 * One tick of the loading dots: it advances the current dot, wraps to 0 after the last one, and
 * reposts itself every 300 ms while the owner's dotsRunning flag is set.
 */
package cn.dradario.apps;

class DotAnimator implements Runnable {
	
	final LoadingDialog owner;
	
	DotAnimator(LoadingDialog owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
        int i = owner.dotView.getCurrent() + 1;
        owner.dotView.setCurrent(i % owner.dotView.getCount());
        if (owner.dotsRunning) {
            owner.uiHandler.postDelayed(this, 300);
        }
    }
}
