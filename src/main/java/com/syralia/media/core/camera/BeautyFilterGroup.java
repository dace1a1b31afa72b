package com.syralia.media.core.camera;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.d0_2;
import jp.co.cyberagent.android.gpuimage.filter.g0_2;
import jp.co.cyberagent.android.gpuimage.filter.o1_2;
import jp.co.cyberagent.android.gpuimage.filter.x1_2;
import jp.co.cyberagent.android.gpuimage.filter.z1_2;

/**
 * Filter group built around SmoothFilter. The smoothing strength and input bitmap are both routed
 * to smoothFilter.
 */
public class BeautyFilterGroup extends d0_2 {

    jp.co.cyberagent.android.gpuimage.filter.g_2 sharpnessFilter;
    g0_2 contrastFilter;
    z1_2 toneFilter;

    o1_2 levelFilter;
    jp.co.cyberagent.android.gpuimage.filter.q_2 saturationFilter;
    x1_2 edgeFilter;
    jp.co.cyberagent.android.gpuimage.filter.e sharpenFilter;
    SmoothFilter smoothFilter;

    public BeautyFilterGroup() {
        super();
        sharpnessFilter = new jp.co.cyberagent.android.gpuimage.filter.g_2();
        sharpnessFilter.S(0.9f);
        contrastFilter = new g0_2(2.0f);
        edgeFilter = new x1_2();
        sharpenFilter = new jp.co.cyberagent.android.gpuimage.filter.e();
        sharpenFilter.S(4.0f);
        smoothFilter = new SmoothFilter();
        T(sharpenFilter);
        T(edgeFilter);
        T(smoothFilter);

    }

    /**
     * Forwarded to smoothFilter; the group itself keeps no reference to the bitmap.
     */
    public void setInputBitmap(Bitmap bitmap) {
        smoothFilter.setBitmap(bitmap);
    }

    public void setIntensity(float p) {
    }

    public void setBrightness(float brightness) {
    }

    /**
     * Takes a percentage. For example, 75 becomes 0.75, which the smooth shader uses as the blend
     * weight toward the bilateral texture.
     */
    public void setSmoothDegree(float smoothDegree) {
        // 0~100 maps to 0~1
        smoothFilter.setSmoothDegree(smoothDegree / 100f);
    }
}
