/*
 * Holds fixed tables for reading attributes. attrSet1 to attrSet9 are int arrays: attrSet2 is
 * built from R.attr fields and the others from literals. The attrIndex fields are plain ints from
 * 0 to 12. Nothing in the class links a given index to a given array, so an index only has meaning
 * next to the array its caller pairs it with. The literal arrays list their values in ascending
 * order, and inserting an entry shifts every later position.
 */
package cn.dradario.apps;

/**
 * Defines indexes of attributes defined by declare-styleable tag.
 */
public final class StyleableAttrs {
    /**
     * Index values repeat: attrIndex1, attrIndex3, attrIndex15 and attrIndex18 are all 1, for
     * example, so a value alone does not identify an attribute. These are compile-time constants,
     * so Java copies them into the classes that use them, and those classes must be recompiled
     * after a change.
     */
    public static final int attrIndex1 = 1;
    public static final int attrIndex2 = 0;
    public static final int attrIndex3 = 1;
    public static final int attrIndex4 = 5;
    public static final int attrIndex5 = 3;
    public static final int attrIndex6 = 4;
    public static final int attrIndex7 = 2;
    public static final int attrIndex8 = 9;
    public static final int attrIndex9 = 6;
    public static final int attrIndex10 = 7;
    public static final int attrIndex11 = 8;
    public static final int attrIndex12 = 2;
    public static final int attrIndex13 = 3;
    public static final int attrIndex14 = 0;
    public static final int attrIndex15 = 1;
    public static final int attrIndex16 = 4;
    public static final int attrIndex17 = 5;
    public static final int attrIndex18 = 1;
    public static final int attrIndex19 = 0;
    public static final int attrIndex20 = 3;
    public static final int attrIndex21 = 4;
    public static final int attrIndex22 = 7;
    public static final int attrIndex23 = 6;
    public static final int attrIndex24 = 8;
    public static final int attrIndex25 = 5;
    public static final int attrIndex26 = 9;
    public static final int attrIndex27 = 10;
    public static final int attrIndex28 = 2;
    public static final int attrIndex29 = 11;
    /**
     * The largest index, 12, fits only attrSet7, the single array with thirteen entries. attrSet6
     * has ten entries, and every other array has eight or fewer.
     */
    public static final int attrIndex30 = 12;
    public static final int attrIndex31 = 2;
    public static final int attrIndex32 = 3;
    public static final int attrIndex33 = 1;
    public static final int attrIndex34 = 0;
    public static final int attrIndex35 = 0;
    public static final int attrIndex36 = 1;
    public static final int attrIndex37 = 3;
    public static final int attrIndex38 = 2;
    public static final int attrIndex39 = 4;
    public static final int attrIndex40 = 0;
    public static final int attrIndex41 = 1;
    public static final int attrIndex42 = 3;
    public static final int attrIndex43 = 4;
    public static final int attrIndex44 = 5;
    public static final int attrIndex45 = 6;
    public static final int attrIndex46 = 7;
    public static final int attrIndex47 = 2;
    public static final int attrIndex48 = 2;
    public static final int attrIndex49 = 0;
    public static final int attrIndex50 = 1;
    public static final int attrIndex51 = 3;
    public static final int attrIndex52 = 1;
    public static final int attrIndex53 = 4;
    public static final int attrIndex54 = 2;
    public static final int attrIndex55 = 0;
    public static final int attrIndex56 = 3;
    public static final int attrIndex57 = 2;
    public static final int attrIndex58 = 5;
    public static final int attrIndex59 = 4;
    public static final int attrIndex60 = 0;
    public static final int attrIndex61 = 3;
    public static final int[] attrSet1 =
            new int[]{
                    16842948
                    ,2130772002
                    ,2130772003
                    ,2130772004
                    ,2130772005
                    ,2130772006
                    ,2130772007
                    ,2130772008
            };
    /**
     * The only array built from named R.attr fields, so positions 0 to 3 follow count, active,
     * inactive and current in that order. dotView, declared next, points to this same array
     * object, so a write through either name is seen through the other.
     */
    public static final int[] attrSet2 =
            new int[]{
                    R.attr.count
                    ,R.attr.active
                    ,R.attr.inactive
                    ,R.attr.current
            };
    /** DotView's attrs count, active, inactive, current (res/values/attrs.xml, pinned in public.xml). */
    public static final int[] dotView = attrSet2;
    /**
     * attrSet3, attrSet5 and attrSet9 each hold a run of consecutive values that appears in no
     * other array here.
     */
    public static final int[] attrSet3 =
            new int[]{
                    2130771988
                    ,2130771989
                    ,2130771990
                    ,2130771991
                    ,2130771992
            };
    /**
     * Values are shared across arrays at different positions. 2130771980 is at position 0 here and
     * in attrSet8 but at position 2 in attrSet6 and attrSet7. 2130772002 and 2130772003 sit at
     * positions 2 and 3 here but at positions 1 and 2 in attrSet1.
     */
    public static final int[] attrSet4 =
            new int[]{
                    2130771980
                    ,2130771983
                    ,2130772002
                    ,2130772003
                    ,2130772009
                    ,2130772010
            };
    public static final int[] attrSet5 =
            new int[]{
                    2130772024
                    ,2130772025
                    ,2130772026
                    ,2130772027
                    ,2130772028
                    ,2130772029
            };
    /**
     * Ten consecutive values from 2130771978 to 2130771987, so positions 0 to 9 follow them in
     * order.
     */
    public static final int[] attrSet6 =
            new int[]{
                    2130771978
                    ,2130771979
                    ,2130771980
                    ,2130771981
                    ,2130771982
                    ,2130771983
                    ,2130771984
                    ,2130771985
                    ,2130771986
                    ,2130771987
            };
    /**
     * Two smaller values come first and eleven larger ones follow, which keeps the ascending
     * order.
     */
    public static final int[] attrSet7 =
            new int[]{
                    16842901
                    ,16842904
                    ,2130771980
                    ,2130772011
                    ,2130772012
                    ,2130772013
                    ,2130772014
                    ,2130772015
                    ,2130772016
                    ,2130772017
                    ,2130772018
                    ,2130772019
                    ,2130772020
            };
    public static final int[] attrSet8 =
            new int[]{
                    2130771980
                    ,2130772021
                    ,2130772022
                    ,2130772023
            };
    public static final int[] attrSet9 =
            new int[]{
                    2130771997
                    ,2130771998
                    ,2130771999
                    ,2130772000
                    ,2130772001
            };
}
