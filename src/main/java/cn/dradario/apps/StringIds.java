/*
 * Holds 76 int constants whose values fill 0x7f070000 through 0x7f07004b with no gaps and no
 * repeats, so each value in that run has exactly one name. Name order does not follow value order:
 * string57 holds the lowest value and string30 the highest. The upper half 0x7f07 differs from
 * every other id class shown, so none of these values can equal one of theirs.
 */
package cn.dradario.apps;

/**
 * The fields are compile-time constants that javac inlines into every reader, so a changed value
 * does not reach a class until that class is recompiled; final only blocks subclassing.
 */
public final class StringIds {
    /**
     * string01 is 0x7f070045, near the top of the run rather than at its start.
     */
    public static final int string01                              = 0x7f070045;
    public static final int string02                              = 0x7f07002c;
    public static final int string03                              = 0x7f07002d;
    public static final int string04                              = 0x7f070028;
    public static final int string05                              = 0x7f070029;
    public static final int string06                              = 0x7f070044;
    public static final int string07                              = 0x7f070006;
    public static final int string08                              = 0x7f070003;
    public static final int string09                              = 0x7f070041;
    public static final int string10                              = 0x7f070048;
    public static final int string11                              = 0x7f070024;
    public static final int string12                              = 0x7f070022;
    public static final int string13                              = 0x7f070018;
    public static final int string14                              = 0x7f070014;
    public static final int string15                              = 0x7f07001c;
    public static final int string16                              = 0x7f070016;
    public static final int string17                              = 0x7f070008;
    /**
     * Names go from string17 to string19 here; string18 is declared further down, after string50.
     */
    public static final int string19                              = 0x7f070013;
    public static final int string20                              = 0x7f070012;
    public static final int string21                              = 0x7f070017;
    public static final int string22                              = 0x7f07000a;
    public static final int string23                              = 0x7f07000c;
    public static final int string24                              = 0x7f070021;
    public static final int string25                              = 0x7f070007;
    public static final int string26                              = 0x7f07001a;
    /**
     * string51 appears between string26 and string27, away from string50 and string52; its
     * position in the source does not matter to readers.
     */
    public static final int string51                              = 0x7f07001e;
    public static final int string27                              = 0x7f07001f;
    public static final int string28                              = 0x7f07001d;
    public static final int string29                              = 0x7f070026;
    /**
     * Highest value, 0x4b, that is 75, one below the count of 76 because the run starts at zero.
     */
    public static final int string30                              = 0x7f07004b;
    public static final int string31                              = 0x7f07004a;
    public static final int string32                              = 0x7f070042;
    public static final int string33                              = 0x7f070043;
    public static final int string34                              = 0x7f070047;
    public static final int string35                              = 0x7f07002a;
    public static final int string36                              = 0x7f070023;
    public static final int string37                              = 0x7f07000d;
    public static final int string38                              = 0x7f070049;
    public static final int string39                              = 0x7f070005;
    public static final int string40                              = 0x7f07001b;
    /**
     * string41 to string48 together cover 0x39 to 0x40, but with pairs swapped: string43 and
     * string44 hold 0x3d and 0x3e, above string45 and string46 at 0x3b and 0x3c.
     */
    public static final int string41                              = 0x7f070039;
    public static final int string42                              = 0x7f07003a;
    public static final int string43                              = 0x7f07003d;
    public static final int string44                              = 0x7f07003e;
    public static final int string45                              = 0x7f07003b;
    public static final int string46                              = 0x7f07003c;
    public static final int string47                              = 0x7f07003f;
    public static final int string48                              = 0x7f070040;
    /**
     * string49 holds 0x02, one of the lowest values, while its neighbour string50 holds 0x15.
     */
    public static final int string49                              = 0x7f070002;
    public static final int string50                              = 0x7f070015;
    /**
     * string18 holds 0x7f07000f, filling the slot between string61's 0x0e and string59's 0x10.
     */
    public static final int string18                              = 0x7f07000f;
    public static final int string52                              = 0x7f070009;
    public static final int string53                              = 0x7f070025;
    public static final int string54                              = 0x7f070027;
    public static final int string55                              = 0x7f070001;
    public static final int string56                              = 0x7f070020;
    /**
     * Lowest value of the run, 0x7f070000.
     */
    public static final int string57                              = 0x7f070000;
    public static final int string58                              = 0x7f070019;
    public static final int string59                              = 0x7f070010;
    public static final int string60                              = 0x7f07002b;
    public static final int string61                              = 0x7f07000e;
    public static final int string62                              = 0x7f07000b;
    public static final int string63                              = 0x7f070004;
    public static final int string64                              = 0x7f070011;
    /**
     * string65 to string69 rise by one from 0x30 to 0x34, and string72 to string75 continue from
     * 0x35 to 0x38; string70 and string71 sit between them in the source but hold 0x2f and 0x2e.
     */
    public static final int string65                              = 0x7f070030;
    public static final int string66                              = 0x7f070031;
    public static final int string67                              = 0x7f070032;
    public static final int string68                              = 0x7f070033;
    public static final int string69                              = 0x7f070034;
    public static final int string70                              = 0x7f07002f;
    public static final int string71                              = 0x7f07002e;
    public static final int string72                              = 0x7f070035;
    public static final int string73                              = 0x7f070036;
    public static final int string74                              = 0x7f070037;
    public static final int string75                              = 0x7f070038;
    public static final int string76                              = 0x7f070046;
}
