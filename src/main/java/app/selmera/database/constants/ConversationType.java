/*
 * Integer codes for one-to-one, group and official-event conversations; isGroup matches only code
 * 2.
 */
package app.selmera.database.constants;

public class ConversationType {

    public static final boolean isGroup(int type) {
        return GROUP == type;
    }

    public static final int ONE = 1;
    public static final int GROUP = 2;
    public static final int OFFICIAL_EVENT = 3;
}
