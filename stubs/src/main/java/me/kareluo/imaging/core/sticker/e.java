/*
 * Stand-in for IMGEditor (kareluo, customized fork; not served): what a sticker shows, hides and
 * removes, and the callback its host registers for that.
 */
package me.kareluo.imaging.core.sticker;

import android.view.View;

public interface e {

    boolean show();

    boolean dismiss();

    boolean isShowing();

    boolean remove();

    /** Registers the host's callback. */
    void e(a_2 callback);

    /** Unregisters the host's callback. */
    void d(a_2 callback);

    interface a_2 {

        /** The sticker was shown (selected). */
        <V extends View & me.kareluo.imaging.core.sticker.a_2> void a(V v);

        /** The sticker asks to be removed. */
        <V extends View & me.kareluo.imaging.core.sticker.a_2> boolean b(V v);

        <V extends View & me.kareluo.imaging.core.sticker.a_2> void onDismiss(V v);
    }
}
