/*
 * Shows a four-column grid of emoji image URLs read from the message repository for one group, and
 * loads each one through Glide as a GIF or a still image. setCatalogId or refresh stores the group
 * id and replaces the adapter data. That stored id then sets the chat type reported on a click and
 * is passed to the download started when a Glide load fails. bindItem applies the request options
 * built in setupContent.
 */
package app.selmera.message.components.emoji;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.selmera.database.DatabaseManager;
import app.selmera.message.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ServerEmojiGridView extends BaseEmojiGridView {

    private RequestOptions requestOptions;
    /**
     * Set only by fetchEmojis, where -1 selects the default group; reloads and clicks use
     * whichever id was fetched last.
     */
    private long groupId;

    public ServerEmojiGridView(@NonNull Context context) {
        super(context);
    }

    private void reloadAsGif(String url) {
        downloadEmoji(url, groupId);
    }

    private void reloadAsImage(String url) {
        downloadEmoji(url, groupId);
    }

    private void onEmojiClick(String url, View v) {
        if (null != listener) {
            // a group id of -1 selects type 1, any other id type 2
            listener.onEmojiSelected(url,
                    groupId == -1L ? 1 : 2,
                    groupId);
        }
    }

    private List<String> fetchEmojis(long groupId) {
        this.groupId = groupId;
        // Example: fetchEmojis(7) stores 7 and queries type 2 for group 7, while refresh passes
        // -1, which queries type 1.
        return DatabaseManager.getMessageRepository().queryEmojis(groupId == -1L ? 1 : 2, groupId);
    }

    @Override
    protected void bindItem(Context context, BaseViewHolder helper, String item) {
        // The suffix test is case-sensitive: "x.gif" takes the GIF path, while "x.GIF" or a URL
        // with a query after the extension is loaded as a still image.
        if (item.endsWith("gif")) {
            Glide.with(getContext())
                    .asGif()
                    .load(item)
                    .apply(requestOptions)
                    .listener(new GifEmojiLoadListener(this, item))
                    .into((ImageView) helper.getView(R.id.image_iv));
        } else {
            Glide.with(getContext())
                    .load(item)
                    .apply(requestOptions)
                    .listener(new ImageEmojiLoadListener(this, item))
                    .into((ImageView) helper.getView(R.id.image_iv));
        }
        helper.itemView.setOnClickListener(v -> onEmojiClick(item, v));
    }

    @Override
    protected int getAdapterLayoutRes() {
        return R.layout.message_conversation_big_emoji_item;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.message_big_emoji_grid_layout;
    }

    @Override
    protected void setupContent(Context context) {
        // AUTOMATIC lets Glide pick what to cache on disk, and override(itemWidth) decodes every
        // cell at itemWidth square.
        requestOptions = new RequestOptions().
                diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).override(itemWidth);
    }

    @Override
    public ServerEmojiGridView setCatalogId(long catalogId) {
        List<String> data = fetchEmojis(catalogId);
        adapter.setNewData(data);
        return this;
    }
    public void refresh() {
        List<String> data = fetchEmojis(-1);
        adapter.setNewData(data);
    }

    public static void accessReloadAsGif(ServerEmojiGridView view, String url) {
        view.reloadAsGif(url);
    }

    public static void accessReloadAsImage(ServerEmojiGridView view, String url) {
        view.reloadAsImage(url);
    }

    @Override
    protected int getColumnCount() {
        return 4;
    }
}
