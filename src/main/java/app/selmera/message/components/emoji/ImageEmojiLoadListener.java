/*
 * Glide listener for one still-image emoji cell in a ServerEmojiGridView. It keeps the grid and
 * URL and forwards Glide's callbacks to EmojiGlideListeners. When that helper reports a failed
 * load through onLoadDone, the listener asks the grid to reload the URL as an image.
 */
package app.selmera.message.components.emoji;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public final class ImageEmojiLoadListener implements BaseEmojiGridView.ImageLoadListener {
    public final ServerEmojiGridView gridView;
    public final String url;

    public ImageEmojiLoadListener(ServerEmojiGridView gridView, String url) {
        this.gridView = gridView;
        this.url = url;
    }

    @Override
    public final void onLoadDone() {
        // Called only from EmojiGlideListeners.onLoadFailed, so a failed image request starts the
        // grid's download of this URL.
        ServerEmojiGridView.accessReloadAsImage(gridView, url);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return EmojiGlideListeners.onLoadFailed(this, e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return EmojiGlideListeners.onResourceReady(this, resource, model, target, dataSource, isFirstResource);
    }
}
