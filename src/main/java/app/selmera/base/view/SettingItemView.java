/*
 * A settings row view built on RelativeLayout. The three-argument constructor reads the
 * base_SettingItemView XML attributes, inflates base_view_setting_item into itself and binds the
 * child views, then sends the attribute values through the same setters that callers use at
 * runtime. A row can show a label image, a title, a subtitle, content text with an optional
 * leading drawable, a trailing icon, arrows, a red dot, a switch, an indent and divider lines. Two
 * values are fixed at construction: labelIsAvatar picks the plain or circular label view, and
 * splitAlign picks which pair of divider views the line setters toggle. loadLabel and restoreLabel
 * share the labelLoaded flag, so a label loaded from a path can be swapped back to the XML
 * default.
 */
package app.selmera.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.selmera.base.R;
import app.selmera.base.R2;
import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.util.UIUtil;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syralia.ext.TextViewKtKt;

import java.util.ArrayList;

/**
 * 设置item
 */
public class SettingItemView extends RelativeLayout {

    /**
     * Set only after loadLabel is given a non-empty path; restoreLabel checks it, so it resets the
     * image only when a load has replaced the default.
     */
    private boolean labelLoaded = false;
    /**
     * Label drawable from XML, kept so restoreLabel can put it back; null when the attribute is
     * absent.
     */
    private Drawable defaultLabel;
    /**
     * Read once in the constructor; it decides whether labelAvatarIv or labelIv is the active
     * label view for getLabel, setLabel and loadLabel.
     */
    private boolean labelIsAvatar;
    private Context context;

    /**
     * A zero resource id maps to a null title, which hides the title view; args are passed through
     * unchanged.
     */
    public void setTitle(@StringRes int resId, int... args) {
        setTitle(resId == 0 ? null : getResources().getString(resId), args);
    }

    /**
     * 设置标题
     *
     * @param args  args[0] color    args[1] size
     */
    public void setTitle(CharSequence title, int... args) {
        // Only null hides the view; an empty string keeps it visible with no text.
        titleTv.setVisibility(title == null ? GONE : VISIBLE);
        titleTv.setText(title);
        // args[0] is a color resource id and args[1] a dimension resource id. A zero or missing
        // slot leaves that property as it was, so setTitle("Sound", R.color.x) changes only the
        // color. Both values are written to the text paint, not through the TextView setters.
        if (args.length > 0 && args[0] != 0) {
            titleTv.getPaint().setColor(getResources().getColor(args[0]));
        }
        if (args.length > 1 && args[1] != 0) {
            titleTv.getPaint().setTextSize(getResources().getDimension(args[1]));
        }
    }

    /**
     * Does nothing unless a loadLabel call succeeded since the last restore; the flag is cleared
     * first, so repeated calls are no-ops.
     */
    public void restoreLabel() {
        if (labelLoaded) {
            labelLoaded = false;
            // getLabel returns the default to whichever view is active; if defaultLabel is null
            // the image is cleared but the view keeps its visibility.
            getLabel().setImageDrawable(defaultLabel);
        }
    }

    /**
     * Greys the title and subtitle with a fixed color and disables the row; nothing here
     * re-enables it or restores the earlier colors.
     */
    public void disable() {
        titleTv.setTextColor(ResourceUtil.getColorWithContext(getContext(), R.color.base_text_999999));
        subTitleTv.setTextColor(ResourceUtil.getColorWithContext(getContext(), R.color.base_text_999999));
        setEnabled(false);
    }

    public TextView getContentText() {
        return contentTv;
    }

    public ImageView getIcon() {
        return iconIv;
    }

    public ImageView getLabel() {
        return labelIsAvatar ? labelAvatarIv : labelIv;
    }

    public SwitchButton getSwitchButton() {
        return switchSb;
    }

    public SettingItemView setArrowVisible(boolean visible) {
        arrowIv.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public void setArrowDownVisible(boolean visible) {
        arrowDownIv.setVisibility(visible ? VISIBLE : GONE);
    }

    public SettingItemView setIndentVisible(boolean visible) {
        indent.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * 参数放照以下顺序排列
     *
     * @param args  0、width   1、见leftMargin   2、topMargin 3、rightMargin 4、bottomMargin
     */
    public void setLabel(@DrawableRes int resId, Integer... args) {
        // Zero yields null, and setLabel then hides the label view instead of setting an image.
        setLabel(resId == 0 ? null : getResources().getDrawable(resId), args);
    }

    /**
     * @param args     0、width（另加10dp）    1、见leftMargin     2、topMargin 3、rightMargin 4、bottomMargin
     */
    public void setLabel(Drawable drawable, Integer... args) {
        ImageView labelView = labelIsAvatar ? labelAvatarIv : labelIv;
        // Only the active label view is shown or hidden; the other label view is not touched.
        labelView.setVisibility(drawable == null ? GONE : VISIBLE);
        if (drawable == null) return;

        labelView.setImageDrawable(drawable);
        // The cast assumes the label view's parent supplies FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) labelView.getLayoutParams();
        // A positive args[0] becomes the width plus 10dp in pixels. For example, args[0]=60 on a
        // density-3 screen gives 60+30=90 px. Zero or a negative value keeps the current width.
        if (args.length > 0 && args[0] > 0) {
            layoutParams.width = args[0] + ScreenUtil2.dpToPxWithContext(getContext(), 10.0F);
        }
        // Margins are applied only when a left margin is supplied; missing top, right or bottom
        // values become 0 and replace any earlier margins.
        if (args.length > 1) {
            layoutParams.setMargins(
                    args[1],
                    args.length > 2 ? args[2] : 0,
                    args.length > 3 ? args[3] : 0,
                    args.length > 4 ? args[4] : 0);
        }
        // Reassigning the params requests a new layout, so the width and margin changes take
        // effect.
        labelView.setLayoutParams(layoutParams);
    }

    public void setRedDotVisible(boolean visible) {
        redDotView.setVisibility(visible ? VISIBLE : GONE);
    }

    public SettingItemView setBottomLineVisible(boolean visible) {
        // A splitAlign of 1 uses the alternate line views; any other value uses the standard pair.
        if (splitAlign == 1) {
            bottom2LineView.setVisibility(visible ? VISIBLE : GONE);
        } else {
            bottomLineView.setVisibility(visible ? VISIBLE : GONE);
        }
        return this;
    }

    public SettingItemView setTopLineVisible(boolean visible) {
        if (splitAlign == 1) {
            top2LineView.setVisibility(visible ? VISIBLE : GONE);
        } else {
            topLineView.setVisibility(visible ? VISIBLE : GONE);
        }
        return this;
    }

    public SettingItemView setSwitchVisible(boolean visible) {
        switchSb.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * A null or empty path is ignored, leaving the current label and labelLoaded unchanged.
     */
    public void loadLabel(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            AvatarImageLoader.loadPlainImage(context, imagePath, getLabel());
            labelLoaded = true;
        }
    }

    public void setChecked(boolean checked) {
        switchSb.setChecked(checked);
    }

    /**
     * The listener is called with the inverse of the checked state that the switch reports. A null
     * listener fails only when a change fires, not here.
     */
    public void setCheckedListener(OnToggleListener listener) {
        switchSb.setTouchNoChange(true);
        switchSb.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            listener.onToggle(!isChecked);
        });
    }

    public void setContentBg(@DrawableRes int bgRes) {
        contentTv.setBackgroundResource(bgRes);
    }

    public void setContentBgColor(@ColorRes int colorRes) {
        contentTv.setBackgroundColor(ResourceUtil.getColor2(colorRes));
    }

    /**
     * Unlike the vararg overload, color is a resolved color value and size is in pixels. A color
     * of 0 and a size of 0 or 1 are skipped. The view is made visible even for null text, and the
     * icon (null clears it) is placed at the start with 5dp padding.
     */
    public void setContentText(String text, int color, int size, Drawable icon) {
        contentTv.setVisibility(VISIBLE);
        contentTv.setText(text);
        if (color != 0) {
            contentTv.setTextColor(color);
        }
        if (size > 1) {
            contentTv.getPaint().setTextSize(size);
        }
        contentTv.setCompoundDrawablePadding(ScreenUtil2.dpToPx(5.0F));
        TextViewKtKt.setRelativeDrawables(contentTv, icon, null, null, null);
    }

    public interface OnToggleListener {
        void onToggle(boolean on);
    }

    public void setContentTextBold(boolean bold) {
        UIUtil.setBold(contentTv, bold);
    }

    public void setContentTextColor(@ColorRes int colorRes) {
        contentTv.setTextColor(ResourceUtil.getColor2(colorRes));
    }

    public void setContentTextSize(int sp) {
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setIcon(@DrawableRes int drawableRes) {
        setIcon(drawableRes == 0 ? null : getResources().getDrawable(drawableRes));
    }

    public void setIcon(Drawable icon) {
        iconIv.setVisibility(icon == null ? GONE : VISIBLE);
        iconIv.setImageDrawable(icon);
    }

    /**
     * args[2] is a drawable resource id: nonzero sets it at the start with 3dp padding, zero
     * clears the start drawable, and leaving it out keeps the current drawables.
     */
    public void setContentText(CharSequence text, int... args) {
        contentTv.setVisibility(VISIBLE);
        contentTv.setText(text);
        if (args.length > 0 && args[0] != 0) {
            contentTv.getPaint().setColor(getResources().getColor(args[0]));
        }
        if (args.length > 1 && args[1] != 0) {
            contentTv.getPaint().setTextSize(getResources().getDimension(args[1]));
        }
        if (args.length > 2) {
            if (args[2] != 0) {
                Drawable drawable = getResources().getDrawable(args[2]);
                TextViewKtKt.setRelativeDrawables(contentTv, drawable, null, null, null);
                contentTv.setCompoundDrawablePadding(ScreenUtil2.dpToPx(3.0F));
            } else {
                // 取消图片
                TextViewKtKt.setRelativeDrawables(contentTv, null, null, null, null);
            }
        }
    }

    public void setSubTitle(@StringRes int resId, int... args) {
        setSubTitle(resId == 0 ? null : getResources().getString(resId), args);
    }

    /**
     * Used by the constructor, where color and size come from the TypedArray as a color value and
     * a pixel size, so no resource lookup happens here; 0 means unset for both.
     */
    private void applyTitle(String title, int titleColor, int titleSize) {
        titleTv.setVisibility(title == null ? GONE : VISIBLE);
        titleTv.setText(title);
        if (titleColor != 0) {
            titleTv.getPaint().setColor(titleColor);
        }
        if (titleSize > 0) {
            titleTv.getPaint().setTextSize(titleSize);
        }
    }

    private void applySubTitle(String subTitle, int subTitleColor, int subTitleSize) {
        subTitleTv.setVisibility(subTitle == null ? GONE : VISIBLE);
        subTitleTv.setText(subTitle);
        if (subTitleColor != 0) {
            subTitleTv.getPaint().setColor(subTitleColor);
        }
        if (subTitleSize > 0) {
            subTitleTv.getPaint().setTextSize(subTitleSize);
        }
    }

    public void setSubTitle(CharSequence subTitle, int... args) {
        subTitleTv.setVisibility(subTitle == null ? GONE : VISIBLE);
        subTitleTv.setText(subTitle);
        if (args.length > 0 && args[0] != 0) {
            subTitleTv.getPaint().setColor(getResources().getColor(args[0]));
        }
        if (args.length > 1 && args[1] != 0) {
            subTitleTv.getPaint().setTextSize(getResources().getDimension(args[1]));
        }
    }

    public void setTitleBold(boolean bold) {
        UIUtil.setBold(titleTv, bold);
    }

    /**
     * Defaults to 0; the line setters treat only the value 1 specially.
     */
    private int splitAlign = 0;
    /**
     * The view fields below are assigned by ButterKnife.bind in the constructor and are null until
     * then.
     */
    @BindView(R2.id.indent)
    View indent;
    @BindView(R2.id.labelAvatarIv)
    CircleImageView labelAvatarIv;
    @BindView(R2.id.labelIv)
    ImageView labelIv;
    @BindView(R2.id.labelWrap)
    FrameLayout labelWrap;
    @BindView(R2.id.titleTv)
    TextView titleTv;
    @BindView(R2.id.arrowDownIv)
    ImageView arrowDownIv;
    @BindView(R2.id.subTitleTv)
    TextView subTitleTv;
    @BindView(R2.id.contentTv)
    TextView contentTv;
    @BindView(R2.id.iconIv)
    ImageView iconIv;
    @BindView(R2.id.redDotView)
    View redDotView;
    @BindView(R2.id.arrowIv)
    ImageView arrowIv;
    @BindView(R2.id.switchSb)
    SwitchButton switchSb;
    @BindView(R2.id.topLineView)
    View topLineView;
    @BindView(R2.id.bottomLineView)
    View bottomLineView;
    @BindView(R2.id.top2LineView)
    View top2LineView;
    @BindView(R2.id.bottom2LineView)
    View bottom2LineView;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("CustomViewStyleable")
    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        boolean arrow;
        boolean split;
        boolean switchVisible;
        boolean indent;
        boolean splitBottom;
        String title;
        String subTitle;
        String content;
        Drawable contentDrawable;

        String margin;

        Drawable icon;

        int titleColor;
        int titleSize;
        int subTitleColor;
        int subTitleSize;
        int contentColor;
        int contentSize;
        // Attribute defaults are false for booleans, 0 for colors and sizes, and null for strings
        // and drawables; the setters read these as hide or leave unchanged.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.base_SettingItemView,
                defStyleAttr, 0);
        arrow = typedArray.getBoolean(R.styleable.base_SettingItemView_base_item_arrow, false);
        switchVisible = typedArray.getBoolean(R.styleable.base_SettingItemView_base_item_switch, false);
        split = typedArray.getBoolean(R.styleable.base_SettingItemView_base_item_split, false);
        splitBottom = typedArray.getBoolean(R.styleable.base_SettingItemView_base_item_split_bottom, false);
        indent = typedArray.getBoolean(R.styleable.base_SettingItemView_base_item_indent, false);
        // Must be read before the line setters run at the end of the constructor, because they
        // branch on it.
        splitAlign = typedArray.getInteger(R.styleable.base_SettingItemView_base_item_split_align, 0);

        title = typedArray.getString(R.styleable.base_SettingItemView_base_item_title);
        titleColor = typedArray.getColor(R.styleable.base_SettingItemView_base_item_title_color, 0);
        titleSize = typedArray.getDimensionPixelSize(R.styleable.base_SettingItemView_base_item_title_size, 0);

        subTitle = typedArray.getString(R.styleable.base_SettingItemView_base_item_sub_title);
        subTitleColor = typedArray.getColor(R.styleable.base_SettingItemView_base_item_sub_title_color, 0);
        subTitleSize = typedArray.getDimensionPixelSize(R.styleable.base_SettingItemView_base_item_sub_title_size, 0);

        content = typedArray.getString(R.styleable.base_SettingItemView_base_item_content);
        contentColor = typedArray.getColor(R.styleable.base_SettingItemView_base_item_content_color, 0);
        contentSize = typedArray.getDimensionPixelSize(R.styleable.base_SettingItemView_base_item_content_size, 0);
        contentDrawable = typedArray.getDrawable(R.styleable.base_SettingItemView_base_item_content_drawable);

        defaultLabel = typedArray.getDrawable(R.styleable.base_SettingItemView_base_item_label);
        labelIsAvatar = typedArray.getBoolean(R.styleable.base_SettingItemView_base_item_label_is_avatar, false);
        margin = typedArray.getString(R.styleable.base_SettingItemView_base_item_label_width_margin);

        icon = typedArray.getDrawable(R.styleable.base_SettingItemView_base_item_icon);


        // Every value is copied out of the TypedArray before it is recycled.
        typedArray.recycle();
        RelativeLayout.inflate(context, R.layout.base_view_setting_item, this);
        // Binding has to follow inflation, because the child views exist only once the layout is
        // inflated into this view, and every setter below uses them.
        ButterKnife.bind(this);
        ArrayList<Integer> list = new ArrayList<>();
        // margin is a comma list of dp integers in setLabel's argument order. For example, "20,8"
        // gives [dp(20), dp(8)]: width dp(20) plus 10dp, left margin dp(8), other margins 0.
        // Integer.parseInt throws NumberFormatException on spaces or non-numeric entries.
        if (margin != null) {
            String[] strings = margin.split(",");
            if (strings.length > 0) {
                for (String s : strings) {
                    list.add(ScreenUtil2.dpToPxWithContext(context, Integer.parseInt(s)));
                }
            }
        }
        // Runs even when defaultLabel is null, which hides the active label view.
        setLabel(defaultLabel, list.toArray(new Integer[0]));

        applyTitle(title, titleColor, titleSize);
        applySubTitle(subTitle, subTitleColor, subTitleSize);
        // Called unconditionally, so the content view is always visible after construction, even
        // with no content attribute.
        setContentText(content, contentColor, contentSize, contentDrawable);
        // split controls the top line and splitBottom the bottom line; the chain works because
        // these setters return this.
        setIndentVisible(indent)
                .setTopLineVisible(split)
                .setBottomLineVisible(splitBottom)
                .setArrowVisible(arrow)
                .setSwitchVisible(switchVisible);

        // A null icon hides iconIv.
        setIcon(icon);
    }
}
