/*
 * Callback that receives a UserInfo when a result is ready.
 */
package cn.dradario.apps;

public interface ResultListener {
    public void onResult(UserInfo userInfo);
}
