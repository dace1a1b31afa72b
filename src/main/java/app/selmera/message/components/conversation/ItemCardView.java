/*
 * Draws a contact-card message as either a user card or an official card and sets where a tap
 * leads. bindViews first sets the send indicators, which exist only when the message is not
 * isFromSelf, so both are null-checked. It then parses the JSON content into a CardMessage. Only
 * card type 1 fills a layout: the card's extra JSON picks between the official and user layouts.
 * Both layouts share this view as long-click listener, which shows the menu built during the same
 * bind.
 */
package app.selmera.message.components.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.view.CircleImageView;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.constants.FriendType;
import app.selmera.database.constants.SendStatus;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.message.CardMessage;
import app.selmera.lib.message.bean.message.UserExtra;
import app.selmera.message.R;
import app.selmera.message.bean.Menu;
import app.selmera.router.RouterNavigation;

import java.util.ArrayList;
import java.util.List;

public class ItemCardView extends BaseItemView implements View.OnLongClickListener {
    private CardMessage cardMessage;
    private RelativeLayout userCardWrap;
    private RelativeLayout officialCardWrap;

    private TextView nameTv;
    private CircleImageView avatarIv;
    private TextView imnTv;

    private TextView officialNameTv;
    private CircleImageView officialAvatarIv;
    private TextView officialDescTv;
    private ImageView failIv;
    private ProgressBar sendingPb;

    //菜单列表
    private List<String> menuItems;

    public ItemCardView(@NonNull Context context) {
        super(context);
    }

    public ItemCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * System friend types open the assistant detail; any other type goes to noopWithText with
     * the card id.
     */
    private void onOfficialCardClick(int type, View view) {
        if (FriendType.isSystem(type)) {
            RouterNavigation.openAssistantDetail(cardMessage.getId());
        } else {
            RouterNavigation.noopWithText(cardMessage.getId());
        }
    }

    private void onUserCardClick(View view) {
        RouterNavigation.openFriendDetail(cardMessage.getId());
    }

    private void hideFailIcon() {
        failIv.setVisibility(GONE);
    }

    private void onFailClick(View view) {
        resend(this::hideFailIcon);
    }

    /**
     * Only 1 and 3 show a layout; any other value hides both.
     */
    private void showCardLayout(int type) {
        userCardWrap.setVisibility(type == 1 ? VISIBLE : GONE);
        officialCardWrap.setVisibility(type == 3 ? VISIBLE : GONE);
    }

    @Override
    public boolean onLongClick(View v) {
        showMenu(menuItems.toArray(new String[0]));
        return true;
    }

    @Override
    protected void initView(Context context) {
        int layoutId = isFromSelf ? R.layout.message_item_receive_cardview : R.layout.message_item_send_cardview;
        inflate(context, layoutId, this);
        nameTv = findViewById(R.id.card_name_tv);
        avatarIv = findViewById(R.id.card_avatar_iv);
        imnTv = findViewById(R.id.card_imn_tv);
        officialNameTv = findViewById(R.id.official_name_tv);
        officialAvatarIv = findViewById(R.id.official_avatar_iv);
        officialDescTv = findViewById(R.id.official_desc_tv);
        userCardWrap = findViewById(R.id.user_card_wrap);
        officialCardWrap = findViewById(R.id.official_card_wrap);
        if (!isFromSelf) {
            failIv = findViewById(R.id.card_fail_iv);
            sendingPb = findViewById(R.id.card_sending_iv);

        }
    }

    @Override
    protected void bindViews() {
        // Indicators are set before the content checks, so they update even when the content is
        // empty or fails to parse.
        boolean sending = !isFromSelf && messageState == 0;
        boolean failed = !isFromSelf && SendStatus.isFail(messageState);
        if (sendingPb != null) {
            sendingPb.setVisibility(sending ? VISIBLE : GONE);
        }
        if (failIv != null) {
            failIv.setVisibility(failed ? VISIBLE : GONE);
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }
        cardMessage = GsonUtils.fromJson(content, CardMessage.class);
        if (cardMessage == null) {
            return;
        }
        // The menu holds a single entry: TakeBack when canTakeBack allows it, otherwise Delete.
        menuItems = new ArrayList<>();
        if (canTakeBack()) {
            menuItems.add(Menu.TakeBack.menu());
        } else {
            menuItems.add(Menu.Delete.menu());
        }

        if (cardMessage.getType() == 1) {
            String imNO = "";
            // Defaults to 1 when the extra is missing or unparsable, and that default then goes
            // through the same isNonUser test as a parsed type.
            int type = 1;
            UserExtra userExtra;
            if (cardMessage.getExtra() != null && (userExtra = GsonUtils.fromJson(new String(cardMessage.getExtra()), UserExtra.class)) != null) {
                type = userExtra.getType();
                imNO = FriendType.isNonUser(type) ? userExtra.getIntroduction() : "";
            }
            if (FriendType.isNonUser(type)) {
                showCardLayout(3);
                officialNameTv.setText(cardMessage.getName());
                AvatarImageLoader.loadCircleImage(getContext(), cardMessage.getAvatar(), R.drawable.default_avatar, officialAvatarIv);
                officialAvatarIv.setIconShown(true);
                officialDescTv.setText(imNO);
                // A copy is needed because type is reassigned above, and the lambda may only
                // capture an effectively final variable.
                int finalType = type;
                officialCardWrap.setOnClickListener(v -> onOfficialCardClick(finalType, v));
                officialCardWrap.setOnLongClickListener(this);
            } else {
                showCardLayout(1);
                nameTv.setText(cardMessage.getName());
                AvatarImageLoader.loadCircleImage(getContext(), cardMessage.getAvatar(), R.drawable.default_avatar, avatarIv);
                // Without a userName in the extra, the number shown is "WY" plus the card id. For
                // example, id 123 gives "WY123", which is passed into the message_im_number format
                // string.
                String wid = "WY" + cardMessage.getId();
                UserExtra cardExtra = cardMessage.getExtra() != null
                        ? GsonUtils.fromJson(new String(cardMessage.getExtra()), UserExtra.class) : null;
                String number = wid;
                if (cardExtra != null && !TextUtils.isEmpty(cardExtra.getUserName())) {
                    number = cardExtra.getUserName();
                }
                String numberStr = ResourceUtil.getStringWithContext(getContext(), R.string.message_im_number);
                imnTv.setText(String.format(numberStr, number));
                userCardWrap.setOnClickListener(this::onUserCardClick);
                userCardWrap.setOnLongClickListener(this);
            }
        }
        if (failIv != null) {
            failIv.setOnClickListener(this::onFailClick);
        }
    }
}
