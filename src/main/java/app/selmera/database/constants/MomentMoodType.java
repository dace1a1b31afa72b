/*
 * Integer codes for the mood attached to a moment, with zero meaning none and one to six naming
 * moods.
 */
package app.selmera.database.constants;

public class MomentMoodType {

    public static final int NO_MOOD     = 0;
    public static final int HAPPAY      = 1;
    public static final int SMILL       = 2;
    public static final int SAD         = 3;
    public static final int ANGRY       = 4;
    public static final int HELPLESS    = 5;
    public static final int NAUGHTY     = 6;

}
