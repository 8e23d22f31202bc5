/*
 * Nine constants, layout1 to layout9, whose values rise by one from 0x7f040000 to 0x7f040008, so
 * each name's digit is its value's low part plus one.
 */
package cn.dradario.apps;

/**
 * Values are inlined into readers at compile time, so renumbering them needs those readers
 * rebuilt.
 */
public final class LayoutIds {
    public static final int layout1                              = 0x7f040000;
    public static final int layout2                              = 0x7f040001;
    public static final int layout3                              = 0x7f040002;
    public static final int layout4                              = 0x7f040003;
    public static final int layout5                              = 0x7f040004;
    public static final int layout6                              = 0x7f040005;
    public static final int layout7                              = 0x7f040006;
    public static final int layout8                              = 0x7f040007;
    public static final int layout9                              = 0x7f040008;
}
