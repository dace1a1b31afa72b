/*
 * Owns the filter group and its fixed filters, and keeps one enabled flag per effect. Each public
 * set or disable call updates its filter and sets its flag. It then calls
 * notifyActiveStateChanged, which ORs the seven flags and tells the ActiveStateListener only when
 * the result changes. Sticker, makeup and code-effect changes are also reported to the
 * FilterStateListener, so another component can react to those filters. initFilters must run
 * first, since the filter fields are null until then.
 */
package com.syralia.media.core.opengl;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.syralia.media.core.filter.BaseFilter;
import com.syralia.media.core.filter.BeautyFilter;
import com.syralia.media.core.filter.FaceMakeupFilter;
import com.syralia.media.core.filter.FaceStickerFilter;
import com.syralia.media.core.filter.GPUPagOverBlendFilter;

import java.util.concurrent.ConcurrentHashMap;

import jp.co.cyberagent.android.gpuimage.filter.b2_2;
import jp.co.cyberagent.android.gpuimage.filter.c0_2;
import jp.co.cyberagent.android.gpuimage.filter.c2_2;
import jp.co.cyberagent.android.gpuimage.filter.d0_2;
import jp.co.cyberagent.android.gpuimage.filter.JitterFilter;
import jp.co.cyberagent.android.gpuimage.filter.VertigoFilter;
import jp.co.cyberagent.android.gpuimage.filter.p1_2;
import jp.co.cyberagent.android.gpuimage.filter.s1_2;
import jp.co.cyberagent.android.gpuimage.filter.u1_2;
import jp.co.cyberagent.android.gpuimage.filter.w0_2;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class LTRTCFilterManager {
    private final String tag=LTRTCFilterManager.class.getSimpleName();
    private d0_2 filterGroup;
    /**
     * Shared by the beauty and bitmap filters, so disabling either one clears it even while the
     * other still has settings.
     */
    private boolean beautyOrBitmapEnabled=false;
    private boolean makeupEnabled =false;
    private boolean stickerEnabled=false;
    private boolean overlayEnabled=false;
    private boolean pagEnabled=false;
    private boolean lookupEnabled=false;
    private boolean codeEffectEnabled=false;
    /**
     * Starts false, so the first call that enables any filter reports true, and further enabling
     * calls stay silent.
     */
    private boolean lastActiveState=false;
    private ActiveStateListener activeCallback;
    public interface ActiveStateListener{
        void onActiveStateChanged(boolean active);
    }
    public interface FilterStateListener{
        void onCustomFilterAdded();
        void onFaceStickerUpdated(FaceStickerFilter filter, boolean removed);
        void onCodeEffectAdded(c0_2 filter);
        void onCodeEffectRemoved(c0_2 filter);
        void onFaceMakeupUpdated(FaceMakeupFilter makeupFilter, boolean removed);
    }

    /**
     * Example: with only lookup and sticker enabled, disabling lookup leaves active true and fires
     * nothing; disabling sticker then turns it false and reports false once.
     */
    private void notifyActiveStateChanged() {
        boolean active=beautyOrBitmapEnabled || stickerEnabled || overlayEnabled ||pagEnabled
                      ||lookupEnabled || codeEffectEnabled ||makeupEnabled;
        if (lastActiveState != active) {
            if (activeCallback != null) {
                activeCallback.onActiveStateChanged(active);
            }
        }
        lastActiveState=active;
    }

    void destroyFilters() {
        Log.d(tag,"++destroyFilters: ");
        filterGroup.c();
    }

    /**
     * The beauty filter stays in the chain; only its intensity, brightness and params drop to
     * zero, the values that setBeautyFilterParam raises.
     */
    public void disableBeautyFilter() {
        Log.d(tag,"--disableBeautyFilter: ");
        beautyFilter.setBrightness(0f);
        beautyFilter.setParams(0f);
        beautyFilter.setIntensity(0f);
        beautyOrBitmapEnabled=false;
        notifyActiveStateChanged();
    }

    public void disableBitmapFilter() {
        Log.d(tag,"--disableBitmapFilter: ");
        // A fresh 1x1 ARGB_8888 bitmap takes the place of the current one, so the filter keeps
        // holding a bitmap rather than the caller's.
        Bitmap bitmap= Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
        bitmapFilter.d0(bitmap,true);
        beautyOrBitmapEnabled=false;
        notifyActiveStateChanged();
    }

    public void disableCodeEffectFilter() {
        // Removal is reported whenever a code effect exists, whatever codeEffectEnabled says, and
        // the reference is kept.
        if(codeEffectFilter !=null){
            if(listener !=null)
                listener.onCodeEffectRemoved(codeEffectFilter);
        }
        codeEffectEnabled=false;
        notifyActiveStateChanged();
    }

    public void disableFaceMakeupFilter() {
        Log.d(tag,"--disableFaceMakeupFilter: ");
        // removed=true is reported only when leaving the enabled state, so the listener hears one
        // removal per enable.
        if(makeupEnabled && listener!=null){
            listener.onFaceMakeupUpdated(faceMakeupFilter,true);
        }
        makeupEnabled =false;
        notifyActiveStateChanged();
    }

    public void disableFaceStickerFilter() {
        Log.d(tag,"--disableFaceStickerFilter: ");
        // Same rule as makeup: removed=true is sent only on an enabled-to-disabled change.
        if(stickerEnabled && listener!=null){
            listener.onFaceStickerUpdated(faceStickerFilter, true);
        }
        stickerEnabled=false;
        notifyActiveStateChanged();
    }

    public void disableLookupFilter() {
        Log.d(tag,"--disableLookupFilterBitmap: ");
        // setLookupFilterBitmap calls d(false) after loading a bitmap; this d(true) is its
        // counterpart.
        lookupFilter.d(true);
        lookupEnabled=false;
        notifyActiveStateChanged();
    }

    public void disablePagOverBlendFilter() {
        Log.d(tag,"--disablePagOverBlendFilter: ");
        pagFilter.disable();
        pagEnabled=false;
        notifyActiveStateChanged();
    }


    d0_2 getFilterGroup() {
        return filterGroup;
    }

    /**
     * The order of the addFilter calls fixes the chain order: beauty, makeup, sticker, bitmap,
     * PAG, lookup. This must run before any set or disable call.
     */
    void initFilters(Context context) {
        Log.d(tag,"++initFilters: ");
        filterGroup =new d0_2();
        beautyFilter = new BeautyFilter();
        faceMakeupFilter =new FaceMakeupFilter(context);
        faceStickerFilter =new FaceStickerFilter();
        bitmapFilter =new c2_2();
        pagFilter =new GPUPagOverBlendFilter();
        lookupFilter=new w0_2(true);
        filterGroup.addFilter(beautyFilter);
        filterGroup.addFilter(faceMakeupFilter);
        filterGroup.addFilter(faceStickerFilter);
        filterGroup.addFilter(bitmapFilter);
        // Runs once the bitmap filter is in the group, so it starts with the 1x1 placeholder; with
        // every flag false and lastActiveState false, no active-state callback fires here.
        disableBitmapFilter();
        bitmapFilter.f0(Rotation.NORMAL,true,false);
        filterGroup.addFilter(pagFilter);
        pagFilter.f0(Rotation.NORMAL,false,true);
        filterGroup.addFilter(lookupFilter);
    }

    public void addCustomFilter(c0_2 filter) {
        filterGroup.removeFilter(filter);
        if(listener !=null){
           listener.onCustomFilterAdded();
        }
        filter.c();
    }

    /**
     * Makeup is not part of this reset. Each step re-evaluates the active state, so the listener
     * hears at most one false. For example, with only lookup on, disableLookupFilter fires it and
     * the other steps stay silent.
     */
    void resetAllFilters(){
        Log.d(tag,"resetFilterParam: ");
        disableBeautyFilter();
        disableFaceStickerFilter();
        disableBitmapFilter();
        disablePagOverBlendFilter();
        disableLookupFilter();
        disableCodeEffectFilter();
    }

    public void setActiveCallback(ActiveStateListener activeCallback) {
        this.activeCallback = activeCallback;
    }

    public void setBeautyFilterParam(int smoothLv, int brightLevel){
        Log.d(tag,String.format("--setBeautyFilterParam: %d %d",smoothLv,brightLevel));
        // Intensity 1 pairs with the 0 set by disableBeautyFilter; the two levels are passed
        // through unscaled.
        beautyFilter.setIntensity(1f);
        beautyFilter.setBrightness(brightLevel);
        beautyFilter.setParams(smoothLv);
        beautyOrBitmapEnabled=true;
        notifyActiveStateChanged();
    }

    public void setBitmapFilterParam(Bitmap bitmap) {
        Log.d(tag,"setBitmapFilterParam: ");
        bitmapFilter.d0(bitmap,true);
        beautyOrBitmapEnabled=true;
        notifyActiveStateChanged();
    }

    public void setBitmapFilterPath(String path) {
        // decodeFile returns null for a missing or undecodable file; that null is passed on and
        // the flag is still set.
        setBitmapFilterParam(BitmapFactory.decodeFile(path));
    }

    void setListener(FilterStateListener listener) {
        this.listener = listener;
    }

    public enum CodeEffectFilterType {
        SCALE, SOUL_OUT, SHAKE, SHINE_WHITE, GLITCH, VERTIGO
    }

    public void setCodeEffectFilterParam(CodeEffectFilterType type) {
        Log.d(tag,"setCodeEffectFilterParam: "+type);
        // The previous effect is reported removed and dropped before a new instance is built, even
        // for the same type. For example, SHAKE then GLITCH gives onCodeEffectRemoved with the
        // s1_2 instance, then onCodeEffectAdded with a JitterFilter.
        if (codeEffectFilter !=null) {
            if (listener !=null)
                listener.onCodeEffectRemoved(codeEffectFilter);
            codeEffectFilter=null;
        }
        switch (type) {
            case SCALE:
                codeEffectFilter=new p1_2();
                break;
            case SHAKE:
                codeEffectFilter=new s1_2();
                break;
            case GLITCH:
                codeEffectFilter=new JitterFilter();
                break;
            case VERTIGO:
                codeEffectFilter=new VertigoFilter();
                break;
            case SOUL_OUT:
                codeEffectFilter=new b2_2();
                break;
            case SHINE_WHITE:
                codeEffectFilter=new u1_2();
                break;
            default:
                break;
        }
        if (listener != null) {
            listener.onCodeEffectAdded(codeEffectFilter);
        }
        codeEffectEnabled=true;
        notifyActiveStateChanged();
    }

    public void setFaceMakeupFilterParam(int bigEyeLv, int thinFaceLv) {
        Log.d(tag,String.format("--setFaceMakeupFilterParam: %d %d",bigEyeLv,thinFaceLv));
        faceMakeupFilter.setBigEyeLevel(bigEyeLv);
        faceMakeupFilter.setThinFaceLevel(thinFaceLv);
        // Levels update on every call, but removed=false is reported only on a disabled-to-enabled
        // change, matching disableFaceMakeupFilter.
        if(!makeupEnabled && listener!=null){
            listener.onFaceMakeupUpdated(faceMakeupFilter,false);
        }
        makeupEnabled =true;
        notifyActiveStateChanged();
    }

    public void setFaceStickerFilterParam(ConcurrentHashMap<Integer, BaseFilter> map) {
        Log.d(tag,"--setFaceStickerFilterParam: ");
        // The map is replaced on every call; the listener hears removed=false only when stickers
        // were off.
        faceStickerFilter.setStickerRenderMap(map);
        if(!stickerEnabled && listener!=null){
            listener.onFaceStickerUpdated(faceStickerFilter,false);
        }
        stickerEnabled=true;
        notifyActiveStateChanged();
    }


    public void setLookupFilterBitmap(Bitmap bitmap) {
        Log.d(tag,"--setLookupFilterBitmap: ");
        // The bitmap is loaded before the d(false) call that pairs with the d(true) in
        // disableLookupFilter.
        lookupFilter.d0(bitmap,true);
        lookupFilter.d(false);
        lookupEnabled=true;
        notifyActiveStateChanged();
    }

    public void setLookupFilterPath(String path) {
        // Same null case as setBitmapFilterPath: an undecodable file still sets lookupEnabled.
        setLookupFilterBitmap(BitmapFactory.decodeFile(path));
    }

    public void setPagOverBlendAsset(AssetManager assetManager, String name) {
        pagFilter.loadPagFromAssets(assetManager, name);
        // Both PAG loaders set pagEnabled the same way, whichever source the animation comes from.
        pagEnabled=true;
        notifyActiveStateChanged();
    }

    public void setPagOverBlendFilterParam(String path) {
        Log.d(tag,"--setPagOverBlendFilterParam: ");
        pagFilter.loadPagFromPath(path);
        pagEnabled=true;
        notifyActiveStateChanged();
    }


    /**
     * All null until initFilters; codeEffectFilter stays null until setCodeEffectFilterParam runs.
     */
    private c0_2 codeEffectFilter;
    private GPUPagOverBlendFilter pagFilter;
    private FaceStickerFilter faceStickerFilter;
    private BeautyFilter beautyFilter;
    private FilterStateListener listener;
    private FaceMakeupFilter faceMakeupFilter;
    private c2_2 bitmapFilter;
    private w0_2 lookupFilter;

    // Whether the frames of the chain are mirrored, for GpuFilterManager
    public interface MirrorListener {
        void onMirrorChanged(boolean isMirror);
    }

    private MirrorListener mirrorListener;
    private boolean mirror;

    public void setMirrorListener(MirrorListener mirrorListener) {
        this.mirrorListener = mirrorListener;
    }

    /** A change is reported to the mirror listener. */
    void setMirror(boolean isMirror) {
        // mirror starts false, so a first setMirror(false) reports nothing; setMirror(true) then
        // reports once, and repeated calls with the same value stay silent.
        if (mirror != isMirror) {
            mirror = isMirror;
            if (mirrorListener != null) {
                mirrorListener.onMirrorChanged(isMirror);
            }
        }
    }
}
