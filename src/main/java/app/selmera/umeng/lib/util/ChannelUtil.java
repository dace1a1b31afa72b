/*
 * Tracks the app's distribution channel in a static field and maps it to numeric codes. The
 * channel starts as googleplay and changes only through setChannel. getChannel, and every method
 * that calls it, ignores the Context it receives. getChannelCode turns the current name into an
 * int through a switch. isGooglePlay and isInternalTest compare the name against a fixed name or a
 * mutable one.
 */
package app.selmera.umeng.lib.util;

import android.content.Context;

public class ChannelUtil {

    private static final String TAG = "ChannelUtil";

    public static final String CHANNEL_OFFICIAL = "official";
    public static final String CHANNEL_GOOGLEPLAY = "googleplay";
    public static final String CHANNEL_GALAXY = "galaxy";
    public static final String CHANNEL_AMAZON = "amazon";
    public static final String CHANNEL_APPDODO = "appdodo";
    public static final String CHANNEL_MOBO = "mobo";
    public static final String CHANNEL_9APPS = "9apps";
    public static final String CHANNEL_MOBILE9 = "mobile9";
    public static final String CHANNEL_TWEAKBOX = "tweakbox";
    public static final String CHANNEL_HUAWEI = "huawei";
    public static final String CHANNEL_OPPO = "oppo";
    public static final String CHANNEL_VIVO = "vivo";
    public static final String CHANNEL_XIAOMI = "xiaomi";
    public static final String CHANNEL_YINGYONGBAO = "yingyongbao";
    public static final String CHANNEL_360 = "360";
    public static final String CHANNEL_BAIDU = "baidu";
    /**
     * Holds the default until setChannel runs, and is shared by every caller in the process.
     */
    private static String currentChannel = CHANNEL_GOOGLEPLAY;

    /**
     * Public and non-final, so any code can change which name isInternalTest matches.
     */
    public static String testChannel = "internal_test";

    public static String getChannel(Context context) {
        return currentChannel;
    }

    public static int getChannelCode(Context context) {
        int channelCode = 3;
        String channel = ChannelUtil.getChannel(context);
        // Switching on a null String throws NullPointerException, so calling setChannel(null)
        // makes this method throw.
        switch (channel) {
            case CHANNEL_OFFICIAL:
                channelCode = 1;
                break;
            case CHANNEL_GOOGLEPLAY:
                channelCode = 3;
                break;
            case CHANNEL_GALAXY:
                channelCode = 5;
                break;
            case CHANNEL_AMAZON:
                channelCode = 6;
                break;
            case CHANNEL_APPDODO :
                channelCode = 8;
                break;
            case CHANNEL_MOBO:
                channelCode = 9;
                break;
            case CHANNEL_9APPS:
                channelCode = 10;
                break;
            case CHANNEL_MOBILE9:
                channelCode = 11;
                break;
            case CHANNEL_TWEAKBOX :
                channelCode = 12;
                break;
            case CHANNEL_HUAWEI:
                channelCode = 13;
                break;
            case CHANNEL_OPPO:
                channelCode = 14;
                break;
            case CHANNEL_VIVO:
                channelCode = 15;
                break;
            case CHANNEL_XIAOMI :
                channelCode = 16;
                break;
            case CHANNEL_YINGYONGBAO:
                channelCode = 17;
                break;
            case CHANNEL_360:
                channelCode = 18;
                break;
            case CHANNEL_BAIDU:
                channelCode = 19;
                break;
            // Unknown names fall back to 3, the same code as googleplay. For example, "huawei"
            // yields 13, while "foo" yields 3. Codes 2, 4 and 7 are never produced.
            default:
                channelCode = 3;
        }
        return channelCode;
    }

    public static boolean isGooglePlay(Context context) {
        // The constant is the receiver, so a null current channel yields false instead of
        // throwing.
        return CHANNEL_GOOGLEPLAY.equals(getChannel(context));
    }

    public static boolean isInternalTest(Context context) {
        // testChannel is the receiver here, so a null current channel yields false, but a null
        // testChannel throws NullPointerException.
        return testChannel.equals(getChannel(context));
    }

    public static void setChannel(String channel) {
        // Nothing is checked: any string, including null or an unknown name, is stored as given.
        currentChannel = channel;
    }
}
