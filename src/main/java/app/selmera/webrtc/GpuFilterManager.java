/*
 * Wraps a GPU filter processor for WebRTC video frames. Frames go in through processFrame and come
 * back processed through the FrameListener's onFrame, while mirror changes reported by the
 * processor's RTC filter manager are passed to onFrameDataMirror. Both listeners are wired in the
 * constructor. destroy detaches the frame listener first and then releases the processor.
 */
package app.selmera.webrtc;

import android.content.Context;
import android.util.Log;

import com.syralia.media.core.opengl.GpuFilterProcessor;
import com.syralia.media.core.opengl.LTRTCFilterManager;
import com.syralia.media.core.opengl.model.FilterConfig;

import org.webrtc.VideoFrame;

public class GpuFilterManager {

    private final String           tag = GpuFilterManager.class.getSimpleName();
    private       GpuFilterProcessor filterManager;

    public GpuFilterManager(Context context,FrameListener frameListener){
        Log.d(tag, "++WYGPUFilterManager: ");
        filterManager = new GpuFilterProcessor(context);
        filterManager.setOnFrameListener(frameListener::onFrame);
        getRTCFilterManager().setMirrorListener(isMirror -> {
            frameListener.onFrameDataMirror(isMirror);
        });

        // Filtering is switched on at construction only when the shared FilterConfig reports it
        // enabled; otherwise setEnabled is not called here at all.
        if(FilterConfig.isEnabled()){
            filterManager.setEnabled(true);
        }
    }

    /**
     * 销毁资源
     */
    public void destroy() {
        Log.d(tag, "++destroy: ");
        filterManager.setOnFrameListener(null);
        filterManager.release();
    }

    public void processFrame(VideoFrame frame){
        filterManager.processFrame(frame);
    }

    public LTRTCFilterManager getRTCFilterManager() {
        Log.d(tag, "--getRTCFilterManager: ");
        return filterManager.getRTCFilterManager();
    }

    public void setFrameDataMirror(boolean isx){
        Log.d(tag, "--setFrameDataMirror: "+isx);
        filterManager.setFrameDataMirror(isx);
    }
    public interface FrameListener{
        void onFrame(VideoFrame frame);
        void onFrameDataMirror(boolean isMirror);
    }

}
