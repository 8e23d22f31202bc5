/*
 * Callbacks that LoadMoreAdapter fires when its paging flag turns on or off.
 */
package cn.dradario.apps;

public interface LoadMoreListener {

    /**
     * 还有更多数据条目
     */
    void onHasMoreData();

    /**
     * 没有再多数据条目
     */
    void onNoMoreData();
}
