/*
 * Integer request codes for this module, added to those in the base ResultCode class and running
 * from 3001 to 3009.
 */
package app.selmera.contact.manager;

import app.selmera.base.manager.ResultCode;

public class ContactRequestCodes extends ResultCode {

    public static final int CONTACT_REQUEST_1 = 3001;

    public static final int CONTACT_REQUEST_2 = 3002;

    public static final int CONTACT_REQUEST_3 = 3003;

    public static final int CONTACT_REQUEST_4 = 3004;

    /**
     * Evaluates to 3006, so no code here uses 3005.
     */
    public static final int CONTACT_REQUEST_5 = CONTACT_REQUEST_4 + 2;

    public static final int CONTACT_REQUEST_6 = 3007;

    public static final int CONTACT_REQUEST_7 = 3008;

    public static final int CONTACT_REQUEST_8 = 3009;
}
