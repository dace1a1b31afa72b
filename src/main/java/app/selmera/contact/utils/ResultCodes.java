/*
 * Defines nine int constants, 22415 through 22423, written as 22400 plus fifteen to twenty-three,
 * so none falls in RequestCodes' 21001–21008 range.
 */
package app.selmera.contact.utils;

public class ResultCodes {

    public final static int CODE_ONE         = 22400 + 15;
    public final static int CODE_TWO         = 22400 + 16;
    public final static int CODE_THREE         = 22400 + 17;
    public final static int CODE_FOUR         = 22400 + 18;
    public final static int CODE_FIVE         = 22400 + 19;
    public final static int CODE_SIX         = 22400 + 20;
    public final static int CODE_SEVEN         = 22400 + 21;
    public final static int CODE_EIGHT         = 22400 + 22;
    public final static int CODE_NINE         = 22400 + 23;
}
