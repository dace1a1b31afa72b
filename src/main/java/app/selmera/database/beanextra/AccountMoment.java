/*
 * Holds a single moment-visibility flag for the account.
 */
package app.selmera.database.beanextra;

public class AccountMoment {

    /**
     * 陌生人可见
     */
    public boolean stranger_limited;
}
