/*
 * Custom ConstraintLayout that shows a QR code for a content string inside a styled frame, with a
 * circular avatar image over it. Each constructor inflates the child views into this layout.
 * refresh then picks a style, resizes the code image, sets the frame background, encodes the
 * stored content in the style's colours and saves the chosen style key in shared preferences. The
 * first refresh restores the style from that saved key. Later calls with empty content step to the
 * next style, so the view can cycle styles while keeping its last content.
 */
package app.selmera.qrcode.ui.view;

import stylelist.StyleIterator;
import stylelist.StyleList;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.bean.User;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.qrcode.R;
import app.selmera.qrcode.bean.Style;

import com.alibaba.android.arouter.utils.TextUtils;

import app.qrcode.QrCodeEncoder;

/**
 * 自定义布局，
 */

public class QRCodeLayout extends ConstraintLayout {
    private static final String TAG = "QRCodeLayout";

    public QRCodeLayout(Context context) {
        super(context);
        initViews();
    }

    public QRCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QRCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private ImageView qrCodeView;
    private ImageView avatarView;
    private ViewGroup rootLayout;
    /**
     * Last non-empty content passed to refresh, which an empty call keeps rendering.
     */
    private String content;

    /**
     * Created by the first refresh call and kept afterwards. Its current position is the style
     * that later refreshes reuse or advance from.
     */
    private StyleIterator styleManager;

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this (third argument true) places the inflated views under this layout, so
        // the lookups below search the children just added.
        View contentView = inflater.inflate(R.layout.qrcode_layout_custom_style, this, true);
        rootLayout = contentView.findViewById(R.id.root_layout);
        qrCodeView = contentView.findViewById(R.id.qrcode_iv);
        avatarView = contentView.findViewById(R.id.qrcode_avatar_iv);
    }

    public void refresh(String content) {
        // Empty or null input does not overwrite the stored content, so refresh(null) re-renders
        // the previous content with the next style.
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
        }

        Style style;
        if (styleManager == null) {
            styleManager = new StyleList().iterator();
            String styleKey = SpUtils.getString(BaseApplication.getContext(), "QRCODE_STYLE");

            LogUtils.logDebug("保存的类名==》" + styleKey);
            // 获取上一次显示的样式 key
            int idx = styleManager.indexOfKey(styleKey);

            LogUtils.logDebug("索引值==》" + idx);
            // indexOfKey gives -1 when the saved key is absent or matches no style, for example
            // before any style has been saved, and the first style is used instead.
            if (idx != -1) {
                style = styleManager.moveTo(idx);
            } else {
                style = styleManager.first();
            }
        } else {
            // 传入新内容时保持当前样式，否则切换到下一个样式
            if (TextUtils.isEmpty(content)) {
                style = styleManager.next();
            } else {
                style = styleManager.current();
            }
        }

        // The cast assumes the code image sits directly in a ConstraintLayout. The style's sizes
        // are truncated to whole pixels.
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) qrCodeView.getLayoutParams();
        layoutParams.width = (int) style.getWidth();
        layoutParams.height = (int) style.getHeight();
        layoutParams.topMargin = (int) style.getMarginTop();
        qrCodeView.setLayoutParams(layoutParams);

        rootLayout.setBackground(style.getBackImage());

        // Uses the field rather than the parameter, so a style switch called with empty input
        // still encodes the last content.
        generateQRCode(this.content, style.getForeColor(), style.getBackColor());

        LogUtils.logDebug("将要保存的类名==》" + style.getKey());
        // Saving on every refresh means a new instance starts at the style that was shown last.
        SpUtils.put(BaseApplication.getContext(), "QRCODE_STYLE", style.getKey());
    }

    public void generateQRCode(String content, int codeColor, int backColor) {
        if (!TextUtils.isEmpty(content)) {
            // Encodes a fixed 155dp square converted to pixels for the current screen density. A
            // null result leaves the previous bitmap in place.
            Bitmap qrcode = QrCodeEncoder.encode(content,
                    ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), 155.0F), ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), 155.0F),
                    codeColor, backColor, null);
            if (qrcode != null) {
                qrCodeView.setImageBitmap(qrcode);
            }
        } else {
            // With no content, nothing is encoded and a failure toast is shown, although the style
            // changes above have already been applied.
            ToastUtils.showRes(R.string.qrcode_qrcode_generate_fail);
        }
    }

    /**
     * Loads the user's avatar URL as a circle into the overlay view, with the default avatar
     * drawable as the fallback. The overload below does the same for a raw URL.
     */
    public void setAvatar(User user) {
        AvatarImageLoader.loadCircleImage(BaseApplication.getContext(), user.getAvatar(),
                R.drawable.default_avatar, avatarView);
    }

    public void setAvatar(String url) {
        AvatarImageLoader.loadCircleImage(BaseApplication.getContext(), url,
                R.drawable.default_avatar, avatarView);
    }
}
