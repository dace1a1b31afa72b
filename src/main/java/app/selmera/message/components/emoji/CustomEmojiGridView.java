/*
 * Shows the user's own saved emoji as a four-column grid, led by two fixed game entries, with a
 * delete mode toggled from within the grid. buildEmojiList reads stored emoji from the database,
 * skips and deletes rows whose file is gone, and feeds path strings to the adapter. bindItem picks
 * each cell's image from its string key and wires taps. A tap either reports to the listener or,
 * in delete mode, removes the emoji. The deleteMode flag shared by bindItem, removeEmoji and
 * exitDeleteMode decides both the drawing and the tap behavior.
 */
package app.selmera.message.components.emoji;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.selmera.base.util.TouchClickListener;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.bean.Emoji;
import app.selmera.database.constants.GameType;
import app.selmera.database.DatabaseManager;
import app.selmera.message.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomEmojiGridView extends BaseEmojiGridView {
    /**
     * When true, user emoji cells show a delete badge and remove themselves on tap, and taps on
     * add and game cells are ignored.
     */
    private boolean deleteMode;
    /**
     * Assigned in setupContent during the superclass constructor, so it deliberately has no
     * initializer.
     */
    private RequestOptions requestOptions;

    public CustomEmojiGridView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getColumnCount() {
        return 4;
    }

    @Override
    protected int getAdapterLayoutRes() {
        return R.layout.message_conversation_expression_item;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.message_big_emoji_grid_layout;
    }

    @Override
    protected void setupContent(Context context) {
        // Rounds corners by 10dp and decodes at itemWidth so bitmaps match the cell size.
        requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil2.dpToPxWithContext(context, 10.0F)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(itemWidth);
        List<String> emojis = buildEmojiList();
        adapter.setNewData(emojis);
    }

    /**
     * Rebinds the grid only when the mode actually changes.
     */
    public void exitDeleteMode() {
        if (deleteMode) {
            deleteMode = false;
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshEmojis() {
        List<String> localList = buildEmojiList();
        adapter.setNewData(localList);
    }

    /**
     * The list always begins with the keys game_1 and game_2, followed by stored paths in reverse
     * of the order the repository returns them. As a side effect, building the list deletes the
     * database row of every emoji whose file no longer exists.
     */
    protected List<String> buildEmojiList() {
        List<String> localList = new ArrayList<>();
        localList.add(0, "game_1");
        localList.add(1, "game_2");
        List<Emoji> emojiList = DatabaseManager.getMessageRepository().getEmojiList(0);
        Collections.reverse(emojiList);

        if (emojiList != null && emojiList.size() > 0) {
            for (Emoji emoji : emojiList) {
                if(new File(emoji.getPath()).exists()) {
                    localList.add(emoji.getPath());
                } else {
                    DatabaseManager.getMessageRepository().deleteEmoji(emoji);
                }
            }
        }

        return localList;
    }

    /**
     * Marks the path deleted in the database and drops the cell at its adapter position. When only
     * 4 items remain, delete mode ends and the item at index 3 is removed as well.
     */
    private void removeEmoji(String path, int position) {
        DatabaseManager.getMessageRepository().markEmojiDeleted(path, 0);
        adapter.remove(position);
        if (adapter.getItemCount() == 4) {
            deleteMode = false;
            adapter.remove(3);
        }
    }

    @Override
    protected void bindItem(Context context, BaseViewHolder helper, String emojiPath) {
        // View holders are recycled, so the delete badge is hidden first and shown again only for
        // a user emoji while in delete mode.
        helper.setGone(R.id.expression_del_iv, false);
        final ImageView iv = helper.getView(R.id.expression_iv);
        if ("game_1".equals(emojiPath)) {
            Glide.with(context)
                    .asBitmap()
                    .load(R.drawable.message_ic_game_1)
                    .apply(requestOptions)
                    .into(iv);
        } else if ("game_2".equals(emojiPath)) {
            Glide.with(context)
                    .asBitmap()
                    .load(R.drawable.message_ic_game_2)
                    .apply(requestOptions)
                    .into(iv);
        } else if ("option_add".equals(emojiPath)) {
            Glide.with(context)
                    .asBitmap()
                    .load(R.drawable.message_ic_expression_add)
                    .apply(requestOptions)
                    .into(iv);
        } else if ("option_delete".equals(emojiPath)) {
            if (deleteMode) {
                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.message_ic_expression_del_finish)
                        .apply(requestOptions)
                        .into(iv);
            } else {
                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.message_ic_expression_delete)
                        .apply(requestOptions)
                        .into(iv);
            }
        } else {
            Glide.with(context)
                    .asBitmap()
                    .load(emojiPath)
                    .apply(requestOptions)
                    .into(iv);
            if (deleteMode) {
                helper.setGone(R.id.expression_del_iv, true);
            } else {
                helper.setGone(R.id.expression_del_iv, false);
            }
        }
        // Releasing or cancelling a touch closes any long-press preview, so it stays up only while
        // the finger is down.
        TouchClickListener.create(helper.itemView)
                .setCallback(new TouchClickListener.TouchCallback() {
                    @Override
                    public void onTouchUp(View view) {
                        dismissPopup();
                    }

                    @Override
                    public void onTouchCancel(View view) {
                        dismissPopup();
                    }

                    @Override
                    public void onClick(View view) {
                        switch (emojiPath) {
                            case "option_add":
                                if (deleteMode) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onAddExpression();
                                }
                                break;
                            case "option_delete":
                                // Flips the mode and rebinds every cell so badges and the delete
                                // icon update together.
                                deleteMode = !deleteMode;
                                adapter.notifyDataSetChanged();
                                break;
                            case "game_1":
                                if (deleteMode) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onGameSelected(GameType.MORA);
                                }
                                break;
                            case "game_2":
                                if (deleteMode) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onGameSelected(GameType.DICE);
                                }
                                break;
                            default:
                                if (deleteMode) {
                                    // Uses the holder's current position when tapped rather than a
                                    // position captured at bind time, because earlier removals
                                    // shift the items.
                                    removeEmoji(emojiPath, helper.getLayoutPosition());
                                } else {
                                    if (listener != null) {
                                        // Reports with size 0 and the default-catalog id -1.
                                        listener.onEmojiSelected(emojiPath, 0, -1L);
                                    }
                                }
                                break;
                        }
                    }

                    @Override
                    public void onLongClick(View view) {
                        showBigImagePopup(view);
                    }
                });
        // showBigImagePopup reads this tag to decide what to preview.
        helper.itemView.setTag(R.id.message_click_content, emojiPath);
    }
}
