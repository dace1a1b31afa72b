/*
 * Shows the per-conversation settings for one peer, identified by the "userId" intent extra:
 * do-not-disturb, vibrate, block and pin switches, plus clear, delete, report, search and profile
 * actions. initData creates the presenter and attaches switch listeners that forward each toggle
 * to it. It then seeds the pin switch and asks the presenter to load the user's state, which comes
 * back through updateUserState, updateMaskState and updateNoDisturbState. Pin requests report
 * progress and failure over the event bus, handled in onTopConversation. finishAfterDelete posts
 * key 70, the same key onDeleteFriend answers by finishing.
 */
package app.selmera.message.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.network.RequestException;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.ToastUtils;
import app.selmera.database.bean.Contact;
import app.selmera.database.bean.User;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.message.R;
import app.selmera.message.R2;
import app.selmera.message.activity.ChatSearchActivity;
import app.selmera.message.mvp.model.FriendModel;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.ConversationManagePresenter;
import app.selmera.router.RouterNavigation;

@Route(path = "/Message/ConversationManageActivity")
public class ConversationManageActivity extends BaseActivity<ConversationManagePresenter> {
    /**
     * Peer id read from the intent in initData; every presenter call and the peer checks in
     * onTopConversation use it, so it must be set before any listener fires.
     */
    private String userId;
    private static final int REQUEST_CODE =13;

    @BindView(R2.id.manage_nodisturb_sb)
    SettingItemView manageNodisturbSb;
    @BindView(R2.id.manage_vibrate_sb)
    SettingItemView manageVibrateSb;
    @BindView(R2.id.manage_mask_sb)
    SettingItemView manageMaskSb;
    @BindView(R2.id.manage_top_sb)
    SettingItemView manageTopSb;
    @BindView(R2.id.my_callshow_tv)
    SettingItemView myCallShowTv;
    @BindView(R2.id.manage_report_tv)
    SettingItemView manageReportTv;
    @BindView(R2.id.avatar_iv)
    ImageView avatarIv;
    @BindView(R2.id.secret_add_delete_friends)
    Button mSecretButton;
    @BindView(R2.id.manage_delete_tv)
    Button manageDeleteTv;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getPageType() {
        return R.layout.message_activity_conversation_manage;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read before any listener is attached, because each of them passes this field to the
        // presenter.
        userId = getIntent().getStringExtra("userId");
        // The presenter gets this activity as its view and must exist before any listener below
        // can run.
        presenter = new ConversationManagePresenter(new FriendModel(), this);
        manageNodisturbSb.getSwitchButton().setOnCheckedChangeListener((buttonView, isChecked) -> presenter.setNoDisturb(userId, isChecked));
        manageVibrateSb.getSwitchButton().setOnCheckedChangeListener((buttonView, isChecked) -> presenter.setVibrate(userId, isChecked));
        // Turning blocking on needs confirmation: the request is sent only from the dialog's
        // confirm button, while turning it off goes straight to the presenter.
        manageMaskSb.getSwitchButton().setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                new BottomMenuDialog(this)
                        .setTitleRes(R.string.friend_setting_add_blocklist_tip)
                        .hideList()
                        .setDeleteButton(R.string.base_sure, (view) -> presenter.setBlocked(userId, isChecked))
                        .setOnDismissCallback(dialog -> {
                            // Closing the dialog other than by confirming turns the switch back off.
                            manageMaskSb.getSwitchButton().setChecked(false);
                        })
                        .show();
            } else {
                presenter.setBlocked(userId, isChecked);
            }
        });
        // Seeded before the listener is attached, so setting the initial value cannot trigger
        // putTop or cancelTop.
        manageTopSb.getSwitchButton().setChecked(presenter.isTop(userId));
        manageTopSb.getSwitchButton().setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                presenter.putTop(userId);
            } else {
                presenter.cancelTop(userId);
            }
        });

        // Loaded last, after every listener is in place; updateUserState applies the result with
        // setCheckedQuietly so those listeners don't send it back.
        presenter.loadUserState(userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFriend(EventBusHelper.EventMessage event) {
        // Key 70 is also what finishAfterDelete posts, so this screen closes along with the
        // delete.
        if (event.key == 70) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopConversation(EventBusHelper.EventMessage event) {
        // Three keys drive the pin request: 2085 shows the loader and 2086 hides it, each only
        // when event.obj equals this screen's userId; 2087 carries an Integer code and is handled
        // without a peer check.
        switch (event.key) {
            case 2085: {
                // Events for other peers are ignored; calling equals on userId rather than on
                // event.obj means a null obj simply fails the match.
                if (!userId.equals(event.obj)) {
                    return;
                }
                showLoading();
            }
            break;
            case 2086: {
                if (!userId.equals(event.obj)) {
                    return;
                }
                hideLoading();
            }
            break;
            case 2087: {
                hideLoading();
                // The unboxing requires obj to be a non-null Integer; any other payload throws
                // here.
                int code = (Integer) event.obj;
                // A code of -1 reverts the switch without a toast; any other code is mapped to a
                // message resource first.
                if (code != -1) {
                    ToastUtils.showRes(RequestException.getMessageRes(code));
                }
                // restore the switch after a failed request
                manageTopSb.getSwitchButton().revert();
            }
            break;
        }
    }

    @OnClick({R2.id.manage_clear_tv,R2.id.avatar_iv,R2.id.manage_report_tv,
            R2.id.search_content_tv,R2.id.manage_delete_tv,R2.id.my_callshow_tv,R2.id.add_iv,R2.id.manage_chat_background_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R2.id.manage_clear_tv:
                new BottomMenuDialog(this).setTitleRes(R.string.message_manage_clear_content)
                        .setDeleteButton(R.string.message_manage_clear_sure,(v) -> {

                            presenter.clearMessages(userId);

                        })
                        .show();
                break;
            case R2.id.avatar_iv:
                RouterNavigation.openFriendDetail(userId);
                break;
            case R2.id.manage_report_tv:
                RouterNavigation.openReport(1, userId);
                break;
            case R2.id.search_content_tv:
                // The search screen receives the same "userId" extra key this activity was started
                // with.
                Intent intent = new Intent(this, ChatSearchActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R2.id.manage_delete_tv:
                new BottomMenuDialog(this)
                        .setTitleRes(R.string.base_delete_friend_tip2)
                        .setDeleteButton(R.string.base_sure, (v) -> {
                            // Messages are cleared before the friend is deleted, and both run only
                            // after the user confirms.
                            presenter.clearMessages(userId);
                            presenter.deleteFriend(userId);
                        })
                        .show();
                break;
            default:
                break;
        }

    }

    /**
     * Presenter callback after a deletion: it posts key 70 so subscribers such as onDeleteFriend
     * can react, then closes this screen.
     */
    public void finishAfterDelete() {
        EventBusHelper.postEvent(70);
        finish();
    }


    /**
     * Uses plain setChecked rather than setCheckedQuietly. Once the secret button is hidden,
     * nothing in this class makes it visible again.
     */
    public void updateMaskState(boolean isChecked) {
        // Exceptions from the view calls are printed and swallowed, so a call that arrives after
        // the views are released leaves the screen as it is.
        try {
            manageMaskSb.getSwitchButton().setChecked(isChecked);
            if (isChecked) {
                mSecretButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateNoDisturbState(boolean isChecked) {
        try {
            manageNodisturbSb.getSwitchButton().setChecked(isChecked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * contact is not read. With a null user, both switches keep their current state and the delete
     * button is shown.
     */
    public void updateUserState(Contact contact, User user) {
        if (user != null) {
            manageNodisturbSb.getSwitchButton().setCheckedQuietly(user.getDnd());
            boolean blocked = user.getBlocked();
            // Shown without telling the listener, which asks to block (and unblocks on cancel).
            manageMaskSb.getSwitchButton().setCheckedQuietly(blocked);
        }
        // The delete button stays visible only for relation values 1 and 2, or for a null user;
        // any other relation hides it.
        if (user != null && user.getUserRelation() != 2 && user.getUserRelation() != 1) {
            manageDeleteTv.setVisibility(View.GONE);
        } else {
            manageDeleteTv.setVisibility(View.VISIBLE);
        }
    }
}
