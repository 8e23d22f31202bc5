package cn.dradario.apps;

class DelayedStart implements Runnable {
    final EventForwarder forwarder;
    final int type;

    DelayedStart(EventForwarder forwarder, int type) {
        this.forwarder = forwarder;
        this.type = type;
    }

    /**
     * Only type 0 does anything; any other value makes run a no-op.
     */
    @Override
    public void run() {
        if (type == 0) {
            forwarder.host.showDialog(forwarder.callback.items);
        }
    }
}
