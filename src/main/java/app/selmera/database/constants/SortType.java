/*
 * Integer codes for default sort orders of messages and contacts.
 */
package app.selmera.database.constants;

public class SortType {

    public static final int DEFAULT_MESSAGE     = 0;
    public static final int DEFAULT_CONTACT     = 1;
}
