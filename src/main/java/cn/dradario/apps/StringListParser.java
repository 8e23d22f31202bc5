/*
 * Copies its arguments, in order, into a new mutable ArrayList; no arguments give an empty list.
 */
package cn.dradario.apps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StringListParser {
	/**
	 * 创建一个列表
	 * 
	 * @param values
	 *            Object
	 * @return 列表
	 */
	public static List toList(Object... values) {
		List list = new ArrayList();
		Collections.addAll(list, values);
		return list;
	}
}
