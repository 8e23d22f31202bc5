/*
 * Five constants with values rising by one, 0x7f0d0000 to 0x7f0d0004, in the same order as their
 * names.
 */
package cn.dradario.apps;

public final class ViewIds {
    public static final int viewId1                              = 0x7f0d0000;
    public static final int viewId2                              = 0x7f0d0001;
    public static final int viewId3                              = 0x7f0d0002;
    public static final int viewId4                              = 0x7f0d0003;
    public static final int viewId5                              = 0x7f0d0004;
}
