package com.syralia.ffmpeg;

import android.content.Context;

import com.syralia.ffmpeg.paster.LTGifPaster;
import com.syralia.ffmpeg.paster.PngPaster;
import com.syralia.ffmpeg.paster.StaticPaster;

import java.util.ArrayList;
import java.util.List;

/** The pasters to burn into one video, kept in the order they were added. */
public class LTPasterManager {

    private final Context context;
    private final List<StaticPaster> staticPasters = new ArrayList<>();
    private final List<PngPaster> pngPasters = new ArrayList<>();
    private final List<LTGifPaster> gifPasters = new ArrayList<>();

    public LTPasterManager(Context context) {
        this.context = context;
    }

    public void addPaster(PngPaster paster) {
        paster.setLayerIndex(pngPasters.size() + gifPasters.size());
        pngPasters.add(paster);
    }

    public void addGifPaster(LTGifPaster paster) {
        paster.setLayerIndex(pngPasters.size() + gifPasters.size());
        gifPasters.add(paster);
    }

    public List<StaticPaster> getStaticPasters() {
        return staticPasters;
    }

    public List<PngPaster> getPngPasters() {
        return pngPasters;
    }

    public List<LTGifPaster> getGifPasters() {
        return gifPasters;
    }
}
