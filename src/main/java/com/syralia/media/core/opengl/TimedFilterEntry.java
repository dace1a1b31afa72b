/*
 * Holds a blend effect and a filter with their start and end times.
 */
package com.syralia.media.core.opengl;

import jp.co.cyberagent.android.gpuimage.filter.c0_2;

public class TimedFilterEntry {
    public BlendSequence effect;
    public long startTimeNs;
    public long endTimeNs;
    public c0_2 filter;
}
