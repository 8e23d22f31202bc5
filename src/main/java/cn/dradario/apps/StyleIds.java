/*
 * Holds 34 int constants whose values fill 0x7f080000 through 0x7f080021 with no gaps or repeats,
 * each value used once. Name order and value order differ: style16, style17 and style18 take 0x00
 * to 0x02, and style01 starts at 0x07.
 */
package cn.dradario.apps;

/**
 * As compile-time constants, the values are copied into readers when those readers compile, so
 * edits here need them rebuilt.
 */
public final class StyleIds {
    public static final int style01                              = 0x7f080007;
    public static final int style02                              = 0x7f080011;
    public static final int style03                              = 0x7f080009;
    public static final int style04                              = 0x7f08000a;
    public static final int style05                              = 0x7f08000b;
    public static final int style06                              = 0x7f08000c;
    public static final int style07                              = 0x7f08000d;
    public static final int style08                              = 0x7f08000e;
    public static final int style09                              = 0x7f080014;
    public static final int style10                              = 0x7f080015;
    public static final int style11                              = 0x7f080016;
    public static final int style12                              = 0x7f080018;
    public static final int style13                              = 0x7f080017;
    public static final int style14                              = 0x7f080019;
    /**
     * style15 to style21 together cover 0x00 to 0x06, seven values for seven names, though not in
     * name order.
     */
    public static final int style15                              = 0x7f080003;
    public static final int style16                              = 0x7f080000;
    public static final int style17                              = 0x7f080001;
    public static final int style18                              = 0x7f080002;
    public static final int style19                              = 0x7f080005;
    public static final int style20                              = 0x7f080004;
    public static final int style21                              = 0x7f080006;
    public static final int style22                              = 0x7f08001a;
    public static final int style23                              = 0x7f08001c;
    public static final int style24                              = 0x7f08001d;
    public static final int style25                              = 0x7f08001b;
    public static final int style26                              = 0x7f08001e;
    public static final int style27                              = 0x7f08001f;
    /**
     * style29 holds the highest value, 0x21, which is 33, one below the count of 34.
     */
    public static final int style28                              = 0x7f080020;
    public static final int style29                              = 0x7f080021;
    /**
     * style30 to style33 hold 0x0f, 0x12, 0x10 and 0x13, around style02's 0x11.
     */
    public static final int style30                              = 0x7f08000f;
    public static final int style31                              = 0x7f080012;
    public static final int style32                              = 0x7f080010;
    public static final int style33                              = 0x7f080013;
    /**
     * style34 takes 0x08, the value between style01's 0x07 and style03's 0x09.
     */
    public static final int style34                              = 0x7f080008;
}
