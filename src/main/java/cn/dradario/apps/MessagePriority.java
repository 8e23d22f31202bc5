/*
 * Defines three message priorities whose values rise from LOW at 1 to HIGH at 3.
 */
package cn.dradario.apps;

/**
 * 消息的优先级
 */
public enum MessagePriority {
	LOW(1), MIDDLE(2), HIGH(3);
	int value;

	MessagePriority(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
