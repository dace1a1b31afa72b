/*
 * A configurable toolbar that inflates its own layout below a status-bar spacer and presets its
 * title, left and right texts and images from XML attributes. Colors follow a SlidingPanel style.
 * applyStyleWithProgress is the single path for styling: it colors texts, tints images, sets
 * background alpha, updates window system-UI flags and passes style and progress to slot views
 * that implement PanelSlideListener. setScrollProgress fades the background and title in as
 * progress goes from 0 to 1, and refreshStyle replays the last progress. With a replace-view id
 * set, an animator shrinks that view, found through the Activity or a bound Fragment, from toolbar
 * height to zero.
 */
package app.selmera.base.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.selmera.base.R;
import app.selmera.base.listener.PanelSlideListener;
import app.selmera.base.util.UIUtil;
import app.selmera.base.util.SystemUiUtil;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;

public class ToolbarView extends FrameLayout {
    @BindView(5855)
    View toolbarStatusView;
    @BindView(5831)
    TextView toolbarLTxt;
    @BindView(5830)
    View toolbarLSplit;
    @BindView(5829)
    ImageView toolbarLImg;
    @BindView(5857)
    TextView toolbarTitleTv;
    @BindView(5856)
    LinearLayout toolbarTitleCustom;
    @BindView(5838)
    View toolbarRSplit;
    @BindView(5839)
    TextView toolbarRTxt;
    @BindView(5840)
    View toolbarRedDot;
    @BindView(5836)
    ImageView toolbarRImg1;
    @BindView(5841)
    View toolbarRedDot2;
    @BindView(5837)
    ImageView toolbarRImg2;
    @BindView(5833)
    LoadingSmallView toolbarLoading;
    @BindView(5854)
    View toolbarShadow;
    @BindView(5828)
    LinearLayout toolbarLCustom;
    @BindView(5835)
    LinearLayout toolbarRCustom;
    private View leftCustomView;
    private View rightCustomView;
    private View titleCustomView;
    /**
     * Kept so that applying a style again, or changing right-text colors, reproduces the enabled
     * or disabled look set by setRightEnabled.
     */
    private boolean rightEnabled = true;
    /**
     * The style chosen explicitly. When autoStyle is on, currentStyle returns SlidingPanel.AUTO
     * instead, but the tint setters and progress 0 still read this field.
     */
    private SlidingPanel style;
    /**
     * Last value given to setScrollProgress. refreshStyle replays it when it is above zero.
     */
    private float scrollProgress;
    /**
     * Weak, so holding the toolbar does not keep a destroyed fragment alive. It is used only when
     * the context is not an Activity.
     */
    private WeakReference<Fragment> fragmentRef;
    // animation
    private ObjectAnimator heightAnimator;// 高度动画
    /**
     * -1 means no replace view. Both initHeightAnimator at construction and
     * setReplaceViewLayoutParam depend on this sentinel.
     */
    private int replaceViewId;// 被替换View ID, -1 不做替换
    private int toolbarHeight;// toolbar高度
    /**
     * 0 (the TRANSPARENT default) means no explicit right-text color is set. A configured fully
     * transparent color is therefore treated the same as unset.
     */
    private int rightTextColorEnable;
    private int rightTextColorDisable;
    /**
     * Last offset applied to the title's max width. Changes under 10 px are ignored, so offsets
     * below 10 are never applied from the initial 0.
     */
    private int titleMaxWidthOffset = 0;

    /**
     * Per-image opt-out from style tinting. Index 0 is the left image, 1 is right image 1 and 2 is
     * right image 2.
     */
    private boolean[] noColorFlags = {false, false, false};
    /**
     * When true, currentStyle reports SlidingPanel.AUTO in place of the stored style.
     */
    private boolean autoStyle;

    public ToolbarView(@NonNull Context context) {
        this(context, null);
    }

    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. Attributes are read first because initViews checks replaceViewId. Views
     * must be bound before any setter touches a field. The style has to be resolved before
     * applyStyle receives this.style.
     */
    @SuppressLint("CustomViewStyleable")
    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unset color attributes default to TRANSPARENT (0), which later code reads as "not
        // configured". A title size of 0 keeps the layout's own text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.base_ToolbarView, defStyleAttr, 0);
        // title
        String title = typedArray.getString(R.styleable.base_ToolbarView_base_title);
        boolean isHasTitleLeft = typedArray.getBoolean(R.styleable.base_ToolbarView_base_title_is_left, false);
        float titleSize = typedArray.getDimension(R.styleable.base_ToolbarView_base_title_size, 0);
        // left
        String leftTxt = typedArray.getString(R.styleable.base_ToolbarView_base_left_txt);
        // right
        String rightTxt = typedArray.getString(R.styleable.base_ToolbarView_base_right_txt);
        rightTextColorEnable = typedArray.getColor(R.styleable.base_ToolbarView_base_right_txt_color_enable, Color.TRANSPARENT);
        rightTextColorDisable = typedArray.getColor(R.styleable.base_ToolbarView_base_right_txt_color_disable, Color.TRANSPARENT);
        // image
        Drawable leftDrawable = typedArray.getDrawable(R.styleable.base_ToolbarView_base_left_img);
        noColorFlags[0] = typedArray.getBoolean(R.styleable.base_ToolbarView_base_left_img_no_color, false);
        Drawable rightDrawable1 = typedArray.getDrawable(R.styleable.base_ToolbarView_base_right_img1);
        noColorFlags[1] = typedArray.getBoolean(R.styleable.base_ToolbarView_base_right_img1_no_color, false);
        Drawable rightDrawable2 = typedArray.getDrawable(R.styleable.base_ToolbarView_base_right_img2);
        noColorFlags[2] = typedArray.getBoolean(R.styleable.base_ToolbarView_base_right_img2_no_color, false);
        boolean withFinish = typedArray.getBoolean(R.styleable.base_ToolbarView_base_with_finish, true);
        boolean shadowVisible = typedArray.getBoolean(R.styleable.base_ToolbarView_base_with_bottom_line, false);
        // Read before initViews, because initViews decides from this value whether to create the
        // height animator.
        replaceViewId = typedArray.getResourceId(R.styleable.base_ToolbarView_base_search_replace_view, -1);
        // Used as an index into SlidingPanel.styles(). A value outside that array's bounds throws
        // when initViews indexes it.
        int style = typedArray.getInt(R.styleable.base_ToolbarView_base_style, 0);
        autoStyle = typedArray.getBoolean(R.styleable.base_ToolbarView_base_style_auto, false);
        int statusGradient = typedArray.getInt(R.styleable.base_ToolbarView_base_status_gradient, 0);
        int backgroundGradient = typedArray.getInt(R.styleable.base_ToolbarView_base_background_gradient, 0);
        // All values have been copied into locals and fields before the TypedArray is released.
        typedArray.recycle();

        initViews(context, style);

        // Each setter hides its view when given null or empty input. An XML toolbar with no title
        // or right text therefore shows those views as GONE.
        setTitle(title)
                .setLeftText(leftTxt)
                .setLeftImage(leftDrawable)
                .setRightText(rightTxt)
                .setRightImage1(rightDrawable1)
                .setRightImage2(rightDrawable2)
                .setShadowVisible(shadowVisible)
                .applyStyle(context, this.style);
        // Width balancing is only needed for a centered title. A left-aligned title keeps its
        // layout width.
        if (!isHasTitleLeft) addSplitLayoutListeners();
        setGradientBackgrounds(statusGradient, backgroundGradient);

        // finish 默认行为
        if (context instanceof Activity && withFinish)
            setLeftClickListener(v -> finishActivity(context, v));

        // 标题居左
        if (isHasTitleLeft) {
            // Clearing the end constraint leaves the title anchored at the start only, so it sits
            // on the left instead of being centered between both edges.
            ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) toolbarTitleTv.getLayoutParams();
            constraintParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            toolbarTitleTv.setLayoutParams(constraintParams);
            // Padding is 16 dp at the left and 10 dp at the right, converted to pixels for this
            // context.
            toolbarTitleTv.setPadding(ScreenUtil2.dpToPxWithContext(context, 16), 0, ScreenUtil2.dpToPxWithContext(context, 10), 0);
        }
        // 字体大小
        if (titleSize > 0)
            toolbarTitleTv.getPaint().setTextSize(titleSize);
        // 字体加粗
        toolbarTitleTv.getPaint().setFakeBoldText(true);
    }

    /**
     * 状态栏渐变背景和内容渐变背景
     *
     * @param statusGradient     0不设置 1黑色渐变 其他白色渐变
     * @param backgroundGradient 同上
     */
    private void setGradientBackgrounds(int statusGradient, int backgroundGradient) {
        // Values 0 or below set nothing, 1 selects the black gradient, and any other positive
        // value selects the white one. The status spacer and the whole toolbar are handled
        // separately.
        if (statusGradient > 0) {
            toolbarStatusView.setBackgroundResource(
                    statusGradient == 1 ? R.drawable.base_bg_toolbar_gradient_black : R.drawable.base_bg_toolbar_gradient_white
            );
        }
        if (backgroundGradient > 0) {
            setBackgroundResource(
                    backgroundGradient == 1 ? R.drawable.base_bg_toolbar_gradient_black : R.drawable.base_bg_toolbar_gradient_white
            );
        }
    }

    /**
     * Both split views trigger the same recalculation on each layout pass. The listeners stay
     * registered for the view's lifetime.
     */
    private void addSplitLayoutListeners() {
        toolbarLSplit.getViewTreeObserver().addOnGlobalLayoutListener(this::updateTitleMaxWidth);
        toolbarRSplit.getViewTreeObserver().addOnGlobalLayoutListener(this::updateTitleMaxWidth);
    }

    /**
     * Keeps a centered title from running under the side controls by limiting it to twice the
     * larger side inset. Example on the else branch: screen 1080, left split at 150, right split
     * at 900 gives 1080-900=180, so the offset is max(150,180)=180 and the max width is
     * 1080-360=720.
     */
    private void updateTitleMaxWidth() {
        int leftSplitLeft = toolbarLSplit.getLeft();
        int rightSplitLeft = toolbarRSplit.getLeft();
        int screenWidth = ScreenUtil2.getSystemScreenWidthWithContext(getContext());
        // Which split is measured from the right edge depends on UIUtil.isSupportedDevice(). The
        // other split's left coordinate is used as the inset directly.
        if (UIUtil.isSupportedDevice()) {
            leftSplitLeft = screenWidth - leftSplitLeft;
        } else {
            rightSplitLeft = screenWidth - rightSplitLeft;
        }
        int offset = Math.max(leftSplitLeft, rightSplitLeft);
        // setMaxWidth causes another layout pass, which fires these listeners again. Skipping
        // small changes stops the pass from repeating on near-identical offsets.
        if (Math.abs(titleMaxWidthOffset - offset) < 10) return;
        titleMaxWidthOffset = offset;
        toolbarTitleTv.setMaxWidth(screenWidth - offset * 2);
    }

    private void initViews(Context context, int style) {
        inflate(context, R.layout.base_view_toolbar, this);
        ButterKnife.bind(this);
        // 45 dp in pixels. It is the start value of the height animator and the value
        // resetReplaceHeight restores.
        toolbarHeight = ScreenUtil2.dpToPxWithContext(context, 45);
        int statusBarHeight = ScreenUtil2.getStatusBarHeightWithContext(context);
        // The spacer is exactly the status-bar height, so the toolbar row starts below the status
        // bar. With LAYOUT_FULLSCREEN the window content draws underneath it.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        toolbarStatusView.setLayoutParams(layoutParams);
        if (context instanceof Activity) {
            // Only an Activity context has a status bar to make transparent. Otherwise the
            // toolbar's own background shows through the spacer.
            SystemUiUtil.setStatusBarColorRes((Activity) context, android.R.color.transparent);
        }
        // The int attribute picks an entry of SlidingPanel.styles(). 0 is the default when the
        // attribute is absent.
        this.style = SlidingPanel.styles()[style];
        // 设置了被替换的View时初始化高度动画
        if (replaceViewId != -1) {
            // Created only when an XML replace id exists. Callers can still create it later with
            // initHeightAnimator.
            initHeightAnimator();
        }
    }

    /**
     * Each animation frame writes the animated int as the replace view's height in pixels.
     */
    private void onReplaceHeightAnimated(ValueAnimator animation) {
        setReplaceViewLayoutParam((int) animation.getAnimatedValue());
    }

    private static void finishActivity(Context context, View v) {
        ((Activity) context).finish();
    }

    /**
     * The lookup runs again on every call, with no cached view. If there is no replace id, no
     * reachable host or no matching view, the call does nothing.
     */
    private void setReplaceViewLayoutParam(int height) {
        if (replaceViewId == -1) return;
        View replaceView = null;
        Context context = getContext();
        // 无法获取context activity时通过fragment
        if (context instanceof Activity)
            replaceView = ((Activity) getContext()).findViewById(replaceViewId);
        else if (fragmentRef != null && fragmentRef.get() != null)
            replaceView = fragmentRef.get().requireView().findViewById(replaceViewId);
        // A view that cannot be found, for example an id outside the host's layout, is silently
        // ignored.
        if (replaceView == null) return;
        ViewGroup.LayoutParams vlp = replaceView.getLayoutParams();
        vlp.height = height;
        replaceView.setLayoutParams(vlp);
    }

    /**
     * 绑定到fragment, 用于查找被替换的View
     */
    public ToolbarView bindFragment(@NonNull Fragment fragment) {
        // After this, setReplaceViewLayoutParam can find the replace view through the fragment's
        // root view. requireView throws if the fragment has no view at that time.
        fragmentRef = new WeakReference<>(fragment);
        // Passing a null context forces the fragment branch, which reaches the window through
        // requireActivity. That call throws if the fragment is not attached.
        applySystemUiStyle(null, fragment, style);
        return this;
    }

    public ToolbarView setLeftTextRes(@StringRes int resId) {
        toolbarLTxt.setText(resId);
        return this;
    }

    public ToolbarView setLeftText(String text) {
        toolbarLTxt.setText(text);
        return this;
    }

    public ToolbarView setLeftImage(Drawable drawable) {
        toolbarLImg.setImageDrawable(drawable);
        return this;
    }

    /**
     * A left custom view receives the listener only if it implements PanelSlideListener and was
     * set before this call. The default finish listener also follows this rule.
     */
    public ToolbarView setLeftClickListener(OnClickListener listener) {
        toolbarLTxt.setOnClickListener(listener);
        toolbarLImg.setOnClickListener(listener);
        if (leftCustomView instanceof PanelSlideListener)
            leftCustomView.setOnClickListener(listener);
        return this;
    }

    public ToolbarView setLeftVisible(boolean visible) {
        toolbarLImg.setVisibility(visible ? VISIBLE : GONE);
        toolbarLTxt.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    // 左文本宽度设为左右分隔线之间的距离
    public void setLeftTextWidthBetweenSplits() {
        // Uses the current layout positions. Before the first layout both lefts are 0, so the
        // width becomes 0.
        int leftSplitLeft = toolbarLSplit.getLeft();
        int rightSplitLeft = toolbarRSplit.getLeft();
        ViewGroup.LayoutParams lp = toolbarLTxt.getLayoutParams();
        lp.width = rightSplitLeft - leftSplitLeft;
        toolbarLTxt.setLayoutParams(lp);
    }

    /**
     * A right custom view follows the right-text visibility only if it implements
     * PanelSlideListener.
     */
    public ToolbarView setRightTextVisible(boolean visible) {
        toolbarRTxt.setVisibility(visible ? VISIBLE : GONE);
        if (rightCustomView instanceof PanelSlideListener)
            rightCustomView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ToolbarView setRightTextRes(@StringRes int resId) {
        return setRightText(ResourceUtil.getString2(resId));
    }

    /**
     * Null or empty text hides the right text, and any other text makes it visible.
     */
    public ToolbarView setRightText(String text) {
        toolbarRTxt.setText(text);
        toolbarRTxt.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    /**
     * Always shows the image view, unlike setRightImage1, which hides it on a null drawable.
     */
    public ToolbarView setRightImage1Res(@DrawableRes int resId) {
        toolbarRImg1.setImageResource(resId);
        toolbarRImg1.setVisibility(VISIBLE);
        return this;
    }

    public ToolbarView setRightImage1(Drawable drawable) {
        toolbarRImg1.setImageDrawable(drawable);
        toolbarRImg1.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }

    public ToolbarView setRightImage1Click(OnClickListener onClickListener) {
        toolbarRImg1.setOnClickListener(onClickListener);
        return this;
    }

    public ToolbarView setRightImage1Visible(boolean visible) {
        toolbarRImg1.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * The tint color comes from the stored style field, not currentStyle, so auto style has no
     * effect here.
     */
    public ToolbarView setRightImage1Tint(boolean isTint) {
        if (isTint) {
            int color = ResourceUtil.getColorWithContext(getContext(), style.textColor);
            toolbarRImg1.setColorFilter(color);
        } else {
            toolbarRImg1.clearColorFilter();
        }
        return this;
    }

    public ToolbarView setRightImage2Res(@DrawableRes int resId) {
        toolbarRImg2.setImageResource(resId);
        toolbarRImg2.setVisibility(VISIBLE);
        return this;
    }

    public ToolbarView setRightImage2(Drawable drawable) {
        toolbarRImg2.setImageDrawable(drawable);
        toolbarRImg2.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }

    public ToolbarView setRightImage2Click(OnClickListener onClickListener) {
        toolbarRImg2.setOnClickListener(onClickListener);
        return this;
    }

    public ToolbarView setRightImage2Visible(boolean visible) {
        toolbarRImg2.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ToolbarView setRightImage2Tint(boolean isTint) {
        if (isTint) {
            int color = ResourceUtil.getColorWithContext(getContext(), style.textColor);
            toolbarRImg2.setColorFilter(color);
        } else {
            toolbarRImg2.clearColorFilter();
        }
        return this;
    }

    public ToolbarView setRightTextBackground(@DrawableRes int resId) {
        toolbarRTxt.setBackgroundResource(resId);
        return this;
    }

    public ToolbarView setRightTextColor(@ColorRes int colorRes) {
        toolbarRTxt.setTextColor(ResourceUtil.getColorWithContext(getContext(), colorRes));
        return this;
    }

    public ToolbarView setRightTextColors(@ColorRes int enableColorRes, @ColorRes int disableColorRes) {
        this.rightTextColorEnable = ResourceUtil.getColorWithContext(getContext(), enableColorRes);
        this.rightTextColorDisable = ResourceUtil.getColorWithContext(getContext(), disableColorRes);
        // The new colors take effect at once, in the color matching the current enabled state.
        toolbarRTxt.setTextColor(rightEnabled ? rightTextColorEnable : rightTextColorDisable);
        return this;
    }

    /**
     * 标题文字
     *
     * @param resId 当resId设置为0时, 文本不显示
     */
    public ToolbarView setTitleRes(@StringRes int resId) {
        // A resId of 0 clears and hides the title. Any other id loads its text through the
        // context.
        toolbarTitleTv.setText(resId == 0 ? null : getContext().getText(resId));
        UIUtil.setBold(toolbarTitleTv, true);
        toolbarTitleTv.setVisibility(resId == 0 ? GONE : VISIBLE);
        return this;
    }

    public ToolbarView setTitle(String text) {
        toolbarTitleTv.setText(text);
        UIUtil.setBold(toolbarTitleTv, true);
        toolbarTitleTv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public void setTitleColor(@ColorInt int color) {
        toolbarTitleTv.setTextColor(color);
    }

    public ToolbarView setRightTextClickListener(OnClickListener listener) {
        toolbarRTxt.setOnClickListener(listener);
        if (rightCustomView instanceof PanelSlideListener)
            rightCustomView.setOnClickListener(listener);
        return this;
    }

    public void setLoadingVisible(boolean visible) {
        toolbarLoading.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightRedDotVisible(boolean visible) {
        toolbarRedDot.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightRedDot2Visible(boolean visible) {
        toolbarRedDot2.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Does nothing unless an animator exists, created either from the XML replace id or by
     * initHeightAnimator.
     */
    public void startHeightAnimation() {
        if (heightAnimator != null) {
            heightAnimator.start();
        }
    }

    /**
     * Restores the replace view to the full toolbar height, for example after the shrink animation
     * has run.
     */
    public void resetReplaceHeight() {
        setReplaceViewLayoutParam(this.toolbarHeight);
    }

    /**
     * 设置toolbar风格
     */
    public void setStyle(SlidingPanel style) {
        this.style = style;
        applyStyle(getContext(), currentStyle());
    }

    public void setAutoStyle(boolean autoStyle) {
        this.autoStyle = autoStyle;
        applyStyle(getContext(), currentStyle());
    }

    @NonNull
    private SlidingPanel currentStyle() {
        // Every restyling path except progress 0 and the tint setters goes through here.
        return autoStyle ? SlidingPanel.AUTO : style;
    }

    /**
     * 逻辑：1.toolbar已渐变的状态显示
     * 2.toolbar可间断设置风格
     *
     * @param progressWithSliding 0~1
     */
    public void setScrollProgress(@FloatRange(from = 0, to = 1) float progressWithSliding) {
        // Stored before styling so refreshStyle can replay the same progress later.
        this.scrollProgress = progressWithSliding;
        // At exactly 0 the explicit style is used even when autoStyle is on. Any other progress
        // uses the auto-aware style.
        SlidingPanel newStyle = progressWithSliding == 0 ? this.style : currentStyle();
        applyStyleWithProgress(getContext(), newStyle, progressWithSliding);
        int textColor = ResourceUtil.getColorWithContext(getContext(), newStyle.textColor);
        // Progress 0.5 gives alpha (int)127.5 = 127. The clamp keeps values outside 0..1 within
        // 0..255.
        int alpha = Math.min(255, Math.max(0, (int) (255 * progressWithSliding)));
        // Overrides the opaque title color set just above. The title's RGB keeps the style text
        // color, and its alpha comes from progress.
        toolbarTitleTv.setTextColor((alpha << 24) + (textColor & 0x00ffffff));
    }

    /**
     * The container is emptied first, so only one custom title view is shown. Passing null hides
     * the container.
     */
    public ToolbarView setTitleCustomView(View view) {
        toolbarTitleCustom.removeAllViews();
        if (view != null) {
            this.titleCustomView = view;
            toolbarTitleCustom.addView(view);
        }
        toolbarTitleCustom.setVisibility(view == null ? GONE : VISIBLE);
        return this;
    }

    public ToolbarView setLeftCustomView(View view) {
        toolbarLCustom.removeAllViews();
        if (view != null) {
            this.leftCustomView = view;
            toolbarLCustom.addView(view);
        }
        toolbarLCustom.setVisibility(view == null ? GONE : VISIBLE);
        return this;
    }

    public ToolbarView setRightCustomView(View view) {
        toolbarRCustom.removeAllViews();
        if (view != null) {
            this.rightCustomView = view;
            toolbarRCustom.addView(view);
        }
        toolbarRCustom.setVisibility(view == null ? GONE : VISIBLE);
        return this;
    }

    /**
     * 右边文本enable, 文字颜色随之改变
     */
    public void setRightEnabled(boolean enabled) {
        // Stored so that later style changes and color changes use the same enabled state.
        this.rightEnabled = enabled;
        // A custom right view implementing PanelSlideListener is told the new state through
        // onExpandedChanged and has its clickability changed with the text.
        if (rightCustomView instanceof PanelSlideListener) {
            ((PanelSlideListener) rightCustomView).onExpandedChanged(enabled);
            rightCustomView.setClickable(enabled);
        }
        toolbarRTxt.setClickable(enabled);
        // 已设置右文本颜色
        if (rightTextColorEnable != 0) {
            // With explicit colors configured, disabling with no disable color leaves the current
            // text color unchanged.
            if (enabled) toolbarRTxt.setTextColor(rightTextColorEnable);
            else if (rightTextColorDisable != 0) toolbarRTxt.setTextColor(rightTextColorDisable);
            return;
        }
        // 设置了右文本直接按设置的颜色，否则按主题色置灰50%
        int textColor = ResourceUtil.getColorWithContext(getContext(), currentStyle().textColor);
        // Without explicit colors, enabled uses the text color of the current style unchanged.
        if (enabled) {
            toolbarRTxt.setTextColor(textColor);
            return;
        }
        // 127 sets the style color to about half opacity. White 0xFFFFFFFF becomes 0x7FFFFFFF.
        int disableAlpha = 127;
        disableAlpha = Math.max(0, Math.min(255, disableAlpha));
        textColor = (disableAlpha << 24) + (textColor & 0x00ffffff);
        toolbarRTxt.setTextColor(textColor);
    }

    public ToolbarView setRightTextHeight(int height) {
        ViewGroup.LayoutParams lp = toolbarRTxt.getLayoutParams();
        lp.height = height;
        toolbarRTxt.setLayoutParams(lp);
        return this;
    }

    public ToolbarView setRightTextMarginEnd(int dp) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbarRTxt.getLayoutParams();
        lp.setMarginEnd(dp);
        toolbarRTxt.setLayoutParams(lp);
        return this;
    }

    public ToolbarView setRightTextPaddingEnd(float dp) {
        // Converts dp to pixels and replaces only the end (right) padding, keeping the other
        // three.
        toolbarRTxt.setPadding(toolbarRTxt.getPaddingLeft(), toolbarRTxt.getPaddingTop(), ScreenUtil2.dpToPx(dp), toolbarRTxt.getPaddingBottom());
        return this;
    }

    public ToolbarView setShadowVisible(boolean visible) {
        toolbarShadow.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * 若toolbar已渐变, 则需通过refreshStyle刷新渐变的状态
     */
    public void refreshStyle() {
        // A faded toolbar is restored by replaying its progress, which keeps its partial
        // background and title alpha.
        if (scrollProgress > 0) {
            setScrollProgress(scrollProgress);
            return;
        }
        // Reads the stored style's background, not currentStyle's.
        int color = ResourceUtil.getColor2(style.backgroundColor);
        // A background that is not fully opaque leaves the current colors untouched.
        if (Color.alpha(color) < 255) return;
        applyStyle(getContext(), currentStyle());
    }

    /**
     * 设置ToolbarView的风格
     */
    public void applyStyle(Context context, SlidingPanel toolbarStyle) {
        // Progress 0 means a fully opaque background and full-opacity title.
        applyStyleWithProgress(context, toolbarStyle, 0);
    }

    public void applyStyleWithProgress(Context context, SlidingPanel toolbarStyle, float progressWithSliding) {
        // The style's text color is the base color for texts, the loading view and image tints.
        int textColor = ResourceUtil.getColorWithContext(context, toolbarStyle.textColor);
        applySystemUiStyle(context, null, toolbarStyle);
        int disableAlpha = 127;
        int alpha = Math.max(0, Math.min(255, disableAlpha));
        // left
        toolbarLTxt.setTextColor(textColor);
        toolbarLoading.setColor(textColor);
        // right
        toolbarRTxt.setClickable(rightEnabled);
        // Explicit right-text colors take precedence over the style. When disabled without a
        // disable color, the enable color is shown.
        if (rightTextColorEnable != 0) {
            toolbarRTxt.setTextColor(!rightEnabled && rightTextColorDisable != 0 ? rightTextColorDisable : rightTextColorEnable);
        } else {
            // Without explicit colors, a disabled right text uses the style color at alpha 127,
            // the same result as setRightEnabled.
            toolbarRTxt.setTextColor(rightEnabled ? textColor : ((alpha << 24) + (textColor & 0x00ffffff)));
        }
        // titleNormal
        toolbarTitleTv.setTextColor(textColor);
        // image
        if (!noColorFlags[0]) toolbarLImg.setColorFilter(textColor);
        // Images with the no-color flag keep their own colors and are never tinted or cleared
        // here.
        if (!noColorFlags[1]) toolbarRImg1.setColorFilter(textColor);
        if (!noColorFlags[2]) toolbarRImg2.setColorFilter(textColor);
        // background
        if (progressWithSliding == 0) {
            // Progress 0 uses the style's background color exactly as defined, alpha included.
            setBackgroundColor(ResourceUtil.getColorWithContext(context, toolbarStyle.backgroundColor));
        } else {
            int bgColor = ResourceUtil.getColorWithContext(context, toolbarStyle.backgroundColor);
            // The style's own alpha is replaced, not multiplied. Progress 0.25 gives 63, whatever
            // the style color's alpha is.
            int bgAlpha = Math.max(0, Math.min(255, (int) (255 * progressWithSliding)));
            setBackgroundColor((bgAlpha << 24) + (bgColor & 0x00ffffff));
        }

        // Custom slot views that implement PanelSlideListener get the same style and progress so
        // they can restyle themselves.
        if (leftCustomView instanceof PanelSlideListener)
            ((PanelSlideListener) leftCustomView).onSlide(toolbarStyle, progressWithSliding);
        if (rightCustomView instanceof PanelSlideListener)
            ((PanelSlideListener) rightCustomView).onSlide(toolbarStyle, progressWithSliding);
        if (titleCustomView instanceof PanelSlideListener)
            ((PanelSlideListener) titleCustomView).onSlide(toolbarStyle, progressWithSliding);
    }

    /**
     * Needs either an Activity context or a fragment. With neither, no flags are set.
     */
    private void applySystemUiStyle(Context context, Fragment fragment, SlidingPanel toolbarStyle) {
        // 白色默认为深模式, 否则浅模式
        boolean isLightStyle = R.color.white != toolbarStyle.textColor;
        // Replaces the decor view's existing system-UI flags with just these. Content is always
        // laid out under the status bar.
        int systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Any text color other than the white resource requests a light status bar, meaning dark
        // icons, on Android M and later. White text leaves the icons light.
        if (isLightStyle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            systemUiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        View decorView = null;
        if (context instanceof Activity)
            decorView = ((Activity) context).getWindow().getDecorView();
        else if (fragment != null)
            decorView = fragment.requireActivity().getWindow().getDecorView();
        if (decorView != null)
            decorView.setSystemUiVisibility(systemUiFlags);
    }

    /**
     * Shrinks the replace view from toolbar height to 0 over 200 ms after a 200 ms delay,
     * accelerating as it goes. Each frame goes through onReplaceHeightAnimated.
     */
    public ToolbarView initHeightAnimator() {
        heightAnimator = new ObjectAnimator();
        heightAnimator.setIntValues(toolbarHeight, 0);
        heightAnimator.setInterpolator(new AccelerateInterpolator());
        heightAnimator.setDuration(200);
        heightAnimator.setStartDelay(200);
        // The update listener does the resizing. The animator's target and property do not move
        // any view.
        heightAnimator.addUpdateListener(this::onReplaceHeightAnimated);
        heightAnimator.setTarget(1);
        return this;
    }

    public ToolbarView setRightImage1MarginEnd(int px) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbarRImg1.getLayoutParams();
        lp.setMarginEnd(px);
        toolbarRImg1.setLayoutParams(lp);
        return this;
    }
}
