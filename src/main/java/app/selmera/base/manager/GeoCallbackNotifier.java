/*
 * Static hook taking a GeoCallback and flag; its body is empty.
 */
package app.selmera.base.manager;

public final class GeoCallbackNotifier {

  public static void notifyGeo(LocationHelper.GeoCallback callback, boolean domestic) {
  }
}
