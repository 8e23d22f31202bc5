/*
 * Two int constants whose names spell out their values in hexadecimal.
 */
package cn.dradario.apps;

public final class AnimatorRes {
    public static final int animator_7f050000 = 2131034112;
    public static final int animator_7f050001 = 2131034113;
}
