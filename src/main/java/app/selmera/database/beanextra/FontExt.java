/*
 * Turns a stored font type code into a text size.
 */
package app.selmera.database.beanextra;

public class FontExt {

    public static final int LESS = 14;

    public static final int DEFAULT = 16;

    public static final int MORE = 20;

    /**
     * Code 1 gives 14, code 2 gives 20, and any other code, such as 0 or 3, gives 16.
     */
    public static int getFontSize(int fontType) {
        switch (fontType) {
            case 1:
                return LESS;
            case 2:
                return MORE;
            default:
                return DEFAULT;
        }
    }
}
