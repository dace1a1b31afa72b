/*
 * Binds a list of avatar strings into circular image cells; the literal item "more" shows a fixed
 * more icon instead of loading an image.
 */
package app.selmera.contact.mvp.ui.adapter;

import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.contact.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AvatarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AvatarAdapter() {
        super(R.layout.contact_item_avatar);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // The sentinel check comes first so "more" is never handed to the image loader as a
        // source.
        if ("more".equals(item)) {
            holder.setImageResource(R.id.avatar_iv, R.drawable.ic_more_avatar);
        } else {
            AvatarImageLoader.loadCircleImage(mContext, item,
                    R.drawable.default_avatar, holder.getView(R.id.avatar_iv));
        }
    }
}
