/*
 * Shared Glide callbacks for emoji loads: a ready image is left to Glide, while a failed load
 * calls the listener's onLoadDone hook; both return false.
 */
package app.selmera.message.components.emoji;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public final class EmojiGlideListeners {

    public static boolean onResourceReady(BaseEmojiGridView.ImageLoadListener img, Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    public static boolean onLoadFailed(BaseEmojiGridView.ImageLoadListener img, GlideException e, Object model, Target target, boolean isFirstResource) {
        img.onLoadDone();
        return false;
    }
}
