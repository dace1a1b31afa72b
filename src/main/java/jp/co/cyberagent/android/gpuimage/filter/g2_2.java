package jp.co.cyberagent.android.gpuimage.filter;

public class g2_2 extends d0_2 {

    public g2_2() {
        addFilter(new j0_2());
        addFilter(new y1_2());
    }


    public void setBrightness(float brightness) {
        // Index 0 is the brightness filter added first in the constructor.
        ((b_2) getFilters().get(0)).S(brightness);
    }


    public void setSaturation(float saturation) {
        // Index 1 is the y1_2 added second in the constructor.
        ((y1_2) getFilters().get(1)).W(saturation);
    }

}
