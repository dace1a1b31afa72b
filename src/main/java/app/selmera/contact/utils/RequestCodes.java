/*
 * Defines eight int constants, 21001 through 21008, each written as the base 21000 plus one to
 * eight.
 */
package app.selmera.contact.utils;

public class RequestCodes {

    public final static int CODE_ONE = 21000 + 1;
    public final static int CODE_TWO = 21000 + 2;
    public final static int CODE_THREE = 21000 + 3;
    public final static int CODE_FOUR = 21000 + 4;
    public final static int CODE_FIVE = 21000 + 5;
    public final static int CODE_SIX = 21000 + 6;
    public final static int CODE_SEVEN = 21000 + 7;

    public final static int CODE_EIGHT = 21000 + 8;
}
