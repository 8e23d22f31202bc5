package cn.dradario.apps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages events at the application level.
 */
public class EventManager {
    // Private constructor prevents instantiation from other classes
    private EventManager() {
        // Pre-fills the pool with 10 messages so early events need no allocation.
        for (int i = 0; i < 10; i++) {
            pool.add(new Event(this));
        }
    }

    /**
     * Returns the singleton instance of {@code EventManager}.
     */
    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * Obtains a new app message from the pool.
     * 通过对象池获取一个AppMessage对象
     */
    public synchronized Event obtain(int type) {
        // A message counts as free while its type is 0. Callers must pass a nonzero type, or the
        // next obtain may hand out the same message.
        Event msg = acquireFromPool();
        msg.type = type;
        return msg;
    }

    /**
     * Adds a new app event listener.
     * 添加一个消息监听
     */
    public synchronized void addListener(EventListener eventListener) {
        if (eventListener != null && !listeners.contains(eventListener)) {
            listeners.add(eventListener);
        }
    }

    /**
     * Queues the given app message for dispatch.
     * 将给定的AppMessage对象加入事件队列
     */
    public synchronized void send(Event msg) {
        if (msg != null) {
            queue.enqueue(msg);
        }
    }

    public synchronized Event acquireFromPool() {

        //遍历对象池
        Iterator it = pool.iterator();
        Event msg = null;
        while (it.hasNext()) {
            msg = (Event) it.next();
            //如果存在type为0的，直接返回
            if (msg.type == 0) {
                break;
            }
            msg = null;
        }

        //如果没有type为0的对象，需要创建
        if (msg == null) {
            msg = new Event(this);
            pool.add(msg);
        }
        return msg;
    }

    /**
     * Removes the given app event listener.
     * 删除给定的事件监听者
     */
    public synchronized void removeListener(EventListener eventListener) {
        if (eventListener != null && listeners.contains(eventListener)) {
            listeners.remove(eventListener);
        }
    }

    /**
     * Dispatches the given app message to all listeners.
     * 将事件发送到主线程
     */
    public synchronized void dispatch(Event msg) {
        // Delivery always happens on the main looper, whatever thread calls this.
        Message message = handler.obtainMessage();//从消息队列获取
        message.obj = msg;//要处理的对象
        handler.sendMessage(message);//handler处理
    }

    private static EventManager instance;
    EventQueue queue = new EventQueue();//事件队列
    private HashSet pool = new HashSet();
    private Handler handler;
    /**
     * A copy-on-write list lets listeners be added or removed while a dispatch is iterating.
     */
    CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    {
        // Instance initializers run before the constructor body, so the handler exists before the
        // pool is filled.
        handler = new EventManagerHandler(this, Looper.getMainLooper());
    }
}
