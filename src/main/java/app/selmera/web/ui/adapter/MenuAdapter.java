/*
 * Feeds a list of menu entries into rows of the web_menu_item layout; the quick-adapter base class
 * inflates each row and calls convert to put the entry's label and icon into it.
 */
package app.selmera.web.ui.adapter;

import androidx.annotation.Nullable;

import app.selmera.web.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<MenuAdapter.MenuItem2, BaseViewHolder> {

    public MenuAdapter(@Nullable List<MenuItem2> items) {
        super(R.layout.web_menu_item, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem2 item) {

        helper.setText(R.id.web_menu_text,item.text);
        helper.setImageResource(R.id.web_menu_icon, item.iconRes);
    }



    /**
     * Plain holder with public fields; iconRes must be a drawable resource id because it goes
     * straight to setImageResource.
     */
    public static class MenuItem2 {

        public String text;

        public int iconRes;
    }
}
