/*
 * Describes one message sent over an EventManager. type holds one of the constants below, obj1 and
 * obj2 carry the payload, and dispatch hands the event to the bus it was built with. Events order
 * by priority.
 */
package cn.dradario.apps;

import java.io.Serializable;

public class Event implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    public static final int APK_START_NEW_TASK = 1;
    public static final int APK_DELETED_TASK = 2;
    public static final int APK_STATE_CHANGE = 3;
    public static final int APK_PROGRESS_CHANGE = 4;
    public static final int ON_LOGIN_SUCCESS = 5;
    public static final int ON_REGISTER_SUCCESS = 6;
    public static final int ON_LOGIN_OUT = 7;
    public static final int MY_GAME_DATA_CHANGE = 8;
    public static final int TYPE_TOGGLE_DOWNLOAD = 9;
    public static final int TYPE_EXIT = 10;
    public static final int TYPE_CONFIG_DATA_READY = 11;
    public int type;
    public Object obj1;
    public Object obj2;
    public MessagePriority priority = MessagePriority.LOW;
    private EventManager bus;

    public Event(EventManager bus) {
        this.bus = bus;
    }

    public void dispatch() {
        bus.send(this);
    }

    /**
     * Returns the difference of the priority values, so HIGH against LOW gives 3 - 1 = 2 and
     * natural order puts LOW first; a non-Event always compares as equal.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof Event) {
            Event msg = (Event) o;
            return this.priority.getValue() - msg.priority.getValue();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "Msg [type=" + type + ", obj1=" + obj1 + ", obj2=" + obj2 + ", priority=" + priority + "]";
    }
}
