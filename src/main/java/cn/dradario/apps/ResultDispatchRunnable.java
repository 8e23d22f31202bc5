/*
 * Runnable that passes the PushMessage captured at construction to PushNotifier.showPush, on
 * whichever thread runs it.
 */
package cn.dradario.apps;

class ResultDispatchRunnable implements Runnable {
    final PushNotifier owner;
    final PushMessage item;


    ResultDispatchRunnable(PushNotifier pushNotifier, PushMessage pushMessage) {
        owner = pushNotifier;
        item = pushMessage;
    }


    @Override
    public void run() {
        owner.showPush(item);
    }
}
