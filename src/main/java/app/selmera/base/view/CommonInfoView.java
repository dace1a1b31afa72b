package app.selmera.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.selmera.base.databinding.BaseMessageItemInfo1Binding;
import app.selmera.base.databinding.BaseMessageItemInfo2Binding;
import app.selmera.base.databinding.BaseMessageItemInfo3Binding;
import app.selmera.base.databinding.BaseMessageItemInfoViewBinding;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.InfoData;
import app.selmera.lib.message.bean.message.InfoUrlMessage;
import app.selmera.router.RouterNavigation;

import com.bumptech.glide.Glide;

/**
 * The card of an info-url message: one row per item of its list, laid out by the item's type
 * (1: title, image and description; 2: image under its title; 3: thumbnail beside the title).
 * Clicking an item opens its url.
 */
public class CommonInfoView extends FrameLayout {
    private final BaseMessageItemInfoViewBinding binding;

    public CommonInfoView(Context context) {
        this(context, null);
    }

    public CommonInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = BaseMessageItemInfoViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.list.setOrientation(LinearLayout.VERTICAL);
    }

    /** content is the InfoUrlMessage JSON; time is the message time, as the caller shows it. */
    public void setInfo(String content, String time) {
        binding.list.removeAllViews();
        InfoUrlMessage message = GsonUtils.fromJson(content, InfoUrlMessage.class);
        if (message == null || message.getInfoDataList() == null) {
            return;
        }
        for (InfoData info : message.getInfoDataList()) {
            View item = createInfoItem(info);
            if (item != null) {
                binding.list.addView(item);
            }
        }
    }

    protected View createInfoItem(InfoData info) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        switch (info.getType()) {
            case 1: {
                BaseMessageItemInfo1Binding item = BaseMessageItemInfo1Binding.inflate(inflater, binding.list, false);
                item.infoTitle1.setText(info.getTitle());
                item.infoDesc1.setText(info.getDescription());
                loadImage(item.infoImage1, info.getImage());
                view = item.getRoot();
                break;
            }
            case 2: {
                BaseMessageItemInfo2Binding item = BaseMessageItemInfo2Binding.inflate(inflater, binding.list, false);
                item.infoTitle2.setText(info.getTitle());
                loadImage(item.infoImage2, info.getImage());
                view = item.getRoot();
                break;
            }
            case 3: {
                BaseMessageItemInfo3Binding item = BaseMessageItemInfo3Binding.inflate(inflater, binding.list, false);
                item.title.setText(info.getTitle());
                loadImage(item.thumb, info.getImage());
                view = item.getRoot();
                break;
            }
            default:
                return null;
        }
        String url = info.getUrl();
        if (!TextUtils.isEmpty(url)) {
            view.setOnClickListener(v -> RouterNavigation.openBrowserUrl(url));
        }
        return view;
    }

    private void loadImage(ImageView view, String image) {
        if (TextUtils.isEmpty(image)) {
            view.setVisibility(GONE);
        } else {
            Glide.with(view).load(image).into(view);
        }
    }
}
