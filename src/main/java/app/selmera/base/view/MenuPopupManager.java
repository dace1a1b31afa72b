package app.selmera.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The app's one long-press menu: a row of text items shown in a popup over a point of the screen.
 * It is set up through a builder (reachable as menu, builder and menuPopup, one object under the
 * names its callers use) and shown with show(); a new menu replaces the one showing.
 */
public class MenuPopupManager {

    /** Told which item was picked: its view, the anchor's menu number and the item's index. */
    public interface OnItemClickListener {
        void onItemClick(View v, int menuPosition, int itemPosition);
    }

    public interface DismissListener {
        void onDismiss();
    }

    private static MenuPopupManager instance;

    public final Builder builder = new Builder();
    public final Builder menu = builder;
    public final Builder menuPopup = builder;

    private PopupWindow popup;

    public static MenuPopupManager getInstance() {
        if (instance == null) {
            instance = new MenuPopupManager();
        }
        return instance;
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }

    public class Builder {
        private View anchor;
        private int menuPosition;
        private int x;
        private int y;
        private String[] items = new String[0];
        private OnItemClickListener itemClickListener;
        private DismissListener dismissListener;

        /** Starts a new menu over anchor; the listeners and items of the last one are dropped. */
        public Builder attach(View anchor, int menuPosition) {
            this.anchor = anchor;
            this.menuPosition = menuPosition;
            items = new String[0];
            itemClickListener = null;
            dismissListener = null;
            return this;
        }

        public Builder anchor(View anchor, int menuPosition) {
            return attach(anchor, menuPosition);
        }

        public Builder with(View anchor, int menuPosition) {
            return attach(anchor, menuPosition);
        }

        /** The point on the screen, in pixels, that the menu's bottom centre points at. */
        public Builder position(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setLocation(int x, int y) {
            return position(x, y);
        }

        public Builder location(int x, int y) {
            return position(x, y);
        }

        public Builder at(int x, int y) {
            return position(x, y);
        }

        public Builder items(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setMenus(String[] items) {
            return items(items);
        }

        public Builder onItemClick(OnItemClickListener listener) {
            itemClickListener = listener;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            return onItemClick(listener);
        }

        public Builder onDismiss(DismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setDismissListener(DismissListener listener) {
            return onDismiss(listener);
        }

        public void show() {
            dismiss();
            if (anchor == null || items.length == 0) return;
            Context context = anchor.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.argb(0xE6, 0x32, 0x32, 0x33));
            background.setCornerRadius(6 * density);
            row.setBackground(background);
            final PopupWindow window = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            final OnItemClickListener clickListener = itemClickListener;
            final int menuNumber = menuPosition;
            int padH = (int) (12 * density);
            int padV = (int) (8 * density);
            for (int i = 0; i < items.length; i++) {
                TextView item = new TextView(context);
                item.setText(items[i]);
                item.setTextColor(Color.WHITE);
                item.setPadding(padH, padV, padH, padV);
                final int index = i;
                item.setOnClickListener(v -> {
                    window.dismiss();
                    if (clickListener != null) clickListener.onItemClick(v, menuNumber, index);
                });
                row.addView(item);
            }
            final DismissListener onDismiss = dismissListener;
            window.setOutsideTouchable(true);
            window.setOnDismissListener(() -> {
                if (popup == window) popup = null;
                if (onDismiss != null) onDismiss.onDismiss();
            });
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int left = x - row.getMeasuredWidth() / 2;
            int top = y - row.getMeasuredHeight();
            popup = window;
            window.showAtLocation(anchor, Gravity.NO_GRAVITY, left, Math.max(0, top));
            anchor = null;
            itemClickListener = null;
            dismissListener = null;
        }
    }
}
