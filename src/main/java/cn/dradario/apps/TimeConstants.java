/*
 * Holds two shared timing values: defaultTimeout of 60000 and cacheMinutes of 720.
 */
package cn.dradario.apps;

public class TimeConstants {
	public final static int defaultTimeout = 60000;   
	public final static int cacheMinutes = 720;
}
