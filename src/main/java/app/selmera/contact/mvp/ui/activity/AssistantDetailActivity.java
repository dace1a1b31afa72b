/*
 * Shows the profile of an assistant account and lets the user share it as a card, toggle message
 * reception, open a confirm dialog from the clear item, open a conversation or report it. initData
 * reads the user id and an optional profile from the intent, then either renders that profile
 * through showUser or asks the presenter to act on the id. showUser stores the user and decides
 * whether it is a system account, and that flag hides the receive switch and the report button.
 * Card sharing and forwarding both build a CardMessage from the avatar, id, name and userExtra
 * that showUser filled in.
 */
package app.selmera.contact.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.selmera.base.bean.ResponseUserInfo;
import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.ClipboardHelper;
import app.selmera.contact.utils.UserInfoSync;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.ToolbarView;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.contact.R;
import app.selmera.contact.R2;
import app.selmera.contact.mvp.model.UserQueryModel;
import app.selmera.database.bean.User;
import app.selmera.database.constants.FriendType;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.message.CardMessage;
import app.selmera.lib.message.bean.message.UserExtra;

import qualevan.AssistantDetailPresenter;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

import app.selmera.router.RouterNavigation;

/**
 * 通讯录小助手ui
 */
@Route(path = "/Contact/AssistantDetailActivity")
public class AssistantDetailActivity extends BaseActivity<AssistantDetailPresenter> {

    /**
     * Only this request code is handled in onActivityResult, where the result carries the chosen
     * userIds or roomId.
     */
    private static final int ROOM_SELECT_REQUEST = 113;

    @BindView(R2.id.toolbar)
    ToolbarView toolbarView;
    @BindView(R2.id.avatar_iv)
    CircleImageView avatarIv;
    @BindView(R2.id.name_tv)
    TextView nameTv;
    @BindView(R2.id.desc_tv)
    TextView descTv;
    @BindView(R2.id.signal_tv)
    TextView signalTv;
    @BindView(R2.id.receive_siv)
    SettingItemView receiveSiv;
    @BindView(R2.id.clear_siv)
    SettingItemView clearSiv;
    @BindView(R2.id.to_msg_bt)
    Button toMsgBt;
    @BindView(R2.id.report_bt)
    Button reportBt;
    @BindView(R2.id.line2)
    View line2;
    private User user;
    private String userName;
    private String userId;
    /**
     * Stays null until the first showUserInfo, which is what lets the avatar image load only once.
     */
    private String avatarUrl;
    private UserExtra userExtra;
    /**
     * True for system-type accounts; hides the receive switch and the report button.
     */
    private boolean systemUser;

    /**
     * Opens the recent-friend picker with the filter bundle and a ready card bundle; the clicked
     * view is unused.
     */
    private void shareCard(View v) {
        RouterNavigation.openRecentFriend(buildFilterArgs(), buildCardBundle());
    }

    private void onReceiveToggled(CompoundButton btn, boolean isChecked) {
        presenter.setDnd(userId, isChecked);
    }

    private void onClearConfirmed(View v) {
        presenter.openChat(userId);
    }

    private Bundle buildFilterArgs() {
        Bundle args = new Bundle();
        args.putBoolean("hasRoom", true);
        args.putBoolean("withSel", true);
        // The current user's id is passed under filterUserId.
        args.putString("filterUserId", userId);
        return args;
    }

    private Bundle buildCardBundle() {
        CardMessage card = new CardMessage();
        card.setAvatar(avatarUrl);
        card.setId(userId);
        card.setType(1);
        // userExtra is only created in showUser, so sharing assumes a user has been shown;
        // String.getBytes() encodes the JSON with the platform default charset.
        card.setExtra(GsonUtils.toJson(userExtra).getBytes());
        card.setName(userName);

        Bundle extras = new Bundle();
        extras.putString("cardName", userName);
        extras.putParcelable("cardMessage", card);
        return extras;
    }

    private void showUserInfo(String avatar, String name, String desc, String signal) {
        // Loads the image only on the first call, while avatarUrl is still null; later calls
        // update the stored URL and texts but leave the shown image.
        if (this.avatarUrl == null) {
            AvatarImageLoader.loadCircleImage(this, avatar, R.drawable.default_avatar, avatarIv);
        }

        this.userName = name;
        this.avatarUrl = avatar;
        this.avatarIv.setIconShown(true);

        this.nameTv.setText(name);
        this.descTv.setText(desc);
        this.signalTv.setText(signal);
    }

    /**
     * System accounts hide the receive switch and drop the clear item's top line along with it.
     */
    private void updateReceiveVisibility() {
        if (systemUser) {
            receiveSiv.setVisibility(View.GONE);
            clearSiv.setTopLineVisible(false);
        } else {
            receiveSiv.setVisibility(View.VISIBLE);
            clearSiv.setTopLineVisible(true);
        }
    }

    private void updateReportVisibility() {
        if (systemUser) {
            reportBt.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            reportBt.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        toolbarView.setRightImage1Click(v -> shareCard(v));
        userId = getIntent().getStringExtra("userId");
        // 初始化逻辑控制类
        presenter = new AssistantDetailPresenter(new UserQueryModel(), this);
        final ResponseUserInfo user = getIntent().getParcelableExtra("personal");
        // With a profile in the intent the page renders at once; without one,
        // presenter.removeFriend is called with the intent's userId and this activity.
        if (user != null) {
            showUser(UserInfoSync.toUser(user));
        } else {
            presenter.removeFriend(userId, this);
        }
        // Attached before the initial setChecked below, which turns the switch on when
        // presenter.isValid(userId) is false; that call can therefore reach setDnd if it flips the
        // switch.
        receiveSiv.getSwitchButton().setOnCheckedChangeListener((v, isChecked) -> onReceiveToggled(v, isChecked));

        //是否接受消息
        receiveSiv.getSwitchButton().setChecked(!presenter.isValid(userId));
    }

    @Override
    public int getPageType() {
        return R.layout.contact_activity_assistant_detail;
    }

    @Override
    public String getPageName() {
        return null;
    }

    public void showUser(User user) {
        this.user = user;
        // Replaces the intent's userId with the profile's, so later actions use the shown user's
        // id.
        this.userId = user.getUserId();

        //系统用户
        this.systemUser = FriendType.isSystem(user.getType());

        // Reused across calls, so type and introduction are overwritten rather than a new extra
        // being built.
        if (this.userExtra == null) {
            userExtra = new UserExtra();
        }

        userExtra.setType(user.getType());
        userExtra.setIntroduction(user.getIntroduction());
        showUserInfo(user.getAvatar(), user.getNickName(), user.getIntroduction(), user.getSignature());
        updateReceiveVisibility();
        updateReportVisibility();
    }

    @OnLongClick(R2.id.name_tv)
    public boolean clickCopy(View v) {
        // Copies only when the name is visible; returning true consumes the long press either way.
        if(v.getVisibility() == View.VISIBLE){
            ClipboardHelper.showCopyPopup(this, v,
                    ResourceUtil.getStringWithContext(this,R.string.base_copied));
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //转发名片
        if (ROOM_SELECT_REQUEST == requestCode && Activity.RESULT_OK == resultCode) {
            final ArrayList<String> userIds = data.getStringArrayListExtra("userIds");
            final String roomId = data.getStringExtra("roomId");

            // Rebuilds the same card as buildCardBundle and forwards it to the contacts or room
            // picked in the selector.
            final CardMessage card = new CardMessage();
            card.setAvatar(avatarUrl);
            card.setId(userId);
            card.setType(1);
            card.setExtra(GsonUtils.toJson(userExtra).getBytes());
            card.setName(userName);
            sendCardMessage(card, userIds, roomId, userName);
        }
    }

    @OnClick({R2.id.avatar_iv, R2.id.clear_siv, R2.id.to_msg_bt, R2.id.report_bt})
    public void onViewClicked(View view) {
        int id=view.getId();
        if(id==R.id.avatar_iv){
            // Avatar preview and opening the conversation need the loaded user and do nothing
            // before showUser; clearing and reporting only need userId.
            if (user == null) return;
            //预览头像
            RouterNavigation.openPreview(user.getAvatar(), 999, true);
        }else if(id==R.id.clear_siv){//清空聊天记录
            new BottomMenuDialog(this)
                    .setTitleRes(R.string.contact_will_delete_offical_msg)
                    .hideList()
                    .setDeleteButton(R.string.contact_clear_msg_content, v -> onClearConfirmed(v))
                    .show();
        } else if(id==R.id.to_msg_bt){//跳转到消息页面
            if (user == null) return;
            RouterNavigation.openConversationWithOptions(userId, null, user.getNickName(),
                    user.getAvatar(), false, true);
        }else if(id==R.id.report_bt){//举报
            RouterNavigation.openReport(1, userId);
        }
    }

    private void sendCardMessage(CardMessage card, ArrayList<String> userIds,
            String roomId, String cardName) {
        //userIds:联系人id，roomId:要分享的群id
        Bundle params = new Bundle();
        // Selected contacts take precedence over a room; with no contacts and an empty roomId
        // nothing opens, while an empty list with roomId r1 sends to that room.
        if (userIds != null && userIds.size() > 0) {
            params.putStringArrayList("userIds", userIds);
        } else {
            if (TextUtils.isEmpty(roomId)) return;
            params.putString("roomId", roomId);
        }
        Bundle inputData = new Bundle();
        inputData.putParcelable("cardMessage", card);

        // 打开转发名片
        inputData.putString("cardName", cardName);
        RouterNavigation.openTransferMessage(this,1129,
                params,inputData);
    }
}
