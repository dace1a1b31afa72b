/*
 * Static hooks that take an AddressCallback; both bodies are empty, so a call has no effect.
 */
package app.selmera.base.manager;

public final class AddressCallbackNotifier {

  public static void notifyAddress(LocationHelper.AddressCallback callback) {
  }

  public static void notifyAddressResult(LocationHelper.AddressCallback callback, boolean domestic) {
  }
}
