/*
 * Holds a table of layout-named int constants whose names give their values in hexadecimal:
 * layout_7f03004e holds 2130903118, which is 0x7f03004e. There are no methods or shared state, so
 * callers only read fields through the class name. All names start with 7f03, so the values share
 * the upper half 0x7f03 and lie between 2130903040 and 2130968575.
 */
package cn.dradario.apps;

/**
 * The class is final with only static constant fields, and these are compile-time constants. A
 * class that uses one stores the number itself, so after changing a value here every user must be
 * recompiled. Being constants also lets these fields serve as switch case labels, as long as the
 * values used in one switch stay distinct.
 */
public final class LayoutRes {
    /**
     * 2130903040 is 0x7f030000, the base of this group. Adding the last four hex digits of any
     * name to it gives that field's value.
     */
    public static final int layout_7f030000 = 2130903040;
    /**
     * This starts the run 0x4e to 0x56. 0x4e is 78, and 2130903040 + 78 = 2130903118. 0x56 is 86,
     * giving 2130903126.
     */
    public static final int layout_7f03004e = 2130903118;
    public static final int layout_7f03004f = 2130903119;
    public static final int layout_7f030050 = 2130903120;
    public static final int layout_7f030051 = 2130903121;
    public static final int layout_7f030052 = 2130903122;
    public static final int layout_7f030053 = 2130903123;
    public static final int layout_7f030054 = 2130903124;
    public static final int layout_7f030055 = 2130903125;
    public static final int layout_7f030056 = 2130903126;
    /**
     * The list drops back to 0x34, which is 52: 2130903040 + 52 = 2130903092. The run goes up to
     * 0x4d (77, giving 2130903117), one below the 0x4e run above, so the blocks join.
     */
    public static final int layout_7f030034 = 2130903092;
    public static final int layout_7f030035 = 2130903093;
    public static final int layout_7f030036 = 2130903094;
    public static final int layout_7f030037 = 2130903095;
    public static final int layout_7f030038 = 2130903096;
    public static final int layout_7f030039 = 2130903097;
    public static final int layout_7f03003a = 2130903098;
    public static final int layout_7f03003b = 2130903099;
    public static final int layout_7f03003c = 2130903100;
    public static final int layout_7f03003d = 2130903101;
    public static final int layout_7f03003e = 2130903102;
    public static final int layout_7f03003f = 2130903103;
    public static final int layout_7f030040 = 2130903104;
    public static final int layout_7f030041 = 2130903105;
    public static final int layout_7f030042 = 2130903106;
    public static final int layout_7f030043 = 2130903107;
    public static final int layout_7f030044 = 2130903108;
    public static final int layout_7f030045 = 2130903109;
    public static final int layout_7f030046 = 2130903110;
    public static final int layout_7f030047 = 2130903111;
    public static final int layout_7f030048 = 2130903112;
    public static final int layout_7f030049 = 2130903113;
    public static final int layout_7f03004a = 2130903114;
    public static final int layout_7f03004b = 2130903115;
    public static final int layout_7f03004c = 2130903116;
    public static final int layout_7f03004d = 2130903117;
    /**
     * This starts a run from 0x01 (2130903041) to 0x33 at the end of the class. The fields can be
     * declared in any order because each value is explicit.
     */
    public static final int layout_7f030001 = 2130903041;
    public static final int layout_7f030002 = 2130903042;
    public static final int layout_7f030003 = 2130903043;
    public static final int layout_7f030004 = 2130903044;
    public static final int layout_7f030005 = 2130903045;
    public static final int layout_7f030006 = 2130903046;
    public static final int layout_7f030007 = 2130903047;
    public static final int layout_7f030008 = 2130903048;
    public static final int layout_7f030009 = 2130903049;
    public static final int layout_7f03000a = 2130903050;
    public static final int layout_7f03000b = 2130903051;
    public static final int layout_7f03000c = 2130903052;
    public static final int layout_7f03000d = 2130903053;
    public static final int layout_7f03000e = 2130903054;
    public static final int layout_7f03000f = 2130903055;
    public static final int layout_7f030010 = 2130903056;
    public static final int layout_7f030011 = 2130903057;
    public static final int layout_7f030012 = 2130903058;
    public static final int layout_7f030013 = 2130903059;
    public static final int layout_7f030014 = 2130903060;
    public static final int layout_7f030015 = 2130903061;
    public static final int layout_7f030016 = 2130903062;
    public static final int layout_7f030017 = 2130903063;
    public static final int layout_7f030018 = 2130903064;
    public static final int layout_7f030019 = 2130903065;
    public static final int layout_7f03001a = 2130903066;
    public static final int layout_7f03001b = 2130903067;
    public static final int layout_7f03001c = 2130903068;
    public static final int layout_7f03001d = 2130903069;
    public static final int layout_7f03001e = 2130903070;
    public static final int layout_7f03001f = 2130903071;
    public static final int layout_7f030020 = 2130903072;
    public static final int layout_7f030021 = 2130903073;
    public static final int layout_7f030022 = 2130903074;
    public static final int layout_7f030023 = 2130903075;
    public static final int layout_7f030024 = 2130903076;
    public static final int layout_7f030025 = 2130903077;
    public static final int layout_7f030026 = 2130903078;
    public static final int layout_7f030027 = 2130903079;
    public static final int layout_7f030028 = 2130903080;
    public static final int layout_7f030029 = 2130903081;
    public static final int layout_7f03002a = 2130903082;
    public static final int layout_7f03002b = 2130903083;
    public static final int layout_7f03002c = 2130903084;
    public static final int layout_7f03002d = 2130903085;
    public static final int layout_7f03002e = 2130903086;
    public static final int layout_7f03002f = 2130903087;
    public static final int layout_7f030030 = 2130903088;
    public static final int layout_7f030031 = 2130903089;
    public static final int layout_7f030032 = 2130903090;
    /**
     * 0x33 is 51, so 2130903040 + 51 = 2130903091. That is one below layout_7f030034 (2130903092),
     * so this last run meets the earlier one.
     */
    public static final int layout_7f030033 = 2130903091;
}
