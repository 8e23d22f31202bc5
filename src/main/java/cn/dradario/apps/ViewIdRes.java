/*
 * Holds a table of viewId-named int constants, each a compile-time constant whose name gives its
 * value in hexadecimal: viewId_7f090084 holds 2131296388, which is 0x7f090084. The class has no
 * methods and no mutable state, so callers read fields through the class name and no call order
 * applies. All names start with 7f09, so the values share the upper half 0x7f09 and fall between
 * 2131296256 and 2131361791. Declarations follow no numeric order, and sorting them would change
 * no value.
 */
package cn.dradario.apps;

/**
 * The class is final and holds only static fields. Each field is static final with a constant
 * initializer, so javac copies the number into any class that uses it. A value changed here takes
 * effect there only after that class is recompiled. Case labels in one switch must be distinct, so
 * these fields can be used as labels only while the values in a switch differ.
 */
public final class ViewIdRes {
    /**
     * Worked check against the base 0x7f090000 = 2131296256: 0x84 is 132, and 2131296256 + 132 =
     * 2131296388.
     */
    public static final int viewId_7f090084 = 2131296388;
    public static final int viewId_7f09008c = 2131296396;
    public static final int viewId_7f090089 = 2131296393;
    /**
     * The low part can go past one byte. 0x11e is 286, so this holds 2131296256 + 286 =
     * 2131296542. The next-but-several line, viewId_7f09011f, holds 287 more than the base,
     * 2131296543.
     */
    public static final int viewId_7f09011e = 2131296542;
    public static final int viewId_7f090029 = 2131296297;
    public static final int viewId_7f09001f = 2131296287;
    public static final int viewId_7f0900a9 = 2131296425;
    public static final int viewId_7f09001d = 2131296285;
    public static final int viewId_7f09002a = 2131296298;
    public static final int viewId_7f09002b = 2131296299;
    /**
     * A small low entry can sit among larger ones: 0x007 gives 2131296263. The next line jumps to
     * 0x0a8, which is 168 and gives 2131296424.
     */
    public static final int viewId_7f090007 = 2131296263;
    public static final int viewId_7f0900a8 = 2131296424;
    public static final int viewId_7f090004 = 2131296260;
    public static final int viewId_7f090003 = 2131296259;
    public static final int viewId_7f09011f = 2131296543;
    public static final int viewId_7f090005 = 2131296261;
    public static final int viewId_7f090032 = 2131296306;
    public static final int viewId_7f090036 = 2131296310;
    public static final int viewId_7f090033 = 2131296307;
    /**
     * 0x12a is 298, so this value is 2131296256 + 298 = 2131296554.
     */
    public static final int viewId_7f09012a = 2131296554;
    public static final int viewId_7f09005d = 2131296349;
    public static final int viewId_7f090065 = 2131296357;
    public static final int viewId_7f090066 = 2131296358;
    public static final int viewId_7f090082 = 2131296386;
    public static final int viewId_7f090081 = 2131296385;
    /**
     * 0x109 is 265, giving 2131296521. It lies well away from its numeric neighbours 0x108 and
     * 0x10a, which are declared much further down.
     */
    public static final int viewId_7f090109 = 2131296521;
    public static final int viewId_7f090017 = 2131296279;
    public static final int viewId_7f090113 = 2131296531;
    public static final int viewId_7f090074 = 2131296372;
    public static final int viewId_7f090073 = 2131296371;
    public static final int viewId_7f090079 = 2131296377;
    public static final int viewId_7f090076 = 2131296374;
    public static final int viewId_7f090075 = 2131296373;
    public static final int viewId_7f09007a = 2131296378;
    public static final int viewId_7f090059 = 2131296345;
    public static final int viewId_7f09007c = 2131296380;
    public static final int viewId_7f09008d = 2131296397;
    public static final int viewId_7f090086 = 2131296390;
    public static final int viewId_7f09008e = 2131296398;
    public static final int viewId_7f09007e = 2131296382;
    public static final int viewId_7f090069 = 2131296361;
    public static final int viewId_7f09005f = 2131296351;
    public static final int viewId_7f090062 = 2131296354;
    public static final int viewId_7f090060 = 2131296352;
    public static final int viewId_7f090061 = 2131296353;
    /**
     * 0x093 is 147, giving 2131296403. The following 0x09d to 0x09f run gives 2131296413 to
     * 2131296415.
     */
    public static final int viewId_7f090093 = 2131296403;
    public static final int viewId_7f09009d = 2131296413;
    public static final int viewId_7f09009e = 2131296414;
    public static final int viewId_7f09009f = 2131296415;
    public static final int viewId_7f090042 = 2131296322;
    public static final int viewId_7f0900ad = 2131296429;
    public static final int viewId_7f0900af = 2131296431;
    public static final int viewId_7f0900aa = 2131296426;
    public static final int viewId_7f09003d = 2131296317;
    public static final int viewId_7f090108 = 2131296520;
    public static final int viewId_7f090107 = 2131296519;
    public static final int viewId_7f090067 = 2131296359;
    public static final int viewId_7f0900a6 = 2131296422;
    public static final int viewId_7f090038 = 2131296312;
    public static final int viewId_7f090043 = 2131296323;
    public static final int viewId_7f09000e = 2131296270;
    public static final int viewId_7f090022 = 2131296290;
    public static final int viewId_7f09004b = 2131296331;
    public static final int viewId_7f090047 = 2131296327;
    public static final int viewId_7f090046 = 2131296326;
    public static final int viewId_7f09004a = 2131296330;
    public static final int viewId_7f09003b = 2131296315;
    /**
     * 0x133 is 307, so this holds 2131296256 + 307 = 2131296563. That is still far below
     * 0x7f09ffff, so the low sixteen bits have plenty of room left.
     */
    public static final int viewId_7f090133 = 2131296563;
    public static final int viewId_7f0900a4 = 2131296420;
    public static final int viewId_7f090094 = 2131296404;
    public static final int viewId_7f09006b = 2131296363;
    public static final int viewId_7f09006d = 2131296365;
    public static final int viewId_7f090071 = 2131296369;
    public static final int viewId_7f090070 = 2131296368;
    public static final int viewId_7f09006f = 2131296367;
    public static final int viewId_7f090058 = 2131296344;
    public static final int viewId_7f090057 = 2131296343;
    public static final int viewId_7f09006e = 2131296366;
    public static final int viewId_7f09006c = 2131296364;
    public static final int viewId_7f09012d = 2131296557;
    public static final int viewId_7f090117 = 2131296535;
    public static final int viewId_7f0900bd = 2131296445;
    /**
     * The low part is zero here, so 2131296256 is the shared base 0x7f090000 itself.
     */
    public static final int viewId_7f090000 = 2131296256;
    public static final int viewId_7f09002c = 2131296300;
    public static final int viewId_7f090118 = 2131296536;
    public static final int viewId_7f0900b5 = 2131296437;
    public static final int viewId_7f0900b6 = 2131296438;
    public static final int viewId_7f090090 = 2131296400;
    public static final int viewId_7f090078 = 2131296376;
    public static final int viewId_7f090015 = 2131296277;
    public static final int viewId_7f09007d = 2131296381;
    public static final int viewId_7f090045 = 2131296325;
    public static final int viewId_7f090011 = 2131296273;
    public static final int viewId_7f090114 = 2131296532;
    public static final int viewId_7f090048 = 2131296328;
    public static final int viewId_7f0900c4 = 2131296452;
    public static final int viewId_7f090056 = 2131296342;
    public static final int viewId_7f0900d1 = 2131296465;
    public static final int viewId_7f09011d = 2131296541;
    public static final int viewId_7f090050 = 2131296336;
    public static final int viewId_7f0900d3 = 2131296467;
    /**
     * This begins a group out of order: 0x0d9, 0x0da, 0x0d8, 0x0db, 0x0dc. 0x0d9 is 217, giving
     * 2131296473, and 0x0d8 on the line after next is 216, giving 2131296472.
     */
    public static final int viewId_7f0900d9 = 2131296473;
    public static final int viewId_7f0900da = 2131296474;
    public static final int viewId_7f0900d8 = 2131296472;
    public static final int viewId_7f0900db = 2131296475;
    public static final int viewId_7f0900dc = 2131296476;
    public static final int viewId_7f0900ab = 2131296427;
    public static final int viewId_7f0900ac = 2131296428;
    public static final int viewId_7f0900a7 = 2131296423;
    /**
     * Here 0x0f0 comes before 0x0ef. 240 and 239 give 2131296496 and 2131296495, and the following
     * 0x0f3, 0x0f1, 0x0f2 give 2131296499, 2131296497 and 2131296498.
     */
    public static final int viewId_7f0900f0 = 2131296496;
    public static final int viewId_7f0900ef = 2131296495;
    public static final int viewId_7f0900f3 = 2131296499;
    public static final int viewId_7f0900f1 = 2131296497;
    public static final int viewId_7f0900f2 = 2131296498;
    public static final int viewId_7f090010 = 2131296272;
    public static final int viewId_7f090041 = 2131296321;
    public static final int viewId_7f090040 = 2131296320;
    public static final int viewId_7f09001a = 2131296282;
    public static final int viewId_7f09006a = 2131296362;
    public static final int viewId_7f090095 = 2131296405;
    public static final int viewId_7f0900fe = 2131296510;
    public static final int viewId_7f090021 = 2131296289;
    public static final int viewId_7f0900b9 = 2131296441;
    public static final int viewId_7f090123 = 2131296547;
    public static final int viewId_7f090054 = 2131296340;
    public static final int viewId_7f090051 = 2131296337;
    public static final int viewId_7f090014 = 2131296276;
    public static final int viewId_7f090125 = 2131296549;
    public static final int viewId_7f0900c1 = 2131296449;
    public static final int viewId_7f0900c9 = 2131296457;
    public static final int viewId_7f090012 = 2131296274;
    public static final int viewId_7f09011b = 2131296539;
    public static final int viewId_7f09012c = 2131296556;
    public static final int viewId_7f0900ec = 2131296492;
    public static final int viewId_7f0900ea = 2131296490;
    public static final int viewId_7f0900e9 = 2131296489;
    public static final int viewId_7f0900ed = 2131296493;
    public static final int viewId_7f0900ee = 2131296494;
    public static final int viewId_7f0900eb = 2131296491;
    public static final int viewId_7f090039 = 2131296313;
    public static final int viewId_7f09000a = 2131296266;
    public static final int viewId_7f09007f = 2131296383;
    public static final int viewId_7f090020 = 2131296288;
    public static final int viewId_7f09004e = 2131296334;
    public static final int viewId_7f09002e = 2131296302;
    public static final int viewId_7f090034 = 2131296308;
    public static final int viewId_7f090018 = 2131296280;
    public static final int viewId_7f0900c5 = 2131296453;
    public static final int viewId_7f090035 = 2131296309;
    public static final int viewId_7f090008 = 2131296264;
    public static final int viewId_7f090085 = 2131296389;
    public static final int viewId_7f090009 = 2131296265;
    /**
     * This is another group out of order, 0x0f6, 0x0f5, 0x0f7, 0x0f4, 0x0f9, 0x0f8, 0x0fa. 0x0f4
     * is 244, giving 2131296500, and 0x0fa is 250, giving 2131296506.
     */
    public static final int viewId_7f0900f6 = 2131296502;
    public static final int viewId_7f0900f5 = 2131296501;
    public static final int viewId_7f0900f7 = 2131296503;
    public static final int viewId_7f0900f4 = 2131296500;
    public static final int viewId_7f0900f9 = 2131296505;
    public static final int viewId_7f0900f8 = 2131296504;
    public static final int viewId_7f0900fa = 2131296506;
    public static final int viewId_7f0900d7 = 2131296471;
    public static final int viewId_7f0900d0 = 2131296464;
    public static final int viewId_7f0900d2 = 2131296466;
    public static final int viewId_7f0900d5 = 2131296469;
    public static final int viewId_7f0900d6 = 2131296470;
    public static final int viewId_7f0900d4 = 2131296468;
    public static final int viewId_7f0900dd = 2131296477;
    public static final int viewId_7f09002d = 2131296301;
    public static final int viewId_7f09000f = 2131296271;
    public static final int viewId_7f0900b3 = 2131296435;
    public static final int viewId_7f090105 = 2131296517;
    public static final int viewId_7f090104 = 2131296516;
    public static final int viewId_7f090103 = 2131296515;
    public static final int viewId_7f090088 = 2131296392;
    public static final int viewId_7f09002f = 2131296303;
    public static final int viewId_7f0900e3 = 2131296483;
    public static final int viewId_7f0900de = 2131296478;
    public static final int viewId_7f0900e6 = 2131296486;
    public static final int viewId_7f0900e5 = 2131296485;
    public static final int viewId_7f0900e8 = 2131296488;
    public static final int viewId_7f0900e7 = 2131296487;
    public static final int viewId_7f0900e0 = 2131296480;
    public static final int viewId_7f0900e2 = 2131296482;
    public static final int viewId_7f0900df = 2131296479;
    public static final int viewId_7f0900e4 = 2131296484;
    public static final int viewId_7f0900e1 = 2131296481;
    public static final int viewId_7f09000d = 2131296269;
    public static final int viewId_7f090119 = 2131296537;
    public static final int viewId_7f090044 = 2131296324;
    public static final int viewId_7f090002 = 2131296258;
    public static final int viewId_7f09011a = 2131296538;
    public static final int viewId_7f090116 = 2131296534;
    public static final int viewId_7f090112 = 2131296530;
    public static final int viewId_7f090111 = 2131296529;
    public static final int viewId_7f0900ce = 2131296462;
    public static final int viewId_7f0900cf = 2131296463;
    public static final int viewId_7f0900cb = 2131296459;
    public static final int viewId_7f0900ca = 2131296458;
    public static final int viewId_7f0900c8 = 2131296456;
    public static final int viewId_7f0900cd = 2131296461;
    public static final int viewId_7f09008f = 2131296399;
    public static final int viewId_7f0900b4 = 2131296436;
    public static final int viewId_7f09003f = 2131296319;
    public static final int viewId_7f09003e = 2131296318;
    /**
     * In the group 0x121, 0x122, 0x124, 0x120, 0x127, 0x126, 0x129, 0x128, the value of 0x120 is
     * 288, giving 2131296544, and 0x128 is 296, giving 2131296552. A field's place in the file has
     * no bearing on its value.
     */
    public static final int viewId_7f090121 = 2131296545;
    public static final int viewId_7f090122 = 2131296546;
    public static final int viewId_7f090124 = 2131296548;
    public static final int viewId_7f090120 = 2131296544;
    public static final int viewId_7f090127 = 2131296551;
    public static final int viewId_7f090126 = 2131296550;
    public static final int viewId_7f090129 = 2131296553;
    public static final int viewId_7f090128 = 2131296552;
    public static final int viewId_7f0900b7 = 2131296439;
    public static final int viewId_7f0900fb = 2131296507;
    public static final int viewId_7f09010d = 2131296525;
    public static final int viewId_7f09010c = 2131296524;
    public static final int viewId_7f09010b = 2131296523;
    public static final int viewId_7f09010f = 2131296527;
    /**
     * 0x100 is 256, the point where the low part first needs a third hex digit: 2131296256 + 256 =
     * 2131296512. The name grows accordingly to viewId_7f090100.
     */
    public static final int viewId_7f090100 = 2131296512;
    public static final int viewId_7f090101 = 2131296513;
    public static final int viewId_7f09010e = 2131296526;
    public static final int viewId_7f090106 = 2131296518;
    public static final int viewId_7f090102 = 2131296514;
    public static final int viewId_7f09010a = 2131296522;
    public static final int viewId_7f0900fd = 2131296509;
    public static final int viewId_7f090110 = 2131296528;
    /**
     * 0x12b is 299, giving 2131296555, which lies between 0x12a (2131296554) and 0x12c
     * (2131296556) declared elsewhere.
     */
    public static final int viewId_7f09012b = 2131296555;
    public static final int viewId_7f0900c2 = 2131296450;
    public static final int viewId_7f0900a3 = 2131296419;
    public static final int viewId_7f0900a2 = 2131296418;
    public static final int viewId_7f09005e = 2131296350;
    public static final int viewId_7f090130 = 2131296560;
    public static final int viewId_7f09003a = 2131296314;
    public static final int viewId_7f090131 = 2131296561;
    public static final int viewId_7f0900c6 = 2131296454;
    public static final int viewId_7f0900c7 = 2131296455;
    public static final int viewId_7f090019 = 2131296281;
    public static final int viewId_7f090091 = 2131296401;
    public static final int viewId_7f0900fc = 2131296508;
    public static final int viewId_7f09012e = 2131296558;
    public static final int viewId_7f090049 = 2131296329;
    public static final int viewId_7f090028 = 2131296296;
    public static final int viewId_7f090013 = 2131296275;
    /**
     * 0x0ff is 255, giving 2131296511, one below viewId_7f090100 (2131296512). The names keep a
     * leading zero so every suffix has the same width.
     */
    public static final int viewId_7f0900ff = 2131296511;
    public static final int viewId_7f0900ae = 2131296430;
    public static final int viewId_7f0900a1 = 2131296417;
    public static final int viewId_7f0900a0 = 2131296416;
    public static final int viewId_7f09000c = 2131296268;
    public static final int viewId_7f09001c = 2131296284;
    /**
     * 0x132 is 306, so this holds 2131296562, one below viewId_7f090133 (2131296563) declared
     * earlier.
     */
    public static final int viewId_7f090132 = 2131296562;
    public static final int viewId_7f090087 = 2131296391;
    public static final int viewId_7f09008a = 2131296394;
    public static final int viewId_7f0900b1 = 2131296433;
    public static final int viewId_7f090026 = 2131296294;
    public static final int viewId_7f090080 = 2131296384;
    public static final int viewId_7f0900be = 2131296446;
    public static final int viewId_7f09004c = 2131296332;
    public static final int viewId_7f090023 = 2131296291;
    public static final int viewId_7f090055 = 2131296341;
    public static final int viewId_7f0900a5 = 2131296421;
    public static final int viewId_7f0900b0 = 2131296432;
    public static final int viewId_7f0900b8 = 2131296440;
    public static final int viewId_7f090072 = 2131296370;
    public static final int viewId_7f090115 = 2131296533;
    public static final int viewId_7f090064 = 2131296356;
    public static final int viewId_7f09001b = 2131296283;
    public static final int viewId_7f09004d = 2131296333;
    public static final int viewId_7f09001e = 2131296286;
    public static final int viewId_7f0900b2 = 2131296434;
    public static final int viewId_7f090077 = 2131296375;
    /**
     * 0x001 gives 2131296257, one above the base held by viewId_7f090000.
     */
    public static final int viewId_7f090001 = 2131296257;
    public static final int viewId_7f090068 = 2131296360;
    public static final int viewId_7f09000b = 2131296267;
    public static final int viewId_7f09004f = 2131296335;
    public static final int viewId_7f090053 = 2131296339;
    public static final int viewId_7f090052 = 2131296338;
    /**
     * This is a group out of order: 0x09a, 0x096, 0x09b, 0x099, 0x092, 0x098, 0x097. 0x092 is 146,
     * giving 2131296402, and 0x09b is 155, giving 2131296411.
     */
    public static final int viewId_7f09009a = 2131296410;
    public static final int viewId_7f090096 = 2131296406;
    public static final int viewId_7f09009b = 2131296411;
    public static final int viewId_7f090099 = 2131296409;
    public static final int viewId_7f090092 = 2131296402;
    public static final int viewId_7f090098 = 2131296408;
    public static final int viewId_7f090097 = 2131296407;
    public static final int viewId_7f0900bf = 2131296447;
    public static final int viewId_7f0900c0 = 2131296448;
    public static final int viewId_7f0900c3 = 2131296451;
    public static final int viewId_7f090024 = 2131296292;
    public static final int viewId_7f0900ba = 2131296442;
    public static final int viewId_7f090006 = 2131296262;
    public static final int viewId_7f090063 = 2131296355;
    public static final int viewId_7f090031 = 2131296305;
    public static final int viewId_7f090030 = 2131296304;
    public static final int viewId_7f090083 = 2131296387;
    public static final int viewId_7f090037 = 2131296311;
    public static final int viewId_7f09009c = 2131296412;
    public static final int viewId_7f0900bc = 2131296444;
    public static final int viewId_7f0900bb = 2131296443;
    public static final int viewId_7f090027 = 2131296295;
    public static final int viewId_7f090016 = 2131296278;
    public static final int viewId_7f09003c = 2131296316;
    public static final int viewId_7f09011c = 2131296540;
    public static final int viewId_7f0900cc = 2131296460;
    public static final int viewId_7f09012f = 2131296559;
    public static final int viewId_7f090025 = 2131296293;
    public static final int viewId_7f09007b = 2131296379;
    public static final int viewId_7f09005c = 2131296348;
    public static final int viewId_7f09005a = 2131296346;
    public static final int viewId_7f09005b = 2131296347;
    /**
     * This ends the class at 0x08b, which is 139: 2131296256 + 139 = 2131296395. It falls between
     * viewId_7f09008a (2131296394) and viewId_7f09008c (2131296396) declared earlier.
     */
    public static final int viewId_7f09008b = 2131296395;
}
