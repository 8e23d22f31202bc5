package cn.dradario.apps;

/**
 * Listener interface for application-level events.
 */
public interface EventListener {

    /**
     * Called to handle a single app event.
     *
     * @param msg the application event.
     */
    public void onEvent(Event msg);

}
