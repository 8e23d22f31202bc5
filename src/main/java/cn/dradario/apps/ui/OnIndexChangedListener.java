package cn.dradario.apps.ui;

/**
 * A OnIndexChangedListener 监听 index 变化
 * */
public interface OnIndexChangedListener {
	/**
	 * index is the new value after the change.
	 */
	void onIndexChanged(int index);
}
