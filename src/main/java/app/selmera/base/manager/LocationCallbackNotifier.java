/*
 * Static hook taking a CoordinateCallback and flag; its body is empty.
 */
package app.selmera.base.manager;

public final class LocationCallbackNotifier {

  public static void notifyCoordinate(LocationHelper.CoordinateCallback callback, boolean domestic) {
  }
}
