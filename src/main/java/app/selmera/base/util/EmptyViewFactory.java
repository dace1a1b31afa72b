/*
 * Builds the placeholder views that pages show in place of content: inflated empty, no-data and
 * failed layouts, plain spacers, and a clickable half-transparent overlay. Every method returns a
 * new, detached view and leaves adding it to a parent to the caller.
 */
package app.selmera.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.comp.base.util.ResourceUtil;

/**
 * 负责创建页面上需要的一系列的空视图。
 */
@SuppressLint("InflateParams")
public class EmptyViewFactory {

    public static View inflateLayout(Context context, @LayoutRes int layoutRes) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root attaches nothing, and the root's layout_width and
        // layout_height attributes are not turned into LayoutParams, so the container the caller
        // adds it to decides the size.
        return inflater.inflate(layoutRes, null);
    }

    public static View createPlaceholder(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.base_empty_placeholder_100, null);
    }

    /**
     * 创建带图片和提示文本的空数据视图
     */
    public static View createNoDataView(Context context, @DrawableRes int backgroundRes, @StringRes int tipRes) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View parent = inflater.inflate(R.layout.base_empty_no_data, null);
        TextView layoutTv = parent.findViewById(R.id.layoutTv);
        ImageView layoutIv = parent.findViewById(R.id.layoutIv);
        // Both views come from base_empty_no_data. createEmptyView returns that same layout
        // unchanged, and createTextOnlyView reuses it with the image hidden.
        layoutTv.setText(tipRes);
        layoutIv.setImageResource(backgroundRes);
        return parent;
    }

    /**
     * 创建默认的空数据视图
     */
    public static View createEmptyView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.base_empty_no_data, null);
    }

    /**
     * 加载错误的占位图，点击重试文字时回调监听
     */
    public static View createFailedView(Context context, final View.OnClickListener onClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View parent = inflater.inflate(R.layout.base_empty_failed, null);
        TextView source = parent.findViewById(R.id.sourceTv);
        // A highlight color of 0 is fully transparent, so the retry text shows no tinted
        // background while it is pressed.
        source.setHighlightColor(0);
        final String tip1 = ResourceUtil.getStringWithContext(context, R.string.community_network_failed);
        final String tip2 = ResourceUtil.getStringWithContext(context, R.string.community_click_retry);
        // The shown text is tip1 followed by tip2. tip2, a color resolved through the application
        // context, and a click callback are passed to UIUtil.makeClickableText, and the callback
        // forwards the tapped view to onClickListener.
        source.setText(UIUtil.makeClickableText(tip1 + tip2, tip2, ResourceUtil.getColorWithContext(BaseApplication.getContext(), R.color.color_F43579), view -> dispatchClick(onClickListener, view)));
        // Without LinkMovementMethod, a TextView does not pass touches to clickable spans, so
        // tapping the retry text would do nothing.
        source.setMovementMethod(LinkMovementMethod.getInstance());
        return parent;
    }

    /**
     * 创建指定宽高的间距视图
     */
    public static View createSpacer(Context context, int width, int height) {
        View view = new View(context);
        // width and height are pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants; plain
        // ViewGroup.LayoutParams carry no margins.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * 仅带有文本的空数据视图，图片隐藏。
     */
    public static View createTextOnlyView(Context context, @StringRes int tipRes, float tipSp) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View parent = inflater.inflate(R.layout.base_empty_no_data, null);
        TextView layoutTv = parent.findViewById(R.id.layoutTv);
        ImageView layoutIv = parent.findViewById(R.id.layoutIv);
        // GONE, unlike INVISIBLE, also frees the image's space, so the text takes its place in the
        // layout.
        layoutIv.setVisibility(View.GONE);
        layoutTv.setText(tipRes);
        // tipSp is read as scaled pixels, so 14 gives the same size as 14sp in XML and follows the
        // user's font scale.
        layoutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tipSp);
        return parent;
    }

    /**
     * 创建一个view，该view的背景为半透明，并在此基础上支持点击
     */
    public static View createClickableOverlay(final Context context, final View.OnClickListener onClickListener) {
        View view = new View(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setBackgroundColor(ResourceUtil.getColorWithContext(context, R.color.base_transparent_half));
        view.setOnClickListener(onClickListener);
        return view;
    }

    private static void dispatchClick(View.OnClickListener onClickListener, View view) {
        onClickListener.onClick(view);
    }
}
