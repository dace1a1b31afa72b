package com.syralia.ffmpeg.model;

/**
 * Where a paster sits in the editor's preview: the layer's box and turn, its time window, and the
 * size of the player and of the video as shown. ParamConvertModel turns it into encoder units.
 */
public class UserLayerUiParam {
    public int pasterLayerX;
    public int pasterLayerY;
    public int pasterLayerWidth;
    public int pasterLayerHeight;
    public int pasterLayerRotate;
    public float pasterLayerStartTime;
    public float pasterLayerEndTime;
    public boolean hFlip;
    public int videoPlayerPasterLayerX;
    public int videoPlayerPasterLayerY;
    public int videoPlayerWidth;
    public int videoPlayerHeight;
    public int videoDisplayWidth;
    public int videoDisplayHeight;
}
