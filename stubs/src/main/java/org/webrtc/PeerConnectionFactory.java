/*
 * Stand-in for WebRTC's org.webrtc.PeerConnectionFactory (the served WebRTC build needs a native
 * library that cannot load on the JVM). Only its Options are used by the code: which network
 * adapter types to leave out when gathering candidates, as a bit mask.
 */
package org.webrtc;

public class PeerConnectionFactory {

    public static class Options {
        public static final int ADAPTER_TYPE_LOOPBACK = 1 << 4;

        public int networkIgnoreMask;
    }
}
