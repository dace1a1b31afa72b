/*
 * Integer codes for a user's relation to another: stranger, follow, friend, fan.
 */
package app.selmera.database.constants;

public class UserRelation {

    public static final int STRANGER = 0;
    public static final int FOLLOW = 1;
    public static final int FRIEND = 2;
    public static final int FANS = 3;

}
