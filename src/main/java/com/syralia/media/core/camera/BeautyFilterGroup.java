/*
 * GPUImage filter group that applies sharpenFilter, edgeFilter and smoothFilter in the order they
 * are added. Only the smoothing strength and the input bitmap are passed on, both to smoothFilter.
 */
package com.syralia.media.core.camera;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.d0_2;
import jp.co.cyberagent.android.gpuimage.filter.x1_2;

public class BeautyFilterGroup extends d0_2 {

    GPUImageSharpenFilter sharpnessFilter;
    GPUImageContrastFilter contrastFilter;
    GPUImageToneCurveFilter toneFilter;

    GPUImageLevelsFilter levelFilter;
    GPUImageSaturationFilter saturationFilter;
    x1_2 edgeFilter;
    jp.co.cyberagent.android.gpuimage.filter.e sharpenFilter;
    SmoothFilter smoothFilter;

    public BeautyFilterGroup() {
        super();
        sharpnessFilter = new GPUImageSharpenFilter();
        sharpnessFilter.setSharpness(0.9f);
        contrastFilter = new GPUImageContrastFilter(2.0f);
        edgeFilter = new x1_2();
        sharpenFilter = new jp.co.cyberagent.android.gpuimage.filter.e();
        // Parameter passed to S on sharpenFilter before the filter is added to the group.
        sharpenFilter.S(4.0f);
        smoothFilter = new SmoothFilter();
        // Add order sets processing order: sharpen first, then edgeFilter, then smoothFilter on
        // their output.
        addFilter(sharpenFilter);
        addFilter(edgeFilter);
        addFilter(smoothFilter);

    }

    /**
     * Forwards the bitmap to smoothFilter via its setBitmap.
     */
    public void setInputBitmap(Bitmap bitmap) {
        smoothFilter.setBitmap(bitmap);
    }

    public void setIntensity(float p) {
    }

    public void setBrightness(float brightness) {
    }

    public void setSmoothDegree(float smoothDegree) {
        // 0~100 maps to 0~1
        smoothFilter.setSmoothDegree(smoothDegree / 100f);
    }
}
