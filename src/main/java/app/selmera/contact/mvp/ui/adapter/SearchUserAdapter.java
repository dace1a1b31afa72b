/*
 * Binds user search results grouped into catalogs, where each item carries its catalog type and
 * flags for being first in its catalog and first overall. The first row of a catalog shows a
 * section title and divider, and the catalog type decides whether an ID or mobile line appears and
 * where the keyword is highlighted. setKeyword must be called with a non-null keyword before
 * mobile or name results are bound, since both paths use it directly. Taps on the relation icon go
 * to the adapter's item-child click listener.
 */
package app.selmera.contact.mvp.ui.adapter;

import androidx.annotation.NonNull;

import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.util.GenderResMapper;
import app.selmera.base.util.PhoneUtil;
import app.selmera.base.util.UIUtil;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.contact.R;
import app.selmera.contact.bean.ResponseSearchUser;
import app.selmera.database.utils.SearchManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchUserAdapter extends BaseQuickAdapter<ResponseSearchUser.User, BaseViewHolder> {

    private String keyword;

    public SearchUserAdapter() {
        super(R.layout.contact_item_search_user);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ResponseSearchUser.User item) {
        // setGone shows the view when the flag is true and hides it otherwise, so only a catalog's
        // first row gets the title.
        holder.setGone(R.id.splitTitleTv, item.isCatalogFirst());
        holder.setGone(R.id.splitLine2, item.isCatalogFirst());
        // The top split line appears only on a catalog that does not start the whole list,
        // separating it from the catalog above.
        holder.setGone(R.id.splitLine, !item.isFirst() && item.isCatalogFirst());
        // Type 1 uses the contact_im title, type 2 the mobile title, and any other type the
        // login_name title.
        if (item.getCatalogType() == 1) {
            holder.setText(R.id.splitTitleTv, R.string.contact_im);
        } else if (item.getCatalogType() == 2) {
            holder.setText(R.id.splitTitleTv, R.string.contact_search_mobile);
        } else {
            holder.setText(R.id.splitTitleTv, R.string.login_name);
        }
        AvatarImageLoader.loadCircleImage(mContext, item.getAvatar(), R.drawable.default_avatar, holder.getView(R.id.avatarIv));
        holder.setText(R.id.nameTv, item.getNickName());
        holder.setImageResource(R.id.genderIv, GenderResMapper.INSTANCE.getGenderIcon(item.getGender()));
        holder.setBackgroundRes(R.id.ageWrap, GenderResMapper.INSTANCE.getGenderRectBackground(item.getGender()));
        holder.setTextColor(R.id.ageTv, GenderResMapper.INSTANCE.getGenderColor(item.getGender()));
        // The age text is hidden when the age is zero or less.
        holder.setGone(R.id.ageTv, item.getAge() > 0);
        holder.setText(R.id.ageTv, String.valueOf(item.getAge()));
        // Relation 2 shows the mutual icon, 1 the single-follow icon, and any other value the add
        // icon.
        holder.setImageResource(R.id.relationIv, item.getRelation() == 2 ? R.drawable.icon_follow_both : item.getRelation() == 1 ? R.drawable.icon_follow_single : R.drawable.icon_follow_add);
        // The current user's own row gets no relation icon, though the click registration below
        // still applies.
        if (item.getUserId().equals(AppPreferences.getInstance().getNowUserId())) {
            holder.setImageDrawable(R.id.relationIv, null);
        }
        holder.addOnClickListener(R.id.relationIv);
        // Hidden by default, so rows of type 3 or any other type show no extra line.
        holder.setGone(R.id.imOrMobileTv, false);
        if (item.getCatalogType() == 1) {
            holder.setGone(R.id.imOrMobileTv, true);
            holder.setText(R.id.imOrMobileTv, "WY" + item.getUserId());
            holder.setTextColor(R.id.imOrMobileTv, ResourceUtil.getColor2(R.color.base_colorAccent));
        } else if (item.getCatalogType() == 2) {
            holder.setGone(R.id.imOrMobileTv, true);
            // Spaces are stripped so the keyword is searched in the unspaced number.
            String mobile = item.getMobile().replace(" ", "");
            int index = mobile.indexOf(keyword);
            String s = PhoneUtil.formatWithCountryCode(mobile);
            // A match at index 0 highlights the whole formatted string; a later match highlights
            // from just after its first space to the end; a missing match passes -1 through
            // unchanged.
            holder.setText(R.id.imOrMobileTv, UIUtil.makeColorSpan(s, index > 0 ? s.indexOf(" ") + 1 : index, s.length(), ResourceUtil.getColor2(R.color.base_colorAccent)));
        } else if (item.getCatalogType() == 3) {
            // Only the first match of the escaped keyword in the nickname is colored; with no
            // match the plain nickname set above remains.
            Pattern compile = Pattern.compile(SearchManager.escapeRegex(keyword), Pattern.CASE_INSENSITIVE);
            Matcher matcher = compile.matcher(item.getNickName());
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                holder.setText(R.id.nameTv, UIUtil.makeColorSpan(item.getNickName(), start, end, ResourceUtil.getColor2(R.color.base_colorAccent)));
                break;
            }
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
