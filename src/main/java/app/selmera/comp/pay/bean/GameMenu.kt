/*
 * A menu entry with a game, an icon and a name resource id, each null by default.
 */
package app.selmera.comp.pay.bean

class GameMenu(var game: String? = null,
               var icon: String? = null,
               var nameStrRes: Int? = null)
