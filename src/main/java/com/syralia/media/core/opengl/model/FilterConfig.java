package com.syralia.media.core.opengl.model;

import android.app.ActivityManager;
import android.content.Context;

import com.syralia.media.core.MediaSdk;

/**
 * Whether a call's camera frames go through the GPU filter chain: where the device runs OpenGL ES
 * 2.0 or later, as GPUImage needs.
 */
public final class FilterConfig {

    private FilterConfig() {
    }

    public static boolean isEnabled() {
        ActivityManager manager = (ActivityManager) MediaSdk.INSTANCE.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }
}
