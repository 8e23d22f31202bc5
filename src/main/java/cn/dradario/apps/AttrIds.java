/*
 * Holds 62 int constants whose values fill 0x7f010000 through 0x7f01003d with no gaps and no
 * repeats, so each value in that run maps back to exactly one name. Neither declaration order nor
 * name order follows value order; for example attr01 is 0x7f010011 while attr04 is 0x7f010000. The
 * upper half 0x7f01 is not shared with any of the other id classes here (0x7f04, 0x7f06, 0x7f07,
 * 0x7f08, 0x7f0d), so values never collide across them.
 */
package cn.dradario.apps;

/**
 * Being final, the class cannot be extended. Its fields are static final ints set from literals,
 * so they are compile-time constants that javac copies into each class that reads them, and a
 * changed value only takes effect once those classes are recompiled.
 */
public final class AttrIds {
    public static final int attr01                               = 0x7f010011;
    public static final int attr02                               = 0x7f010012;
    public static final int attr03                               = 0x7f010025;
    /**
     * Lowest value in the run; attr06 follows with 0x7f010001 and attr08 with 0x7f010002, so the
     * first few names are out of value order.
     */
    public static final int attr04                               = 0x7f010000;
    public static final int attr05                               = 0x7f010006;
    public static final int attr06                               = 0x7f010001;
    public static final int attr07                               = 0x7f010003;
    public static final int attr08                               = 0x7f010002;
    public static final int attr09                               = 0x7f010004;
    public static final int attr10                               = 0x7f010007;
    public static final int attr11                               = 0x7f010005;
    public static final int attr12                               = 0x7f010026;
    public static final int attr13                               = 0x7f010032;
    public static final int attr14                               = 0x7f01000c;
    public static final int attr15                               = 0x7f01001a;
    public static final int attr16                               = 0x7f01000d;
    public static final int attr17                               = 0x7f01001c;
    /**
     * Names jump from attr17 to attr19, and no attr18 field exists, which is why the highest name
     * is 63 but there are 62 constants.
     */
    public static final int attr19                               = 0x7f010016;
    public static final int attr20                               = 0x7f010014;
    public static final int attr21                               = 0x7f010017;
    public static final int attr22                               = 0x7f01003c;
    public static final int attr23                               = 0x7f010027;
    public static final int attr24                               = 0x7f010028;
    public static final int attr25                               = 0x7f010023;
    public static final int attr26                               = 0x7f01000a;
    public static final int attr27                               = 0x7f01000b;
    /**
     * attr37 sits between attr27 and attr28 in the source; its position has no effect, since
     * readers only see the value.
     */
    public static final int attr37                               = 0x7f010038;
    public static final int attr28                               = 0x7f010033;
    public static final int attr29                               = 0x7f010034;
    public static final int attr30                               = 0x7f01000e;
    public static final int attr31                               = 0x7f01000f;
    public static final int attr32                               = 0x7f01001d;
    public static final int attr33                               = 0x7f01001e;
    public static final int attr34                               = 0x7f010020;
    public static final int attr35                               = 0x7f01001f;
    public static final int attr36                               = 0x7f010021;
    public static final int attr38                               = 0x7f01003a;
    public static final int attr39                               = 0x7f010039;
    public static final int attr40                               = 0x7f010015;
    public static final int attr41                               = 0x7f010022;
    public static final int attr42                               = 0x7f01002b;
    public static final int attr43                               = 0x7f010018;
    public static final int attr44                               = 0x7f01001b;
    /**
     * Highest value in the run, 0x3d, which is 61, one less than the constant count because the
     * run starts at zero.
     */
    public static final int attr45                               = 0x7f01003d;
    public static final int attr46                               = 0x7f010019;
    public static final int attr47                               = 0x7f010036;
    public static final int attr48                               = 0x7f010037;
    public static final int attr49                               = 0x7f010035;
    public static final int attr50                               = 0x7f010024;
    public static final int attr51                               = 0x7f01002c;
    public static final int attr52                               = 0x7f01002f;
    public static final int attr53                               = 0x7f01002e;
    public static final int attr54                               = 0x7f010030;
    public static final int attr55                               = 0x7f01002d;
    public static final int attr56                               = 0x7f010031;
    public static final int attr57                               = 0x7f01002a;
    /**
     * attr58 and attr59 hold 0x09 and 0x08, the reverse of their name order.
     */
    public static final int attr58                               = 0x7f010009;
    public static final int attr59                               = 0x7f010008;
    public static final int attr60                               = 0x7f010029;
    public static final int attr61                               = 0x7f01003b;
    public static final int attr62                               = 0x7f010013;
    public static final int attr63                               = 0x7f010010;
}
