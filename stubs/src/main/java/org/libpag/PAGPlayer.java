/*
 * Stand-in for libpag (org.libpag). The served artifact (com.tencent.tav:libpag) needs its native
 * libraries (libpag.so, libffavc.so), which cannot load on the JVM, so this is a plain stand-in
 * with the members the code calls and no renderer: it keeps the composition, surface and progress
 * (0 to 1) it is given; flush() draws nothing and says so by returning false.
 */
package org.libpag;

public class PAGPlayer {

    private PAGFile composition;
    private PAGSurface surface;
    private double progress;

    public void setComposition(PAGFile composition) {
        this.composition = composition;
    }

    public void setSurface(PAGSurface surface) {
        this.surface = surface;
    }

    public void setProgress(double value) {
        progress = Math.max(0d, Math.min(1d, value));
    }

    public double getProgress() {
        return progress;
    }

    public boolean flush() {
        return false;
    }

    public void release() {
    }
}
