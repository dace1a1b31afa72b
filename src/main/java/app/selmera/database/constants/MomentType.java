/*
 * Integer codes for a moment's content kind: text, image, video or link.
 */
package app.selmera.database.constants;

public class MomentType {

    public static final int TEXT        = 1;
    public static final int IMAGE       = 2;
    public static final int VIDEO       = 3;
    public static final int LINK        = 4;

}
