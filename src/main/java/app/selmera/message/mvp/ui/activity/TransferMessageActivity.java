/*
 * Shows a confirmation screen for forwarding or sharing content to one or more chats, then queues
 * the send and closes. initData injects the router arguments, init merges the single and list
 * target ids and draws the recipients, and dispatchTransferData picks a preview from the first key
 * it finds in the transfer bundle. Each preview inflates one ViewStub and sets the send button's
 * listener. Every send path ends in finishWithResult, which adds the targets and the optional
 * remark, queues the message through MessageHelper.enqueueSendMessage and closes the screen. Files
 * and picked media are first prepared on an IO thread while a touch-blocking loading panel covers
 * the screen.
 */
package app.selmera.message.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import album2.MediaPicker;

import app.selmera.base.bean.QueryResult;
import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.mvp.contract.base.PresenterContracts;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Conversation;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.constants.FriendType;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.ForwardSource;
import app.selmera.lib.message.bean.message.AttachmentMessage;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.lib.message.bean.message.CardMessage;
import app.selmera.lib.message.bean.message.EmojiMessage;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.URLArticleShareExtra;
import app.selmera.lib.message.bean.message.URLMessage;
import app.selmera.lib.message.bean.message.UserExtra;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.lib.message.bean.message.WowTopicExtra;
import app.selmera.message.R;
import app.selmera.message.R2;
import app.selmera.message.manager.MessageFactory;
import app.selmera.message.network.MessageServices;
import app.selmera.message.utils.MessageHelper;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;

import app.selmera.router.RouterNavigation;

import webview.WebViewUtils;

/**
 * The preview area is built from ViewStubs. A stub can be inflated only once, and a second inflate
 * throws IllegalStateException, so each preview path inflates exactly one stub.
 */
@Route(path = "/Message/TransferMessageActivity")
public class TransferMessageActivity extends BaseActivity {
    private static final String TAG = "TransferMessageActivity";

    /****本页参数*****/
    @BindView(R2.id.tv_title)
    TextView titleTv;


    /**
     * Used by the text, card and audio previews; its layout supplies simple_content_tv.
     */
    @BindView(R2.id.stub_text)
    ViewStub stubText;

    /**
     * Used by the single image, sticker and video previews; its layout supplies simple_image_iv.
     */
    @BindView(R2.id.stub_picture)
    ViewStub stubPicture;

    /**
     * Used by the URL previews that show only a label in link_name_tv.
     */
    @BindView(R2.id.stub_link)
    ViewStub stubLink;

    /**
     * Used by community shares of image or video content; it adds a blurred backdrop and a play
     * flag.
     */
    @BindView(R2.id.stub_video)
    ViewStub stubVideo;

    /**
     * Used when several images or videos are forwarded at once; its layout holds the horizontal
     * thumbnail row and the count label.
     */
    @BindView(R2.id.stub_multi_picture)
    ViewStub stubMultiPicture;

    @BindView(R2.id.ll_avatar)
    LinearLayout tofriendAvatarLl;

    @BindView(R2.id.tv_name)
    TextView tofriendNameTv;

    @BindView(R2.id.et)
    EditText tofriendMessageEt;

    @BindView(R2.id.btn_cancel)
    Button cancel;

    @BindView(R2.id.btn_send)
    Button send;

    @BindView(R2.id.loading)
    FrameLayout mLoadingPanel;


    /**
     * Describes what is being forwarded. dispatchTransferData reads it without a null check and
     * acts on the first key it recognises.
     */
    @Autowired(name = "transfMessage")
    Bundle transfMessageBundle;

    /**
     * Single room target from the router; init appends it to roomIds only when no targetIdsIndex
     * was passed.
     */
    @Autowired(name = "roomId")
    String roomId;

    /**
     * Single user target from the router; init appends it to userIds only when no targetIdsIndex
     * was passed.
     */
    @Autowired(name = "userId")
    String userId;

    /**
     * When true, the remark field is hidden, so no remark can be typed for finishWithResult to
     * attach.
     */
    @Autowired(name = "NoRemind")
    boolean noRemind;

    /**
     * Holds the pending attachment or media preparation so that onDestroy can dispose it.
     */
    private Disposable disposable2;
    /**
     * Sender of the forwarded message. It is set only when a single one-to-one message is loaded,
     * and the audio preview uses it as the forward source.
     */
    private String fromUserId;
    /**
     * Target user ids. finishWithResult sends them in preference to roomIds when both are present.
     */
    ArrayList<String> userIds;
    ArrayList<String> roomIds;
    /**
     * Ordered list of all targets, users and rooms mixed, used to draw the recipient avatars. If
     * the intent does not provide it, init builds it.
     */
    ArrayList<String> targetIdsIndex;


    /**
     * Injection must come first because init reads userId, roomId and noRemind. init must run
     * before dispatchTransferData so that userIds and roomIds already hold the single targets
     * before any send.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        userIds = getIntent().getStringArrayListExtra("userIds");
        roomIds = getIntent().getStringArrayListExtra("roomIds");
        targetIdsIndex = getIntent().getStringArrayListExtra("targetIdsIndex");
        init();
        dispatchTransferData();
    }

    @Override
    public int getPageType() {
        return R.layout.message_activity_transfer_message;
    }

    @Override
    public String getPageName() {
        return TransferMessageActivity.class.getSimpleName();
    }

    /**
     * Disposes an unfinished preparation so its callbacks cannot call finishWithResult or touch
     * views after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismissAll();
        if(disposable2 != null && !disposable2.isDisposed()){
            disposable2.dispose();
        }
    }

    /**
     * Type 11 is flagged as rich text. Its content was already reduced to plain text by
     * Html.fromHtml in showMessageByType.
     */
    private void sendText(String content, int type, View view){
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("type", type);
        bundle.putBoolean("isRichText", type == 11);
        finishWithResult(bundle);
    }

    /**
     * Forwards the sticker's original JSON unchanged, as type 8.
     */
    private void sendEmoji(String content, View view){
        Bundle bundle = new Bundle();
        bundle.putString("attachment", content);
        bundle.putInt("type", 8);
        finishWithResult(bundle);
    }

    /**
     * Each list is serialised only when it is non-empty, so the receiver may get only one of the
     * two keys. Both travel under type 2.
     */
    private void sendImagesAndVideos(List<ImageMessage> imageMessages, List<VideoMessage> videoMessages, View view2){
        Bundle bundle = new Bundle();
        if(imageMessages.size() > 0){
            bundle.putString("imageAttachments", GsonUtils.toJson(imageMessages));
        }
        if(videoMessages.size() > 0){
            bundle.putString("videoAttachments", GsonUtils.toJson(videoMessages));
        }
        bundle.putInt("type", 2);
        finishWithResult(bundle);
    }

    private void sendImage(ImageMessage imageMessage, View view2){
        Bundle bundle = new Bundle();
        bundle.putString("attachment", GsonUtils.toJson(imageMessage));
        bundle.putInt("type", 2);
        finishWithResult(bundle);
    }

    /**
     * Starts the message-id lookup without waiting for it. The bundle is queued and the screen
     * closes right away.
     */
    private void sendUrl(URLMessage urlMessage, View view2){
        loadMessageIdFromUrl(urlMessage.getUrl());

        Bundle bundle = new Bundle();
        bundle.putString("attachment", GsonUtils.toJson(urlMessage));
        bundle.putInt("type", 10);
        finishWithResult(bundle);
    }

    private void sendVideo(VideoMessage videoMessage, View view2){
        Bundle bundle = new Bundle();
        bundle.putString("attachment", GsonUtils.toJson(videoMessage));
        bundle.putInt("type", 4);
        finishWithResult(bundle);
    }

    /**
     * Used for audio: content is the JSON, already given a forward source if it lacked one.
     */
    private void sendAttachment(String content, int type, View view2){
        Bundle bundle = new Bundle();
        bundle.putString("attachment", content);
        bundle.putInt("type", type);
        finishWithResult(bundle);
    }

    /**
     * Checks the keys in a fixed order: isRoom, imageMessage, videoMessage, cardMessage,
     * urlMessage, path or text, medias, URL. Only the first key present is used. For example, a
     * bundle holding both imageMessage and urlMessage shows only the image.
     */
    private void dispatchTransferData(){
        if(transfMessageBundle.isEmpty()){
            return;
        }

        if(transfMessageBundle.get("isRoom") != null){
            boolean isRoom = transfMessageBundle.getBoolean("isRoom", false);
            long[] messageIds = transfMessageBundle.getLongArray("messageIds");
            // A message-based forward with no ids has nothing to show, so the screen closes at
            // once.
            if(messageIds == null || messageIds.length == 0){
                finish();
                return;
            } else if(messageIds.length > 1){
                showMessagesByIds(isRoom, messageIds);
            } else if(!isRoom){
                UserMessage userMessage =  DatabaseManager.getProfileRepository().findById(messageIds[0]);
                if(userMessage != null) {
                    fromUserId = userMessage.getFromUserId();
                    int type = userMessage.getType();
                    showMessageByType(type, userMessage.getContent(),null);
                }
            }
        } else if(transfMessageBundle.get("imageMessage") != null){
            showImage(transfMessageBundle.getParcelable("imageMessage"));
        } else if(transfMessageBundle.get("videoMessage") != null){
            showVideo(transfMessageBundle.getParcelable("videoMessage"));
        } else if(transfMessageBundle.get("cardMessage") != null){
            showCard(transfMessageBundle.getParcelable("cardMessage"), transfMessageBundle.getString("cardName"));
        } else if(transfMessageBundle.get("urlMessage") != null){
            showUrl(transfMessageBundle.getParcelable("urlMessage"));
        } else if(transfMessageBundle.get("path") != null || transfMessageBundle.get("text") != null){
            // getInt returns 0 when no type is present. Type 0 falls to the default case of
            // showMessageByType and shows nothing.
            int type = transfMessageBundle.getInt("type");
            String content = transfMessageBundle.getString("text");
            String path = transfMessageBundle.getString("path");
            String url =   transfMessageBundle.getString("url");
            showMessageByType(type, content, path);

            // Runs after showMessageByType so that, for a file path with no text, this listener
            // replaces any listener the preview set. The file is then turned into an attachment by
            // prepareAndSend instead of being sent as-is.
            if(TextUtils.isEmpty(content)){
                send.setOnClickListener(view2 -> onSendClick(type, path, url, view2));
            }

        } else if(transfMessageBundle.get("medias") != null){ //send photos & video and so on.
            ArrayList<MediaBean> mediaBeans = transfMessageBundle.getParcelableArrayList("medias");
            showMediaPreview(mediaBeans);
            send.setOnClickListener(view2 -> onMediaSendClick(mediaBeans,view2));
        }else if(transfMessageBundle.get("URL") != null){
            String title = "";
            String url = "";
            String desc = "";
            String path = "";

            int type = transfMessageBundle.getInt("type");
            title = transfMessageBundle.getString("TITLE");

            url = transfMessageBundle.getString("URL");

            desc = transfMessageBundle.getString("DESC");

            path = transfMessageBundle.getString("PATH");
            if(10 == type){
                URLMessage message = new URLMessage(title, desc , url, path, 0, null, null);
                showUrl(message);
            }
        }
    }

    /**
     * Shows nothing for a null or empty list, so the send button keeps no listener in that case.
     */
    private void showMediaPreview(ArrayList<MediaBean> list){
        if(list == null || list.size() == 0){
            return;
        }

        titleTv.setText(R.string.base_transf_text);

        stubMultiPicture.inflate();
        showMediaThumbnails(list);
    }

    /**
     * All thumbnails are 80dp squares and share one LayoutParams object. Its 5-pixel side margins
     * are set in pixels, not dp. A thumbnail path is preferred and the media Uri is used when the
     * path is empty. For example, three beans give three views, and the count label is formatted
     * with 3.
     */
    private void showMediaThumbnails(ArrayList<MediaBean> list){
        LinearLayout horizontalView = findViewById(R.id.image_list_hv);
        TextView textView = findViewById(R.id.image_count_tv);
        int dp = ScreenUtil2.dpToPxWithContext(this, 80);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp, dp);
        for (MediaBean mediaBean : list) {
            ImageView imageView = new ImageView(this);
            layoutParams.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if(!TextUtils.isEmpty(mediaBean.thumbnailPath)){
                Glide.with(this)
                        .load(mediaBean.thumbnailPath)
                        .into(imageView);
            } else {
                Glide.with(this)
                        .load(mediaBean.getUri())
                        .into(imageView);
            }

            horizontalView.addView(imageView);
        }

        textView.setText(String.format(getString(R.string.message_images_count), list.size()));
    }

    @SuppressLint("StringFormatInvalid")
    private void showMessageThumbnails(boolean isRoom, long[] message_ids){
        LinearLayout horizontalView = findViewById(R.id.image_list_hv);
        TextView textView = findViewById(R.id.image_count_tv);
        int dp = ScreenUtil2.dpToPxWithContext(this, 80);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp, dp);
        for (long message_id : message_ids)
        {
            AttachmentMessage message = MessageHelper.getAttachmentMessage(message_id, isRoom);
            if(message instanceof ImageMessage || message instanceof VideoMessage){
                ImageView imageView = new ImageView(this);
                layoutParams.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if(message instanceof ImageMessage){
                    ImageMessage imgMessage = (ImageMessage)message;
                    if(!TextUtils.isEmpty(imgMessage.getThumbnailPath())) {
                        String path = MessageHelper.ensureLocalFile(imgMessage.getThumbnailPath());
                        Glide.with(this)
                                .load(path)
                                .into(imageView);
                        horizontalView.addView(imageView);
                    }
                } else if(message instanceof VideoMessage) {
                    VideoMessage videoMessage = (VideoMessage)message;
                    if(!TextUtils.isEmpty(videoMessage.getThumbnailPath())) {
                        String path = MessageHelper.ensureLocalFile(videoMessage.getThumbnailPath());
                        Glide.with(this)
                                .load(path)
                                .into(imageView);
                        horizontalView.addView(imageView);
                    }
                }
            }
        }
        // The count is the number of ids passed in, including any that produced no thumbnail.
        textView.setText(String.format(getString(R.string.message_images_count), message_ids.length));
    }

    /**
     * Draws at most four overlapping avatars in targetIdsIndex order. A user is looked up first.
     * If no user is found, a conversation of kind 1 with that id is tried. Room ids get no avatar.
     */
    private void showRecipients(){
        if(targetIdsIndex == null || targetIdsIndex.isEmpty()){
            return;
        }
        int MAX_FACES = 4;

        int recipientsCount =  Math.min(targetIdsIndex.size(), MAX_FACES);
        for(int i = 0; i < recipientsCount; ++i){
            if(userIds != null && userIds.contains(targetIdsIndex.get(i))){
                User user = DatabaseManager.getSyncRepository().findUser(targetIdsIndex.get(i));
                if(user != null) {
                    CircleImageView imageView = createAvatarView(user.getAvatar(), i);
                    tofriendAvatarLl.addView(imageView);
                    // The single name is shown only when there is exactly one target in total,
                    // because recipientsCount is the smaller of the list size and 4.
                    if(recipientsCount == 1) {
                        tofriendNameTv.setText(user.getName());
                    }
                } else {
                    Conversation conversation = DatabaseManager.getGroupRepository().getConversation(targetIdsIndex.get(i), 1);
                    if (conversation != null) {
                        CircleImageView imageView = createAvatarView(conversation.getIcon(), i);
                        tofriendAvatarLl.addView(imageView);
                        if(recipientsCount == 1) {
                            tofriendNameTv.setText(conversation.getName());
                        }
                    }
                }
            } else if(roomIds != null && roomIds.contains(targetIdsIndex.get(i))){
                // rooms get no avatar here
            }
        }

        // With several targets, the label uses the full target count, not the number drawn. For
        // example, six targets draw four avatars and the label shows 6.
        if(recipientsCount > 1){
            this.tofriendNameTv.setText(String.format(ResourceUtil.getStringWithContext(this,R.string.base_select_contact),this.targetIdsIndex.size()));
        }
    }

    /**
     * The card kind defaults to 1. It is read from the extra payload only for card type 1 with an
     * extra: the payload is turned into a String and parsed as UserExtra JSON. When
     * FriendType.isNonUser accepts the kind, the official-card prefix is used instead of the
     * normal one.
     */
    private void showCard(@Nullable CardMessage cardMessage, String name){
        if(cardMessage == null){
            return;
        }

        titleTv.setText(R.string.base_transf_card);
        stubText.inflate();

        TextView textView = findViewById(R.id.simple_content_tv);

        int cardTye = 1;
        if (cardMessage.getType() == 1 && cardMessage.getExtra() != null) {
            UserExtra cardExtra  = GsonUtils.fromJson(new String(cardMessage.getExtra()), UserExtra.class);
            if(cardExtra != null) {
                cardTye = cardExtra.getType();
            }
        }

        String content = String.format(ResourceUtil.getStringWithContext(this, R.string.base_card_prex), name);
        if(FriendType.isNonUser(cardTye)){
            content = String.format(ResourceUtil.getStringWithContext(this, R.string.base_official_card_prex), name);
        }
        textView.setText(content);

        send.setOnClickListener(view2 -> sendCard(cardMessage, view2));
    }

    /**
     * Builds the preview from a stored type code and the message content, which is JSON for every
     * type except text. For types 2 and 4, a local path takes priority over content. Unknown types
     * show nothing and set no send listener.
     */
    private void showMessageByType(int type, String content, String path){
        TextView textView;
        switch(type){
            case 1://text
            case 11:
                // Type 11 content is HTML. Html.fromHtml removes the markup, so the preview and
                // the sent text are both plain text.
                if(type == 11){
                    content = Html.fromHtml(content).toString();
                }

                titleTv.setText(R.string.base_transf_text);
                stubText.inflate();
                textView = findViewById(R.id.simple_content_tv);
                // Copied into new locals because a lambda may capture only effectively final
                // variables, and content and type can be reassigned above.
                String finalContent = content;
                textView.setText(content);
                int finalType = type;
                send.setOnClickListener(view2 -> sendText(finalContent, finalType, view2));
                break;
            case 2:
                // A path preview sets no send listener here. dispatchTransferData adds one when
                // the bundle's text is empty.
                if(!TextUtils.isEmpty(path)){
                    titleTv.setText(R.string.base_transf_text);
                    stubPicture.inflate();
                    ImageView imageView = findViewById(R.id.simple_image_iv);
                    Glide.with(this)
                            .load(path)
                            .into(imageView);
                } else if(!TextUtils.isEmpty(content)){
                    ImageMessage imageMessage = GsonUtils.fromJson(content, ImageMessage.class);
                    if(imageMessage != null) {
                        showImage(imageMessage);
                    }
                }
                break;
            case 3://Audio
                titleTv.setText(R.string.base_transf_text);
                // The text stub is inflated before parsing. If the content does not parse, the
                // screen keeps an empty text preview.
                stubText.inflate();
                AudioMessage audioMessage = GsonUtils.fromJson(content, AudioMessage.class);
                if(audioMessage == null){
                    break;
                }
                // Audio with no source user is stamped with fromUserId, plus the nickname when
                // that user exists locally. The JSON is then serialised again so the stamped
                // source is what gets sent.
                if(audioMessage.getSource() == null || TextUtils.isEmpty(audioMessage.getSource().getUserId())){
                    ForwardSource forwardSource = new ForwardSource();
                    forwardSource.setUserId(fromUserId);
                    User user =  DatabaseManager.getSyncRepository().findUser(fromUserId);
                    if(user != null){
                        forwardSource.setNickname(user.getNickName());
                    }
                    audioMessage.setSource(forwardSource);
                    content = GsonUtils.toJson(audioMessage);
                }
                textView = findViewById(R.id.simple_content_tv);
                textView.setText(R.string.message_hint_audio);
                String content1 = content;
                int type1 = type;
                send.setOnClickListener(view2 -> sendAttachment(content1, type1, view2));
                break;
            case 8://Sticker
                titleTv.setText(R.string.base_transf_text);
                stubPicture.inflate();
                EmojiMessage emojiMessage = GsonUtils.fromJson(content, EmojiMessage.class);
                if(emojiMessage == null){
                    break;
                }
                ImageView imageView = findViewById(R.id.simple_image_iv);
                Glide.with(this)
                        .load(emojiMessage.getImagePath())
                        .into(imageView);

                String emojiContent = content;
                send.setOnClickListener(view2 -> sendEmoji(emojiContent, view2));
                break;
            // A local video is previewed with the sync frame closest to 1000 microseconds. The
            // retriever is released in finally whether or not reading the frame succeeds.
            case 4://Video
                if(!TextUtils.isEmpty(path)){
                    titleTv.setText(R.string.base_transf_text);
                    stubPicture.inflate();
                    imageView = findViewById(R.id.simple_image_iv);
                    try {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        Bitmap bitmap;
                        try {
                            media.setDataSource(path);
                            bitmap = media.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        } finally {
                            media.release();
                        }
                        if(bitmap != null) {
                            Glide.with(this)
                                    .load(bitmap)
                                    .into(imageView);
                        }
                    } catch (RuntimeException | IOException e){
                       e.printStackTrace();
                        RouterNavigation.openMomentNoSpecsShare();
                        EventBusHelper.postEvent(3001);
                        finish();
                    }
                } else if(!TextUtils.isEmpty(content)){
                    VideoMessage videoMessage = GsonUtils.fromJson(content, VideoMessage.class);
                    if(videoMessage != null) {
                        showVideo(videoMessage);
                    }
                }
                break;
            case 10://URL
                URLMessage urlMessage = GsonUtils.fromJson(content, URLMessage.class);
                if(urlMessage == null){
                    break;
                }
                showUrl(urlMessage);
                break;
            default:
                break;
        }
    }


    /**
     * The preview uses the thumbnail made local by ensureLocalFile. The whole ImageMessage is what
     * the send listener serialises.
     */
    private void showImage(@Nullable ImageMessage imageMessage){
        if(imageMessage == null){
            return;
        }

        titleTv.setText(R.string.base_transf_text);

        stubPicture.inflate();
        ImageView imageView = findViewById(R.id.simple_image_iv);
        Glide.with(this)
                .load(MessageHelper.ensureLocalFile(imageMessage.getThumbnailPath()))
                .into(imageView);
        send.setOnClickListener(view2 -> sendImage(imageMessage, view2));
    }

    /**
     * Builds the preview and the send lists in two separate passes over the ids. Messages that are
     * neither images nor videos are dropped from both passes, but they still count toward the
     * label.
     */
    private void showMultiAttachments(boolean isRoom, long[] message_ids){
        if(message_ids == null){
            return;
        }

        titleTv.setText(R.string.base_transf_text);
        stubMultiPicture.inflate();

        showMessageThumbnails(isRoom, message_ids);

        List<ImageMessage> imageMessages = new ArrayList<>();
        List<VideoMessage> videoMessages = new ArrayList<>();
        for (long message_id : message_ids)
        {
            AttachmentMessage message = MessageHelper.getAttachmentMessage(message_id, isRoom);
            if(message instanceof ImageMessage){
                imageMessages.add((ImageMessage)message);
            } else if(message instanceof VideoMessage){
                videoMessages.add((VideoMessage)message);
            }
        }

        // The lists are captured once here, so the send sends exactly what was loaded when the
        // preview was built.
        send.setOnClickListener(view2 -> sendImagesAndVideos(imageMessages, videoMessages, view2));
    }

    /**
     * Undoes showLoadingPanel: the panel is hidden and its touch listener returns false, so
     * touches are no longer consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void hideLoadingPanel() {
        mLoadingPanel.setVisibility(View.GONE);
        mLoadingPanel.setOnTouchListener((v, event) -> ignoreTouch(v, event));
    }

    private static boolean ignoreTouch(View v, MotionEvent event) {
        return false;
    }


    /**
     * The visible panel's listener returns true, which consumes every touch on it. This blocks the
     * send and cancel buttons underneath while an attachment is being prepared.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showLoadingPanel() {
        mLoadingPanel.setVisibility(View.VISIBLE);
        mLoadingPanel.setOnTouchListener((v, event) -> consumeTouch(v, event));
    }

    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

        /**
         * Builds the target list only if the intent did not provide one, in this order: userIds,
         * userId, roomIds, roomId. For example, userIds [a,b], userId c and roomId r give
         * [a,b,c,r], and userIds becomes [a,b,c]. If a list was provided, userId and roomId are
         * not added to userIds or roomIds.
         */
        private void init(){
        if(targetIdsIndex == null || targetIdsIndex.isEmpty()){
            targetIdsIndex = new ArrayList<>();
            if(userIds != null){
                targetIdsIndex.addAll(userIds);
            }

            if(!TextUtils.isEmpty(userId)){
                if(userIds == null){
                    userIds = new ArrayList<>();
                }
                userIds.add(userId);
                targetIdsIndex.add(userId);
            }

            if(roomIds != null){
                targetIdsIndex.addAll(roomIds);
            }

            if(!TextUtils.isEmpty(roomId)){
                if(roomIds == null){
                    roomIds = new ArrayList<>();
                }
                roomIds.add(roomId);
                targetIdsIndex.add(roomId);
            }
        }

        // Must follow the merge above so the avatars reflect the final target list.
        showRecipients();

        if(noRemind){
            tofriendMessageEt.setVisibility(View.GONE);
            tofriendMessageEt.setClickable(false);
        }

        cancel.setOnClickListener(view -> onCancel(view));
    }

    /**
     * Each avatar is a 36dp circle. Every avatar after the first gets a negative start margin of
     * 15dp so they overlap. For example, four avatars span 36 + 3 × 21 = 99dp. The default avatar
     * drawable is passed to the loader along with the url.
     */
    private CircleImageView createAvatarView(String url, int index){
        CircleImageView imageView = new CircleImageView(this);
        int faceSize = 36;
        int facePadding = 15;
        int dp = ScreenUtil2.dpToPxWithContext(this, faceSize);
        int dp_padding = 0 - ScreenUtil2.dpToPxWithContext(this, facePadding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp, dp);
        if(index > 0) {
            layoutParams.setMarginStart(dp_padding);
        }
        imageView.setLayoutParams(layoutParams);
        AvatarImageLoader.loadCircleImage(this, url, R.drawable.default_avatar, imageView);
        return imageView;
    }

    private void onCancel(View view2){
        finish();
    }

    /**
     * This is where every send path ends. User targets take precedence: if both lists are
     * non-empty, only toUserIds is added. The remark is added only when non-empty. The bundle is
     * queued before the result is set and the screen finishes, with result code 2 carrying userIds
     * and the single roomId.
     */
    private  void finishWithResult(Bundle bundle){
        String remind = tofriendMessageEt.getText() != null ? tofriendMessageEt.getText().toString() : "";
        if(userIds != null && userIds.size() > 0){
            bundle.putStringArrayList("toUserIds", userIds);
        } else if(roomIds != null && roomIds.size() > 0){
            bundle.putStringArrayList("toRoomIds", roomIds);
        }
        if(!TextUtils.isEmpty(remind)){
            bundle.putString("remind", tofriendMessageEt.getText().toString());
        }
        MessageHelper.enqueueSendMessage(bundle);
        Intent intent = new Intent();
        intent.putStringArrayListExtra("userIds", userIds);
        intent.putExtra("roomId", roomId);
        setResult(2, intent);
        finish();
    }

    private void onSendClick(int type, String path, String url, View view2){
        prepareAndSend(type, path, url);
    }

    private void onMediaSendClick(ArrayList<MediaBean> list, View view2){
        sendMediaBeans(list);
    }


    /**
     * Picks the preview by URL type. Type 2 is a community share, type 1 a greeting card, type 4 a
     * topic, and any other type a plain link with its title or an empty string. Each branch
     * inflates exactly one stub, and the send listener serialises the URLMessage unchanged.
     */
    private void showUrl(@Nullable URLMessage urlMessage){
        if(urlMessage == null){
            return;
        }

        titleTv.setText(R.string.base_transf_text);

        if(urlMessage.getType() == 2) {//显示分享社区主题格式
            titleTv.setText(R.string.base_transf_commnunity);
            URLArticleShareExtra articleShareExtra = urlMessage.getExtra(URLArticleShareExtra.class);

            String path = MessageHelper.ensureLocalFile(urlMessage.getImagePath());
            // The image's width and height decide the layout. Landscape means width divided by
            // height is above 1: 1200×800 gives 1.5, so the image is centred inside over a
            // blurred, tinted, centre-cropped copy, while 800×1200 gives about 0.67, so it is
            // centre-cropped and the blur is hidden. A width of 0 counts as not landscape and
            // skips the division.
            int[] widthAndHeight = BitmapUtil.getFileSize(path);

            boolean islandscape = false;
            if(widthAndHeight[0] > 0){
                float ratio = widthAndHeight[0] *1.0f / widthAndHeight[1];
                islandscape = ratio > 1f;
            }

            int sharedContentType = articleShareExtra.getType();

            // Shared content types 2 and 3 use the video stub, and the play flag is shown only for
            // type 3. Every other content type gets the community text label.
            switch (sharedContentType) {
                case 2://image partial
                case 3://video partial
                    stubVideo.inflate();
                    ImageView videoFlag = findViewById(R.id.simple_video_flag_iv);
                    videoFlag.setVisibility(sharedContentType == 3 ? View.VISIBLE : View.GONE);
                    ImageView imageView = findViewById(R.id.simple_image_iv);
                    ImageView blurImage = findViewById(R.id.simple_image_blur_iv);
                    if(islandscape){
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        blurImage.setVisibility(View.VISIBLE);
                        RequestOptions options2 = new RequestOptions()
                                .transform(
                                        new CenterCrop(),
                                        new jp.wasabeef.glide.transformations.BlurTransformation(),
                                        new jp.wasabeef.glide.transformations.ColorFilterTransformation(Color.parseColor("#55000000"))
                                );
                        Glide.with(this)
                                .load(path)
                                .apply(options2)
                                .into(blurImage);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        blurImage.setVisibility(View.GONE);
                    }
                    Glide.with(this)
                            .load(path)
                            .into(imageView);
                    break;
                default://text partial
                    stubLink.inflate();
                    TextView linkNameTv = findViewById(R.id.link_name_tv);
                    linkNameTv.setText(R.string.message_hint_community);
            }

        } else if(urlMessage.getType() == 1) {
            stubLink.inflate();
            TextView linkNameTv = findViewById(R.id.link_name_tv);
            linkNameTv.setText(R.string.message_hint_greetingcard);
        } else if(urlMessage.getType() == 4) {//显示话题格式
            titleTv.setText(R.string.base_transf_topic);

            stubLink.inflate();
            TextView linkNameTv = findViewById(R.id.link_name_tv);
            WowTopicExtra topicExtra = urlMessage.getExtra(WowTopicExtra.class);
            if(topicExtra != null){
                for (WowTopicExtra.Contents contents : topicExtra.getContents()) {
                    if(LocaleManager.isCurrentLanguage(contents.getLang())){
                        linkNameTv.setText(getString(R.string.message_hint_topic) + contents.getContent());
                        break;
                    }
                }
            }
            if(TextUtils.isEmpty(linkNameTv.getText())){
                linkNameTv.setText(getString(R.string.message_hint_topic) + urlMessage.getTitle());
            }
        } else {
            stubLink.inflate();
            TextView linkNameTv = findViewById(R.id.link_name_tv);
            linkNameTv.setText(String.format("%s%s", ResourceUtil.getStringWithContext(this, R.string.message_hint_url), (TextUtils.isEmpty(urlMessage.getTitle()) ? "" : urlMessage.getTitle())));
        }

        send.setOnClickListener(view2 -> sendUrl(urlMessage, view2));
    }




    /**
     * Works like showImage, but the result is sent as a VideoMessage with type 4.
     */
    private void showVideo(@Nullable VideoMessage videoMessage){
        if(videoMessage == null){
            return;
        }

        titleTv.setText(R.string.base_transf_text);

        stubPicture.inflate();
        ImageView imageView = findViewById(R.id.simple_image_iv);
        Glide.with(this)
                .load(MessageHelper.ensureLocalFile(videoMessage.getThumbnailPath()))
                .into(imageView);
        send.setOnClickListener(view2 -> sendVideo(videoMessage, view2));
    }

    /**
     * Handles only one-to-one messages. The type of the first message decides the preview: if it
     * is an image or a video, all ids go to the multi-attachment preview; otherwise only the first
     * message is shown.
     */
    private void showMessagesByIds(boolean isRoom, long[] message_ids){
        if(!isRoom) {
            UserMessage userMessage = DatabaseManager.getProfileRepository().findById(message_ids[0]);
            if (userMessage != null) {
                int type = userMessage.getType();
                if((type == 2 || type == 4) && message_ids.length > 1){
                    showMultiAttachments(isRoom, message_ids);
                } else {
                    showMessageByType(type, userMessage.getContent(), null);
                }
            }
        }
    }

    private static void onMessageIdResult(QueryResult result) throws Exception {

    }

    private static void onMessageIdError(Throwable error) throws Exception {

    }

    /**
     * Reads the message_id query parameter from the URL and, if present, calls
     * replyOfficialMessage on an IO thread. The returned Disposable is not kept, and the screen
     * does not wait for the reply before closing.
     */
    @SuppressLint("CheckResult")
    private void loadMessageIdFromUrl(String loadUrl){
        if(!TextUtils.isEmpty(loadUrl)){
            String mid = WebViewUtils.getUrlParameter(loadUrl, "message_id");
            LogUtils.logDebug("解析 message_id："+mid);
            if(!TextUtils.isEmpty(mid)){
                MessageServices.getCommonApi().replyOfficialMessage(mid).subscribeOn(Schedulers.io()).subscribe(TransferMessageActivity::onMessageIdResult, TransferMessageActivity::onMessageIdError);
            }
        }
    }

    /**
     * The url is used twice: for the message-id lookup, and in onAttachmentReady to decide whether
     * the file needs uploading.
     */
    @SuppressLint("CheckResult")
    private void prepareAndSend(int type, String path, String url){
        showLoadingPanel();
        if(!TextUtils.isEmpty(url)){//若Url有值，加载message_id
            loadMessageIdFromUrl(url);
        }
        // The attachment is built on an IO thread and handled on the main thread. The subscription
        // is stored so onDestroy can dispose it if the screen closes first.
        disposable2 = Observable.<AttachmentMessage>create(e->buildAttachment(type, path, url, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attachment -> onAttachmentReady(url, attachment), error -> onAttachmentError(error));
    }

    private static void buildAttachment(int type, String path, String url, ObservableEmitter<AttachmentMessage> e) throws Exception {
        // Type 5 passes null as the first argument to MessageFactory.createFromFile; every other
        // type passes true.
        AttachmentMessage attachment = MessageFactory.createFromFile(type == 5 ? null : true, path, url);
        e.onNext(attachment);
    }

    /**
     * The type sent comes from the built attachment, not from the requested type: an image gives
     * 2, a video gives 4 and anything else gives 5. needUpload is true only when no url was given.
     */
    private void onAttachmentReady(String url, AttachmentMessage attachment) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("attachment", GsonUtils.toJson(attachment));
        bundle.putInt("type",  attachment instanceof ImageMessage ? 2 : (attachment instanceof VideoMessage ? 4 : 5));
        bundle.putBoolean("needUpload", TextUtils.isEmpty(url));
        finishWithResult(bundle);
    }

    /**
     * Shows a permission error and hides the panel, so the user can try again or cancel.
     */
    private void onAttachmentError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());

        ToastUtils.showRes(R.string.base_err_attach_no_permission);

        hideLoadingPanel();
    }

    /**
     * Prepares every picked media file on an IO thread and gathers the results, in order, into one
     * list. If any single file fails, the error handler runs and nothing is sent.
     */
    @SuppressLint("CheckResult")
    private void sendMediaBeans(ArrayList<MediaBean> mediaBeans){
        showLoadingPanel();

        AtomicInteger PROCESS_STEPS = new AtomicInteger(1);

        disposable2 = Observable.fromIterable(mediaBeans).map(mediaBean -> convertMediaBean(mediaBean)).toList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(attachment -> onMediaBeansReady(attachment), error -> onMediaError(error));
    }

    /**
     * Runs MediaPicker.prepareMediaFile with false as its second argument, on the IO thread.
     */
    private static MediaBean convertMediaBean(MediaBean file) throws Exception {
        return MediaPicker.prepareMediaFile(file, false);
    }

    /**
     * Sends all prepared media as one bundle under mediaBeans. No type is set here.
     */
    private void onMediaBeansReady(List<MediaBean> finalFiles) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("mediaBeans", new ArrayList<MediaBean>(finalFiles));
        finishWithResult(bundle);
    }

    /**
     * Same handling as onAttachmentError: log the error, show a permission toast and unblock the
     * screen.
     */
    private void onMediaError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());

        ToastUtils.showRes(R.string.base_err_attach_no_permission);

        hideLoadingPanel();
    }

    /**
     * Serialises the card as JSON and sends it as type 6.
     */
    private void sendCard(CardMessage cardMessage, View view2){
        Bundle bundle = new Bundle();
        bundle.putString("attachment", GsonUtils.toJson(cardMessage));
        bundle.putInt("type", 6);
        finishWithResult(bundle);
    }

    /**
     * Event 3006 closes the screen with result code 2 and no data. Event 95 closes it only when
     * the reported message is one of those being forwarded here.
     */
    @Subscribe
    @SuppressLint("CheckResult")
    public void onPictureOrVideoTakeBackFinishPage(EventBusHelper.EventMessage messageEvent) {
        if (messageEvent.key == 3006){
            setResult(2);
            finish();
            return;
        }

        if(95 == messageEvent.key){
            String roomNo = (String)messageEvent.obj;
            // The string's first character marks the source, and the rest is the message id. For
            // example, "+123" means a room message with id 123. Any other first character means a
            // one-to-one message, and a non-numeric remainder makes Long.parseLong throw.
            boolean isRoom = roomNo.startsWith("+");
            long message_id = Long.parseLong(roomNo.substring(1));
            long[] message_ids = transfMessageBundle.getLongArray("messageIds");
            // getBoolean defaults to false, so when isRoom is absent only one-to-one events can
            // match.
            boolean sameSource = isRoom == transfMessageBundle.getBoolean("isRoom");
            if(message_ids == null || !sameSource){
                return;
            }
            for (long id : message_ids){
                if(id == message_id){
                    finish();
                    break;
                }
            }
        }
    }
}
