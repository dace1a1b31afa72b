/*
 * Configures and updates a shared toolbar layout: a back area on the left, a centered or
 * left-aligned title, a right area with text, icon or notice badge, plus a search box, avatar row,
 * loading view, custom view and status-bar spacer. A Builder collects settings, then one of its
 * build methods runs a private constructor that copies them into fields, looks up the toolbar
 * views by id in an Activity or a root View, and calls refresh to apply everything at once. Public
 * setters then change single parts; the text setters also register a global layout listener that
 * recomputes the centered title width from the widths of the side areas. A color value of 0 means
 * the default chosen by darkMode, resolved in refresh and setRightTextColor.
 */
package app.selmera.base.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.base.listener.StringCallback;
import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.LoadingSmallView;
import app.selmera.base.view.SearchWrapView;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;

import java.util.ArrayList;

/**
 * 标题栏的配置辅助类
 */
@Deprecated
public class ToolbarHelper {
    public final static boolean ENABLED_FLAG = true;
    public final static boolean DISABLED_FLAG = false;

    /**
     * Color resource ids, not ARGB values; every text color field holds such an id and is resolved
     * only when applied. DEFAULT_BG_COLOR is the same id as the light color, so a default toolbar
     * gets that background with DEFAULT_DARK_COLOR text, since darkMode defaults to true.
     */
    public final static int DEFAULT_LIGHT_COLOR = R.color.base_main_white;
    public final static int DEFAULT_DARK_COLOR = R.color.base_text_333333;
    public final static int DEFAULT_BG_COLOR = DEFAULT_LIGHT_COLOR;
    public final static int SECRET_COLOR = R.color.base_secret_color;

    /**
     * Per-helper copies of the builder's layout settings, overwritten in the first constructor.
     * The -2 height equals ViewGroup.LayoutParams.WRAP_CONTENT because setToolbarHeight passes
     * non-positive values through unconverted; paddings and margins are dp and converted when
     * applied.
     */
    private int toolbarHeight = -2;
    private int paddingTop = 10;
    private int paddingBottom = 10;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int marginLeft = 0;
    private int marginRight = 0;
    private int marginTop = 0;
    private int marginBottom = 0;
    //notice
    private ViewStub noticeStub;
    /**
     * The notice views sit inside a ViewStub that is inflated only when the builder enabled
     * notices; otherwise noticeIcon and noticeNumView stay null, so setNoticeCount and the notice
     * branch of refresh depend on hasNotice being true.
     */
    private ImageView noticeIcon;
    private TextView noticeNumView;
    /**
     * Per-instance guard: each new helper starts at false and inflates the stub at most once.
     */
    private boolean noticeInflated = false;
    private boolean hasNotice;
    private int noticeCount = 0;

    private Builder builder;
    private LinearLayout primaryLayout;
    private RelativeLayout rootLayout;
    private Activity activity;

    private ImageView backIcon;
    private TextView backText;
    private LinearLayout backLayout;
    private String backTitle;
    private int backTextRes;
    private int backIconNormal;
    private int backIconDark;
    private int backTextSize;
    private int backBgRes;

    private TextView rightText;
    private ImageView rightIcon;
    private LinearLayout rightLayout;
    private String rightLabel;
    private int rightTextRes;
    private int rightIconNormal;
    private int rightIconDark;
    private int rightBgRes;

    private TextView titleText;
    private String titleLabel;
    private int titleRes;

    private int titleSize;
    private boolean titleLeftAlign;
    /**
     * Last width applied to the centered title by updateTitleWidth; it starts at 0 and lets
     * repeated layout passes skip reassigning identical layout params.
     */
    private int titleWidth;

    private View.OnClickListener backClickListener;
    private View.OnClickListener rightClickListener;
    private boolean searchVisible;
    private SearchWrapView searchView;
    private int backTextColor;
    private int rightTextColor;
    private boolean rightEnabled;
    private int titleColor;
    /**
     * When true, text defaults to DEFAULT_DARK_COLOR, paired icons use their dark variant and
     * refresh requests the light status bar flag; the builder's themes set it true for a light
     * background and false for a dark one.
     */
    private boolean darkMode;
    private int toolbarBgRes;
    private LoadingSmallView loadingView;
    private View customView;
    private LinearLayout customLayout;
    private View shadowView;
    private boolean customShadowVisible;
    private View statusBarView;
    private int statusBgRes;
    private View bgShadowView;
    private boolean bgShadowVisible;

    private HorizontalScrollView avatarScroll;
    private LinearLayout avatarLayout;
    private StringCallback searchListener;

    /**
     * Stays true until the first delayed avatar scroll runs; afterwards showAvatarList scrolls to
     * the end instead of to a computed offset.
     */
    private boolean autoScroll = true;

    /**
     * Held in a final field so scheduleTitleRelayout can remove this same instance before adding
     * it, keeping at most one registration per observer.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener titleLayoutListener = this::updateTitleWidth;

    /**
     * Gives the centered title the screen width minus twice the wider side area, so it has equal
     * room on both sides and does not run under either one. Example: screen 1080 px, back area 120
     * px, right area 200 px gives 1080 - 2 * 200 = 680 px. Side widths are known only after
     * layout, so this runs from the global layout listener rather than right after a text change.
     */
    private void updateTitleWidth() {
        int screenWidth = ScreenUtil2.getSystemScreenWidthWithContext(getContext());
        int width = screenWidth - Math.max(backLayout.getWidth(), rightLayout.getWidth()) * 2;
        // Returning on an unchanged width matters because setLayoutParams requests another layout,
        // which fires the global layout listener again; without this check every pass would
        // request the next one.
        if (width == titleWidth) {
            return;
        }
        titleWidth = width;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setLayoutParams(params);
    }

    /**
     * Clears autoScroll after the first offset scroll, so later avatar updates in showAvatarList
     * take the scroll-to-end branch.
     */
    private void scrollToOffset(HorizontalScrollView scrollView, int offset) {
        scrollView.scrollTo(offset, 0);
        autoScroll = false;
    }

    private static void scrollToEnd(HorizontalScrollView scrollView) {
        scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    /**
     * Builds one 36 dp round avatar with 1 dp side margins, vertically centered in the horizontal
     * avatar row, hands the avatar string and R.drawable.default_avatar to AvatarImageLoader, and
     * reports the user id to searchListener on long press.
     */
    private CircleImageView createAvatarView(Context context, String avatar, String id) {
        CircleImageView view = new CircleImageView(context);
        int size = ScreenUtil2.dpToPxWithContext(context, 36);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = params.rightMargin = ScreenUtil2.dpToPxWithContext(context, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.TRANSPARENT);

        AvatarImageLoader.loadCircleImage(context, avatar, R.drawable.default_avatar, view);

        view.setOnLongClickListener(v -> onAvatarLongClick(id, v));

        return view;
    }

    /**
     * Called on every animation frame; it replaces the view's layout params with new full-width
     * LinearLayout params of the animated height, so any margins or weight the view had are
     * dropped while animating.
     */
    private static void applyAnimatedHeight(View v, ValueAnimator animation) {
        int height = (Integer) animation.getAnimatedValue();

        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        v.setLayoutParams(params);
    }

    /**
     * Used as the default back click when an activity is known and no back listener was
     * configured.
     */
    private void finishActivity(View view) {
        activity.finish();
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    private boolean onAvatarLongClick(String id, View v) {
        if (searchListener != null) {
            searchListener.onResult(id);
        }

        return false;
    }

    /**
     * Clicks made while rightEnabled is false, or with no listener set, are dropped.
     */
    private void dispatchRightClick(View.OnClickListener clickListener, View v) {
        if (rightEnabled && clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Runs from postSearchHint after its 50 ms delay.
     */
    private void applySearchHint(int res) {
        searchView.showHint(res);
    }

    /**
     * Left-aligned titles keep the wrap-content params set in refresh and need no width
     * calculation, so nothing is registered for them. Otherwise the shared listener is removed and
     * re-added on the observer of the view whose text changed; it stays registered and
     * recalculates the title width on every later global layout of that tree.
     */
    private void scheduleTitleRelayout(View v) {
        if (titleLeftAlign) {
            return;
        }

        v.getViewTreeObserver().removeOnGlobalLayoutListener(titleLayoutListener);
        v.getViewTreeObserver().addOnGlobalLayoutListener(titleLayoutListener);
    }

    /**
     * Helpers built with buildForView have no activity, so color lookups and screen measurements
     * fall back to BaseApplication.getContext().
     */
    private Context getContext() {
        if (activity == null) {
            return BaseApplication.getContext();
        }

        return activity;
    }

    /**
     * 重置背景色
     */
    public void resetToDefaults() {
        // Zeroing the colors makes refresh pick DEFAULT_DARK_COLOR for all text, because darkMode
        // is forced to true here; refresh then reapplies every other stored setting as well,
        // including visibility, listeners and window flags.
        backTextColor = 0;
        rightTextColor = 0;
        titleColor = 0;
        darkMode = true;
        toolbarBgRes = DEFAULT_BG_COLOR;
        refresh();
    }

    /**
     * 设置BottomView的布局并显示
     */
    public void layoutBottomView(Context context, View view) {
        // Gives the view full width and a fixed 45 dp height; createHideAnimator collapses from
        // this same 45 dp to 0.
        LinearLayout.LayoutParams sfLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPxWithContext(context, 45));
        view.setLayoutParams(sfLayoutParams);
        view.setVisibility(View.VISIBLE);
    }

    public void setSearchHint(@StringRes int textRes) {
        searchView.setHint(textRes);
    }

    /**
     * 设置返回图片的padding
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setBackIconPadding(int left, int top, int right, int bottom) {
        // Arguments are dp, converted to pixels with BaseApplication.getContext().
        backIcon.setPadding(ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), left),
                ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), top),
                ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), right),
                ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), bottom));
    }


    /**
     * 设置返回布局的背景
     *
     * @param backLayoutBgId
     */
    public void setBackLayoutBackground(int backLayoutBgId) {
        // Negative ids are ignored; the builder's default for this value is -1, so refresh skips
        // the background unless setToolbarWidth or setLayoutWidth supplied one.
        if (backLayoutBgId < 0) return;
        backLayout.setBackgroundResource(backLayoutBgId);
    }

    /**
     * 设置点击事件
     */
    public void setBackClickListener(View.OnClickListener back_click_listener) {
        // Also stored so a later refresh reattaches this listener instead of falling back to
        // finishing the activity.
        backClickListener = back_click_listener;
        backLayout.setOnClickListener(back_click_listener);
    }

    /**
     * 隐藏 返回布局
     */
    public void hideBackLayout() {
        if (null != backLayout) {
            backLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题的高度
     *
     */
    public void setToolbarHeight(int toolbarHeight) {
        // Only the back area's height changes. Values of 0 or below are used as they are, so -2
        // gives WRAP_CONTENT, -1 MATCH_PARENT and 0 a zero height; positive values are dp, so 48
        // becomes 48 dp in pixels.
        ViewGroup.LayoutParams weight_params = backLayout.getLayoutParams();
        if (toolbarHeight <= 0) {
            weight_params.height = toolbarHeight;
        } else {
            weight_params.height = ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), toolbarHeight);
        }
        backLayout.setLayoutParams(weight_params);
    }

    /**
     * 显示或隐藏 返回布局
     *
     * @param isHide
     */
    public void setBackLayoutHidden(boolean isHide) {
        if (null != backLayout) {
            backLayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * 设置返回布局的图片
     */
    public void setBackIcon(@DrawableRes int icon) {
        if (null != backLayout) {
            backLayout.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.VISIBLE);
            backIcon.setImageResource(icon);
        }
    }

    /**
     * 设置返回布局的图片
     *
     * @param normal
     * @param dark
     */
    public void setBackIcons(@DrawableRes int normal, @DrawableRes int dark) {
        if (null != backLayout) {
            backLayout.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.VISIBLE);
            // Picks the dark variant when darkMode is true; the icon is not swapped on a later
            // darkMode change unless this runs again, as refresh does.
            backIcon.setImageResource(darkMode ? dark : normal);
        }
    }

    /**
     * 使用默认的返回图标
     */
    public void useDefaultBackIcon() {
        setBackIcons(R.drawable.base_ic_back, R.drawable.base_ic_left);
    }

    /**
     * 设置返回布局的外边距
     *
     * @param leftMargin
     * @param topMargin
     * @param rightMargin
     * @param bottomMargin
     */
    public void setBackLayoutMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // Margins apply only when the back area sits in a RelativeLayout; with any other parent
        // the call has no effect. Values are dp.
        if (backLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) backLayout.getLayoutParams();
            margin.leftMargin = ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), leftMargin);
            margin.topMargin = ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), topMargin);
            margin.rightMargin = ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), rightMargin);
            margin.bottomMargin = ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), bottomMargin);
            backLayout.setLayoutParams(margin);
        }
    }

    /**
     * 返回布局中TextView设置文字
     */
    public void setBackTextRes(@StringRes int id) {
        if (null != backLayout) {
            backLayout.setVisibility(View.VISIBLE);
            backText.setVisibility(View.VISIBLE);
            backText.setText(id);
            // New back text changes the back area's width, so the centered title width must be
            // recomputed after the next layout.
            scheduleTitleRelayout(backLayout);
        }
    }

    /**
     * 返回布局中TextView设置文字
     */
    public void setBackText(String text) {
        if (null != backLayout) {
            backLayout.setVisibility(View.VISIBLE);
            backText.setVisibility(View.VISIBLE);
            backText.setText(text);
            scheduleTitleRelayout(backLayout);
        }
    }

    /**
     * 设置返回布局中TextView的字体大小
     *
     * @param sp
     */
    public void setTitleTextSize(int sp) {
        // This sizes the back text, in sp. refresh passes the builder's searchWidth here, whose
        // default -1 is skipped by this check.
        if (sp < 0) return;
        backText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void hideLoading() {
        if (loadingView == null) return;
        loadingView.setVisibility(View.GONE);
    }

    public void showLoading() {
        if (loadingView == null) return;
        loadingView.setVisibility(View.VISIBLE);
    }


    /**
     * Zero hides the badge with INVISIBLE, keeping its space in the layout; counts above 99 show
     * "99+", so 150 displays as 99+ and 42 as 42. The badge views exist only when notices were
     * enabled in the builder.
     */
    public void setNoticeCount(int count) {
        if (count == 0) {
            noticeCount = 0;
            noticeNumView.setVisibility(View.INVISIBLE);
        } else {
            noticeNumView.setVisibility(View.VISIBLE);
            noticeCount = count;
            if (count > 99) {
                noticeNumView.setText("99+");
            } else {
                noticeNumView.setText(String.valueOf(count));
            }
        }
    }


    public void setSearchListener(StringCallback listener) {
        this.searchListener = listener;
    }

    /**
     * 设置标题布局的背景
     */
    public void setToolbarBackground(@DrawableRes int id) {
        primaryLayout.setBackgroundResource(id);
    }


    public void setToolbarVisible(boolean visible) {
        primaryLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置右布局的点击事件
     */
    public void setRightClickListener(View.OnClickListener listener) {
        // Wraps the given listener so clicks are filtered by rightEnabled at click time rather
        // than when the listener is set; the wrapper is stored so refresh can reattach it.
        rightClickListener = v -> dispatchRightClick(listener, v);

        rightLayout.setOnClickListener(rightClickListener);
    }

    public void setRightEnabled(boolean enabled) {
        // Passing 0 resets the right text color to the darkMode default and discards any custom
        // color set earlier; setRightEnabledWithColor keeps a chosen color instead.
        rightEnabled = enabled;

        setRightTextColor(0);
    }

    public void setRightEnabledWithColor(boolean enabled, @ColorRes int color) {
        rightEnabled = enabled;

        setRightTextColor(color);
    }

    /**
     * 隐藏右布局
     */
    public void hideRightLayout() {
        if (null != rightLayout) {
            rightLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 显示或隐藏右布局
     *
     * @param isHide 是否隐藏右布局
     */
    public void setRightLayoutHidden(boolean isHide) {
        if (null != rightLayout) {
            rightLayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Rebuilds the avatar row from user ids and updates the right button to match. Ids with no
     * stored user are skipped but still counted in the button label, which uses the list size. A
     * null list changes nothing. Must be called on a thread with a Looper, since it creates
     * Handlers without one.
     */
    public void showAvatarList(Context context, ArrayList<String> avatarList, LinearLayout avatarLayout, HorizontalScrollView avatarScrollView, boolean okVisible) {
        if (avatarList == null) {
            return;
        }

        avatarLayout.removeAllViews();

        // Five or more avatars get a fixed 190 dp scroll width so the row scrolls; fewer wrap
        // their content.
        if (avatarList.size() >= 5) {
            avatarScrollView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil2.dpToPxWithContext(context, 190), LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            avatarScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        for (String id : avatarList) {
            User profile = DatabaseManager.getSyncRepository().findUser(id);

            if (profile == null) {
                continue;
            }

            CircleImageView im = createAvatarView(context, profile.getAvatar(), id);
            avatarLayout.addView(im);
        }
        // Example: three ids give the OK string followed by "(3)" and enable the button. An empty
        // list shows the OK string for a caller-supplied scroll view, or the cancel string for
        // this helper's own avatar row, enabled according to okVisible.
        if (avatarList.size() > 0) {
            setRightText(ResourceUtil.getStringWithContext(context, R.string.base_ok) + "(" + avatarList.size() + ")");
            setRightEnabled(true);
        } else {
            if (avatarScrollView != this.avatarScroll) {
                setRightText(ResourceUtil.getStringWithContext(context, R.string.base_ok));
                setRightEnabled(okVisible);
            } else {
                setRightTextRes(R.string.base_cancel);
                setRightEnabled(okVisible);
            }
        }

        // Offset of 37 dp per id, e.g. 4 ids give 148 dp in pixels. The first call waits 50 ms so
        // the new children are laid out before scrolling; later calls post a scroll to the right
        // end.
        int newWidth = ScreenUtil2.dpToPxWithContext(context, avatarList.size() * 37);
        if (autoScroll) {
            new Handler().postDelayed(() -> scrollToOffset(avatarScrollView, newWidth), 50);
        } else {
            new Handler().post(() -> scrollToEnd(avatarScrollView));
        }
    }

    /**
     * 设置右布局的图标
     */
    public void setRightIcons(@DrawableRes int normal, @DrawableRes int dark) {
        if (null != rightLayout) {
            rightLayout.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(darkMode ? dark : normal);
        }
    }

    public void showAvatars(Context context, ArrayList<String> avatarList, boolean okVisible) {
        showAvatarList(context, avatarList, avatarLayout, avatarScroll, okVisible);
    }

    /**
     * 设置右布局中TextView的字体
     */
    public void setRightTextRes(@StringRes int id) {
        if (null != rightLayout) {
            rightLayout.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(id);
            scheduleTitleRelayout(rightLayout);
        }
    }

    public void setSearchIcon(@DrawableRes int icon) {
        searchView.setSearchIcon(icon);
    }

    /**
     * 设置右布局中TextView的字体
     */
    public void setRightText(String text) {
        if (null != rightLayout) {
            rightLayout.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(text);
            scheduleTitleRelayout(rightLayout);
        }
    }

    /**
     * Returns true only when the back area was visible and its click was performed, so the caller
     * knows whether the back action was handled.
     */
    public boolean performBackClick() {
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.performClick();
            return true;
        }

        return false;
    }

    public void setRightBackground(@DrawableRes int bg) {
        rightText.setBackgroundResource(bg);
    }

    /**
     * 设置右布局中TextView字体颜色
     */
    public void setRightTextColor(@ColorRes int textColor) {
        // The raw id is stored before the 0 fallback, so a later refresh still treats 0 as the
        // theme default.
        rightTextColor = textColor;
        if (textColor == 0) {
            textColor = darkMode ? DEFAULT_DARK_COLOR : DEFAULT_LIGHT_COLOR;
        }
        int rightTextColorInt = ResourceUtil.getColorWithContext(getContext(), textColor);
        // Splits the resolved color into channels so the disabled state can reuse them with alpha
        // 128. Example: 0xFF102030 when disabled becomes 0x80102030.
        int r = (rightTextColorInt & 0xff0000) >> 16;
        int g = (rightTextColorInt & 0xff00) >> 8;
        int b = (rightTextColorInt & 0xff);
        //未启用状态的颜色
        rightText.setTextColor(rightEnabled ? rightTextColorInt : Color.argb(128, r, g, b));
    }


    public void showRightLayout() {
        if (rightLayout == null) return;

        rightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置搜索栏的事件
     */
    public void setSearchEditorListener(TextView.OnEditorActionListener actionListener) {
        searchView.setSearchActionListener(actionListener);
    }

    /**
     * Returns an unstarted animator for the caller to start. After a 200 ms delay it shrinks the
     * view from 45 dp to 0 over 200 ms with acceleration, setting the height each frame, and marks
     * the view GONE when it ends.
     */
    public ObjectAnimator createHideAnimator(Context context, View view) {
        ObjectAnimator layoutHiddenAnim = new ObjectAnimator();
        layoutHiddenAnim.setIntValues(ScreenUtil2.dpToPxWithContext(context, 45), 0);
        layoutHiddenAnim.setInterpolator(new AccelerateInterpolator());
        layoutHiddenAnim.setDuration(200);
        layoutHiddenAnim.setStartDelay(200);
        layoutHiddenAnim.addUpdateListener(animation -> {
            applyAnimatedHeight(view, animation);
        });
        layoutHiddenAnim.setTarget(1);
        layoutHiddenAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        return layoutHiddenAnim;
    }

    /**
     * 设置搜索的内容监听器
     */
    public void setSearchContentListener(SearchWrapView.SearchContentListener contentListener) {
        searchView.setContentListener(contentListener);
    }

    /**
     * 获取底部的坐标
     */
    public int getBottomInWindow() {
        // Window y of the root's top edge plus its height, in pixels.
        int[] location = new int[2];
        rootLayout.getLocationInWindow(location);
        return location[1] + rootLayout.getHeight();
    }

    /**
     * 设置搜索布局的边距
     */
    public void setSearchMargin(int paddingDp4, int paddingDp8) {
        searchView.setMargin(paddingDp4, paddingDp8);
    }

    public View getBackLayout() {
        return backLayout;
    }

    public void setStatusBarVisible(boolean visible) {
        // The spacer takes the status bar's height so content below it starts under the status
        // bar, since refresh lets the layout extend behind it.
        int statusBarHeight = ScreenUtil2.getStatusBarHeightWithContext(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The id is kept so a later refresh shows it again.
     */
    public void setTitleRes(@StringRes int id) {
        if (titleText != null) {
            titleRes = id;
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(id);
            scheduleTitleRelayout(titleText);
        }
    }

    public View getRightLayout() {
        return rightLayout;
    }

    /**
     * A null title is ignored; the string is kept so a later refresh shows it again.
     */
    public void setTitleText(String title) {
        if (title == null) return;
        this.titleLabel = title;
        this.titleText.setVisibility(View.VISIBLE);
        this.titleText.setText(title);
        scheduleTitleRelayout(titleText);
    }

    public TextView getRightTextView() {
        return rightText;
    }

    /**
     * 设置字体的大小
     */
    public void setTitleSize(int size) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public EditText getSearchEditText() {
        return searchView.getSearchEt();
    }

    public void setSearchEnabled(boolean enabled) {
        searchView.setSearchEnabled(enabled);
    }

    public View getSearchClearIcon() {
        return searchView.getClearIcon();
    }

    /**
     * Toggles the outer root view, not primaryLayout, which setToolbarVisible controls.
     */
    public void toggleToolbar() {
        if (rootLayout.getVisibility() == View.VISIBLE) {
            rootLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Window x of the right area's left edge, in pixels.
     */
    public int getRightLayoutX() {
        int []  location = new int[2];
        rightLayout.getLocationInWindow(location);
        return location[0];
    }

    /**
     * Applies the hint 50 ms later through showHint rather than at once through setHint; like
     * showAvatarList it needs a Looper thread.
     */
    public void postSearchHint(@StringRes int id) {
        new Handler().postDelayed(() -> applySearchHint(id), 50);
    }

    /**
     * Applies all stored settings to the bound views; each public constructor runs it once and
     * resetToDefaults runs it again. The notice block comes last so it can override the right
     * area's visibility, icon and listener set earlier.
     */
    private void refresh(){
        // Colors of 0 are replaced with the darkMode default and written back to the fields, so
        // the resolved id persists across later refreshes.
        if (backTextColor == 0) {
            backTextColor = darkMode ? DEFAULT_DARK_COLOR : DEFAULT_LIGHT_COLOR;
        }

        if (rightTextColor == 0) {
            rightTextColor = darkMode ? DEFAULT_DARK_COLOR : DEFAULT_LIGHT_COLOR;
        }

        if (titleColor == 0) {
            titleColor = darkMode ? DEFAULT_DARK_COLOR : DEFAULT_LIGHT_COLOR;
        }
        // darkMode asks for dark status bar icons through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which
        // exists from API 23; older versions and light-text themes only extend the layout behind
        // the status bar. Without an activity no window flags are touched.
        if (darkMode && null != activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (null != activity) {
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        backText.setTextColor(ResourceUtil.getColorWithContext(getContext(),backTextColor));

        setTitleTextSize(backTextSize);

        setBackLayoutBackground(backBgRes);

        //设置默认值
        if (TextUtils.isEmpty(backTitle) && backTextRes == 0 && backIconNormal == 0 &&
                backIconDark == 0) {
            // Reached when the back area has no title, text resource or icon.
            backLayout.setVisibility(View.GONE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
            // Text is hidden first and shown again only by setBackText or setBackTextRes, so an
            // icon-only back area has no empty text; when both a string and a resource are set,
            // the resource is applied last and wins.
            backText.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(backTitle)) {
                setBackText(backTitle);
            }
            if (backTextRes != 0) {
                setBackTextRes(backTextRes);
            }
            // Icons need both ids non-zero; the builder's single-icon setter fills both.
            if (backIconNormal != 0 && backIconDark != 0) {
                setBackIcons(backIconNormal, backIconDark);
            } else {
                backIcon.setVisibility(View.GONE);
            }

            // With no listener and an activity, the back area finishes the activity; without an
            // activity the stored listener, possibly null, is set.
            if(backClickListener == null && activity != null) {
                setBackClickListener(this::finishActivity);
            } else {
                setBackClickListener(backClickListener);
            }
        }

        // Sizing and spacing run after the visibility decisions, even when the back area is
        // hidden.
        setToolbarHeight(toolbarHeight);

        setBackLayoutMargins(marginLeft, marginTop, marginRight, marginBottom);
        setBackIconPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        setRightTextColor(rightTextColor);

        //设置默认值
        if (TextUtils.isEmpty(rightLabel) && rightTextRes == 0 && rightIconNormal == 0 &&
                rightIconDark == 0) {
            // Same rule as the back area: hidden with no label, text resource or icon.
            rightLayout.setVisibility(View.GONE);
        } else {
            rightLayout.setVisibility(View.VISIBLE);
            // Text stays hidden unless a label or resource is set; the resource is applied second
            // and wins when both exist.
            rightText.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(rightLabel)) {
                setRightText(rightLabel);
            }
            if (rightTextRes != 0) {
                setRightTextRes(rightTextRes);
            }
            if (rightIconNormal != 0 && rightIconDark != 0) {
                setRightIcons(rightIconNormal, rightIconDark);
            } else {
                rightIcon.setVisibility(View.GONE);
            }
            if (rightBgRes != 0) {
                rightText.setBackgroundResource(rightBgRes);
            }

            // The stored listener is wrapped here, so the rightEnabled check also covers listeners
            // supplied through the builder.
            setRightClickListener(rightClickListener);
        }
        titleText.setTextColor(ResourceUtil.getColorWithContext(getContext(),titleColor));
        UIUtil.setBold(titleText, true);
        // Builder default is 18 sp.
        setTitleSize(titleSize);
        //设置默认值
        if (TextUtils.isEmpty(titleLabel) && titleRes == 0) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(titleLabel)) {
                setTitleText(titleLabel);
            }

            // Applied after the string, so the resource wins when both are set.
            if (titleRes != 0) {
                setTitleRes(titleRes);
            }
        }

        // Left alignment replaces the params on each refresh; centered titles get their width from
        // updateTitleWidth once the side areas are laid out.
        if (titleLeftAlign) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleText.setGravity(Gravity.START);
            titleText.setLayoutParams(params);
        }

        searchView.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
        primaryLayout.setBackgroundResource(toolbarBgRes);
        if (activity != null) {
            // The window's status bar color is set to transparent while the spacer view carries
            // the toolbar's look, or statusBgRes when set.
            SystemUiUtil.setStatusBarColorRes(activity, android.R.color.transparent);
        }
        setStatusBarVisible(true);
        // The loading view always starts hidden.
        loadingView.setVisibility(View.GONE);

        // Removing all children first lets a repeated refresh re-add the same custom view; adding
        // a view that still has a parent throws IllegalStateException. Left alignment here
        // requires customLayout's params to be RelativeLayout.LayoutParams.
        if (customView != null) {
            customLayout.removeAllViews();
            customLayout.addView(customView);
            if (titleLeftAlign) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customLayout.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                customLayout.setGravity(Gravity.START);
                customLayout.setLayoutParams(params);
            }
        }

        shadowView.setVisibility(customShadowVisible ? View.VISIBLE : View.GONE);
        bgShadowView.setVisibility(bgShadowVisible ? View.VISIBLE : View.GONE);

        // 0 keeps the status spacer's existing background.
        if (statusBgRes != 0) {
            statusBarView.setBackgroundResource(statusBgRes);
        }

        //消息通知层
        if (hasNotice) {
            // Notices take over the right area: it is forced visible even with no label or icon,
            // the right icon is hidden, and the notice image follows darkMode. The stored count, 0
            // at first, is shown again.
            rightLayout.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);
            noticeIcon.setImageResource(darkMode ? R.drawable.ic_onlook_page_tongzhi_black : R.drawable.ic_onlook_page_tongzhi_white);
            setNoticeCount(noticeCount);
            setRightClickListener(rightClickListener);
        }
    }

    /**
     * Copies every builder value into fields before any view lookup; the bind methods read
     * hasNotice, so this copy must come first. The builder's searchWidth becomes the back text
     * size and toolbarWidth the back area background resource.
     */
    private ToolbarHelper(Builder builder) {
        this.builder = builder;

        toolbarHeight = builder.toolbarHeight;

        backTitle = builder.backTitle;
        backTextRes = builder.backTextRes;
        backIconNormal = builder.backIconNormal;
        backIconDark = builder.backIconDark;
        backTextSize = builder.searchWidth;
        backBgRes = builder.toolbarWidth;

        paddingTop = builder.paddingTop;
        paddingBottom = builder.paddingBottom;
        paddingLeft = builder.paddingLeft;
        paddingRight = builder.paddingRight;

        marginTop = builder.marginTop;
        marginBottom = builder.marginBottom;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;

        rightLabel = builder.rightLabel;
        rightTextRes = builder.rightTextRes;
        rightIconNormal = builder.rightIconNormal;
        rightIconDark = builder.rightIconDark;

        titleLabel = builder.titleLabel;
        titleRes = builder.titleRes;

        backClickListener = builder.backClickListener;
        rightClickListener = builder.rightClickListener;
        titleSize = builder.titleSize;
        titleLeftAlign = builder.titleLeftAlign;
        searchVisible = builder.searchVisible;
        backTextColor = builder.backTextColor;
        rightTextColor = builder.rightTextColor;
        rightEnabled = builder.rightEnabled;
        titleColor = builder.titleColor;
        rightBgRes = builder.rightBgRes;
        darkMode = builder.darkMode;
        toolbarBgRes = builder.toolbarBgRes;
        customView = builder.customView;
        customShadowVisible = builder.customShadowVisible;
        statusBgRes = builder.statusBgRes;
        hasNotice = builder.hasNotice;
        bgShadowVisible = builder.bgShadowVisible;
    }

    /**
     * Views are bound before the activity field is set, but refresh needs the activity for window
     * flags and the default back action, so it runs last.
     */
    private ToolbarHelper(Builder builder, Activity activity) {
        this(builder);

        bindActivityViews(activity);

        this.activity = activity;

        refresh();
    }

    /**
     * No activity is kept, so getContext falls back to BaseApplication.getContext() and the back
     * area gets no default finish action.
     */
    private ToolbarHelper(Builder builder, View view) {
        this(builder);
        bindRootViews(view);
        refresh();
    }

    /**
     * Binds views under the given root while still using the activity for window flags and the
     * default back action.
     */
    private ToolbarHelper(Builder builder, View view, Activity activity) {
        this(builder);
        bindRootViews(view);
        this.activity = activity;
        refresh();
    }

    /**
     * Looks up all toolbar views by id in the activity; refresh uses most of them without null
     * checks, so each id must exist in the layout. Notice views are inflated from their stub and
     * bound only when notices were enabled.
     */
    private void bindActivityViews(Activity activity) {
        primaryLayout = activity.findViewById(R.id.toolbar_primary_view);
        rootLayout = activity.findViewById(R.id.toolbar_root_view);
        statusBarView = activity.findViewById(R.id.toolbar_status_view);
        backIcon = activity.findViewById(R.id.toolbar_back_ib);
        rightIcon = activity.findViewById(R.id.toolbar_right_ib);
        backText = activity.findViewById(R.id.toolbar_back_tv);
        titleText = activity.findViewById(R.id.toolbar_title_tv);
        rightText = activity.findViewById(R.id.toolbar_right_tv);
        backLayout = activity.findViewById(R.id.toolbar_back_ll);
        rightLayout = activity.findViewById(R.id.toolbar_right_ll);
        searchView = activity.findViewById(R.id.toolbar_search_view);
        loadingView = activity.findViewById(R.id.toolbar_loading);
        avatarScroll = activity.findViewById(R.id.toolbar_avatar_hs);
        avatarLayout = activity.findViewById(R.id.toolbar_avatar_ll);
        customLayout = activity.findViewById(R.id.toolbar_custom_view);
        shadowView = activity.findViewById(R.id.toolbar_shadow);
        bgShadowView = activity.findViewById(R.id.bg_shadow);
        //通知
        noticeStub = activity.findViewById(R.id.view_stub_notice);
        if (hasNotice) {
            // Inflating a ViewStub replaces it in the hierarchy, so the flag keeps this helper
            // from inflating a second time.
            if (!noticeInflated) {
                noticeStub.inflate();
                noticeInflated = true;
            }
            noticeIcon = activity.findViewById(R.id.iv_notice);
            noticeNumView = activity.findViewById(R.id.tv_notice_num);
        }
    }

    /**
     * Same lookup as bindActivityViews, scoped to the given root view.
     */
    private void bindRootViews(View view) {
        primaryLayout = view.findViewById(R.id.toolbar_primary_view);
        rootLayout = view.findViewById(R.id.toolbar_root_view);
        statusBarView = view.findViewById(R.id.toolbar_status_view);
        backIcon = view.findViewById(R.id.toolbar_back_ib);
        rightIcon = view.findViewById(R.id.toolbar_right_ib);
        backText = view.findViewById(R.id.toolbar_back_tv);
        titleText = view.findViewById(R.id.toolbar_title_tv);
        rightText = view.findViewById(R.id.toolbar_right_tv);
        backLayout = view.findViewById(R.id.toolbar_back_ll);
        rightLayout = view.findViewById(R.id.toolbar_right_ll);
        searchView = view.findViewById(R.id.toolbar_search_view);
        loadingView = view.findViewById(R.id.toolbar_loading);
        avatarScroll = view.findViewById(R.id.toolbar_avatar_hs);
        avatarLayout = view.findViewById(R.id.toolbar_avatar_ll);
        customLayout = view.findViewById(R.id.toolbar_custom_view);
        shadowView = view.findViewById(R.id.toolbar_shadow);
        bgShadowView = view.findViewById(R.id.bg_shadow);
        //通知
        noticeStub = view.findViewById(R.id.view_stub_notice);
        if (hasNotice) {
            if (!noticeInflated) {
                noticeStub.inflate();
                noticeInflated = true;
            }
            noticeIcon = view.findViewById(R.id.iv_notice);
            noticeNumView = view.findViewById(R.id.tv_notice_num);
        }
    }

    /**
     * Collects settings through chained setters; no view is touched until a build method
     * constructs the helper, which applies everything at once. Defaults: wrap-content height, 10
     * dp top and bottom back icon padding, 18 sp title, right action enabled, darkMode true and
     * DEFAULT_BG_COLOR background.
     */
    public static class Builder {
        private int toolbarHeight = -2;
        private int paddingTop = 10;
        private int paddingBottom = 10;
        private int paddingLeft = 0;
        private int paddingRight = 0;
        private int marginLeft = 0;
        private int marginRight = 0;
        private int marginTop = 0;
        private int marginBottom = 0;
        private Activity activity;
        private View boundView;

        private View customView;
        private View.OnClickListener backClickListener;
        private String backTitle;
        private int backTextRes;
        private int backIconNormal;
        private int backIconDark;
        /**
         * Both default to -1, which the helper treats as unset: searchWidth becomes the back text
         * size and toolbarWidth the back area background.
         */
        private int searchWidth = -1;
        private int toolbarWidth = -1;

        private String rightLabel;
        private int rightTextRes;
        private int rightIconNormal;
        private int rightIconDark;
        private View.OnClickListener rightClickListener;
        private int rightBgRes;

        private int titleSize = 18;
        private String titleLabel;
        private int titleRes;

        private boolean titleLeftAlign;
        private boolean searchVisible = false;
        private int backTextColor;
        private int rightTextColor;
        private boolean rightEnabled = true;
        private int titleColor;
        private boolean darkMode = true;
        private int toolbarBgRes = DEFAULT_BG_COLOR;
        private boolean customShadowVisible;
        private int statusBgRes;
        private boolean hasNotice = false;
        private boolean bgShadowVisible;

        public Builder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        /**
         * Uses the light color as background with dark default text, darkMode true.
         */
        public Builder setWhiteTheme() {
            return setThemeBackground(DEFAULT_LIGHT_COLOR);
        }

        /**
         * Sets all three text colors to DEFAULT_DARK_COLOR and darkMode to true, so paired icons
         * use their dark ids and refresh requests the light status bar flag.
         */
        public Builder setThemeBackground(@DrawableRes int background) {
            backTextColor = rightTextColor = titleColor = DEFAULT_DARK_COLOR;
            darkMode = true;
            toolbarBgRes = background;

            return this;
        }

        public Builder setBgShadowVisible(boolean visible) {
            bgShadowVisible = visible;

            return this;
        }

        public Builder setCustomShadowVisible(boolean visible) {
            customShadowVisible = visible;

            return this;
        }

        /**
         * Uses the dark color as background with light default text, darkMode false, so refresh
         * sets no light status bar flag.
         */
        public Builder setDarkTheme() {
            return setLightThemeBackground(DEFAULT_DARK_COLOR);
        }

        public Builder setLightThemeBackground(@DrawableRes int background) {
            backTextColor = rightTextColor = titleColor = DEFAULT_LIGHT_COLOR;
            darkMode = false;
            toolbarBgRes = background;

            return this;
        }

        /**
         * Binds views in the activity and uses it for the default back action and window flags.
         */
        public ToolbarHelper buildForActivity(Activity activity) {
            this.activity = activity;

            return new ToolbarHelper(this, activity);
        }

        /**
         * No activity is attached: lookups use BaseApplication.getContext() and the back area does
         * not finish anything by default.
         */
        public ToolbarHelper buildForView(View v) {
            this.boundView = v;

            return new ToolbarHelper(this, v);
        }

        public ToolbarHelper buildForViewAndActivity(View v, Activity activity) {
            this.boundView = v;
            this.activity = activity;

            return new ToolbarHelper(this, v, activity);
        }

        public Builder setCustomView(View view){
            customView = view;

            return this;
        }

        public Builder setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        /**
         * setToolbarWidth and setLayoutWidth write the same field.
         */
        public Builder setToolbarWidth(int toolbarWidth) {
            this.toolbarWidth = toolbarWidth;
            return this;
        }

        public Builder setLayoutWidth(int toolbarWidth) {
            this.toolbarWidth = toolbarWidth;
            return this;
        }

        public Builder setToolbarHeight(int toolbarHeight) {
            this.toolbarHeight = toolbarHeight;
            return this;
        }

        /**
         * Stores one icon for both themes; refresh shows back icons only when both ids are
         * non-zero.
         */
        public Builder setBackIcon(int backIcon) {
            backIconNormal = backIcon;
            backIconDark = backIcon;
            return this;
        }

        public Builder setBackIcons(int backIcon, int backIconDark) {
            backIconNormal = backIcon;
            this.backIconDark = backIconDark;
            return this;
        }

        public Builder setDefaultBackIcons() {
            backIconNormal = R.drawable.mirror_ic_global_return_white;
            backIconDark = R.drawable.mirror_ic_back;
            return this;
        }

        public Builder setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public Builder setMarginLeft(int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        public Builder setMarginRight(int marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        public Builder setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public Builder setBackClickListener(View.OnClickListener back_click_listener) {
            backClickListener = back_click_listener;
            return this;
        }

        public Builder setBackTextRes(int backTextRes) {
            this.backTextRes = backTextRes;
            return this;
        }

        public Builder setBackTitle(String backTitle) {
            this.backTitle = backTitle;
            return this;
        }

        public Builder setBackTextColor(@ColorRes int textColor) {
            this.backTextColor = textColor;
            return this;
        }

        public Builder setBackTextDefault() {
            backTextRes = R.string.base_back;
            return this;
        }

        /**
         * The value becomes the back text size in sp; negative values are ignored.
         */
        public Builder setSearchWidth(int searchWidth) {
            this.searchWidth = searchWidth;
            return this;
        }

        public Builder setRightEnabled(boolean enabled) {
            this.rightEnabled = enabled;
            return this;
        }

        public Builder setRightIcons(int right_icons) {
            rightIconNormal = right_icons;
            rightIconDark = right_icons;
            return this;
        }

        public Builder setRightIconsPair(int rightIconNormal, int rightIconDark) {
            this.rightIconNormal = rightIconNormal;
            this.rightIconDark = rightIconDark;
            return this;
        }

        /**
         * Makes the bind methods inflate the notice stub and refresh show the notice image and
         * count in the right area.
         */
        public Builder setNoticeEnabled() {
            hasNotice = true;
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener rightClickListener) {
            this.rightClickListener = rightClickListener;
            return this;
        }

        public Builder setRightTextRes(int rightTextRes) {
            this.rightTextRes = rightTextRes;
            return this;
        }

        public Builder setRightText(String rightText) {
            rightLabel = rightText;
            return this;
        }

        public Builder setRightBackground(@DrawableRes int rightBg) {
            rightBgRes = rightBg;
            return this;
        }

        public Builder setRightTextColor(@ColorRes int rightTextColor) {
            this.rightTextColor = rightTextColor;
            return this;
        }

        /**
         * Also shows the search box, on a white background with dark text and darkMode true.
         */
        public Builder setWhiteTitle() {
            this.searchVisible = true;

            return setThemeBackground(R.color.white);
        }

        public Builder setStatusBackground(@DrawableRes int res) {
            this.statusBgRes = res;
            return this;
        }

        /**
         * Left-aligns both the title and any custom view, and turns off automatic title width
         * calculation.
         */
        public Builder setTitleLeftAlign() {
            titleLeftAlign = true;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setTitleText(String titleText) {
            titleLabel = titleText;
            return this;
        }

    }
}
