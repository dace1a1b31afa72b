/*
 * A single callback with no arguments and no result, invoked to signal an event.
 */
package app.selmera.webrtc;

public interface Callback2 {
  void invoke();
}
