/*
 * Holds the model, view and projection matrices for OpenGL drawing, plus one extra transform, and
 * multiplies them into a model-view-projection matrix. Callers set the view with lookAt and the
 * projection with frustum, ortho or perspective, then build the model matrix with translate,
 * rotate and scale. push and pop bracket local changes to the model matrix. getMvpMatrix returns
 * P·V·M, while getMvpMatrixAndReset inserts the transform from setTransformMatrix to give P·V·T·M
 * and then resets that transform to identity.
 */
package com.syralia.media.core.filter;

import android.opengl.Matrix;

import java.util.Arrays;
import java.util.Stack;

public class MatrixStack {
    /**
     * Starts as all zeros, as does projectionMatrix, so lookAt and one projection call are needed
     * before the product is non-zero.
     */
    private float[] viewMatrix = new float[16];
    private float[] projectionMatrix = new float[16];
    private float[] modelMatrix = new float[] {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f
    };

    private float[] transformMatrix = new float[] {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f
    };

    /**
     * Holds copies of the model matrix saved by push. Each pop needs a matching push, since
     * popping an empty Stack throws EmptyStackException.
     */
    private Stack<float[]> matrixStack = new Stack<>();

    public void clearStack() {
        matrixStack.clear();
    }

    public void frustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    public float[] getMvpMatrix() {
        float[] mvpMatrix = new float[16];
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvpMatrix, 0);
        return mvpMatrix;
    }

    // Applies the extra transform between view and model, then resets it to identity
    public float[] getMvpMatrixAndReset() {
        float[] mvpMatrix = new float[16];
        float[] tempMatrix = new float[16];
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, transformMatrix, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, tempMatrix, 0);
        Matrix.setIdentityM(transformMatrix, 0);
        return mvpMatrix;
    }

    public void ortho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    public void perspective(float fov, float aspect, float near, float far) {
        Matrix.perspectiveM(projectionMatrix, 0, fov, aspect, near, far);

    }

    public void pop() {
        modelMatrix = matrixStack.pop();
    }

    public void push() {
        matrixStack.push(Arrays.copyOf(modelMatrix, 16));
    }

    /**
     * Like scale and translate, this post-multiplies the model matrix in place, so the call made
     * last is applied to vertices first.
     */
    public void rotate(float deg, float x, float y, float z) {
        Matrix.rotateM(modelMatrix, 0, deg, x, y, z);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(modelMatrix, 0, x, y, z);
    }


    public void lookAt(float fromX, float fromY, float fromZ, float toX, float toY, float toZ, float ux, float uy, float uz) {
        Matrix.setLookAtM(viewMatrix, 0, fromX, fromY, fromZ, toX, toY, toZ, ux, uy, uz);
    }

    /**
     * The array is kept by reference, so the identity reset in getMvpMatrixAndReset writes into
     * the caller's array.
     */
    public void setTransformMatrix(float[] mMatrixEulerAngles) {
        transformMatrix = mMatrixEulerAngles;
    }

    public void translate(float x, float y, float z){
        Matrix.translateM(modelMatrix, 0, x, y, z);
    }
}
