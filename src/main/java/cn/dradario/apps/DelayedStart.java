package cn.dradario.apps;

class DelayedStart implements Runnable {
    final EventForwarder host;
    final int type;

    DelayedStart(EventForwarder host, int type) {
        this.host = host;
        this.type = type;
    }

    /**
     * Only type 0 does anything; any other value makes run a no-op.
     */
    @Override
    public void run() {
        if (type == 0) {
            host.host.showDialog(host.callback.items);
        }
    }
}
