/*
 * Integer codes for emoji panel categories: collection, big emoji and GIFs.
 */
package app.selmera.database.constants;

public class EmojiType {

    public static final int COLLECTION      = 0;
    public static final int BIG_EMOJI       = 1;
    public static final int GIFS            = 2;
}
