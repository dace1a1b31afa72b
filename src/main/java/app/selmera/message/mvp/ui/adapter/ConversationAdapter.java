/*
 * Binds chat messages from a database cursor into RecyclerView rows, picking a row layout and a
 * content view for each message type. getCursorItemViewType packs the message type and its
 * direction into one integer. getLayoutByViewType turns that integer back into a layout.
 * bindCursorViewHolder reads the row's columns and hands off to the timestamp, system-notice, info
 * or content binders. Ordinary content is shown by inflating one ViewStub per kind inside a shared
 * container and keeping the inflated view in a tag on the row, so a reused row switches content by
 * hiding and showing views. Settings read once in the constructor (font size, own user id, agency
 * flag) and the chat id from setChatId are passed down to the content views.
 */
package app.selmera.message.mvp.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.util.DateUtil;
import app.selmera.base.view.CompletableAvatarView;
import app.selmera.base.view.TimestampView;
import app.selmera.database.bean.User;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.database.constants.FriendType;
import app.selmera.database.constants.MsgType;
import app.selmera.database.DatabaseManager;
import app.selmera.database.loader.MessageLoader;
import app.selmera.database.widget.CursorAdapter;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.NewContactData;
import app.selmera.message.R;
import app.selmera.message.components.conversation.BaseItemView;
import app.selmera.message.components.conversation.ItemAudioView;
import app.selmera.message.components.conversation.ItemCardView;
import app.selmera.message.components.conversation.ItemChatVideoCard;
import app.selmera.message.components.conversation.ItemCommunityCard;
import app.selmera.message.components.conversation.ItemEmojiView;
import app.selmera.message.components.conversation.ItemFeePictureView;
import app.selmera.message.components.conversation.ItemFeeVideoView;
import app.selmera.message.components.conversation.ItemGameView;
import app.selmera.message.components.conversation.ItemGiftView;
import app.selmera.message.components.conversation.ItemInfoView;
import app.selmera.message.components.conversation.ItemLinkView;
import app.selmera.message.components.conversation.ItemPhoneView;
import app.selmera.message.components.conversation.ItemPresentGiftView;
import app.selmera.message.components.conversation.ItemStrangePairView;
import app.selmera.message.components.conversation.ItemSystemNoticeView;
import app.selmera.message.components.conversation.ItemTextView;
import app.selmera.message.components.conversation.ItemThumbnailView;
import app.selmera.message.components.conversation.ItemUnlockPhoto;
import app.selmera.message.components.conversation.ItemUserCard;
import app.selmera.message.components.conversation.ItemVideoView;

import com.chad.library.adapter.base.BaseViewHolder;

import h.UserFilterKt;

import listener.ChatActionListener;

public class ConversationAdapter extends CursorAdapter<BaseViewHolder> {
    /**
     * View types come in bands so one int carries both the message type and its direction.
     * Ordinary types below 10000 are offset by the send or receive base, and notice types by the
     * notice base. For example, type 2 sent by myself becomes 300002, and the same type from a
     * peer becomes 200002.
     */
    private static final int TYPE_SEND_BASE = 300000;
    private static final int TYPE_RECEIVE_BASE = 200000;
    private static final int TYPE_NOTICE_BASE = 500000;
    /**
     * This value lies inside the send band, so getLayoutByViewType has to test it before the
     * generic "above TYPE_SEND_BASE" rule.
     */
    private static final int TYPE_INFO = 400001;
    /**
     * This value is above every other band, the notice band included, which is why it is tested
     * first when a layout is chosen.
     */
    private static final int TYPE_SYSTEM = 1000001;

    /**
     * Captured once at construction; every direction and "is this me" check compares sender ids
     * against it.
     */
    private final String myUserId;
    private int fontSize;
    private ChatActionListener chatListener;
    /**
     * Set through setChatId and passed to content views and cards in place of the row's sender id;
     * it stays null until that call.
     */
    private String chatId;
    private boolean isGroup;
    private String targetId;
    /**
     * Whether the logged-in user counts as an agency account; only the diamond shortage notice
     * receives it.
     */
    private boolean isAgency = false;

    public ConversationAdapter(Context context, String targetId, ChatActionListener chatListener) {
        super(context, null, 0);
        // The account's ext field is JSON; if it does not parse, fontSize keeps its default of 0
        // and that value goes to every content view.
        AccountExt accountExt = GsonUtils.fromJson(DatabaseManager.getAccountManager().getAccount().getExt(), AccountExt.class);
        if (accountExt != null) {
            fontSize = accountExt.fontSize;
        }
        myUserId = AppPreferences.getInstance().getNowUserId();
        this.targetId = targetId;
        this.chatListener = chatListener;
        User myself = BaseApplication.queryMyself();
        if(myself != null) isAgency = UserFilterKt.isAgency(myself);
    }

    /**
     * Reverses getCursorItemViewType. The checks run from the highest band down because every band
     * is matched with ">". Otherwise TYPE_SYSTEM 1000001 would fall into the notice branch and
     * TYPE_INFO 400001 into the send branch. Notice types without a dedicated card use the system
     * layout, and any value not above TYPE_RECEIVE_BASE gets the empty layout.
     */
    private int getLayoutByViewType(int viewType) {
        if (viewType == TYPE_SYSTEM) {
            return R.layout.message_item_receive_system;
        }
        if (viewType > TYPE_NOTICE_BASE) {
            switch (viewType - TYPE_NOTICE_BASE) {
                case MsgType.CHAT_VIDEO:
                    return R.layout.message_item_chat_video_card_view;
                case MsgType.NEW_COMMUNITY:
                    return R.layout.message_item_community_card_view;
                case 10059 :   //陌生人相遇卡片
                    return R.layout.message_item_strange_pair_view;
                case MsgType.USER_CARD:
                    return R.layout.message_item_user_card_view;
                // Friend greeting card; its avatar, greeting text and background are filled in the
                // 10056 branch of bindSystemNotice.
                case 10056:
                    return R.layout.message_item_friend_card;
                case MsgType.PRESENT_GIFT:
                    return R.layout.message_item_present_gift_view;
                case MsgType.UNLOCK_PHOTO:
                    return R.layout.message_item_unlock_photo_view;
                default:
                    return R.layout.message_item_receive_system;
            }
        }
        switch (viewType) {
            case TYPE_INFO:
                return R.layout.message_item_receive_info;
            default:
                if (viewType > TYPE_SEND_BASE) {
                    return R.layout.message_item_send;
                } else if (viewType > TYPE_RECEIVE_BASE) {
                    return R.layout.message_item_receive;
                }
                return R.layout.message_empty;
        }

    }

    /**
     * Empty override, so content-change notifications get no handling in this adapter.
     */
    @Override
    protected void onContentChanged() {
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutByViewType(viewType), parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * Unknown types all share TYPE_SYSTEM, and type 12 maps to the info layout whoever sent it.
     * Direction matters only below 10000: a type-3 message whose sender equals myUserId yields
     * 300003, and from anyone else 200003. Types of 10000 and above ignore the sender, e.g. 10056
     * gives 510056.
     */
    @Override
    public int getCursorItemViewType(Cursor cursor) {
        int msgType = cursor.getInt(cursor.getColumnIndexOrThrow("MESSAGE_TYPE"));
        // For types below 10000 equals is called on this value, so the sender id column must not
        // be null for those rows.
        String chatId = cursor.getString(cursor.getColumnIndexOrThrow(MessageLoader.SENDER_ID));
        if (MsgType.isUnKnownType(msgType))
            return TYPE_SYSTEM;
        if (msgType == 12)
            return TYPE_INFO;
        if (msgType < 10000)
            return msgType + (chatId.equals(myUserId) ? TYPE_SEND_BASE : TYPE_RECEIVE_BASE);
        else
            return msgType + TYPE_NOTICE_BASE;
    }

    /**
     * Reads the shared columns once, then takes exactly one path: unsupported notice, system
     * notice, info row, or an ordinary bubble with avatar, name and content. The timestamp is
     * bound first so that every path gets its time header, including the ones that return early.
     */
    @Override
    public void bindCursorViewHolder(BaseViewHolder holder, Cursor cursor) {
        int viewType = holder.getItemViewType();
        int msgType = cursor.getInt(cursor.getColumnIndex("MESSAGE_TYPE"));
        String chatId = cursor.getString(cursor.getColumnIndex(MessageLoader.SENDER_ID));
        String imgUrl = cursor.getString(cursor.getColumnIndex(MessageLoader.AVATAR_URL));
        String userName = cursor.getString(cursor.getColumnIndex(MessageLoader.USER_NAME));
        String remark = cursor.getString(cursor.getColumnIndex(MessageLoader.REMARK));
        int friendType = cursor.getInt(cursor.getColumnIndex(MessageLoader.FRIEND_TYPE));
        long updatedAt = cursor.getLong(cursor.getColumnIndex(MessageLoader.UPDATED_AT));
        String content = cursor.getString(cursor.getColumnIndex(MessageLoader.CONTENT));
        //付费媒体 付费类型 1付费图片 2付费视频
        int feeType = 0;
        // The payload is matched as raw text rather than parsed. Content containing "type":2,
        // marks a paid video and "type":1, a paid picture. If neither appears, feeType stays 0 and
        // bindContentView binds no content view for type 14.
        if (msgType == 14 && content.contains("\"type\":2,")) {
            feeType = 2;
        } else if (msgType == 14 && content.contains("\"type\":1,")) {
            feeType = 1;
        }
        bindTimestamp(holder, cursor);

        if (viewType == TYPE_SYSTEM) {
            bindNoSupportNotice(holder);
            return;
        }
        // A non-empty remark replaces the user's own name, both for the name label and for the
        // notices below.
        userName = TextUtils.isEmpty(remark) ? userName : remark;
        if (msgType > 10000) {
            bindSystemNotice(holder, cursor, msgType, chatId, userName);
            return;
        }
        if (msgType == 12) {
            bindInfoView(holder, cursor);
            return;
        }
        CompletableAvatarView avatarView = holder.getView(R.id.avatar_iv);
        // Non-user accounts get the official avatar style. When the avatar view reports
        // completion, refreshContacts tells the profile repository that data changed.
        avatarView.setOfficial(FriendType.isNonUser(friendType))
                .setCompleteListener(this::refreshContacts)
                .setAvatar(imgUrl, updatedAt);
        // BaseViewHolder.setGone takes true to show the view, so the sender name appears only in
        // group chats and only on other people's messages.
        holder.setGone(R.id.name_tv, (isGroup && !chatId.equals(myUserId)));
        holder.setText(R.id.name_tv, userName);
        bindContentView(cursor, holder, msgType, feeType);
        // Set again on every bind because holders are reused; the listener must capture this row's
        // sender and friend type, not those of an earlier row.
        bindAvatarClick(holder, chatId, friendType);
    }

    private void refreshContacts() {
        DatabaseManager.getProfileRepository().notifyChanged(context);
    }

    private void onAvatarClick(String chatId, int type, View view) {
        if (chatListener != null)
            chatListener.openUserDetail(chatId, type);
    }

    private void onGreetAvatarClick(String chatId, int type, View view) {
        if (chatListener != null)
            chatListener.openUserDetail(chatId, type);
    }

    /**
     * Shows one content view inside the row's container, inflating its ViewStub at most once per
     * row. The inflated view is stored as a tag keyed by R.id.message_stub_view plus the stub id,
     * so each stub has its own slot. A stored view of the same class is reused, while one of
     * another class is hidden and the stub is inflated again.
     */
    private void bindItemView(BaseViewHolder holder, Cursor cursor, @IdRes int stub_id, String simpleName) {
        ViewStub viewStub = holder.getView(stub_id);
        boolean isDuplication = false;
        BaseItemView baseItemView = null;

        if (holder.itemView.getTag(R.id.message_stub_view + stub_id) != null) {
            baseItemView = (BaseItemView) holder.itemView.getTag(R.id.message_stub_view + stub_id);
            Log.d("adapter", "view  duplication: " + baseItemView.getClass().getSimpleName() + ",\t" + simpleName);
            if (baseItemView.getClass().getSimpleName().equals(simpleName)) {
                isDuplication = true;
            } else {
                baseItemView.setVisibility(View.GONE);
            }
        }

        if (!isDuplication) {
            baseItemView = (BaseItemView) viewStub.inflate();
            holder.itemView.setTag(R.id.message_stub_view + stub_id, baseItemView);//添加tag
        }

        // Every inflated child of the container is hidden before the chosen one is shown. This
        // matters because type 14 has one view type for both paid kinds: a row first bound as a
        // paid video and later as a paid picture would otherwise show both. Children that are
        // still ViewStubs are left alone.
        LinearLayout containter = holder.itemView.findViewById(R.id.containter);
        int invisibleCount = 0;
        for (int i = 0; i < containter.getChildCount(); i++) {
            if (!(containter.getChildAt(i) instanceof ViewStub)) {
                containter.getChildAt(i).setVisibility(View.GONE);
                invisibleCount++;
            }
        }
        Log.d("adapter", "view  count: " + invisibleCount);

        // Visibility is set only after the hiding loop; in the other order the loop would hide
        // this view too. bind receives the chatId field from setChatId, not the row's sender id.
        baseItemView.setVisibility(View.VISIBLE);
        baseItemView.bind(cursor, isGroup, chatId, targetId, fontSize, chatListener);
    }

    private void bindAvatarClick(BaseViewHolder holder, String senderId, int friendType) {
        holder.getView(R.id.avatar_iv).setOnClickListener(view -> onAvatarClick(senderId, friendType, view));
    }

    /**
     * Maps each ordinary message type to its stub and view class. Types 1 and 11 share the text
     * view, 21 and 22 share the phone view, and type 14 picks its view by feeType. A type not
     * listed here binds no content view and leaves the container untouched.
     */
    private void bindContentView(Cursor cursor, BaseViewHolder holder, int msgType, int feeType) {
        if (msgType == 1 || msgType == 11) {
            bindItemView(holder, cursor, R.id.message_text_view_stub, ItemTextView.class.getSimpleName());
        } else if (msgType == 2) {
            bindItemView(holder, cursor, R.id.message_picture_view_stub, ItemThumbnailView.class.getSimpleName());
        } else if (msgType == 3) {
            bindItemView(holder, cursor, R.id.message_audio_view_stub, ItemAudioView.class.getSimpleName());
        } else if (msgType == 6) {
            bindItemView(holder, cursor, R.id.message_card_view_stub, ItemCardView.class.getSimpleName());
        } else if (msgType == 21) {
            bindItemView(holder, cursor, R.id.message_phone_view_stub, ItemPhoneView.class.getSimpleName());
        } else if (msgType == 22) {
            bindItemView(holder, cursor, R.id.message_phone_view_stub, ItemPhoneView.class.getSimpleName());
        } else if (msgType == 9) {
            bindItemView(holder, cursor, R.id.message_game_view_stub, ItemGameView.class.getSimpleName());
        } else if (msgType == 10) {
            bindItemView(holder, cursor, R.id.message_link_view_stub, ItemLinkView.class.getSimpleName());
        } else if (msgType == 8) {
            bindItemView(holder, cursor, R.id.message_emoji_view_stub, ItemEmojiView.class.getSimpleName());
        } else if (msgType == 4) {
            bindItemView(holder, cursor, R.id.message_video_view_stub, ItemVideoView.class.getSimpleName());
        } else if (msgType == 13) {
            bindItemView(holder, cursor, R.id.message_gift_view_stub, ItemGiftView.class.getSimpleName());
        } else if (msgType == 14 && feeType == 2) {
            bindItemView(holder, cursor, R.id.message_fee_video_view_stub, ItemFeeVideoView.class.getSimpleName());
        } else if (msgType == 14 && feeType == 1) {
            bindItemView(holder, cursor, R.id.message_fee_picture_view_stub, ItemFeePictureView.class.getSimpleName());
        }
    }

    private void bindInfoView(BaseViewHolder holder, Cursor cursor) {
        ((ItemInfoView) holder.getView(R.id.info_view)).bindCursor(cursor, isGroup, chatListener);
    }

    private void bindNoSupportNotice(BaseViewHolder holder) {
        ItemSystemNoticeView noticeView = holder.getView(R.id.system_notice_view);
        noticeView.setNoSupportNotice();
    }

    /**
     * Fills whichever view the notice layout provides. The plain notices call setType on
     * ItemSystemNoticeView before their specific setter, and an unmatched type shows the raw
     * content through setContent.
     */
    private void bindSystemNotice(BaseViewHolder holder, Cursor cursor, int msgType, String chatId, String userName) {
        String content = cursor.getString(cursor.getColumnIndex(MessageLoader.CONTENT));

        if (msgType == MsgType.SYS_VERIFY) {
            ItemSystemNoticeView noticeView = holder.getView(R.id.system_notice_view);
            noticeView.setType(msgType);
            noticeView.setVerifyNotice(chatListener);
        } else if (msgType == 10055) {
            // The take-back notice is told the withdrawn message's type and whether the logged-in
            // user sent it, so it can word the notice for either side.
            int cancelMsgType = cursor.getInt(cursor.getColumnIndex(MessageLoader.CANCEL_MSG_TYPE));
            ItemSystemNoticeView noticeView = holder.getView(R.id.system_notice_view);
            noticeView.setType(msgType);
            noticeView.setTakeBackNotice(content, cancelMsgType, chatId.equals(myUserId), isGroup, userName, chatListener);
        } else if (msgType == MsgType.BLOCK_SEND) {
            ItemSystemNoticeView noticeView = holder.getView(R.id.system_notice_view);
            noticeView.setType(msgType);
            noticeView.setBlockSendNotice(targetId);
        } else if (msgType == 10056) {
            // The content is a JSON contact record; if it fails to parse, the method returns
            // before any view on the card is bound.
            NewContactData newContact = GsonUtils.fromJson(content, NewContactData.class);
            if (newContact == null) return;
            AvatarImageLoader.loadCircleImage(context, newContact.getAvatar(), R.drawable.default_avatar, holder.getView(R.id.friend_avatar_iv));
            holder.setText(R.id.friend_greet_tv, String.format(context.getString(R.string.message_greet_sb), userName));
            AvatarImageLoader.loadImage(context, newContact.getPicture(), R.drawable.base_user_background, holder.getView(R.id.friend_background_iv));
            int type = cursor.getInt(cursor.getColumnIndex(MessageLoader.FRIEND_TYPE));
            holder.getView(R.id.friend_avatar_iv).setOnClickListener(view -> onGreetAvatarClick(chatId, type, view));
        } else if (msgType == 10057) {
            ItemSystemNoticeView noticeView = holder.getView(R.id.system_notice_view);
            noticeView.setType(msgType);
            noticeView.setGroupBannedNotice(content);
        } else if (msgType == 10059) {
            ItemStrangePairView pairView = holder.getView(R.id.strangePairView);
            // The card views get a null cursor and the chatId field instead of row data. The user,
            // community and video cards then take the raw content string in a separate call.
            pairView.bind(null, isGroup, this.chatId, targetId, fontSize, chatListener);
        } else if (msgType == MsgType.PRESENT_GIFT) {    //赠送礼物效果卡片
            ItemPresentGiftView giftView = holder.getView(R.id.presentGiftView);
            giftView.bind(null, isGroup, this.chatId, targetId, fontSize, chatListener);

        } else if (msgType == MsgType.USER_CARD) {//用户名片
            ItemUserCard cardView = holder.getView(R.id.userCardView);
            cardView.bind(null, isGroup, this.chatId, targetId, fontSize, chatListener);
            cardView.setCardContent(content);

        } else if (msgType == MsgType.NEW_COMMUNITY) {//社区名片
            ItemCommunityCard communityCard = holder.getView(R.id.communityCardView);
            communityCard.bind(null, isGroup, this.chatId, targetId, fontSize, chatListener);
            communityCard.setContent(content);

        } else if (msgType == MsgType.CHAT_VIDEO) {//聊天视频卡片
            ItemChatVideoCard chatVideoCard = holder.getView(R.id.chatVideoCardView);
            chatVideoCard.bind(null, isGroup, this.chatId, targetId, fontSize, chatListener);
            chatVideoCard.setContent(content);

        } else if (msgType == MsgType.FOLLOW_NONE || msgType == MsgType.FOLLOW_SINGLE) {//关注提示
            ItemSystemNoticeView noticeView = holder.getView(R.id.system_notice_view);
            noticeView.setType(msgType);
            noticeView.setFollowTipNotice(msgType == MsgType.FOLLOW_NONE, targetId);

        } else if (msgType == MsgType.DIAMOND_NO_ENOUGH || msgType == MsgType.DIAMOND_NO_ENOUGH_PEER) {
            ItemSystemNoticeView noticeView = holder.getView(R.id.system_notice_view);
            noticeView.setType(msgType);
            noticeView.setDiamondNoEnoughNotice(chatListener, isAgency);

        } else if (msgType == MsgType.CHAT_PRICE_NOTICE) {
            ItemSystemNoticeView noticeView = holder.getView(R.id.system_notice_view);
            noticeView.setType(msgType);
            noticeView.setPriceNotice(content);

        } else if (msgType == MsgType.IDENTIFICATION_STATUS) {
            ItemSystemNoticeView noticeView = holder.getView(R.id.system_notice_view);
            noticeView.setType(msgType);
            noticeView.setIdentificationStatus(targetId);

        } else if (msgType == MsgType.ME_IDENTIFICATION_STATUS) {
            ItemSystemNoticeView noticeView = holder.getView(R.id.system_notice_view);
            noticeView.setType(msgType);
            noticeView.setIdentificationStatusForMe(content);

        } else if (msgType == MsgType.ATTACH_IDENTIFICATION_STATUS) {
            ItemSystemNoticeView noticeView = holder.getView(R.id.system_notice_view);
            noticeView.setType(msgType);
            noticeView.setAttachFailStatus(content);

        } else if (msgType == MsgType.UNLOCK_PHOTO) {    //解锁图片
            ItemUnlockPhoto presentGiftView = holder.getView(R.id.unlockPhotoView);
            presentGiftView.setContent(content, userName);
        }else if (msgType == MsgType.OFFLINE_TO_APPOINTMENT) {
            ((ItemSystemNoticeView) holder.getView(R.id.system_notice_view)).setAppointmentOffline(targetId);

        } else {
            ItemSystemNoticeView noticeView = holder.getView(R.id.system_notice_view);
            noticeView.setType(msgType);
            noticeView.setContent(content);
        }

    }

    /**
     * Shows the time header only when this message is far enough from the one before it. Layouts
     * without timestamp_wrap skip this step entirely.
     */
    private void bindTimestamp(BaseViewHolder holder, Cursor cursor) {
        if (holder.getView(R.id.timestamp_wrap) == null)
            return;

        long last = 0;
        // Steps back one row to read the previous timestamp, then forward again. The caller keeps
        // reading columns from this cursor afterwards, so staying on the previous row would bind
        // the wrong message. On the first row, last stays 0.
        if (!cursor.isFirst() && cursor.moveToPrevious()) {
            last = cursor.getLong(cursor.getColumnIndex(MessageLoader.TIMESTAMP));
            cursor.moveToNext();
        }
        long current = cursor.getLong(cursor.getColumnIndex(MessageLoader.TIMESTAMP));

        // DateUtil decides from the two values whether they are over five minutes apart. In that
        // case the header is shown with the current time; otherwise setGone(false) hides it.
        if (DateUtil.isOverFiveMinutesApart(last, current)) {
            holder.setGone(R.id.timestamp_wrap, true);
            TimestampView timestampView = holder.getView(R.id.timestamp_wrap);
            timestampView.setTime(current);
        } else {
            holder.setGone(R.id.timestamp_wrap, false);
        }

    }

    /**
     * Content views and cards receive this value on every bind; until it is set they get null.
     */
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void markAsRead() {
        // The current chat moves from the peer to the logged-in user's own id, so push handling no
        // longer stays quiet for the peer.
        DatabaseManager.getProfileRepository().setCurrentChatUser(AppPreferences.getInstance().getNowUserId());
    }

}
