/*
 * Shows an eight-column grid of built-in emoji built from a resource array of code points, with a
 * header row of recently used emoji and a footer that holds delete and send buttons. Tapping an
 * emoji in the grid or in the header records it as recent and passes its text to the listener.
 * setupContent fills the grid, wires the two buttons and builds the header; refreshRecent rebuilds
 * the header after the recent list changes.
 */
package app.selmera.message.components.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.selmera.base.view.EmojiText;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.message.R;
import app.selmera.message.utils.EmojiUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SystemEmojiGridView extends BaseEmojiGridView {

    @BindView(R.id.delete_emoji_iv)
    View deleteEmojiIv;

    @BindView(R.id.send_emoji_iv)
    View sendEmojiIv;

    public SystemEmojiGridView(@NonNull Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    private void addRecentEmojis(Context context) {
        // A fresh header layout is inflated on every call, so refreshRecent builds new views
        // rather than updating the old ones; when there are no recent emoji, no header is set.
        View v = LayoutInflater.from(context).inflate(R.layout.message_head_fragment_emoji_pager, null);
        List<String> recentEmojis = loadRecentEmojis(context);
        if (!recentEmojis.isEmpty()) {
            LinearLayout containerView = v.findViewById(R.id.recent_list_rv);
            containerView.removeAllViews();
            for (String itemText : recentEmojis) {
                EmojiText systemEmoji = new EmojiText(context);
                systemEmoji.setText(itemText);
                // One LayoutParams object from the base view is reused for every recent cell.
                systemEmoji.setLayoutParams(itemLayoutParams);
                systemEmoji.setOnClickListener((view) -> onSystemEmojiClick(context, itemText, view));
                containerView.addView(systemEmoji);
            }
            adapter.setHeaderView(v);
        }
    }

    private void onRecentClick(Context context, String text, View view) {
        EmojiUtils.addRecentEmoji(context, text);
        if (null != listener) {
            listener.onEmojiDeleted(text);
        }
    }

    private void onSystemEmojiClick(Context context, String text, View view) {
        EmojiUtils.addRecentEmoji(context, text);
        if (null != listener) {
            listener.onEmojiDeleted(text);
        }
    }

    private void onDeleteClick(View view) {
        if (null != listener) {
            listener.onCatalogOpened();
        }
    }

    private void onSendClick(View view) {
        if (null != listener) {
            listener.onCatalogClosed();
        }
    }

    /**
     * Returns a new list with the recent emoji from EmojiUtils, so changes to the result never
     * touch the source list; an empty source gives an empty list and no header.
     */
    private List<String> loadRecentEmojis(Context context) {
        List<String> recentEmojis = new ArrayList<>();
        List<String> strings = EmojiUtils.getRecentEmojis(context);
        if (!strings.isEmpty()) {
            recentEmojis.addAll(strings);
        }
        return recentEmojis;
    }

    @Override
    protected void bindItem(Context context, BaseViewHolder helper, String item) {
        ((EmojiText) helper.getView(R.id.emoji_tv)).setText(item);
        helper.itemView.setOnClickListener((v) -> onRecentClick(context, item, v));
    }

    @Override
    protected int getAdapterLayoutRes() {
        return R.layout.message_conversation_emoji_item;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.message_emoji_grid_layout;
    }

    @Override
    protected void setupContent(Context context) {
        List<String> items = loadSystemEmojis(context);
        adapter.setNewData(items);
        // These fields are set by the view binding, which must have run before setupContent or
        // these calls fail on null.
        deleteEmojiIv.setOnClickListener(this::onDeleteClick);
        sendEmojiIv.setOnClickListener(this::onSendClick);

        addRecentEmojis(context);
    }
    public void refreshRecent(Context context) {
        addRecentEmojis(context);
    }

    /**
     * 代码点 emoji text 集合
     * @param context context
     */
    protected List<String> loadSystemEmojis(Context context) {
        String[] emojiTexts = ResourceUtil.getStringArray(context,
                R.array.base_emoji_list);
        List<String> list = new ArrayList<>();
        // Each entry is a decimal code point. A value up to 65535 becomes a one-char string and a
        // larger one becomes a two-char surrogate pair. A non-numeric entry throws
        // NumberFormatException, and an invalid code point throws IllegalArgumentException.
        for (String sharedText : emojiTexts) {
            list.add(String.valueOf(Character.toChars(Integer.parseInt(sharedText))));
        }
        return list;
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    @Override
    protected int getColumnCount() {
        return 8;
    }
}
