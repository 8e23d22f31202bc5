package cn.dradario.apps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

class EventManagerHandler extends Handler {
    final EventManager manager;

    EventManagerHandler(EventManager eventManager, Looper looper) {
        super(looper);
        manager = eventManager;
    }

    @Override
    public void handleMessage(Message msg) {
        CopyOnWriteArrayList list = manager.listeners;//获取全局的事件监听
        // Every listener receives the same message object in turn.
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ((EventListener) iterator.next()).onEvent((Event) msg.obj))
            ;//遍历监听，调用onEvent方法
        // Must run after all listeners have been called, because it clears type, obj1 and obj2 and
        // then dispatches the next queued message.
        // Under the manager's lock, which send holds while it enqueues, so an add and its size
        // check never interleave with a release.
        synchronized (manager) {
            manager.queue.release((Event) msg.obj);//将事件从队列移除，并回收利用
        }
    }
}
