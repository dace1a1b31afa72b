/*
 * Integer codes for a user's gender, with zero for unknown.
 */
package app.selmera.database.constants;

public class Gender {
    public static final int UNKNOW    = 0;
    public static final int MALE      = 1;
    public static final int FEMALE    = 2;
    public static final int INTERSEX  = 3;
}
