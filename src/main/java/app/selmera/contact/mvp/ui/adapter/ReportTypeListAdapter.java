/*
 * Lists report types as SettingItemView rows built in code, each with a selectable background, the
 * type name as its title, a bottom divider and an arrow.
 */
package app.selmera.contact.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.selmera.base.view.SettingItemView;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.contact.R;
import app.selmera.contact.bean.ResponseReportType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReportTypeListAdapter extends BaseQuickAdapter<ResponseReportType, BaseViewHolder> {

    public ReportTypeListAdapter() {
        // No layout is inflated because getItemView builds each row view itself, so the id passed
        // here goes unused.
        super(0);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ResponseReportType item) {
        // This cast holds because getItemView always returns a SettingItemView.
        SettingItemView itemView = (SettingItemView) holder.itemView;
        itemView.setBackground(ResourceUtil.getDrawableWithContext(mContext, R.drawable.base_item_select_bg));
        itemView.setTitle(item.getName());
        itemView.setBottomLineVisible(true);
        itemView.setArrowVisible(true);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return new SettingItemView(parent.getContext());
    }
}
