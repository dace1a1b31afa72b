/*
 * Integer codes for in-chat games, held in static fields that are not final.
 */
package app.selmera.database.constants;

public class GameType {

    public static int DICE      = 1;    //摇骰子游戏
    public static int MORA      = 2;    //猜拳

}
