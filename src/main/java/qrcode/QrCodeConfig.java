/*
 * Adds a QR code style key constant to those inherited from LegacyKeys.
 */
package qrcode;

import app.selmera.base.util.LegacyKeys;

/**
 * 二维码的配置常数
 */

public class QrCodeConfig extends LegacyKeys {

    public static final String STYLE_KEY = "QRCODE_STYLE";
}
