/*
 * Binds up to three message menu entries to label views and handles taps on them. An entry with
 * sub-entries opens either a popup above its label or a bottom dialog: bindMenus picks the popup
 * when divider views are given and the dialog when they are null. A plain entry either opens its
 * link or fires a background request. Type 1 means a link and type 2 a request. Links starting
 * with the app scheme go to the deep-link router, and all others go to the browser. Two pieces of
 * static state are shared: the last popup, which a sub-menu tap dismisses, and menuBusy, which
 * bindMenus clears and each link tap sets.
 */
package app.selmera.base.message.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.base.network.ApiServices;
import app.selmera.base.util.DeepLinkRouter;
import app.selmera.base.util.NetworkUtils;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.DiamondIconSpan;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.CallState;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.beanextra.Menu;
import app.selmera.router.RouterNavigation;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MenuHelper {

    /**
     * Replaced on every showSubMenuPopup call, so a sub-menu tap dismisses only the most recent
     * popup.
     */
    private static PopupWindow popupWindow;
    public static final int STYLE_POPUP = 1;
    public static final int STYLE_DIALOG = 2;
    /**
     * While true, link taps skip openLink, so after one link opens, later link taps do nothing
     * until bindMenus runs again.
     */
    public static boolean menuBusy = false;

    // ---------- 子菜单 ----------
    private static void showSubMenuPopup(Context context, View anchor, List<String> itemList, Menu menu, MenuCallback callback) {
        // The layout is inflated with no parent; rows are added to its menus_ll container.
        View view = LayoutInflater.from(context).inflate(R.layout.base_popup_menu_link, null, false);
        LinearLayout container = view.findViewById(R.id.menus_ll);
        int padding = ScreenUtil2.dpToPxWithContext(context, 10);
        // Rows follow the order of menu.submenu, and each click listener captures its own entry.
        for (Menu.SubMenu submenu : menu.submenu) {
            TextView item = new TextView(context);
            item.setText(submenu.title);
            item.setGravity(Gravity.CENTER);
            // The 220 dp cap is converted with the application context; longer titles end in an
            // ellipsis.
            item.setMaxWidth(ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), 220));
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setTextColor(ResourceUtil.getColorWithContext(context, R.color.base_text_333333));
            item.setPadding(padding, padding, padding, padding);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setBackgroundResource(R.drawable.base_item_select_bg);
            item.setOnClickListener(v -> onSubMenuClick(submenu, callback, v));
            container.addView(item);
        }
        // Kept in the static field so onSubMenuClick can dismiss it.
        popupWindow = showPopupWindow(anchor, view);
    }

    private static void showBottomMenu(Context context, List<String> itemList, Menu menu, MenuCallback callback) {
        BottomMenuDialog dialog = new BottomMenuDialog(context);
        // Dialog positions match menu.submenu indexes because itemList was filled from the same
        // list in the same order.
        dialog.setTitleText(menu.title).setItemsFromStrings(itemList.toArray(new String[0])).setOnItemClickListener((adapter, view, position) ->
                onBottomMenuItemClick(menu, callback, adapter, view, position)).show();
    }

    private static void onSubMenuClick(Menu.SubMenu submenu, MenuCallback callback, View v) {
        // Types other than 1 and 2 do nothing except dismiss the popup.
        if (submenu.type == 1) {
            if (!menuBusy) {
                // In mini mode the method returns early, so the popup stays open and menuBusy is
                // left unchanged.
                if (CallState.isMiniModeWorking) {
                    ToastUtils.showRes(R.string.webrtc_mini_mode_working);
                    return;
                } else {
                    openLink(submenu.link);
                }
            }
            // Set on every type-1 tap that gets past the mini-mode check, including taps made
            // while already busy.
            menuBusy = true;
        } else if (submenu.type == 2) {
            sendRequest(submenu.ext, callback);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private static void onBottomMenuItemClick(Menu menu, MenuCallback callback, BaseQuickAdapter adapter, View view, int position) {
        // The position indexes menu.submenu directly, which relies on the dialog items being built
        // in submenu order.
        if (menu.submenu.get(position).type == 1) {
            if (!menuBusy) {
                if (CallState.isMiniModeWorking) {
                    ToastUtils.showRes(R.string.webrtc_mini_mode_working);
                    return;
                } else {
                    openLink(menu.submenu.get(position).link);
                }
            }
            menuBusy = true;
        } else if (menu.submenu.get(position).type == 2) {
            sendRequest(menu.submenu.get(position).ext, callback);
        }
    }

    /**
     * Unlike sub-entries, every type other than 2 is treated as a link here.
     */
    private static void onMenuClick(Menu menu, MenuCallback callback, View view) {
        if (menu.type == 2) {
            sendRequest(menu.ext, callback);
        } else {
            if (!menuBusy) {
                if (CallState.isMiniModeWorking) {
                    ToastUtils.showRes(R.string.webrtc_mini_mode_working);
                    return;
                } else {
                    openLink(menu.link);
                }
            }
            menuBusy = true;
        }
    }

    /**
     * A menuStyle other than STYLE_POPUP or STYLE_DIALOG shows nothing.
     */
    private static void onMenuWithSubMenus(Menu menu, int menuStyle, Context context, TextView textView, MenuCallback callback, View view) {
        List<String> itemList = new ArrayList<>();
        for (Menu.SubMenu submenu : menu.submenu) {
            itemList.add(submenu.title);
        }
        if (menuStyle == MenuHelper.STYLE_POPUP) {
            showSubMenuPopup(context, textView, itemList, menu, callback);
        } else if (menuStyle == MenuHelper.STYLE_DIALOG) {
            showBottomMenu(context, itemList, menu, callback);
        }
    }

    private static void openLink(String link) {
        // The link must be non-null, since startsWith is called on it.
        if (link.startsWith("woya://")) {
            DeepLinkRouter.handleUri(Uri.parse(link));
        } else {
            RouterNavigation.openBrowserUrl(link);
        }
    }

    private static void sendRequest(String msg, MenuCallback callback) {
        // The request runs on the io scheduler and its result is discarded.
        ApiServices.getBaseApi().fetchOfficialMessage(msg).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * menuLabelViews needs at least three views and dividers, when given, at least two; entries
     * past the third are ignored. For example, two entries with dividers: labels 0 and 1 are
     * visible and label 2 is gone, divider 0 is visible and divider 1 is gone. It returns true
     * only for a non-empty list, and a null list counts as empty.
     */
    public static boolean bindMenus(Context context, TextView[] menuLabelViews, View[] dividers, List<Menu> messageExtra, MenuCallback callback) {
        boolean hasMenu = false;
        // Each rebind re-enables link taps.
        menuBusy = false;
        final int menuStyle = dividers == null ? MenuHelper.STYLE_DIALOG : MenuHelper.STYLE_POPUP;
        int size = messageExtra == null ? 0 : messageExtra.size();
        menuLabelViews[0].setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        menuLabelViews[1].setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        menuLabelViews[2].setVisibility(size > 2 ? View.VISIBLE : View.GONE);
        if (dividers != null) {
            dividers[0].setVisibility(size > 1 ? View.VISIBLE : View.GONE);
            dividers[1].setVisibility(size > 2 ? View.VISIBLE : View.GONE);
        }
        if (size > 0) {
            bindMenuItem(context, menuLabelViews[0], messageExtra.get(0), callback, menuStyle);
        }
        if (size > 1) {
            bindMenuItem(context, menuLabelViews[1], messageExtra.get(1), callback, menuStyle);
        }
        if (size > 2) {
            bindMenuItem(context, menuLabelViews[2], messageExtra.get(2), callback, menuStyle);
        }
        if (size > 0) {
            hasMenu = true;
        }
        return hasMenu;
    }

    private static void bindMenuItem(Context context, TextView textView, Menu menu, MenuCallback callback, int menuStyle) {
        // isSingleLineText decides between a one-line and a two-line limit for the label.
        if (NetworkUtils.isSingleLineText(menu.title)) {
            textView.setMaxLines(1);
        } else {
            textView.setMaxLines(2);
        }
        if (menu.submenu != null && !menu.submenu.isEmpty()) {
            // Two leading spaces: the span covers index 0 and draws the icon there, and index 1
            // stays as a gap. "Help" becomes "  Help" with the icon over the first space.
            final String displayText = "  " + menu.title;
            SpannableStringBuilder ssb = new SpannableStringBuilder(displayText);
            DiamondIconSpan icon = new DiamondIconSpan(context, R.drawable.ic_official_menu);
            ssb.setSpan(icon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
            // The label itself is passed as the popup anchor.
            textView.setOnClickListener(v -> onMenuWithSubMenus(menu, menuStyle, context, textView, callback, v));
        } else {
            textView.setText(menu.title);
            textView.setOnClickListener(v -> onMenuClick(menu, callback, v));
        }
    }

    /**
     * Measures the content with unspecified specs to get its natural size, then centres it
     * horizontally over the anchor with its bottom edge at the anchor's top. For example, an
     * anchor at x=100, y=500 with width 200 and a popup of 120×90 gives x = 100 + 100 − 60 = 140
     * and y = 500 − 90 = 410.
     */
    private static PopupWindow showPopupWindow(View anchor, View contentView) {
        PopupWindow sPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The background drawable, together with the focusable and outside-touchable settings,
        // lets taps outside the popup dismiss it.
        sPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sPopupWindow.setFocusable(true);
        sPopupWindow.setOutsideTouchable(true);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        sPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
        return sPopupWindow;
    }

}
