/*
 * Integer result codes for the message module, added to those inherited from ResultCode. Each
 * constant's name repeats its own value, so callers compare a returned code with these fields. The
 * meaning of each code is not given in this class. Values here are all distinct but declared out
 * of numeric order, with 1xxx, 2xxx and 3xxx codes interleaved.
 */
package app.selmera.message.manager;

import app.selmera.base.manager.ResultCode;

/**
 * 消息模块的错误码
 */
public class MessageCodes extends ResultCode {

    /**
     * Because a name repeats its number, changing a value means renaming the constant and every
     * use, or name and value will disagree.
     */
    public static final int MESSAGE_CODE_2041 = 2041;

    public static final int MESSAGE_CODE_2042 = 2042;

    public static final int MESSAGE_CODE_2043 = 2043;

    public static final int MESSAGE_CODE_2044 = 2044;

    public static final int MESSAGE_CODE_2045 = 2045;

    public static final int MESSAGE_CODE_2046 = 2046;

    public static final int MESSAGE_CODE_2047 = 2047;

    public static final int MESSAGE_CODE_2048 = 2048;

    public static final int MESSAGE_CODE_2051 = 2051;

    public static final int MESSAGE_CODE_2052 = 2052;

    public static final int MESSAGE_CODE_2053 = 2053;

    public static final int MESSAGE_CODE_2054 = 2054;

    public static final int MESSAGE_CODE_2055 = 2055;

    public static final int MESSAGE_CODE_2056 = 2056;

    public static final int MESSAGE_CODE_2057 = 2057;

    public static final int MESSAGE_CODE_2058 = 2058;

    public static final int MESSAGE_CODE_2059 = 2059;

    public static final int MESSAGE_CODE_2060 = 2060;

    public static final int MESSAGE_CODE_2064 = 2064;

    public static final int MESSAGE_CODE_2065 = 2065;

    public static final int MESSAGE_CODE_2066 = 2066;

    public static final int MESSAGE_CODE_2067 = 2067;

    public static final int MESSAGE_CODE_2068 = 2068;

    public static final int MESSAGE_CODE_2070 = 2070;

    /**
     * 3003 and 3004 sit among the 2xxx codes, so find a value by searching rather than by position
     * in the list.
     */
    public static final int MESSAGE_CODE_3003 = 3003;

    public static final int MESSAGE_CODE_3004 = 3004;

    public static final int MESSAGE_CODE_2072 = 2072;

    public static final int MESSAGE_CODE_2080 = 2080;

    public static final int MESSAGE_CODE_2081 = 2081;

    public static final int MESSAGE_CODE_2082 = 2082;

    public static final int MESSAGE_CODE_2083 = 2083;
    public static final int MESSAGE_CODE_3006 = 3006;

    public static final int MESSAGE_CODE_2084 = 2084;

    public static final int MESSAGE_CODE_2085 = 2085;

    /**
     * From here 2xxx codes alternate with 1xxx codes in declaration order.
     */
    public static final int MESSAGE_CODE_2006 = 2006;

    public static final int MESSAGE_CODE_2086 = 2086;

    public static final int MESSAGE_CODE_2007 = 2007;

    public static final int MESSAGE_CODE_2087 = 2087;

    public static final int MESSAGE_CODE_2008 = 2008;

    public static final int MESSAGE_CODE_2088 = 2088;

    public static final int MESSAGE_CODE_1009 = 1009;

    public static final int MESSAGE_CODE_2089 = 2089;

    public static final int MESSAGE_CODE_1010 = 1010;

    public static final int MESSAGE_CODE_2090 = 2090;

    public static final int MESSAGE_CODE_1011 = 1011;

    public static final int MESSAGE_CODE_1020 = 1020;

    public static final int MESSAGE_CODE_1012 = 1012;

    public static final int MESSAGE_CODE_2100 = 2100;

    public static final int MESSAGE_CODE_1013 = 1013;

    public static final int MESSAGE_CODE_2110 = 2110;

    public static final int MESSAGE_CODE_1014 = 1014;

    public static final int MESSAGE_CODE_2021 = 2021;

    public static final int MESSAGE_CODE_2022 = 2022;

    public static final int MESSAGE_CODE_2023 = 2023;

    public static final int MESSAGE_CODE_2024 = 2024;

    public static final int MESSAGE_CODE_2025 = 2025;

    public static final int MESSAGE_CODE_2026 = 2026;

    public static final int MESSAGE_CODE_2031 = 2031;

    /**
     * A new code added here must not reuse any value above, since callers tell codes apart only by
     * number.
     */
    public static final int MESSAGE_CODE_1252 = 1252;

    public static final int MESSAGE_CODE_3001 = 3001;

}
