/*
 * Collects integer codes as public constants on a subclass of EventBusHelper, each valued as the
 * number in its name, so code can refer to them by name when posting or comparing events.
 * VolumeHelper, for instance, posts CODE_37 through EventBusHelper.postEvent when system settings
 * change. No two constants share a value, so all of them can serve as case labels in one switch.
 * The values run in loose groups with gaps, and declaration order has no effect because callers
 * only compare values.
 */
package app.selmera.base.manager;

import app.selmera.lib.base.manager.EventBusHelper;

public class ResultCode extends EventBusHelper {
    /**
     * The low block runs from 0 to 111 but is not contiguous: 2 to 6, 15 to 24, 36, 41 to 45, 53
     * to 55, 62 to 69, 76 to 79 and 86 to 89 have no constant.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    /**
     * CODE_37 is the code VolumeHelper posts from its settings observer; 36 is skipped between
     * CODE_35 and this one.
     */
    public static final int CODE_37 = 37;
    public static final int CODE_38 = 38;
    public static final int CODE_39 = 39;
    public static final int CODE_40 = 40;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_48 = 48;
    public static final int CODE_49 = 49;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_56 = 56;
    public static final int CODE_57 = 57;
    public static final int CODE_58 = 58;
    public static final int CODE_59 = 59;
    public static final int CODE_60 = 60;
    public static final int CODE_61 = 61;
    public static final int CODE_70 = 70;
    public static final int CODE_71 = 71;
    public static final int CODE_72 = 72;
    public static final int CODE_73 = 73;
    public static final int CODE_74 = 74;
    public static final int CODE_75 = 75;
    public static final int CODE_80 = 80;
    public static final int CODE_81 = 81;
    public static final int CODE_82 = 82;
    public static final int CODE_83 = 83;
    public static final int CODE_84 = 84;
    public static final int CODE_85 = 85;
    /**
     * CODE_90 to CODE_111 form the longest unbroken run in the low block, 22 consecutive values.
     */
    public static final int CODE_90 = 90;
    public static final int CODE_91 = 91;
    public static final int CODE_92 = 92;
    public static final int CODE_93 = 93;
    public static final int CODE_94 = 94;
    public static final int CODE_95 = 95;
    public static final int CODE_96 = 96;
    public static final int CODE_97 = 97;
    public static final int CODE_98 = 98;
    public static final int CODE_99 = 99;
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    public static final int CODE_110 = 110;
    public static final int CODE_111 = 111;

    // 200-299
    public static final int CODE_200 = 200;
    /**
     * Within 200 to 245, the values 202, 204, 213 to 215, 222, 229 and 237 are not declared.
     */
    public static final int CODE_201 = 201;
    public static final int CODE_203 = 203;
    public static final int CODE_205 = 205;
    public static final int CODE_206 = 206;
    public static final int CODE_207 = 207;
    public static final int CODE_208 = 208;
    public static final int CODE_209 = 209;
    public static final int CODE_210 = 210;
    public static final int CODE_211 = 211;
    public static final int CODE_212 = 212;
    public static final int CODE_216 = 216;
    public static final int CODE_217 = 217;
    public static final int CODE_218 = 218;
    public static final int CODE_219 = 219;
    public static final int CODE_220 = 220;
    public static final int CODE_221 = 221;
    public static final int CODE_223 = 223;
    public static final int CODE_224 = 224;
    public static final int CODE_225 = 225;
    public static final int CODE_226 = 226;
    public static final int CODE_227 = 227;
    public static final int CODE_228 = 228;
    public static final int CODE_230 = 230;
    public static final int CODE_231 = 231;
    public static final int CODE_232 = 232;
    public static final int CODE_233 = 233;
    public static final int CODE_234 = 234;
    public static final int CODE_235 = 235;
    public static final int CODE_236 = 236;
    public static final int CODE_238 = 238;
    public static final int CODE_239 = 239;
    public static final int CODE_240 = 240;
    public static final int CODE_241 = 241;
    public static final int CODE_242 = 242;
    public static final int CODE_243 = 243;
    public static final int CODE_244 = 244;
    public static final int CODE_245 = 245;

    /**
     * Round thousands and multiples of ten thousand. Several of the latter have numbered codes
     * declared further down, such as 140001 to 140007 after 140000.
     */
    public static final int CODE_1000 = 1000;
    public static final int CODE_2000 = 2000;
    public static final int CODE_3000 = 3000;
    public static final int CODE_4000 = 4000;
    public static final int CODE_7000 = 7000;
    public static final int CODE_8000 = 8000;
    public static final int CODE_120000 = 120000;
    public static final int CODE_130000 = 130000;
    public static final int CODE_140000 = 140000;
    public static final int CODE_150000 = 150000;
    public static final int CODE_160000 = 160000;
    public static final int CODE_170000 = 170000;
    public static final int CODE_180000 = 180000;
    /**
     * CODE_180001 is the only numbered code after CODE_180000, and it is declared beside it rather
     * than in the groups below.
     */
    public static final int CODE_180001 = 180001;

    /**
     * CODE_9000 sits after the six-digit values rather than with the other thousands; where it is
     * placed has no effect on its value.
     */
    public static final int CODE_9000 = 9000;

    /**
     * The only code above 120000 in its range; 120001 and 120002 are not declared.
     */
    public static final int CODE_120003 = 120003;
    /**
     * [140001, 140007]
     */
    public static final int CODE_140001 = 140001;
    /**
     * Together with CODE_140001, these give seven consecutive values with no gap.
     */
    public static final int CODE_140002 = 140002;
    public static final int CODE_140003 = 140003;
    public static final int CODE_140004 = 140004;
    public static final int CODE_140005 = 140005;
    public static final int CODE_140006 = 140006;
    public static final int CODE_140007 = 140007;
    /**
     * [170001, 170003]
     */
    public static final int CODE_170001 = 170001;
    /**
     * 170001 to 170003 are consecutive, as are 130001 and 130002 below.
     */
    public static final int CODE_170002 = 170002;
    public static final int CODE_170003 = 170003;
    /**
     * [130001, 130002]
     */
    public static final int CODE_130001 = 130001;
    public static final int CODE_130002 = 130002;
    /**
     * [8019, 8038]
     */
    public static final int CODE_8019 = 8019;
    public static final int CODE_8020 = 8020;
    /**
     * 8021 is skipped between CODE_8020 and this one, although it lies inside the range named
     * above.
     */
    public static final int CODE_8022 = 8022;
    public static final int CODE_8023 = 8023;
    public static final int CODE_8024 = 8024;
    public static final int CODE_8025 = 8025;
    public static final int CODE_8026 = 8026;
    /**
     * 8027 is skipped as well, so the range holds 18 of its 20 values.
     */
    public static final int CODE_8028 = 8028;
    public static final int CODE_8029 = 8029;
    public static final int CODE_8030 = 8030;
    public static final int CODE_8031 = 8031;
    public static final int CODE_8032 = 8032;
    public static final int CODE_8033 = 8033;
    public static final int CODE_8034 = 8034;
    public static final int CODE_8035 = 8035;
    public static final int CODE_8036 = 8036;
    public static final int CODE_8037 = 8037;
    public static final int CODE_8038 = 8038;
    /**
     * [3022, 3024]
     */
    public static final int CODE_3022 = 3022;
    /**
     * These sit in the same thousand as CODE_3000, and CODE_3001, declared last, belongs there
     * too.
     */
    public static final int CODE_3023 = 3023;
    public static final int CODE_3024 = 3024;
    /**
     * [2031, 2032]
     */
    public static final int CODE_2031 = 2031;
    public static final int CODE_2032 = 2032;
    /**
     * [160001]
     */
    public static final int CODE_160001 = 160001;

    /**
     * [150001]
     */
    public static final int CODE_150001 = 150001;

    /**
     * 3001
     */
    public static final int CODE_3001 = 3001;

}
