package cn.dradario.apps.ui;

/**
 * 任务接口
 */
public interface Task {
	/**
	 * 具体执行内容
	 */
	public void execute();
}
