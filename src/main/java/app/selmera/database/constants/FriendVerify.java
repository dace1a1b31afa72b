/*
 * Integer codes for whether adding a friend needs verification.
 */
package app.selmera.database.constants;

public class FriendVerify {

    public static final int ANYONE      = 1;
    public static final int NEEDVERIFY  = 2;
}
