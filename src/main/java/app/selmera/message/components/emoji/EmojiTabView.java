/*
 * Provides one tab icon that shows either a bundled drawable or a catalog image loaded by Glide.
 * It also passes its selected state to the icon so state-based drawables change.
 */
package app.selmera.message.components.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import app.selmera.message.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class EmojiTabView extends FrameLayout {
    private RequestOptions requestOptions;
    ImageView iconView;

    public EmojiTabView(Context context) {
        this(context, null);
    }

    public EmojiTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.message_tab_emoji_catalog, this);
        iconView = findViewById(R.id.catalog_iv);
        // Caches the source data on disk, decodes at 100px, and falls back to a default GIF icon
        // when loading fails.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(100)
                .error(R.drawable.message_ic_gifs_default);
    }

    public EmojiTabView setIconRes(@DrawableRes int iconResId) {
        iconView.setImageResource(iconResId);
        return this;
    }

    /**
     * Loads asynchronously, so the icon may appear after the tab is already shown.
     */
    public EmojiTabView setIconUrl(String url) {
        Glide.with(getContext()).load(url).apply(requestOptions).into(iconView);
        return this;
    }

    /**
     * Forwards the state to the icon so a selector drawable switches with the tab.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        iconView.setSelected(selected);
    }
}
