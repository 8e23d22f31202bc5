/*
 * Five int constants whose names spell their values in hexadecimal, sharing upper half 0x7f0a.
 */
package cn.dradario.apps;

public final class MiscRes {
    public static final int misc_7f0a0001 = 2131361793;
    public static final int misc_7f0a0002 = 2131361794;
    public static final int misc_7f0a0003 = 2131361795;
    public static final int misc_7f0a0004 = 2131361796;
    public static final int misc_7f0a0000 = 2131361792;
}
