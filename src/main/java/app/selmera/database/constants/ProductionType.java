/*
 * Integer codes for purchasable items: chat bubbles, avatars and gifts.
 */
package app.selmera.database.constants;

public class ProductionType {

    public static final int BUBBLE = 1;
    public static final int AVATAR = 2;
    public static final int GIFT = 3;
}
