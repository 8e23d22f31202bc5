package cn.dradario.apps;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Delivers one event at a time: only the head is dispatched, and the next one only after release.
 * With no comparator, order follows AppMessage's natural ordering.
 */
public class EventQueue extends PriorityBlockingQueue {
    public boolean enqueue(AppMessage eventListener) {
        boolean flag = super.add(eventListener);
        // Dispatches only if the queue was empty before this add. Otherwise a message is already
        // in flight and release picks up the next one.
        if (size() == 1) {
            dispatchHead((AppMessage) peek());
        }
        return flag;
    }


    @Override
    public boolean add(Object obj) {
        return enqueue((AppMessage) obj);
    }


    public void release(AppMessage msg) {
        super.remove(msg);
        // Type 0 marks the message as free for acquireFromPool.
        msg.type = 0;
        msg.obj1 = null;
        msg.obj2 = null;
        if (size() > 0) {
            dispatchHead((AppMessage) peek());
        }
    }


    private synchronized void dispatchHead(AppMessage msg) {
        if (manager == null) {
            manager = NinetwoApplication.getInstance().getMessageManager();
        }
        manager.dispatch(msg);
    }


    private static final long serialVersionUID = 1L;
    private EventManager manager;

}
