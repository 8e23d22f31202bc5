/*
 * LoadMoreAdapter calls this for the next page and passes its current item count as start.
 */
package cn.dradario.apps;

public interface PageRequestListener {
    /**
     * 分页请求
     */
    void onPageRequest(int start);
}
