/*
 * Renders blocked-friend rows with a display name, a circular avatar and an unblock button.
 */
package app.selmera.contact.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.contact.R;
import app.selmera.contact.bean.ResponseBlockList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BlockListAdapter extends BaseQuickAdapter<ResponseBlockList.Friend, BaseViewHolder> {

    public BlockListAdapter() {
        super(R.layout.contact_item_block_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ResponseBlockList.Friend item) {
        // A null or empty real name falls back to the nickname; e.g. real name "" and nickname
        // "Kai" shows "Kai".
        String name = TextUtils.isEmpty(item.getRealName()) ? item.getNickName() : item.getRealName();
        holder.setText(R.id.nameTv, name);
        AvatarImageLoader.loadCircleImage(mContext, item.getAvatar(), R.drawable.default_avatar, holder.getView(R.id.avatarIv));
        // Registering the button sends its taps to the adapter's item-child click listener rather
        // than the row click, so the host can unblock the item at that position.
        holder.addOnClickListener(R.id.relieveBt);
    }
}
