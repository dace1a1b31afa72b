/*
 * Turns tracked face landmarks into shader uniforms for an eye and face reshaping pass. onInit
 * looks up the uniform locations, so it has to run before onFaceDetected sends anything to them.
 * Each detection call uses only the first face in the list. Chosen landmark points are divided by
 * the landmark image size and packed with the current intensities into two float arrays that are
 * passed to G, while a hasFace flag and the output aspect ratio go to setInteger and setFloat. The
 * two level setters only store intensities, which take effect on the next detection call.
 */
package com.syralia.media.core.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import com.brimevio.main.hyperlandmark.FaceTrackingWrapper;

import jp.co.cyberagent.android.gpuimage.filter.c0_2;

/**
 * GPUImage filter: FaceMakeup, include bigEye and thinFace.
 */
public class FaceMakeupFilter extends c0_2 {
    private final String TAG = FaceMakeupFilter.class.getSimpleName();

    private String fragmentShaderPath = "shaders/fragment_face_makeup.glsl";
    /**
     * Mirrors the value last sent to the hasFace uniform, 0 or 1, so onFaceDetected sends it only
     * when it changes; onInit sends the current value again when the program is set up.
     */
    private int faceDetected = 0;

    private int hasFaceLocation;
    private int aspectRatioLocation;

    /**
     * Intensities reached at level 100; the setters scale them linearly, so level 0 gives 0.
     */
    private final float defaultThinFaceIntensity = 0.05f;
    private final float defaultBigEyeIntensity = 0.25f;

    private float thinFaceIntensity = .05f;
    private int thinFaceIntensityLocation;
    private float bigEyeIntensity = .25f;

    /**
     * Two entries of seven floats each: a centre point, two more points and the intensity, with
     * every coordinate a fraction of the landmark image size.
     */
    private float[] bigEyePoints;
    private int bigEyePointsLocation;
    /**
     * Five entries of five floats each: an origin point, a target point and the intensity.
     */
    private float[] thinFacePoints;
    private int thinFacePointsLocation;

    public FaceMakeupFilter(Context context) {
        super();

        Log.d(TAG, "++GPUImageMakeupFilter: ");
        String shader = null;
        try {
            // If reading fails, the stack trace is printed and null is passed on to K; the
            // constructor itself does not throw.
            shader = z(context, fragmentShaderPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        K(shader);
    }

    private void fillEyePoints(
        int indexPointA, int indexPoint1,
        int indexPoint2, float intensity,
        float[] landerMark, int imgWidth, int imgHeight,
        float[] glPoint, int pointIndex, int increment) {
        // Entry n starts at n * increment; with increment 7, the second eye (pointIndex 1) fills
        // slots 7 to 13.
        int targetArrayIndex = pointIndex * increment;
        //设置原点的位置
        glPoint[targetArrayIndex] = getNormalizedX(landerMark, indexPointA, imgWidth);
        glPoint[targetArrayIndex + 1] = getNormalizedY(landerMark, indexPointA, imgHeight);

        //设置另外两个点的位置
        glPoint[targetArrayIndex + 2] = getNormalizedX(landerMark, indexPoint1, imgWidth);
        glPoint[targetArrayIndex + 3] = getNormalizedY(landerMark, indexPoint1, imgHeight);

        glPoint[targetArrayIndex + 4] = getNormalizedX(landerMark, indexPoint2, imgWidth);
        glPoint[targetArrayIndex + 5] = getNormalizedY(landerMark, indexPoint2, imgHeight);

        glPoint[targetArrayIndex + 6] = intensity;
    }

    private int fillFacePoints(
        int indexPointA, int indexPoint1,
        float intensity, float[] landerMark,
        int imgWidth, int imgHeight,
        float[] glPoint, int pointIndex, int increment) {
        // Returns the next entry index so calls can be chained; entry 4 with increment 5 writes
        // slots 20 to 24, the last of the 25.
        int targetArrayIndex = increment * pointIndex;
        //设置原点的位置
        glPoint[targetArrayIndex] = getNormalizedX(landerMark, indexPointA, imgWidth);
        glPoint[targetArrayIndex + 1] = getNormalizedY(landerMark, indexPointA, imgHeight);

        //设置目标点的位置
        glPoint[targetArrayIndex + 2] = getNormalizedX(landerMark, indexPoint1, imgWidth);
        glPoint[targetArrayIndex + 3] = getNormalizedY(landerMark, indexPoint1, imgHeight);

        //设置intensity
        glPoint[targetArrayIndex + 4] = intensity;

        return pointIndex + 1;
    }

    /**
     * Float division, so a zero width gives infinity or NaN rather than an exception.
     */
    private float normalizeX(float x, int width) {
        return x / width;
    }

    private float normalizeY(float y, int height) {
        return y / height;
    }

    /**
     * Points are interleaved as x, y, so landmark 20 reads element 40 for x and 41 for y, and an
     * index past the array throws. With x = 360 and width 720 the result is 0.5.
     */
    private float getNormalizedX(float[] landMarkPoints, int index, int imageWidth) {
        return normalizeX(landMarkPoints[index * 2], imageWidth);
    }

    private float getNormalizedY(float[] landMarkPoints, int index, int imageHeight) {
        return normalizeY(landMarkPoints[index * 2 + 1], imageHeight);
    }

    private void updateBigEye(
        final float[] landMarkPoints,
        final int imgWidth,
        final int imgHeight,
        final float intensity) {
        // Allocated once and overwritten in place on each call, so the same array is passed to G
        // every frame.
        if (bigEyePoints == null) {
            bigEyePoints = new float[14];
        }

        //左眼
        fillEyePoints(
            52, 20, 27, intensity,
            landMarkPoints, imgWidth, imgHeight,
            bigEyePoints, 0,
            7);

        //右眼
        fillEyePoints(
            55, 59, 94, intensity,
            landMarkPoints, imgWidth, imgHeight,
            bigEyePoints, 1,
            7);

        G(bigEyePointsLocation, bigEyePoints);
    }

    private void updateThinFace(
        final float[] landMarkPoints,
        final int imgWidth, final int imgHeight,
        float intensity) {
        if (thinFacePoints == null) {
            // 5 points, 5 values each.
            thinFacePoints = new float[25];
        }

        // Each call returns the next entry index, running 0 to 4 across the five calls; the last
        // return value is not needed.
        int pointIndex = fillFacePoints(
            16, 22, intensity,
            landMarkPoints, imgWidth, imgHeight,
            thinFacePoints, 0, 5);


        pointIndex = fillFacePoints(
            99, 46, intensity,
            landMarkPoints, imgWidth, imgHeight,
            thinFacePoints, pointIndex, 5);


        pointIndex = fillFacePoints(
            0, 46, intensity,
            landMarkPoints, imgWidth, imgHeight,
            thinFacePoints, pointIndex, 5);


        pointIndex = fillFacePoints(
            82, 46, intensity,
            landMarkPoints, imgWidth, imgHeight,
            thinFacePoints, pointIndex, 5);


        fillFacePoints(
            7, 22, intensity,
            landMarkPoints, imgWidth, imgHeight,
            thinFacePoints, pointIndex, 5);

        G(thinFacePointsLocation, thinFacePoints);
    }

    public void setBigEyeLevel(int progress) {
        // Example: progress 50 gives 0.5 * 0.25 = 0.125. Progress is not clamped, so 200 gives
        // 0.5.
        bigEyeIntensity = (progress / 100f) * defaultBigEyeIntensity;
    }

    public void setThinFaceLevel(int progress) {
        // Example: progress 40 gives 0.4 * 0.05 = 0.02.
        thinFaceIntensity = (progress / 100f) * defaultThinFaceIntensity;
    }

    public void onFaceDetected(List<FaceTrackingWrapper.FaceLandMark> landMarks) {
        // A null or empty list counts as no face.
        if (landMarks != null && landMarks.size() > 0) {
            if (faceDetected == 0) {
                faceDetected = 1;
                setInteger(hasFaceLocation, faceDetected);
            }
            // Uses the output size, not the landmark image size. The 1.0f factor forces float
            // division: 720 by 1280 gives 0.5625, where int division alone would give 0.
            float aspectRatio = getOutputWidth() * 1.0f / getOutputHeight();
            setFloat(aspectRatioLocation, aspectRatio);
            // Only the first face is reshaped; any others are ignored.
            FaceTrackingWrapper.FaceLandMark landMark = landMarks.get(0);
            updateBigEye(landMark.points, landMark.width, landMark.height, bigEyeIntensity);
            updateThinFace(landMark.points, landMark.width, landMark.height, thinFaceIntensity);
        } else {
            if (faceDetected == 1) {
                faceDetected = 0;
                setInteger(hasFaceLocation, faceDetected);
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
    }


    @Override
    public void onInit() {
        Log.d(TAG, "onInit: ");
        super.onInit();
        // glGetUniformLocation returns -1 for a name the linked program does not use.
        hasFaceLocation = GLES20.glGetUniformLocation(getProgram(), "hasFace");

        aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");

        bigEyePointsLocation = GLES20.glGetUniformLocation(getProgram(), "bigEyePoints");

        thinFaceIntensityLocation =
            GLES20.glGetUniformLocation(getProgram(), "thinFaceIntensity");

        thinFacePointsLocation = GLES20.glGetUniformLocation(getProgram(), "thinFacePoints");

        // Sends the stored flag so the program starts from the last known face state rather than
        // the GL default of 0.
        setInteger(hasFaceLocation, faceDetected);
    }
}
