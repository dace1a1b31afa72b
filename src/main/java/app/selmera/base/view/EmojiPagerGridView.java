/*
 * Shows a grid of emoji characters, eight per row, next to a delete button, and reports taps to a
 * TextInputListener. The emoji list comes from a string array resource whose entries are parsed as
 * decimal integers and turned into characters by code point. Every cell is forced to one shared
 * square size, one eighth of the screen width. A cell tap calls the listener's onInput with that
 * cell's emoji, and the delete button calls onDelete. The EditText overload builds a listener that
 * inserts emoji at the cursor and removes characters from the end of the text.
 */
package app.selmera.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.R;
import app.selmera.base.R2;
import app.selmera.base.listener.TextInputListener;
import app.selmera.base.util.UIUtil;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerGridView extends FrameLayout {

    @BindView(R2.id.emojiPagerListRv)
    RecyclerView emojiPagerListRv;
    @BindView(R2.id.emojiDeleteIv)
    ImageView emojiDeleteIv;

    /**
     * Stays null until one of the setOnItemClickListener overloads runs; until then cell and
     * delete taps do nothing.
     */
    private TextInputListener listener;
    /**
     * Shared by every cell the adapter inflates; it must be built before the adapter creates its
     * first item view.
     */
    private ViewGroup.LayoutParams itemLayoutParams;

    public EmojiPagerGridView(Context context) {
        super(context);
        init(context);
    }

    public EmojiPagerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiPagerGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.base_emoji_grid_layout, this);
        // Must follow inflate, because the bound views exist only after the layout has been added
        // to this view; the lines below would otherwise hit null fields.
        ButterKnife.bind(this);
        // Each cell is a square of one eighth of the screen width, matching the 8 grid columns;
        // for example, a 1080 px wide screen gives 135 px cells.
        int size = ScreenUtil2.getSystemScreenWidthWithContext(context) / 8;
        itemLayoutParams = new ViewGroup.LayoutParams(size, size);
        emojiPagerListRv.setLayoutManager(new GridLayoutManager(context, 8));
        EmojiAdapter adapter = new EmojiAdapter();
        emojiPagerListRv.setAdapter(adapter);
        adapter.setNewData(loadEmojis(context));
        emojiDeleteIv.setOnClickListener(this::onDeleteClick);
    }

    private void onDeleteClick(View view) {
        if (listener != null) {
            listener.onDelete();
        }
    }

    /**
     * Integer.parseInt reads each entry as decimal, so a non-numeric entry throws
     * NumberFormatException. A code point above 0xFFFF becomes a two-char string. Subclasses can
     * override this to supply another list.
     */
    protected List<String> loadEmojis(Context context) {
        String[] emojiArray = ResourceUtil.getStringArray(context, R.array.base_emoji_list);
        List<String> emojis = new ArrayList<>();
        for (String emojiCode : emojiArray) {
            emojis.add(String.valueOf(Character.toChars(Integer.parseInt(emojiCode))));
        }
        return emojis;
    }

    /**
     * Replaces any listener set earlier, including one built by the EditText overload.
     */
    public void setOnItemClickListener(TextInputListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(EditText editText) {
        this.listener = new TextInputListener() {
            @Override
            public void onInput(String value) {
                int start = editText.getSelectionStart();
                // 插入后超过 200 个字符则忽略本次输入
                if (value.length() + editText.getText().length() > 200) {
                    return;
                }
                // Editable.insert changes the text in place and returns it. The cursor is then put
                // just after the inserted emoji.
                editText.setText(editText.getText().insert(start, value));
                editText.setSelection(start + value.length());
            }

            @Override
            public void onDelete() {
                String content = editText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Deletion always works from the end of the text, whatever the cursor position. It
                // removes one char, or two when UIUtil.isValidXmlChar rejects the last char.
                int count = 1;
                char character = content.charAt(content.length() - 1);
                if (!UIUtil.isValidXmlChar(character)) {
                    count = 2;
                }
                editText.setText(editText.getText().subSequence(0, content.length() - count));
                // Puts the cursor at the new end of the text.
                editText.setSelection(editText.getText().length());
            }
        };
    }

    protected class EmojiAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        EmojiAdapter() {
            super(R.layout.base_item_emoji);
        }

        private void onItemClick(String emoji, View view) {
            if (listener != null) {
                listener.onInput(emoji);
            }
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String emoji) {
            EmojiText emojiText = helper.getView(R.id.emoji_tv);
            emojiText.setText(emoji);
            // The click listener is set again on every bind, so a recycled cell reports the emoji
            // it shows now and not the one it showed before.
            helper.itemView.setOnClickListener(view -> onItemClick(emoji, view));
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            // The inflated layout params are replaced by the shared square params, so every cell's
            // size comes from init and not from the item layout.
            View view = mLayoutInflater.inflate(layoutResId, parent, false);
            view.setLayoutParams(itemLayoutParams);
            return view;
        }
    }

}
