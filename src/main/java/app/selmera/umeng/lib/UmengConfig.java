/*
 * Groups the Umeng configuration strings as public static final constants, which are inlined
 * wherever they are referenced.
 */
package app.selmera.umeng.lib;

public class UmengConfig {

    // 友盟+ appkey
           public static final String APP_KEY ="YOUR_UMENG_APP_KEY";
    // 友盟+ 消息推送密钥
           public static final String MESSAGE_SECRET ="YOUR_UMENG_MESSAGE_SECRET";


}
