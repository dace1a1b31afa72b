/*
 * Integer codes for a moment's status: normal, deleted, awaiting check, or banned.
 */
package app.selmera.database.constants;

public class MomentStatusType {

    public static final int NORMAL       = 1;
    public static final int DELETE       = 2;
    public static final int NEED_CHECK   = 3;
    public static final int BAN          = 4;
}
