/*
 * Bottom sheet menu with an optional title, a RecyclerView list of text items, a cancel button and
 * an optional delete button, configured through chained setters that return the dialog.
 * MenuAdapter2 renders the MenuItem2 items, choosing a row layout by item type and looking up an
 * optional icon by item text in iconColorMap. Dismissals caused by an item click or the delete
 * button set skipDismissCallback. As a result, the callback given to setOnDismissCallback runs
 * only for other dismissals, such as cancel. The constructor inflates the layout and binds the
 * views first, so every setter can run right after construction.
 */
package app.selmera.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.R;
import app.selmera.comp.base.util.ResourceUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class BottomMenuDialog extends BottomSheetDialog {
    /**
     * Set by item and delete clicks before they dismiss. Nothing clears it, so once set it
     * suppresses the dismiss callback for every later dismissal of this instance.
     */
    private boolean skipDismissCallback;

    private ViewGroup titleLayout;
    private TextView titleView;
    private TextView deleteButton;
    private View titleLine;
    private RecyclerView recyclerView;
    private MenuAdapter2 menuAdapter;

    // 菜单项文字对应的图标资源
    private HashMap<String, Integer> iconColorMap = new HashMap<>();

    @Deprecated
    public BottomMenuDialog(@NonNull Context context) {
        super(context);
        // Content must be set before initViews, which finds its views inside it.
        setContentView(R.layout.base_bottom_memu_dialog);
        initViews(context);
    }

    private void initViews(Context context) {
        titleLayout = findViewById(R.id.title_layout);
        titleView = findViewById(R.id.title_tv);
        recyclerView = findViewById(R.id.recyclerView);
        deleteButton = findViewById(R.id.delete);
        titleLine = findViewById(R.id.title_line);


        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        menuAdapter = new MenuAdapter2();
        recyclerView.setAdapter(menuAdapter);

        // Default cancel action; setCancelListener replaces it.
        findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            dismiss();
        });
    }

    public BottomMenuDialog setCancelListener(View.OnClickListener clickListener) {
        // Replaces the default handler; the dialog still dismisses after the listener, and since
        // the skip flag is not set here the dismiss callback runs.
        findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            dismiss();
        });
        return this;
    }

    // 以下建造方法使用builder pattern
    public BottomMenuDialog setCancelText(@StringRes int resId) {
        ((TextView) findViewById(R.id.cancel_btn)).setText(resId);
        return this;
    }

    public BottomMenuDialog setTitleRes(@StringRes int resId) {
        // Always shows the title area, unlike setTitleText, which hides it for null text.
        titleLayout.setVisibility(View.VISIBLE);
        titleView.setText(resId);
        return this;
    }

    public BottomMenuDialog setTitleText(CharSequence text) {
        titleLayout.setVisibility(text == null ? View.GONE : View.VISIBLE);
        titleView.setText(text);
        return this;
    }

    public BottomMenuDialog setItems(List<MenuItem2> menuItemList) {
        // Replaces the adapter's whole list; addItem and removeItem change it in place.
        menuAdapter.setNewData(menuItemList);
        return this;
    }

    public BottomMenuDialog setItemsFromStrings(String[] texts) {
        List<MenuItem2> list = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            list.add(new MenuItem2(texts[i]));
        }
        menuAdapter.setNewData(list);
        return this;
    }

    /**
     * The first text gets firstItemColor and the rest itemColor; a color of 0 falls back to the
     * default text color in convert.
     */
    public BottomMenuDialog setItemColors(String[] texts, int itemColor, int firstItemColor) {
        List<MenuItem2> list = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            MenuItem2 item = new MenuItem2(texts[i]);
            if (i == 0) {
                item.setTextColor(firstItemColor);
            } else {
                item.setTextColor(itemColor);
            }
            list.add(item);
        }
        menuAdapter.setNewData(list);
        return this;
    }

    /**
     * colors must be at least as long as texts, or indexing throws; each value is stored under its
     * text and drawn as an image resource.
     */
    public BottomMenuDialog setItemsWithIcons(String[] texts, int[] colors) {
        List<MenuItem2> list = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            list.add(new MenuItem2(texts[i]));
            iconColorMap.put(texts[i], colors[i]);
        }
        menuAdapter.setNewData(list);
        return this;
    }

    /**
     * Shows the delete button; its click runs the listener, then dismisses without the dismiss
     * callback.
     */
    public BottomMenuDialog setDeleteButton(@StringRes int resId, View.OnClickListener listener) {
        deleteButton.setText(resId);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onClick(v);
            }
            skipDismissCallback = true;
            dismiss();
        });
        return this;
    }

    /**
     * If condition is true, set deleteButton title and its click listener, then show the button.
     * Return this object
     * @param condiction
     * @param resId deleteButton title
     * @param listener deleteButton click listener
     */
    public BottomMenuDialog setDeleteButtonIf(boolean condiction, @StringRes int resId, View.OnClickListener listener) {
        // When the condition is false, the delete button is left as it is.
        if (!condiction) {
            return this;
        }
        deleteButton.setText(resId);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onClick(v);
            }
            skipDismissCallback = true;
            dismiss();
        });
        return this;
    }

    public BottomMenuDialog setOnItemSelectListener(ItemSelectListener listener) {
        // Each item-click setter replaces the adapter's single listener, so only the last one set
        // is active. listener must be non-null; it receives the tapped item's text.
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            MenuItem2 selectedItem = menuAdapter.getData().get(position);
            listener.onItemSelected(selectedItem.getText());
            skipDismissCallback = true;
            dismiss();
        });
        return this;
    }

    public BottomMenuDialog setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            listener.onItemClick(adapter, view, position);

            skipDismissCallback = true;
            dismiss();
        });
        return this;
    }


    public BottomMenuDialog setOnItemClickListenerSkipFirst(BaseQuickAdapter.OnItemClickListener listener) {
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps on the first row do nothing and keep the dialog open.
            if (position == 0) {
                return;
            }
            listener.onItemClick(adapter, view, position);
            skipDismissCallback = true;
            dismiss();
        });
        return this;
    }

    public BottomMenuDialog setTitleLineVisible(Boolean isVisible) {
        // isVisible is unboxed, so passing null throws.
        if (isVisible){
            titleLine.setVisibility(View.VISIBLE);
        }else {
            titleLine.setVisibility(View.GONE);
        }
        return this;
    }

    public BottomMenuDialog setOnDismissCallback(DialogInterface.OnDismissListener callback) {
        // Wraps the callback so that dismissals flagged by item or delete clicks are filtered out.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (skipDismissCallback) {
                    return;
                }
                callback.onDismiss(dialog);
            }
        });
        return this;
    }

    public BottomMenuDialog addItem(String item){
        this.menuAdapter.addData(new MenuItem2(item));
        return this;
    }

    public BottomMenuDialog addItemWithIcon(String item, @DrawableRes int drawableId) {
        this.menuAdapter.addData(new MenuItem2(item));
        // Same map as setItemsWithIcons, keyed here by the new item's text.
        this.iconColorMap.put(item, drawableId);
        return this;
    }

    public int getItemCount(){
        return this.menuAdapter.getItemCount();
    }

    public BottomMenuDialog hideTitle(){
        this.titleLayout.setVisibility(View.GONE);
        return this;
    }

    public BottomMenuDialog hideList(){
        this.recyclerView.setVisibility(View.GONE);
        return this;
    }

    public BottomMenuDialog removeItem(int index){
        // index is a position in the adapter's data list.
        this.menuAdapter.remove(index);
        return this;
    }


    public interface ItemSelectListener {
        void onItemSelected(String selected);
    }

    /**
     * Row layouts are chosen by MenuItem2.getItemType: TYPE_NORMAL uses the plain layout with an
     * image view, TYPE_WITH_HINT the layout with a hint text view.
     */
    class MenuAdapter2 extends BaseMultiItemQuickAdapter<MenuItem2, BaseViewHolder> {

        MenuAdapter2() {
            super(null);
            addItemType(MenuItem2.TYPE_NORMAL, R.layout.base_item_bottom_menu);
            addItemType(MenuItem2.TYPE_WITH_HINT, R.layout.base_item_bottom_menu_with_hint);
        }

        @Override
        protected void convert(BaseViewHolder holder, MenuItem2 item) {
            holder.setText(R.id.menu_tv, item.getText());
            // A textColor of 0 means unset and selects the base_main_black color resource.
            holder.setTextColor(R.id.menu_tv,
                    item.getTextColor() == 0
                            ? ResourceUtil.getColorWithContext(BottomMenuDialog.this.getContext(), R.color.base_main_black)
                            : item.getTextColor());
            if(holder.getItemViewType() != MenuItem2.TYPE_WITH_HINT) {
                // A missing map entry counts as 0. Only a positive id is loaded into the image
                // view, and setGone receives whether one exists.
                int colorResId = iconColorMap.get(item.getText()) != null ? iconColorMap.get(item.getText()) : 0;
                if (colorResId > 0) {
                    holder.setGone(R.id.imageView, true);
                    holder.setImageResource(R.id.imageView, colorResId);
                } else {
                    holder.setGone(R.id.imageView, false);
                }
            } else {
                // Hint rows show the hint and skip the icon lookup.
                holder.setText(R.id.hint_tv, item.getHint());
            }
        }
    }

    /**
     * Menu row model; the single-text constructor leaves type at TYPE_NORMAL and textColor at 0,
     * the default-color marker.
     */
    public static class MenuItem2 implements MultiItemEntity {


        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_WITH_HINT = 1;

        private int type;
        private String text;
        private String hint;
        private int textColor;

        public MenuItem2() {
        }

        public MenuItem2(String text) {
            this.text = text;
        }

        /**
         * colorWithContext is used as a resolved color value, since convert passes it straight to
         * setTextColor.
         */
        public MenuItem2(String text, int type, String hint, int colorWithContext) {
            this.text = text;
            this.type = type;
            this.hint = hint;
            this.textColor = colorWithContext;
        }

        public String getHint() {
            return hint;
        }

        public String getText() {
            return text;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getType() {
            return type;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        @Override
        public int getItemType() {
            return this.type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
