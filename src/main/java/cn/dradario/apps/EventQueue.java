package cn.dradario.apps;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Delivers one event at a time: only the head is dispatched, and the next one only after release.
 * With no comparator, order follows Event's natural ordering.
 */
public class EventQueue extends PriorityBlockingQueue {
    public boolean enqueue(Event event) {
        boolean added = super.add(event);
        // Dispatches only if the queue was empty before this add. Otherwise a message is already
        // in flight and release picks up the next one. Callers hold the EventManager's lock (send,
        // and the handler around release), so the add and the size check are one step.
        if (size() == 1) {
            dispatchHead((Event) peek());
        }
        return added;
    }


    @Override
    public boolean add(Object obj) {
        return enqueue((Event) obj);
    }


    public void release(Event msg) {
        super.remove(msg);
        // Type 0 marks the message as free for acquireFromPool.
        msg.type = 0;
        msg.obj1 = null;
        msg.obj2 = null;
        if (size() > 0) {
            dispatchHead((Event) peek());
        }
    }


    private synchronized void dispatchHead(Event msg) {
        if (manager == null) {
            manager = NinetwoApplication.getInstance().getMessageManager();
        }
        manager.dispatch(msg);
    }


    private static final long serialVersionUID = 1L;
    private EventManager manager;

}
