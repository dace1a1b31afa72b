/*
 * Peer connection factory options that make WebRTC ignore loopback network adapters.
 */
package app.selmera.webrtc;

import org.webrtc.PeerConnectionFactory;

public class PeerFactoryOptions extends PeerConnectionFactory.Options {

  public PeerFactoryOptions() {
    networkIgnoreMask = ADAPTER_TYPE_LOOPBACK;
  }
}
