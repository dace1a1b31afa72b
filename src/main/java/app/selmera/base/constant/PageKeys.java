/*
 * String constants used as keys that name pages, shared statically.
 */
package app.selmera.base.constant;

public class PageKeys {

    public static final String addressBookKey = "address_book";
    public static final String mineKey = "mine";
    public static final String invitationKey = "invitation";

}
