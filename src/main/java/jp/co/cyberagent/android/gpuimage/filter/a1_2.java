package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES20;

public class a1_2 extends k2_2 {

    // current value of the "mixturePercent" uniform
    private float mixturePercent;
    // location of the "mixturePercent" uniform
    private int mixturePercentLocation;

    public a1_2(String fragmentShader) {
        this(fragmentShader, 0.5f);
    }

    public a1_2(String fragmentShader, float mixturePercent) {
        super(fragmentShader);
        this.mixturePercent = mixturePercent;
    }

    public void setMixturePercent(float mixturePercent) {
        this.mixturePercent = mixturePercent;
        F(mixturePercentLocation, mixturePercent);
    }

    @Override
    public void onInit() {
        super.onInit();
        mixturePercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-sends the stored mixturePercent after super.onInitialized(), so a percent given to
        // the constructor (default 0.5) reaches the shader.
        setMixturePercent(mixturePercent);
    }
}
