/*
 * Shows a bottom-sheet menu with two horizontal rows of three fixed icon-and-text items each,
 * built from resources when the dialog is constructed. A tap in either row is reported to the
 * registered MenuClickListener as a row type plus the item's position, and the dialog then
 * dismisses itself. The cancel view only dismisses. Callers can set the title or hide either row
 * after construction, and can set or replace the listener at any time before a tap.
 */
package app.selmera.web.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.web.R;
import app.selmera.web.R2;
import app.selmera.web.ui.adapter.MenuAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class WebMenuDialog extends BottomSheetDialog {

    /**
     * Row type passed to the listener for taps in the upper list; TYPE_BOTTOM_MENU (2) marks the
     * lower list.
     */
    public static final int TYPE_TOP_MENU = 1;

    public static final int TYPE_BOTTOM_MENU = 2;

    private MenuAdapter topAdapter;

    private MenuAdapter bottomAdapter;

    /**
     * Null until setListener is called; taps still dismiss the dialog when no listener is set.
     */
    private MenuClickListener listener;

    @BindView(R2.id.web_menu_top)
    RecyclerView mTopMenuList;

    @BindView(R2.id.web_menu_bottom)
    RecyclerView mBottomList;

    @BindView(R2.id.web_menu_title)
    TextView mTitleText;

    /**
     * Both constructors build the views right after super, so every setter below works as soon as
     * the dialog exists.
     */
    public WebMenuDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views in the dialog window and fails if a required view is missing.
        setContentView(R.layout.web_menu_dialog);
        ButterKnife.bind(this);
        List<MenuAdapter.MenuItem2> topMenuList = new ArrayList<>();
        MenuAdapter.MenuItem2 menuItem0 = new MenuAdapter.MenuItem2();
        menuItem0.iconRes = R.drawable.web_ic_facebook;
        menuItem0.text = getContext().getResources().getString(R.string.web_share_to_facebook);
        MenuAdapter.MenuItem2 menuItem1 = new MenuAdapter.MenuItem2();
        menuItem1.iconRes = R.drawable.web_ic_ie;
        menuItem1.text = getContext().getResources().getString(R.string.web_open_in_the_browser);
        MenuAdapter.MenuItem2 menuItem2 = new MenuAdapter.MenuItem2();
        menuItem2.iconRes = R.drawable.web_item_more;
        menuItem2.text = getContext().getResources().getString(R.string.web_item_other);
        // Insertion order defines the positions reported to the listener: 0 share, 1 open in
        // browser, 2 other.
        topMenuList.add(menuItem0);
        topMenuList.add(menuItem1);
        topMenuList.add(menuItem2);
        topAdapter = new MenuAdapter(topMenuList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTopMenuList.setLayoutManager(linearLayoutManager);
        mTopMenuList.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(this::onTopItemClick);

        List<MenuAdapter.MenuItem2> bottomMenuList = new ArrayList<>();
        MenuAdapter.MenuItem2 menuItem3 = new MenuAdapter.MenuItem2();
        menuItem3.iconRes = R.drawable.web_ic_freshen;
        menuItem3.text = getContext().getResources().getString(R.string.web_menu_freshen);
        MenuAdapter.MenuItem2 menuItem4 = new MenuAdapter.MenuItem2();
        menuItem4.iconRes = R.drawable.web_ic_link;
        menuItem4.text = getContext().getResources().getString(R.string.web_copy_link);
        MenuAdapter.MenuItem2 menuItem5 = new MenuAdapter.MenuItem2();
        menuItem5.iconRes = R.drawable.web_ic_report;
        menuItem5.text = getContext().getResources().getString(R.string.base_report);
        // Positions for the lower row: 0 refresh, 1 copy link, 2 report, so tapping report yields
        // onMenuItemClick(2, 2).
        bottomMenuList.add(menuItem3);
        bottomMenuList.add(menuItem4);
        bottomMenuList.add(menuItem5);
        bottomAdapter = new MenuAdapter(bottomMenuList);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBottomList.setLayoutManager(linearLayoutManager2);
        mBottomList.setAdapter(bottomAdapter);
        bottomAdapter.setOnItemClickListener(this::onBottomItemClick);
        // The cancel view has no bound field, so it is looked up directly by id.
        findViewById(R.id.web_menu_cancel).setOnClickListener(this::onCancelClick);
    }

    /**
     * The adapter and view arguments are ignored and only position is forwarded; for example,
     * tapping the open-in-browser item calls onMenuItemClick(1, 1) before the dialog closes.
     */
    private void onTopItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(listener != null) {
            listener.onMenuItemClick(TYPE_TOP_MENU, position);
        }
        dismiss();
    }

    private void onBottomItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(listener != null) {
            listener.onMenuItemClick(TYPE_BOTTOM_MENU, position);
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * GONE removes the row from layout entirely, so hiding it also collapses its space in the
     * sheet.
     */
    public void setBottomListVisible(boolean visible) {
        mBottomList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListener(MenuClickListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    public void setTopMenuVisible(boolean visible) {
        mTopMenuList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * type is TYPE_TOP_MENU or TYPE_BOTTOM_MENU, and index is the zero-based position within that
     * row.
     */
    public interface MenuClickListener {
        void onMenuItemClick(int type, int index);
    }

    public WebMenuDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initViews();
    }
}
