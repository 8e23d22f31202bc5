/*
 * Holds one compile-time flag, DEBUG, which is set to false.
 */
package cn.dradario.apps;

public final class DebugFlags {

    /**
     * 全局是否启用DEBUG调试模式
     */
    public static final boolean DEBUG = false;
    
    
}
