/*
 * Holds twenty-six int constants, named layout10 through layout35, for other code to refer to by
 * name. Each is a static final int set from a literal, so Java copies its value into every class
 * that uses it, and a changed value reaches those classes only after they are recompiled.
 */
package cn.dradario.apps;

/**
 * Keeps layout ids.
 */

public final class LayoutIds2 {
    /**
     * The values run without gaps or repeats from 2131492864 to 2131492889, but not in field
     * order: layout14 holds the lowest value and layout23 the highest.
     */
    public static final int layout10 = 2131492868;
    public static final int layout11 = 2131492867;
    public static final int layout12 = 2131492866;
    public static final int layout13 = 2131492869;
    public static final int layout14 = 2131492864;
    public static final int layout15 = 2131492883;
    public static final int layout16 = 2131492882;
    public static final int layout17 = 2131492888;
    public static final int layout18 = 2131492875;
    public static final int layout19 = 2131492881;
    public static final int layout20 = 2131492872;
    public static final int layout21 = 2131492873;
    public static final int layout22 = 2131492870;
    public static final int layout23 = 2131492889;
    public static final int layout24 = 2131492884;
    public static final int layout25 = 2131492877;
    public static final int layout26 = 2131492885;
    public static final int layout27 = 2131492878;
    public static final int layout28 = 2131492879;
    public static final int layout29 = 2131492887;
    public static final int layout30 = 2131492886;
    public static final int layout31 = 2131492876;
    public static final int layout32 = 2131492880;
    public static final int layout33 = 2131492874;
    public static final int layout34 = 2131492865;
    public static final int layout35 = 2131492871;

}
