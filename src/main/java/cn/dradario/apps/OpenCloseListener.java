/*
 * Pair of callbacks, one for opening and one for closing.
 */
package cn.dradario.apps;

public interface OpenCloseListener {

    public void onOpen();

    public void onClose();

}
