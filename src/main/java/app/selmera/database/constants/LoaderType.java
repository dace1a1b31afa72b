/*
 * Distinct integer IDs, one through twelve, for data loaders: seven contact lists, two group
 * lists, chat messages, community and official service.
 */
package app.selmera.database.constants;

public class LoaderType {

    public static final int CONTACT_FRIEND      = 1;
    public static final int CONTACT_BLOCKED     = 2;
    public static final int CONTACT_MOMENT      = 3;
    public static final int CONTACT_RECENTLY    = 4;
    public static final int CONTACT_OFFICIAL    = 5;
    public static final int CONTACT_NETWORK     = 6;
    public static final int CONTACT_NEW         = 7;

    /**
     * Numbering continues after the contact codes, so each loader ID stays unique.
     */
    public static final int GROUP_NORMAL        = 8;
    public static final int GROUP_MEMBER        = 9;


    public static final int CHAT_MESSAGE        = 10;
    public static final int COMMUNITY_MASK      = 11;
    public static final int SERVICE_OFFICIAL    = 12;
}
