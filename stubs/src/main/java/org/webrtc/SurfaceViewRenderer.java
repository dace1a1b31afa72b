/*
 * Stand-in for WebRTC's org.webrtc.SurfaceViewRenderer (the served WebRTC build needs a native
 * library that cannot load on the JVM): the SurfaceView that a call's video is drawn into. The code
 * only places it in layouts and sets its z-order, which SurfaceView does; no video is drawn.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
