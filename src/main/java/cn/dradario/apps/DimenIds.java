/*
 * Three constants with consecutive values 0x7f060000 to 0x7f060002, declared in value order.
 */
package cn.dradario.apps;

public final class DimenIds {
    public static final int dimen1                               = 0x7f060000;
    public static final int dimen2                               = 0x7f060001;
    public static final int dimen3                               = 0x7f060002;
}
