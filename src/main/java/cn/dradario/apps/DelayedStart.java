package cn.dradario.apps;

class DelayedStart implements Runnable {
    final EventForwarder forwarder;
    final int status;

    DelayedStart(EventForwarder forwarder, int status) {
        this.forwarder = forwarder;
        this.status = status;
    }

    /**
     * Only SUCCESS does anything; any other status makes run a no-op.
     */
    @Override
    public void run() {
        if (status == RequestListener.SUCCESS) {
            forwarder.host.showDialog(forwarder.callback.items);
        }
    }
}
