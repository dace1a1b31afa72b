/*
 * Binds fan rows showing an avatar with age badge, a name, an ID line, a follow-state icon and a
 * "new" red dot, optionally highlighting a search keyword in the nickname. Tapping the row opens
 * the friend's profile, and tapping the relation icon reports a follow request through
 * OnFollowClickListener. Both taps clear the item's new flag before acting, so the dot stays
 * hidden when the row is rebound. setKeyword and setListener only store values, so a changed
 * keyword shows only when rows are next bound.
 */
package app.selmera.contact.mvp.ui.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.selmera.base.view.CompletableAvatarView;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.contact.R;
import app.selmera.contact.bean.ResponseSearchFriend;
import app.selmera.router.RouterNavigation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FansListAdapter extends BaseQuickAdapter<ResponseSearchFriend.Friend, BaseViewHolder> {

    /**
     * Receives follow taps; while it is null, taps on the relation icon only clear the new flag.
     */
    private OnFollowClickListener listener;
    private String keyword;

    public interface OnFollowClickListener {
        /**
         * objId is the row's user id and position is the row's layout position at tap time.
         */
        void onFollowClick(String objId, int position);
    }

    public FansListAdapter() {
        super(R.layout.contact_item_local_contact);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ResponseSearchFriend.Friend item) {
        CompletableAvatarView avatarIv = holder.getView(R.id.avatarIv);
        avatarIv.setAvatar(item.getAvatar(), 0L);

        ((CompletableAvatarView) holder.getView(R.id.avatarIv)).setAge(item.getGender(), item.getAge()).setAvatar(item.getAvatar(), 0L);

        holder.setText(R.id.nameTv, item.getName());

        // The ID line is "WY" followed by the user id, inserted into the contact_imn string
        // resource.
        holder.setText(R.id.imTv, mContext.getString(R.string.contact_imn, "WY" + item.getUserId()));

        // Relation 1 shows the add-follow icon; any other value shows the mutual-follow icon.
        holder.setImageResource(R.id.relationIv, item.getRelation() == 1 ? R.drawable.icon_follow_add : R.drawable.icon_follow_both);
        holder.setVisible(R.id.redTv, item.isNew());
        //进入个人资料
        holder.itemView.setOnClickListener(v -> {
            openProfile(item, holder, v);
        });

        //添加关注
        holder.getView(R.id.relationIv).setOnClickListener(v -> {
            onRelationClick(item, holder, v);
        });

        // The keyword is matched as literal text, ignoring case. A null keyword leaves
        // the plain name set above.
        if (keyword != null) {
            // The highlighted text is the nickname, which replaces the name set above only when a
            // match is found; with no match the plain name stays.
            SpannableString spannableString = new SpannableString(item.getNickName());
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                //只高亮第一个匹配的关键字
                int start = matcher.start();
                int end = matcher.end();
                ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtil.getColorWithContext(mContext, R.color.color_F43579));
                spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.nameTv, spannableString);
                break;
            }
        }
    }

    private static void openProfile(ResponseSearchFriend.Friend item, BaseViewHolder holder, View v) {
        // Clearing the flag on the item itself, not just the view, keeps the dot hidden after
        // recycling.
        item.setNew(false);
        holder.setVisible(R.id.redTv, false);
        RouterNavigation.openFriendDetail(item.getUserId());
    }

    private void onRelationClick(ResponseSearchFriend.Friend item, BaseViewHolder holder, View v) {
        item.setNew(false);
        holder.setVisible(R.id.redTv, false);
        // Only relation 1 triggers the callback, matching the add icon chosen in convert; the new
        // flag is cleared even when nothing is reported.
        if (item.getRelation() == 1 && listener != null) {
            listener.onFollowClick(item.getUserId(), holder.getLayoutPosition());
        }
    }

    public void setListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
