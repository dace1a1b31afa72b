/*
 * Shows a shared-link chat message by parsing its JSON content into a URLMessage and choosing one
 * of four containers: card, shared article, topic, or default link preview. bindViews first hides
 * every container and rebuilds the long-press menu, then lets the message type pick which
 * container becomes visible. A rich type whose extra cannot be read falls back to the default
 * preview. One shared click listener either opens the URL in a browser or shows an
 * unsupported-message toast, depending on state left by bindViews. The sending spinner and fail
 * icon are looked up only when isFromSelf is false.
 */
package app.selmera.message.components.conversation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.UIUtil;
import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.CallState;
import app.selmera.database.constants.SendStatus;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.message.URLArticleShareExtra;
import app.selmera.lib.message.bean.message.URLCardExtra;
import app.selmera.lib.message.bean.message.URLMessage;
import app.selmera.lib.message.bean.message.WowTopicExtra;
import app.selmera.message.R;
import app.selmera.message.R2;
import app.selmera.message.bean.Menu;
import app.selmera.message.utils.MessageHelper;
import app.selmera.router.RouterNavigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

public class ItemLinkView extends BaseItemView {

    private static final String TAG = "ItemLinkView";

    @BindView(R2.id.link_parent)
    ConstraintLayout linkParent;
    @BindView(R2.id.link_name_tv)
    TextView mLinkNameTv;
    @BindView(R2.id.link_desc_tv)
    TextView mLinkDescTv;
    @BindView(R2.id.link_icon_iv)
    ImageView mLinkIconIv;
    @BindView(R2.id.link_split_line)
    View mLinkSplitLine;
    @BindView(R2.id.link_origin_content_tv)
    TextView mLinkOriginTv;

    @BindView(R2.id.community_parent)
    ConstraintLayout communityParent;
    @BindView(R2.id.community_avatar)
    CircleImageView cAvatar;
    @BindView(R2.id.community_author)
    TextView cName;
    @BindView(R2.id.community_content)
    TextView cContent;
    @BindView(R2.id.community_image_blur)
    ImageView cImageBlur;

    @BindView(R2.id.community_image)
    ImageView cImage;
    @BindView(R2.id.community_is_video)
    ImageView cIsVideo;

    /**
     * These are looked up by hand in initView instead of being bound, and only when isFromSelf is
     * false. They stay null otherwise, so every use checks for null.
     */
    @Nullable
    private ImageView failIv;
    private ProgressBar sendingBar;

    @BindView(R2.id.card_parent)
    ConstraintLayout cardParent;
    @BindView(R2.id.card_content)
    TextView cardContent;

    @BindView(R2.id.topic_parent)
    ConstraintLayout topicParent;
    @BindView(R2.id.topic_name_tv)
    TextView mTopicNameTv;
    @BindView(R2.id.topic_desc_tv)
    TextView mTopicDescTv;
    @BindView(R2.id.topic_icon_iv)
    ImageView mTopicIconIv;

    /**
     * Long-press menu entries, rebuilt on every bindViews. Index 0 always holds Copy until a rich
     * message type removes it.
     */
    private ArrayList<String> menuItems;
    private URLCardExtra cardExtra;
    private URLMessage message;
    /**
     * -1 means no article share is bound. clickListener reads this value to decide between a toast
     * and opening the browser.
     */
    private long articleId;
    private WowTopicExtra topicExtra;

    public ItemLinkView(@NonNull Context context) {
        super(context);
    }

    public ItemLinkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemLinkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the link URL, or an empty string when no message has been parsed.
     */
    @Override
    protected String getSelectText() {
        return message == null ? "" : message.getUrl();
    }

    @Override
    protected void initView(Context context) {
        // isFromSelf must already hold its value here, because it picks both the layout and
        // whether the status views are looked up.
        inflate(context, isFromSelf ? R.layout.message_item_receive_link_view : R.layout.message_item_send_link_view, this);
        ButterKnife.bind(this);

        if (!isFromSelf) {
            failIv = findViewById(R.id.link_fail_iv);
            sendingBar = findViewById(R.id.link_sending_iv);
        }
    }

    @Override
    protected void bindViews() {
        // The spinner shows only for messageState 0, and the fail icon only when SendStatus.isFail
        // reports a failure. Neither shows when isFromSelf is true.
        final boolean showSending = !isFromSelf && (messageState == 0);
        final boolean showFail = !isFromSelf && SendStatus.isFail(messageState);

        if (sendingBar != null) {
            sendingBar.setVisibility(showSending ? VISIBLE : GONE);
        }
        if (failIv != null) {
            failIv.setVisibility(showFail ? VISIBLE : GONE);
        }

        // Every container starts hidden so a reused view drops the previous message's layout. The
        // code below makes only the matching one visible.
        linkParent.setVisibility(GONE);
        communityParent.setVisibility(GONE);
        cardParent.setVisibility(GONE);
        topicParent.setVisibility(GONE);
        mLinkOriginTv.setVisibility(GONE);
        mLinkSplitLine.setVisibility(GONE);

        boolean showDefault = true;

        // The menu is built in this order: Copy, then Forward if selectable, then TakeBack when
        // the message can be taken back, otherwise Delete. A selectable message that cannot be
        // taken back gets Copy, Forward, Delete.
        menuItems = new ArrayList<>();
        menuItems.add(Menu.Copy.menu());
        if (isSelectable()) {
            menuItems.add(Menu.Forward.menu());
        }
        if (canTakeBack()) {
            menuItems.add(Menu.TakeBack.menu());
        } else {
            menuItems.add(Menu.Delete.menu());
        }

        message = GsonUtils.fromJson(content, URLMessage.class);
        // Unparseable content returns here with every container hidden and no click listeners
        // attached.
        if (message == null) {
            return;
        }
        // These are reset so clickListener does not act on values left from a previously bound
        // message.
        articleId = -1;
        cardExtra = null;

        switch (message.getType()) {
            case 1:
                cardExtra = message.getExtra(URLCardExtra.class);
                if (cardExtra != null) {
                    // Removing index 0 drops Copy for this rich type, since the list always starts
                    // with it.
                    menuItems.remove(0);
                    cardParent.setVisibility(VISIBLE);
                    cardContent.setText(TextUtils.isEmpty(message.getDescription()) ? message.getTitle() : message.getDescription());
                    showDefault = false;
                }
                break;
            case 2:
                URLArticleShareExtra shareExtra = message.getExtra(URLArticleShareExtra.class);
                if (shareExtra != null) {
                    menuItems.remove(0);
                    // Long.parseLong throws NumberFormatException when the id is not a decimal
                    // number.
                    articleId = Long.parseLong(shareExtra.getId());
                    communityParent.setVisibility(VISIBLE);
                    AvatarImageLoader.loadCircleImage(getContext(), shareExtra.getUserAvatar(), R.drawable.default_avatar, cAvatar);
                    cName.setText(shareExtra.getUserNickname());

                    cContent.setText(message.getDescription());
                    cContent.setVisibility(TextUtils.isEmpty(message.getDescription()) ? GONE : VISIBLE);
                    cIsVideo.setVisibility(shareExtra.getType() == 3 ? VISIBLE : GONE);
                    if (!TextUtils.isEmpty(message.getImagePath())) {
                        String image = MessageHelper.ensureLocalFile(message.getImagePath());
                        cImage.setVisibility(VISIBLE);
                        // When the first size value is larger than the second (800 against 600,
                        // say), the image is fit inside and a blurred copy fills the space behind
                        // it. For 600 against 800 the image is center-cropped and no blur is
                        // shown.
                        int[] size = BitmapUtil.getFileSize(image);
                        if (size[0] > size[1]) {
                            cImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            cImageBlur.setVisibility(VISIBLE);
                            // The backdrop is built in three steps: center crop, then blur, then a
                            // translucent black filter with alpha 0x55 on top.
                            RequestOptions options = new RequestOptions()
                                    .transform(
                                            new CenterCrop(),
                                            new BlurTransformation(),
                                            new ColorFilterTransformation(Color.parseColor("#55000000"))
                                    );
                            Glide.with(this).load(image).apply(options).into(cImageBlur);
                        } else {
                            cImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            cImageBlur.setVisibility(GONE);
                        }
                        Glide.with(getContext()).load(image).into(cImage);
                    } else {
                        cImageBlur.setVisibility(GONE);
                        // With no image path, share types 2 and 3 still keep the image view
                        // visible, and every other type hides it.
                        cImage.setVisibility((shareExtra.getType() == 2 || shareExtra.getType() == 3) ? VISIBLE : GONE);
                    }
                    showDefault = false;
                }
                break;
            case 4:
                topicExtra = message.getExtra(WowTopicExtra.class);
                if (topicExtra != null) {
                    menuItems.remove(0);
                    mTopicNameTv.setText(message.getTitle());
                    mTopicDescTv.setText("");
                    topicParent.setVisibility(VISIBLE);
                    final List<WowTopicExtra.Contents> contents = topicExtra.getContents();
                    // Takes the first entry whose language matches the current locale. If none
                    // matches, the title set above and an empty description remain.
                    for (WowTopicExtra.Contents content : contents) {
                        if (LocaleManager.isCurrentLanguage(content.getLang())) {
                            mTopicNameTv.setText(content.getContent());
                            mTopicDescTv.setText(content.getDescription());
                            break;
                        }
                    }
                    // The error drawable shows when loading fails, and the fallback drawable shows
                    // when the resolved path is null.
                    RequestOptions iconOptions = new RequestOptions()
                            .error(R.drawable.base_ic_link)
                            .fallback(R.drawable.icon_placeholder_app);
                    Glide.with(getContext())
                            .load(MessageHelper.ensureLocalFile(message.getImagePath()))
                            .apply(iconOptions)
                            .into(mTopicIconIv);
                    showDefault = false;
                }
                break;
            case 0:
                // A non-null extra is shown below a split line, unless its text is empty or
                // exactly two double quotes, which is an empty JSON string.
                if (message.getExtra() != null) {
                    String contentTxt = new String(message.getExtra());
                    if (!TextUtils.isEmpty(contentTxt) && !"\"\"".equals(contentTxt)) {
                        mLinkOriginTv.setText(contentTxt);
                        mLinkOriginTv.setVisibility(VISIBLE);
                        mLinkSplitLine.setVisibility(VISIBLE);
                    }
                }
        }

        // Reached for type 0, for any unlisted type, and for rich types whose extra could not be
        // read.
        if (showDefault) {
            linkParent.setVisibility(VISIBLE);
            // An empty title falls back to a URL extracted by UIUtil, and an empty description
            // falls back to the raw URL.
            mLinkNameTv.setText(TextUtils.isEmpty(message.getTitle()) ? UIUtil.extractUrl(message.getUrl()) : message.getTitle());
            mLinkDescTv.setText(TextUtils.isEmpty(message.getDescription()) ? message.getUrl() : message.getDescription());
            // Text size is 10 sp only when the description is non-empty and starts with "http";
            // otherwise it is 12 sp.
            mLinkDescTv.setTextSize(TextUtils.isEmpty(message.getDescription()) ||
                    !message.getDescription().startsWith("http") ? 12 : 10);
            RequestOptions iconOptions = new RequestOptions()
                    .error(R.drawable.base_ic_link)
                    .fallback(R.drawable.base_ic_link);
            Glide.with(getContext())
                    .load(MessageHelper.ensureLocalFile(message.getImagePath()))
                    .apply(iconOptions)
                    .into(mLinkIconIv);
        }

        // Listeners go on all four containers whether or not they are visible, so whichever
        // container is showing responds.
        linkParent.setOnClickListener(clickListener);
        communityParent.setOnClickListener(clickListener);
        cardParent.setOnClickListener(clickListener);
        topicParent.setOnClickListener(clickListener);

        linkParent.setOnLongClickListener(longClickListener);
        communityParent.setOnLongClickListener(longClickListener);
        cardParent.setOnLongClickListener(longClickListener);
        topicParent.setOnLongClickListener(longClickListener);

        if (failIv != null) {
            failIv.setOnClickListener(this::onFailIconClick);
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // During a call, a click only shows a toast and does nothing else.
            if (CallState.isCalling) {
                ToastUtils.showRes(R.string.webrtc_mini_mode_working);
                return;
            }
            // A parsed article share (articleId not -1) or a topic with its extra shows a toast.
            // Everything else opens the URL, passing cardExtra, which is null unless a type 1 card
            // was bound.
            if (message.getType() == 2 && articleId != -1) {
                ToastUtils.showRes(R.string.unsupport_message);
            } else if (message.getType() == 4 && topicExtra != null) {
                ToastUtils.showRes(R.string.unsupport_message);
            } else {
                RouterNavigation.openBrowserWithCard(message.getUrl(), cardExtra);
            }
        }
    };

    private OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Shows the menu built by the most recent bindViews.
            showMenu(menuItems.toArray(new String[0]));
            return true;
        }
    };

    private void onFailIconClick(View v) {
        // resend receives hideFailIcon as its callback. This handler is attached only when failIv
        // exists, so failIv is non-null when the callback runs.
        resend(this::hideFailIcon);
    }

    private void hideFailIcon() {
        failIv.setVisibility(GONE);
    }

}
