/*
 * Turns app-level requests into ARouter navigations. Each method builds a Postcard for one of the
 * path constants and attaches extras under string keys that the target reads. It then starts an
 * activity, returns a fragment or provider, or hands an Intent to an IService obtained from a
 * provider path. Many public methods are overloads that fill fixed defaults and funnel into one
 * fully parameterised method such as openMediaCamera, openPhotoEditorFull, openVideoEditorFull or
 * openConversation, so each set of keys is written in one place. The class keeps no fields of its
 * own; the only shared state is the ARouter singleton, which must be initialised before any
 * routing method runs. Calls given an Activity and request code can return a result to it, while
 * exitToLogin (in one branch) and openPaidChatSetting bypass the router and start an activity by
 * class name.
 */
package app.selmera.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.selmera.base.BaseApplication;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.util.UriFileUtil;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.manager.IconSwitcher;
import app.selmera.lib.message.bean.message.AudioMessage;
import app.selmera.lib.message.bean.message.URLCardExtra;
import app.selmera.router.provider.IAlbumActivity;
import app.selmera.router.service.IActivity;
import app.selmera.router.service.IService;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * {@link ARouter}
 */
@Deprecated
public class RouterNavigation {
    private static final String TAG = "ARouterManager";

    /**
     * Route paths. Each string must equal the path the target component registers with ARouter,
     * which takes the first segment, such as Message, as the group; a mismatch in either segment
     * means the route is not found. Activities, services, fragments and providers share this one
     * namespace, and the kind of component a path resolves to decides what navigation() returns.
     */
    public static final String CALL_RESULT_INSERT_SERVICE = "/Message/CallResultInsertService";
    public static final String ADD_WATER_MARK_SERVICE = "/Community/AddWaterMarkService";
    public static final String GET_ROOM_INFO_SERVICE = "/Message/GetRoomInfoService";
    public static final String PAYCHAT_VIDEO_PREVIEW_ACTIVITY = "/Community/PaychatVideoPreviewActivity";
    public static final String TRANSFER_MESSAGE_ACTIVITY = "/Message/TransferMessageActivity";
    public static final String CROP_PHOTO_ACTIVITY = "/PhotoEditor/CropPhotoActivity";
    public static final String SEND_GIFT_ACTIVITY = "/Message/SendGiftActivity";
    public static final String MEDIA_CAMERA_ACTIVITY = "/MediaEditor/MediaCameraActivity";
    public static final String DELETE_CONVERSATION_SERVICE = "/Message/DeleteConversationService";
    public static final String PHOTO_EDITOR_ACTIVITY = "/MediaEditor/PhotoEditorActivity";
    public static final String SYNC_CONVERSATION_SERVICE = "/Message/SyncConversationService";
    public static final String VIDEO_EDITOR_ACTIVITY = "/MediaEditor/VideoEditorActivity";
    public static final String CANCEL_TOP_CONVERSATION_SERVICE = "/Message/CancelTopConversationService";
    public static final String CAMERA_PLUS_FRAG = "/MediaEditor/CameraPlusFrag";
    public static final String AUDIO_RECOGNITION_SERVICE = "/Message/AudioRecognitionService";
    public static final String PHOTO_EDITOR_PLUS_FRAG = "/MediaEditor/PhotoEditorPlusFrag";
    public static final String FETCH_WORDS_ANIM_SERVICE = "/Message/FetchWordsAnimService";
    public static final String VIDEO_EDITOR_PLUS_FRAG = "/MediaEditor/VideoEditorPlusFrag";
    public static final String SYNC_NOTIFICATION_CONFIG_SERVICE = "/Message/SyncNotificationConfigService";
    public static final String CAMERA_SETTING_ACTIVITY = "/MediaEditor/CameraSettingActivity";
    public static final String TAILOR_IMAGE_ACTIVITY = "/Mine/TailorImageActivity";
    public static final String CAMERA_SETTING_PLUS_FRAG = "/MediaEditor/CameraSettingPlusFrag";
    public static final String MY_QR_CODE_ACTIVITY = "/Mine/MyQRCodeActivity";
    public static final String HUMAN_VERIFICATION_ACTIVITY = "/MediaEditor/HumanVerificationActivity";
    public static final String ADD_FRIEND_BY_QR_CODE_SERVICE = "/Mine/AddFriendByQRCodeService";
    public static final String HUM_VERIFICATION_PLUS_FRAG = "/MediaEditor/HumVerificationPlusFrag";
    public static final String MY_QR_CODE_DIALOG_ACTIVITY = "/Mine/MyQRCodeDialogActivity";
    public static final String GIFTS_LIST_ACTIVITY = "/Gift/GiftsListActivity";
    public static final String PERSONAL_LABEL_ACTIVITY = "/Mine/PersonalLabelActivity";
    public static final String MY_WALLET_ACTIVITY = "/Mall/MyWalletActivity";
    public static final String LABEL_ITEM_FRAGMENT = "/Mine/LabelItemFragment";
    public static final String RECOMMEND_MATCH_MATE_ACTIVITY = "/Match/RecommendMatchMateActivity";
    public static final String MINE_INFO_ACTIVITY = "/Mine/MineInfoActivity";
    public static final String VALUE_FIVE = "5";
    public static final String SECRET_ACTIVITY = "/Mine/SecretActivity";
    public static final String ACCOUNT_ACTIVITY = "/Mine/AccountActivity";
    public static final String FEEDBACK_ACTIVITY = "/Mine/FeedbackActivity";
    public static final String MY_PRIVATE_ALBUM_ACTIVITY = "/Mine/MyPrivateAlbumActivity";
    public static final String INVITE_CODE_ACTIVITY = "/Mine/InviteCodeActivity";
    public static final String SELECT_REGION_ACTIVITY = "/Mine/SelectRegionActivity";
    public static final String SELECT_BIRTHDAY_ACTIVITY = "/Mine/SelectBirthdayActivity";
    public static final String PHOTO_PREVIEW_ACTIVITY = "/Mine/PhotoPreviewActivity";
    public static final String TOKEN_INVALID_DIALOG_ACTIVITY = "/Login/TokenInvalidDialogActivity";
    public static final String SEL_COUNTRY_ACTIVITY = "/Mine/SelCountryActivity";
    public static final String MAIN_ACTIVITY = "/Main/MainActivity";
    public static final String LOGIN_OLD_ACTIVITY = "/Login/LoginOldActivity";
    /**
     * Not an activity route: getMainActivityClass resolves this path to an IActivity provider and
     * asks it for the main activity's Class, while MAIN_ACTIVITY is the path that opens the
     * screen.
     */
    public static final String MAIN_ACTIVITY_CLASS = "/Main/MainActivityClass";
    public static final String PC_LOGIN_SERVICE = "/Login/PcLoginService";
    public static final String CONTACT_FRAGMENT = "/Contact/ContactFragment";
    public static final String SECONDARY_PC_ACTIVITY = "/Login/SecondaryPcActivity";
    public static final String BLACK_LIST_ACTIVITY = "/Contact/BlackListActivity";
    public static final String SECONDARY_NOT_PC_ACTIVITY = "/Login/SecondaryNotPcActivity";
    public static final String FRIEND_DETAIL_ACTIVITY = "/Contact/FriendDetailActivity";
    public static final String SEND_MMS_TIP_ACTIVITY = "/Login/SendMmsTipActivity";
    public static final String ASSISTANT_DETAIL_ACTIVITY = "/Contact/AssistantDetailActivity";
    public static final String UPGRADE_ACTIVITY = "/Login/UpgradeActivity";
    public static final String DETAIL_USERS_ACTIVITY = "/Contact/DetailUsersActivity";
    public static final String REPORT_PUSH_TOKEN_SERVICE = "/Login/ReportPushTokenService";
    public static final String SEARCH_ACTIVITY = "/Contact/SearchActivity";
    public static final String GET_COUNTRY_CODE_SERVICE = "/Login/GetCountryCodeService";
    public static final String SELECT_FRIEND_ACTIVITY = "/Contact/SelectFriendActivity";
    public static final String WEB_RTC_CALL_SERVICE = "/WebRTC/WebRtcCallService";
    public static final String RECENT_FRIEND_ACTIVITY = "/Contact/RecentFriendActivity";
    public static final String INSUFFICIENT_BALANCE_DIALOG_ACTIVITY = "/WebRTC/InsufficientBalanceDialogActivity";
    public static final String REPORT_ACTIVITY = "/Contact/ReportActivity";
    public static final String RECHARGE_DIALOG_ACTIVITY = "/WebRTC/RechargeDialogActivity";
    public static final String SEARCH_MOBILE_ACTIVITY = "/Contact/SearchMobileActivity";
    public static final String STOP_VIDEO_DIALOG_ACTIVITY = "/WebRTC/StopVideoDialogActivity";
    public static final String CONTACT_LIST_ACTIVITY = "/Contact/ContactListActivity";
    public static final String CAPTURE_ACTIVITY = "/QRCode/CaptureActivity";
    public static final String OFFICIAL_LIST_ACTIVITY = "/Contact/OfficialListActivity";
    public static final String ALBUM_ACTIVITY = "/Album/AlbumActivity";
    public static final String REPORT_QUIT_SECRET_MODE_SERVICE = "/Contact/ReportQuitSecretModeService";
    /**
     * Provider path used by openAlbumProvider, resolved to an IAlbumActivity that starts the album
     * itself; ALBUM_ACTIVITY is the plain route that openAlbumWithOptions builds extras for.
     */
    public static final String ALBUM_ACTIVITY_PROVIDE = "/Album/AlbumActivityProvide";
    public static final String FOLLOW_OFFICIAL_ACCOUNT_SERVICE = "/Contact/FollowOfficialAccountService";
    public static final String IMAGE_PREVIEW_ACTIVITY = "/Album/ImagePreviewActivity";
    public static final String CONVERSATION_ACTIVITY = "/Message/ConversationActivity";
    public static final String VIDEO_PREVIEW_ACTIVITY = "/Album/VideoPreviewActivity";
    public static final String AROUTE_CONVERSATION_ACTIVITY = "/Message/ARouteConversationActivity";
    public static final String SHOW_NO_SPECS_SHARE_ACTIVITY = "/Moment/ShowNoSpecsShareActivity";
    public static final String CONVERSATION_MANAGE_ACTIVITY = "/Message/ConversationManageActivity";
    public static final String BROWSER_ACTIVITY = "/Web/BrowserActivity";
    public static final String EDIT_GROUP_CARD_ACTIVITY = "/Message/EditGroupCardActivity";
    public static final String VIDEO_FULL_SCREEN_ACTIVITY = "/Community/VideoFullScreenActivity";
    public static final String PREVIEW_ACTIVITY = "/Message/PreviewActivity";
    public static final String EXPERT_LANGUAGE_ACTIVITY = "/Community/ExpertLanguageActivity";
    public static final String PREVIEW_CHAT_MEDIA_PAGE_ACTIVITY = "/Message/PreviewChatMediaPageActivity";
    public static final String REAL_MAN_VERIFY_ACTIVITY = "/Community/RealManVerifyActivity";
    public static final String GROUP_INVITE_SERVICE = "/Message/GroupInviteService";
    public static final String PAYCHAT_FEE_ACTIVITY = "/Community/PaychatFeeActivity";
    public static final String NOTICE_LIST_ACTIVITY = "/Message/NoticeListActivity";
    public static final String PAYCHAT_DETAIL_ACTIVITY = "/Community/PaychatDetailActivity";
    public static final String CALL_MESSAGING_SERVICE = "/Message/CallMessagingService";
    public static final String GET_ARTICLE_DETAIL_SERVICE = "/Community/GetArticleDetailService";

    /**
     * No extras and no context are given, so ARouter chooses the context and no result comes back.
     */
    public static void openCameraSetting(){
        ARouter.getInstance()
                .build(CAMERA_SETTING_ACTIVITY)
                .navigation();
    }
    public static void openPhotoEditor(
            final int operate,
            @Nullable String pathOrUrl,
            @Nullable Uri uri
    ) {
        // Entry point of the photo editor chain: tag, activity and parcelable become null, request
        // code 0, original false and saveState 0, and both effect ids later become -1. Because the
        // activity is null, openPhotoEditorFull takes its plain navigation() branch and no result
        // returns.
        openPhotoEditorWithTag(operate, pathOrUrl, uri, null, null, 0, false, 0);
    }

    public static void openPhotoEditorWithTag(
            final int operate,
            @Nullable String imagePathOrUri,
            @Nullable Uri imageUri,
            @Nullable String imageTag,
            @Nullable Activity activity, int requestCode, boolean original, int saveState
    ) {
        // Adds -1 for both effect ids and passes every other argument on unchanged;
        // openPhotoEditorFull sends them under effectsClassTypeId and effectsId.
        openPhotoEditorWithEffects(operate, imagePathOrUri, imageUri, imageTag, activity, requestCode, original, saveState, -1L, -1L);
    }

    @Deprecated
    public static void openTailorImage(Activity activity, Uri imageUri, int requestCode){
        // Fixes the change-image type to 3 and passes the request code through, so the tailor
        // screen opens for a result on the given activity.
        openTailorImageWithType(activity, imageUri, 3, requestCode);
    }
    public static void openPhotoEditorWithEffects(
            final int operate,
            @Nullable String imagePathOrUri,
            @Nullable Uri imageUri,
            @Nullable String imageTag,
            @Nullable Activity activity, int requestCode, boolean original, int saveState, long effectsClassTypeId, long effectsId
    ) {
        // Last step before the full method: passes a null parcelable, so param_media_data reaches
        // the editor as null.
        openPhotoEditorFull(operate, imagePathOrUri, imageUri, imageTag, activity, requestCode, original, saveState, effectsClassTypeId, effectsId, null);
    }

    public static void openMediaCameraDefault(
                              Activity activity, int requestCode
    ){
        // Fixed defaults: noOriginal false, loader style 0, album data style 3, operate 1, camera
        // helper 1, saveState 2 and no extra bundle. With operate 1 the isMoment extra that
        // openMediaCamera derives is false.
        openMediaCameraWithBundle(activity,requestCode, false, 0,
                3, 1, 1, 2,
                null);
    }
    /**
     * @param cameraHelper image or video
     */
    public static void openMediaCameraWithBundle(
            Activity activity, int requestCode,
            boolean noOriginal, int mediaLoaderStyle, int albumDataStyle,  int operate, int cameraHelper, int saveState,
            Bundle bundle){
        // Passes a null parcelable, so param_camera_data is sent as null. Everything else,
        // including the caller's bundle, reaches openMediaCamera unchanged.
        openMediaCamera(activity, requestCode, noOriginal, mediaLoaderStyle, albumDataStyle, operate, cameraHelper, saveState,bundle, null);
    }
    public static void openMediaCameraWithCount(
            Activity activity, int requestCode,
            int photoVideoStyle, int maxSelectCount,  boolean isOperateSendChat){

        // only styles 1 and 2 are passed through, anything else becomes 0
        int albumMediaStyle = 0;
        switch (photoVideoStyle) {
            case 1:
                albumMediaStyle = 1;
                break;
            case 2:
                albumMediaStyle = 2;
                break;
            default:
                break;
        }
        // The maximum selection travels in the extra bundle under count rather than as a typed
        // extra. openMediaCamera attaches this bundle before adding its own keys.
        Bundle bundle = new Bundle();
        bundle.putInt("count",maxSelectCount);
        // The mapped style becomes mediaLoaderStyle, sent as the style extra, while albumDataStyle
        // stays 3 and operate is 2, which makes isMoment true. Example: photoVideoStyle 2 and
        // maxSelectCount 9 give style 2, count 9, noOriginal true, cameraType 1 and saveState 2;
        // photoVideoStyle 5 gives style 0.
        openMediaCameraWithBundle(activity, requestCode,
                true, albumMediaStyle, 3, 2, 1, 2,
                bundle);
    }
    public static void openMediaCameraWithParcel( Activity activity, int requestCode,
                                                  Parcelable parcelable){
        // Uses a fresh empty bundle and fixed values: noOriginal true, style 2, albumDataStyle 0,
        // operate 2, cameraType 1 and saveState 2. Only the parcelable carries caller data, under
        // param_camera_data, and operate 2 again yields isMoment true.
        openMediaCamera(activity, requestCode, true, 2, 0, 2, 1, 2,
                new Bundle(), parcelable);
    }
    /**
     * @param cameraHelper image or video
     */
    public static void openMediaCamera(
            Activity activity, int requestCode,
            boolean noOriginal, int mediaLoaderStyle, int albumDataStyle,  int operate, int cameraHelper, int saveState,
            Bundle bundle,
            @Nullable Parcelable parcelable){
        // The caller's bundle is attached first and the typed extras are put after it. Calling
        // with() after them would swap in the caller's bundle and drop them, and any caller key
        // with the same name, such as noOriginal, is overwritten by the typed value. isMoment is
        // derived, true only when operate is 2, so operate 1 from openMediaCameraDefault sends
        // false. Navigating with the activity and request code returns the result to that
        // activity.
        ARouter.getInstance()
                .build(MEDIA_CAMERA_ACTIVITY)
                .with(bundle)
                .withBoolean("noOriginal", noOriginal)
                .withBoolean("isMoment", operate == 2)
                .withInt("operate", operate)
                .withInt("style", mediaLoaderStyle)
                .withInt("cameraType", cameraHelper)
                .withInt("albumDataStyle", albumDataStyle)
                .withInt("saveState", saveState)
                .withParcelable("param_camera_data", parcelable)
                .navigation(activity, requestCode)
        ;
    }

    public static void openHumanVerification(Activity activity, int requestCode, String tip){
        // Passes the tip text to the verification screen and opens it for a result on the given
        // activity.
        ARouter.getInstance()
                .build(HUMAN_VERIFICATION_ACTIVITY)
                .withString("tip", tip)
                .navigation(activity, requestCode)
        ;
    }
    @Deprecated
    public static void openVideoEditorSimple(Activity activity, int requestCode, String path, @Nullable String videoTag, int videoFrom, int saveState, @Nullable String svgImagePathOrUri){
        // First of three video editor overloads that send a path: both effect ids become -1 and
        // firstCutVideo false before openVideoEditorWithFlag.
        openVideoEditorWithFlag(activity, requestCode, path, videoTag, videoFrom, saveState, svgImagePathOrUri, -1L, -1L,false);
    }
    @Deprecated
    public static void openVideoEditorWithFlag(Activity activity, int requestCode, String path, @Nullable String videoTag, int videoFrom, int saveState, @Nullable String svgImagePathOrUri, long effectsClassTypeId, long effectsId, boolean firstCutVideo){
        // Adds isFrontCamera false; openVideoEditorFull then sends the path-based extras.
        openVideoEditorFull(activity, requestCode, path, videoTag, videoFrom, saveState,svgImagePathOrUri, effectsClassTypeId, effectsId, firstCutVideo,false);
    }
    @Deprecated
    public static void openVideoEditorFull(Activity activity, int requestCode, String path, @Nullable String videoTag, int videoFrom, int saveState, @Nullable String svgImagePathOrUri, long effectsClassTypeId, long effectsId, boolean firstCutVideo, boolean isFrontCamera){
        // Path-based variant: the video arrives as the path string, plus svgPath, and
        // openVideoEditor sends neither of them. videoFrom is sent under the operate key rather
        // than a key of its own.
        ARouter.getInstance()
                .build(VIDEO_EDITOR_ACTIVITY)
                .withInt("operate", videoFrom)
                .withInt("saveState", saveState)
                .withString("path", path)
                .withString("tag", videoTag)
                .withString("svgPath", svgImagePathOrUri)
                .withLong("effectsClassTypeId", effectsClassTypeId)
                .withLong("effectsId", effectsId)
                .withBoolean("firstCutVideo", firstCutVideo)
                .withBoolean("isFrontCamera", isFrontCamera)
                .navigation(activity, requestCode)
        ;
    }
    public static void openVideoEditor(Activity activity, int requestCode, @Nullable String videoTag, int videoFrom, int saveState, long effectsClassTypeId, long effectsId, @Nullable Parcelable parcelable){
        // Parcel-based variant: instead of path and svgPath, the video data travels as a
        // Parcelable under param_video_editor. firstCutVideo and isFrontCamera are not sent, so
        // the editor finds those keys absent. videoFrom again goes under operate.
        ARouter.getInstance()
                .build(VIDEO_EDITOR_ACTIVITY)
                .withInt("operate", videoFrom)
                .withInt("saveState", saveState)
                .withString("tag", videoTag)
                .withLong("effectsClassTypeId", effectsClassTypeId)
                .withLong("effectsId", effectsId)
                .withParcelable("param_video_editor", parcelable)
                .navigation(activity, requestCode)
        ;
    }
    public static void openPhotoEditorFull(
            final int operate,
            @Nullable String imagePathOrUri,
            @Nullable Uri imageUri,
            @Nullable String imageTag,
            @Nullable Activity activity, int requestCode, boolean original, int saveState, long effectsClassTypeId, long effectsId, Parcelable parcelable){
        // Every extra is set even when null. The path goes under imagePathOrUrl and the Uri under
        // imageUri, so the caller may supply either form of source.
        Postcard postcard = ARouter.getInstance()
                .build(PHOTO_EDITOR_ACTIVITY)
                .withString("imagePathOrUrl", imagePathOrUri)
                .withString("tag", imageTag)
                .withParcelable("imageUri", imageUri)
                .withBoolean("original", original)
                .withInt("saveState", saveState)
                .withLong("effectsClassTypeId", effectsClassTypeId)
                .withLong("effectsId", effectsId)
                .withInt("operate", operate)
                .withParcelable("param_media_data", parcelable)
                ;
        // With no activity the editor starts without a request code and no result can return;
        // otherwise it starts for a result on that activity.
        if (activity == null){
            postcard.navigation();
        }else {
            postcard.navigation(activity, requestCode);
        }
    }

    @Deprecated
    public static void openTailorImageWithType( Activity activity,  Uri imageUri, int changeImageTypeKey, int requestCode){
        // The image Uri goes under extra_camera_photo_key and the type under
        // extra_change_image_type_key, the keys the tailor screen reads.
        ARouter.getInstance()
                .build(TAILOR_IMAGE_ACTIVITY)
                .withInt("extra_change_image_type_key", changeImageTypeKey)
                .withParcelable("extra_camera_photo_key", imageUri)
                .navigation(activity, requestCode)
        ;
    }

    public static void openSinglePhotoPickerDefault( Activity activity,  int requestCode  ) {
        // Default picker: operate 4, camera type 1, album data style 3.
        openSinglePhotoPicker(activity, requestCode, 4, 1, 3);
    }
    public static void openSinglePhotoPickerLimited( Activity activity,  int requestCode,  int cameraType ) {
        // Same as the default picker but with the caller's camera type; operate 4 and album data
        // style 3 stay fixed.
        openSinglePhotoPicker(activity, requestCode, 4, cameraType, 3);
    }
    public static void openSinglePhotoPickerWithLimit( Activity activity,  int requestCode, int albumDataStyle) {
        // Same as the default picker but with the caller's album data style; operate 4 and camera
        // type 1 stay fixed.
        openSinglePhotoPicker(activity, requestCode, 4, 1, albumDataStyle);
    }
    public static void openSinglePhotoPicker( Activity activity,  int requestCode, int operate, int cameraType, int albumDataStyle ){
        // The single-selection settings, count 1 and isOne true among them, travel in the extra
        // bundle. openMediaCamera attaches this bundle before its typed extras, so its own
        // noOriginal true is written over the same key with the same value.
        Bundle bundle = new Bundle();
        bundle.putBoolean("noPreview", true);
        bundle.putBoolean("noOriginal", true);
        bundle.putBoolean("noRight", true);
        bundle.putBoolean("isOriginal", true);
        bundle.putBoolean("isOne", true);
        bundle.putInt("count", 1);
        // mediaLoaderStyle 1 and saveState 2 are fixed here. Only operate, cameraType and
        // albumDataStyle vary between the three wrappers above, and operate is 4 in all of them.
        openMediaCameraWithBundle( activity, requestCode, true, 1, albumDataStyle, operate,
                cameraType, 2, bundle);
    }

    public static void openVideoPreview( Activity activity,  int requestCode, MediaBean mediaBean) {
        // The video preview entry always sends withDelete true.
        openMediaPreview(activity, requestCode, mediaBean, true);
    }
    public static void openMediaPreview( Activity activity,  int requestCode, MediaBean mediaBean, boolean needDelete) {
        // openMediaPreview also uses the video preview route; the bean goes under media and
        // needDelete under withDelete, and the screen opens for a result.
        getRouter()
                .build(VIDEO_PREVIEW_ACTIVITY)
                .withParcelable("media", mediaBean)
                .withBoolean("withDelete", needDelete)
                .navigation(activity, requestCode);
    }

    /**
     * Opens the album through the album provider, from a fragment when one is given.
     */
    public static void openAlbumProvider( Activity activity, Fragment fragment, int requestCode, Bundle params ){
        // navigation() on a provider path returns the provider instance, here cast to
        // IAlbumActivity. The provider starts the album itself, so no Postcard extras are involved
        // and params go straight to it.
        IAlbumActivity albumActivity = (IAlbumActivity) ARouter.getInstance().build(RouterNavigation.ALBUM_ACTIVITY_PROVIDE).navigation();
        // With a null fragment, the activity starts the album and receives the result; otherwise
        // the fragment does and the activity argument is not used.
        if (fragment == null){
            albumActivity.startForResult(activity, requestCode, params);
        }else {
            albumActivity.startForResultFromFragment(fragment, requestCode, params);
        }
    }
    public static void openAlbum( Activity activity,  int requestCode ) {
        // Bundle.EMPTY makes every option take its default in openAlbumWithOptions: all booleans
        // false except album_edit_video true, count 9, both limits 0 and medias null.
        openAlbumWithOptions(activity, requestCode, Bundle.EMPTY);
    }
    public static void openAlbumWithOptions( Activity activity, int requestCode, Bundle option ) {
        // Copies a fixed set of keys from option, each with a default, so keys outside this list
        // are not sent and option must not be null. Example: an option holding only isOne true and
        // count 1 sends isOne true, count 1 and every other key at its default.
        getRouter().build(ALBUM_ACTIVITY)
                .withBoolean("noPreview", option.getBoolean("noPreview", false))
                .withBoolean("isOriginal", option.getBoolean("isOriginal", false))
                .withBoolean("noOriginal", option.getBoolean("noOriginal", false))
                .withBoolean("noRight", option.getBoolean("noRight", false))
                .withBoolean("isOne", option.getBoolean("isOne", false))
                .withBoolean("isMoment", option.getBoolean("isMoment", false))
                .withBoolean("isCollect", option.getBoolean("isCollect", false))
                .withBoolean("withCamera", option.getBoolean("withCamera", false))
                .withBoolean("onlyPicture", option.getBoolean("onlyPicture", false))
                .withBoolean("onlyVideo", option.getBoolean("onlyVideo", false))
                .withInt("count", option.getInt("count", 9))
                .withInt("album_picture_limit_size", option.getInt("album_picture_limit_size", 0))
                .withInt("album_video_limit_duration", option.getInt("album_video_limit_duration", 0))
                .withBoolean("album_edit_video", option.getBoolean("album_edit_video", true))
                .withParcelableArrayList("medias", option.getParcelableArrayList("medias"))
                .navigation(activity, requestCode);
    }

    public static void openImagePreview(Activity activity, int requestCode, Bundle param) {
        // The whole param bundle is nested under the single key param rather than spread into the
        // extras, so the preview screen must unpack it from there.
        getRouter()
                .build(IMAGE_PREVIEW_ACTIVITY)
                .withBundle("param", param)
                .navigation(activity, requestCode);
    }

    public static void openCropPhoto(Activity activity, int requestCode, Object imageSource, Parcelable parcelable) {
        // Delegates to the square crop; openCropPhotoScreen is the screen-ratio alternative.
        openSquareCropPhoto(activity, requestCode, imageSource, parcelable);
    }

    /**
     * Crops with a square ratio based on the real screen width.
     */
    public static void openSquareCropPhoto(Activity activity, int requestCode, Object imageSource, Parcelable parcelable) {
        // "window" is the value of Context.WINDOW_SERVICE. getRealMetrics reports the full display
        // size, including system bars, so the width is the physical pixel width of the display.
        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        // The width is used for both ratio values, giving a square: a display 1080 pixels wide
        // yields 1080:1080. The circle mask is off, gap is on and DCIM saving is off.
        openCropPhotoWithRatio(activity, requestCode, imageSource, widthPixels, widthPixels, false, true, false, parcelable);
    }

    /**
     * @param imageSource a {@link Uri} or a path; anything else becomes an empty source
     */
    public static void openCropPhotoWithRatio(Activity activity, int requestCode, Object imageSource, int cropRatioX, int cropRatioY,
                                              boolean isCircleMask, boolean gap, boolean isSaveDCIM, Parcelable parcelable) {
        // Resolves the source to a path string. A Uri becomes the absolute path of the file
        // UriFileUtil derives from it, and a String is used as is. Anything else, including null
        // or a File, becomes an empty string. Example: a Uri whose file is /sdcard/a.jpg gives
        // imageSource /sdcard/a.jpg.
        String source = imageSource instanceof Uri ? UriFileUtil.getFileFromUri((Uri) imageSource).getAbsolutePath()
                : imageSource instanceof String ? imageSource.toString() : "";
        // The crop screen always receives a path string, never a Uri, plus both ratio values and
        // the parcelable under param_media_data.
        ARouter.getInstance().build(CROP_PHOTO_ACTIVITY)
                .withString("imageSource", source)
                .withInt("cropRatioX", cropRatioX)
                .withInt("cropRatioY", cropRatioY)
                .withBoolean("isCircleMask", isCircleMask)
                .withBoolean("gap", gap)
                .withBoolean("isSaveDCIM", isSaveDCIM)
                .withParcelable("param_media_data", parcelable)
                .navigation(activity, requestCode);
    }

    public static void openPersonalLabel(@Nullable Activity activity, int requestCode) {
        // No extras. A null activity starts the label screen without a request code; otherwise it
        // opens for a result.
        Postcard postcard = ARouter.getInstance().build(PERSONAL_LABEL_ACTIVITY);
        if (activity == null) {
            postcard.navigation();
        } else {
            postcard.navigation(activity, requestCode);
        }
    }

    public static void cancelTopConversation( long from, String id, int type, boolean cancelTop) {
        // navigation() on a service path returns the provider object, which must implement
        // IService for this cast. The work is triggered by start, and the Intent serves only as an
        // extras carrier with no component set.
        IService service = (IService) ARouter.getInstance().build(CANCEL_TOP_CONVERSATION_SERVICE).navigation();
        Intent intent = new Intent();
        // FROM, ID and TYPE identify the conversation to the service, and cancel_top carries the
        // caller's flag.
        intent.putExtra("FROM", from);
        intent.putExtra("ID", id);
        intent.putExtra("TYPE", type);
        intent.putExtra("cancel_top", cancelTop);
        service.start(intent);
    }
    public static void removeConversation( long from, String id, int type, boolean delete) {
        // Uses the same FROM, ID and TYPE keys as cancelTopConversation, with the flag under
        // delete; deleteConversation always passes true.
        IService service = (IService) ARouter.getInstance().build(DELETE_CONVERSATION_SERVICE).navigation();
        Intent intent = new Intent();
        intent.putExtra("FROM", from);
        intent.putExtra("ID", id);
        intent.putExtra("TYPE", type);
        intent.putExtra("delete", delete);
        service.start(intent);
    }
    public static void deleteConversation( long from, String id, int type) {
        RouterNavigation.removeConversation(from, id, type, true);
    }
    @Deprecated
    public static void openMainWithSignInFlag(boolean isFromSignIn) {
        // Forwards the flag to openMainWithSignIn unchanged.
        openMainWithSignIn(isFromSignIn);
    }
    public static void openMainWithSignIn(boolean isFromSignIn) {
        // Every main-screen entry uses the MAIN_ACTIVITY route and differs only in extras. This
        // one sends isFromSignIn, openMainTab sends toTab and openMainWithUri sends URI.
        // openMainForShare sends isShare with two transfer bundles, and openMainFromPcLogin sends
        // isFromPcLogin.
        ARouter.getInstance()
                .build(MAIN_ACTIVITY)
                .withBoolean("isFromSignIn", isFromSignIn)
                .navigation();
    }
    public static void openMain() {
        // Opens the main screen with isFromSignIn false.
        openMainWithSignIn(false);
    }
    public static void openCaptureActivity() {
        ARouter.getInstance()
                .build(CAPTURE_ACTIVITY)
                .navigation();
    }
    public static void fetchCountryCode() {
        // The service gets an empty Intent; the call itself is the only signal.
        IService service = (IService) ARouter.getInstance().build(GET_COUNTRY_CODE_SERVICE).navigation();
        Intent intent = new Intent();
        service.start(intent);
    }
    public static void openMainTab(String page) {
        // The tab name travels as the toTab string.
        ARouter.getInstance()
                .build(MAIN_ACTIVITY)
                .withString("toTab", page)
                .navigation();
    }
    public static void syncNotificationConfig(boolean enable) {
        // The flag travels as a boolean under TYPE, while other services here put an int under
        // that key, so this service must read TYPE as a boolean.
        IService service = (IService) ARouter.getInstance().build(SYNC_NOTIFICATION_CONFIG_SERVICE).navigation();
        Intent intent = new Intent();
        intent.putExtra("TYPE", enable);
        service.start(intent);
    }
    public static void openMainWithUri(Uri uri) {
        // The Uri travels as a Parcelable under URI.
        ARouter.getInstance()
                .build(MAIN_ACTIVITY)
                .withParcelable("URI", uri)
                .navigation();
    }
    public static void openMainForShare(Bundle transferParams, Bundle transferMessage) {
        // isShare is always true here. The two bundles go under transfParams and transfMessage,
        // the same transfMessage key that openTransferMessage uses.
        ARouter.getInstance()
                .build(MAIN_ACTIVITY)
                .withBoolean("isShare", true)
                .withBundle("transfParams", transferParams)
                .withBundle("transfMessage", transferMessage)
                .navigation();
    }
    public static void openTransferMessage( Activity activity,
                                            int requestCode,  Bundle usr,   Bundle transferBundle ) {
        // Reads roomId and userIds from usr, so usr must not be null. The message bundle is nested
        // under transfMessage, and the screen opens for a result on the given activity.
        getRouter()
                .build(TRANSFER_MESSAGE_ACTIVITY)
                .withString("roomId", usr.getString("roomId"))
                .withStringArrayList("userIds", usr.getStringArrayList("userIds"))
                .withBundle("transfMessage", transferBundle)
                .navigation(( activity ), requestCode);
    }

    public static void openContactList(int userRelation) {
        // userRelation is passed straight through as an int.
        ARouter.getInstance().build(CONTACT_LIST_ACTIVITY)
                .withInt("userRelation", userRelation)
                .navigation();
    }

    public static void openOfficialList(int tab) {
        ARouter.getInstance().build(OFFICIAL_LIST_ACTIVITY)
                .withInt("tab", tab)
                .navigation();
    }
    public static void openPaychatDetail(long id) {
        // The id goes as a long under the uppercase ID key.
        ARouter.getInstance().build(PAYCHAT_DETAIL_ACTIVITY)
                .withLong("ID", id)
                .navigation();
    }
    public static void openPaychatFee(int type) {
        ARouter.getInstance().build(PAYCHAT_FEE_ACTIVITY)
                .withInt("TYPE", type)
                .navigation();
    }
    public static <T extends Parcelable> void openPaychatVideoPreview(T params) {
        // The generic bound lets any Parcelable be sent under introduceVideo.
        getRouter().build(PAYCHAT_VIDEO_PREVIEW_ACTIVITY)
                .withParcelable("introduceVideo", params)
                .navigation();
    }
    public static void openExpertLanguage(int theme) {
        ARouter.getInstance().build(EXPERT_LANGUAGE_ACTIVITY)
                .withInt("theme", theme)
                .navigation();
    }
    public static void openRealManVerify() {
        // Plain start of the verification screen; openRealManVerifyForResult opens the same route
        // for a result instead.
        ARouter.getInstance().build(REAL_MAN_VERIFY_ACTIVITY).navigation();
    }
    public static void openRealManVerifyForResult(Activity activity, int requestCode) {
        ARouter.getInstance().build(REAL_MAN_VERIFY_ACTIVITY).navigation(activity, requestCode);
    }
    public static void openPreviewChatMediaPage(long id, boolean isRoom, String chatId) {
        // id is sent as a long and chatId as a string, alongside isRoom.
        ARouter.getInstance().build(PREVIEW_CHAT_MEDIA_PAGE_ACTIVITY)
                .withBoolean("isRoom", isRoom)
                .withLong("id", id)
                .withString("chatId", chatId)
                .navigation();
    }
    public static void openGroupConversation(String roomId, String name, String avatar, ArrayList<String> userIds) {
        // Group entry: userId is null, isRoom true and the member ids list is sent. tableId stays
        // -1, and isFriend and showKeyboard are both false.
        openConversation(null, roomId, name, avatar, true, -1L, userIds, false, false, null);
    }
    public static void openConversationByTable(String userId, long tableId) {
        // The only wrapper that passes a real table id; room id, name and avatar stay null.
        openConversation(userId, null, null, null, false, tableId, null, false, false, null);
    }
    public static void openConversationManage(String userId) {
        ARouter.getInstance().build(CONVERSATION_MANAGE_ACTIVITY)
                .withString("userId", userId)
                .navigation();
    }
    public static void openConversationByUser(@Nullable String uid) {
        // The keyboard flag defaults to false.
        openConversationWithKeyboard(uid, false);
    }
    public static void openConversationWithKeyboard(@Nullable String userId, boolean openKeyboard) {
        // Name and avatar go as empty strings here, whereas openConversationByTable and
        // openConversationWithGift send null for them, so the screen can see either form when they
        // are absent.
        openConversation(userId, null, "", "", false, -1L, null, false, openKeyboard, null);
    }
    public static void sendPcLoginContent(String content) {
        // The content is wrapped in a Bundle and copied in with putExtras, so the service sees it
        // as the CONTENT extra, as putExtra would give.
        IService service = (IService) ARouter.getInstance().build(PC_LOGIN_SERVICE).navigation();
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", content);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        service.start(intent);
    }
    public static void insertCallResult(int type, boolean incoming, String duration, String name, String image, int messageType, String callId, String token) {
        // The call details go under uppercase keys, with incoming stored as IS_COMING and
        // messageType as MSG_TYPE.
        IService service = (IService) ARouter.getInstance().build(CALL_RESULT_INSERT_SERVICE).navigation();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putBoolean("IS_COMING", incoming);
        bundle.putString("DURATION", duration);
        bundle.putString("NAME", name);
        bundle.putString("IMG", image);
        bundle.putInt("MSG_TYPE", messageType);
        bundle.putString("CALL_ID", callId);
        bundle.putString("TOKEN", token);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        service.start(intent);
    }
    public static void sendCallMessage(int type, String id, String content, int messageType, String token) {
        // Field-by-field form. sendCallMessageWithMessage uses the same service path but sends a
        // whole UserMessage under MESSAGE instead, so the service must handle both shapes of
        // Intent.
        IService service = (IService) ARouter.getInstance().build(CALL_MESSAGING_SERVICE).navigation();
        Intent intent = new Intent();
        intent.putExtra("TYPE", type);
        intent.putExtra("ID", id);
        intent.putExtra("CONTENT", content);
        intent.putExtra("MSG_TYPE", messageType);
        intent.putExtra("TOKEN", token);
        service.start(intent);
    }
    public static void sendCallMessageWithMessage(UserMessage message) {
        IService service = (IService) ARouter.getInstance().build(CALL_MESSAGING_SERVICE).navigation();
        Intent intent = new Intent();
        // The whole message object travels under the single MESSAGE key, with none of the fields
        // sendCallMessage sets.
        intent.putExtra("MESSAGE", message);
        service.start(intent);
    }
    public static void recognizeAudio(AudioMessage message, long id, long from, boolean type) {
        // The audio message goes under DATA, and TYPE holds a boolean here, as in
        // syncNotificationConfig.
        IService service = (IService) ARouter.getInstance().build(AUDIO_RECOGNITION_SERVICE).navigation();
        Intent intent = new Intent();
        intent.putExtra("DATA", message);
        intent.putExtra("ID", id);
        intent.putExtra("FROM", from);
        intent.putExtra("TYPE", type);
        service.start(intent);
    }
    public static void reportPushToken() {
        // No extras are sent; the call only triggers the service.
        IService service = (IService) ARouter.getInstance().build(REPORT_PUSH_TOKEN_SERVICE).navigation();
        Intent intent = new Intent();
        service.start(intent);
    }
    public static Fragment getCameraPlusFragment(@Nullable Bundle params) {
        // For a fragment route, ARouter's navigation() creates a new fragment instance and sets
        // the postcard's extras as its arguments, so each call returns a fresh fragment carrying
        // params. The result must be an androidx Fragment for this cast.
        return (Fragment) ARouter.getInstance().build(CAMERA_PLUS_FRAG).with(params).navigation();
    }
    public static Fragment getHumVerificationFragment(@Nullable Bundle params) {
        // Same creation pattern as getCameraPlusFragment, under the verification fragment path.
        return (Fragment) ARouter.getInstance().build(HUM_VERIFICATION_PLUS_FRAG).with(params).navigation();
    }
    public static Fragment getCameraSettingFragment(@Nullable Bundle params) {
        // Same pattern, under the camera settings fragment path.
        return (Fragment) ARouter.getInstance().build(CAMERA_SETTING_PLUS_FRAG).with(params).navigation();
    }
    public static Fragment getPhotoEditorPlusFragment(@Nullable Bundle params) {
        // Same pattern, under the photo editor fragment path.
        return (Fragment) ARouter.getInstance().build(PHOTO_EDITOR_PLUS_FRAG).with(params).navigation();
    }
    public static Fragment getVideoEditorPlusFragment(@Nullable Bundle params) {
        // Same pattern, under the video editor fragment path.
        return (Fragment) ARouter.getInstance().build(VIDEO_EDITOR_PLUS_FRAG).with(params).navigation();
    }
    public static Fragment getLabelItemFragment(String tagGroupId) {
        // Unlike the bundle-taking getters above, the only argument sent is the tagGroupId string.
        return (Fragment) ARouter.getInstance().build(LABEL_ITEM_FRAGMENT).withString("tagGroupId", tagGroupId).navigation();
    }
    /**
     * Resolves the MAIN_ACTIVITY_CLASS provider and returns the Class it reports; the path must
     * resolve to an IActivity or the cast fails.
     */
    public static Class getMainActivityClass() {
        // {@link IActivity}
        return ((IActivity) ARouter.getInstance().build(MAIN_ACTIVITY_CLASS).navigation()).getActivity();
    }
    public static void fetchWordsAnim() {
        // No extras are sent; the call only triggers the service.
        IService service = (IService) ARouter.getInstance().build(FETCH_WORDS_ANIM_SERVICE).navigation();
        Intent intent = new Intent();
        service.start(intent);
    }
    public static void openConversation(@Nullable String userId, String roomId, String name, String avatar, boolean isRoom, long tableId, ArrayList<String> userIds, boolean isFriend, boolean showKeyboard, String sendGift) {
        // Central conversation launcher that the conversation wrappers in this class call. It
        // sends all ten values even when null or at their defaults, so the screen always receives
        // the full set of keys. tableId -1 is what every wrapper except openConversationByTable
        // passes.
        ARouter.getInstance().build(CONVERSATION_ACTIVITY)
                .withString("userId", userId)
                .withString("roomId", roomId)
                .withString("name", name)
                .withString("avatar", avatar)
                .withBoolean("isRoom", isRoom)
                .withLong("tableId", tableId)
                .withStringArrayList("userIds", userIds)
                .withBoolean("isFriend", isFriend)
                .withBoolean("showKeyboard", showKeyboard)
                .withString("sendGift", sendGift)
                .navigation();
    }
    public static void openConversationWithRoom(String userId, String roomId, String name, String avatar, boolean isRoom) {
        // The caller controls userId, roomId, name, avatar and isRoom; the rest use the defaults.
        openConversation(userId, roomId, name, avatar, isRoom, -1L, null, false, false, null);
    }

    public static void openRoomConversation(String roomId) {
        // Room-only entry with empty name and avatar and no member list, unlike
        // openGroupConversation, which passes all three.
        openConversation(null, roomId, "", "", true, -1L, null, false, false, null);
    }

    public static void openConversationWithOptions(String userId, String roomId, String name, String avatar, boolean isRoom, boolean isFriend) {
        // Adds the isFriend flag to the values openConversationWithRoom passes.
        openConversation(userId, roomId, name, avatar, isRoom, -1L, null, isFriend, false, null);
    }

    public static void openConversationWithGift(String userId, String sendGift) {
        // The only wrapper that sets sendGift; isRoom is false, so the chat targets userId.
        openConversation(userId, null, null, null, false, -1L, null, false, false, sendGift);
    }

    public static void openMainFromPcLogin() {
        // Opens the main screen with isFromPcLogin true and no other extras.
        ARouter.getInstance()
                .build(MAIN_ACTIVITY)
                .withBoolean("isFromPcLogin", true)
                .navigation();
    }

    public static void addFriendByQRCode(String content) {
        // Same Bundle-then-putExtras pattern as sendPcLoginContent, with the content under
        // CONTENT.
        IService service = (IService) ARouter.getInstance().build(ADD_FRIEND_BY_QR_CODE_SERVICE).navigation();
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", content);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        service.start(intent);
    }

    public static void openSecondaryNotPc(int type, String avatar, String name, String qrcode, boolean isNormal) {
        // The qrcode string and the caller's type and isNormal are sent as given; openSecondaryPc
        // uses a different route with type fixed at 3.
        ARouter.getInstance().build(SECONDARY_NOT_PC_ACTIVITY)
                .withString("avatar", avatar)
                .withString("name", name)
                .withString("qrcode", qrcode)
                .withInt("type", type)
                .withBoolean("isNormal", isNormal)
                .navigation();
    }

    public static void openMomentNoSpecsShare() {
        ARouter.getInstance()
                .build(SHOW_NO_SPECS_SHARE_ACTIVITY)
                .navigation();
    }

    public static void openMineInfo() {
        ARouter.getInstance()
                .build(MINE_INFO_ACTIVITY)
                .navigation();
    }
    public static void openSecret() {
        ARouter.getInstance()
                .build(SECRET_ACTIVITY)
                .navigation();
    }
    public static void openSelectCountry(Activity activity, int requestCode) {
        // Opens the country screen for a result on the given activity.
        getRouter()
                .build(SEL_COUNTRY_ACTIVITY)
                .navigation(activity,requestCode);
    }
    public static void openInviteCode() {
        getRouter()
                .build(INVITE_CODE_ACTIVITY)
                .navigation();
    }
    public static void openSecondaryPc(boolean isLogging, String qrcode) {
        // type is always 3 on this route, whatever isLogging is.
        ARouter.getInstance().build(SECONDARY_PC_ACTIVITY)
                .withBoolean("isLogging", isLogging)
                .withString("qrcode", qrcode)
                .withInt("type", 3)
                .navigation();
    }

    public static void openFeedback() {
        getRouter()
                .build(FEEDBACK_ACTIVITY)
                .navigation();
    }
    public static void openWalletDefault(){
        // The default wallet entry sends diamond -1.
        openWallet(-1);
    }
    public static void openWallet(int diamond) {
        ARouter.getInstance()
                .build(MY_WALLET_ACTIVITY)
                .withInt("diamond", diamond)
                .navigation();
    }

    public static void openPreview(String avatar, int userType, boolean noMe) {
        ARouter.getInstance().build(PREVIEW_ACTIVITY)
                .withString("avatar", avatar)
                .withInt("userType", userType)
                .withBoolean("noMe", noMe)
                .navigation();
    }

    public static void openMyQRCode(){
        getRouter()
                .build(MY_QR_CODE_ACTIVITY)
                .navigation();
    }

    public static void openPrivateAlbum(){
        getRouter()
                .build(MY_PRIVATE_ALBUM_ACTIVITY)
                .navigation();
    }
    public static void openGreetingCard(String url, String title, String greetingCardJsonStr, String greetingCardId) {
        // Greeting-card browser entry: besides URL and TITLE, it sends the card JSON and id under
        // their own keys, whereas openBrowserWithCard sends a Parcelable instead.
        getRouter()
                .build(BROWSER_ACTIVITY)
                .withString("URL", url)
                .withString("TITLE", title)
                .withString("EXTRA_GREETING_CARD_JSON", greetingCardJsonStr)
                .withString("EXTRA_GREETING_CARD_ID", greetingCardId)
                .navigation();
    }

    public static void openTokenInvalidDialog(int type, String from, int errorCode, long lockedExpirationTime) {
        // Opens the same dialog with NAME set to an empty string.
        RouterNavigation.openTokenInvalidDialogWithName(type, "", from, errorCode, lockedExpirationTime);
    }

    public static void openTokenInvalidDialogWithName(int type, String name, String from, int errorCode, long lockedExpirationTime) {
        // lockedExpirationTime goes as a long; the other values are sent as given.
        getRouter()
                .build(TOKEN_INVALID_DIALOG_ACTIVITY)
                .withInt("TYPE", type)
                .withString("NAME", name)
                .withString("FROM", from)
                .withInt("ERROR_CODE", errorCode)
                .withLong("LOCKED_EXPIRATION_TIME", lockedExpirationTime)
                .navigation();
    }

    /**
     * Broadcasts the exit action, then opens the alias login entry if it is enabled, else the old login page.
     */
    public static void exitToLogin(Context context, boolean isInvalidToken) {
        // The exit broadcast stays within this process. LocalBroadcastManager.sendBroadcast queues
        // it for the main thread, so receivers may run after the login screen below has been
        // requested.
        Intent intent = new Intent();
        intent.setAction("action_exit");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // Asks IconSwitcher whether the alias component is enabled. The ComponentName is built
        // from this string, so it must match the class name declared in the manifest.
        boolean isEnabled = IconSwitcher.isComponentEnabled(context, new ComponentName(context, "app.selmera.login.mvp.ui.activity.FirstAliasActivity"));

        if (isEnabled){
            Intent intent1 = new Intent();
            intent1.setClassName(context, "app.selmera.login.mvp.ui.activity.FirstAliasActivity");
            // The context may not be an Activity, so NEW_TASK is set to allow the start; unlike
            // openLoginOld, this branch does not clear the task.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("isFromOther", true);
            intent1.putExtra("isTokenInvalid", isInvalidToken);
            context.startActivity(intent1);
        }else {
            // Taken when the alias is disabled: the routed login page opens with the same
            // isFromOther and isTokenInvalid extras.
            openLoginOld(isInvalidToken);
        }
    }

    public static void openLoginOld(boolean invalidToken) {
        // NEW_TASK together with CLEAR_TASK makes the login page the root of a fresh task,
        // finishing the activities already in it.
        ARouter.getInstance()
                .build(LOGIN_OLD_ACTIVITY)
                .withBoolean("isFromOther", true)
                .withBoolean("isTokenInvalid", invalidToken)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    public static void openStopVideoDialog() {
        getRouter().build(STOP_VIDEO_DIALOG_ACTIVITY)
                .navigation();
    }

    public static void openInsufficientBalanceDialog(int duration) {
        // duration goes as an int under params_duration.
        getRouter().build(INSUFFICIENT_BALANCE_DIALOG_ACTIVITY)
                .withInt("params_duration", duration)
                .navigation();
    }

    public static void openSearchDefault(Activity activity, Bundle shareBundle, ActivityOptionsCompat options){
        // With a request code of -1, ARouter starts the search with a plain start, so no result
        // comes back.
        openSearch(activity, -1, shareBundle, options);
    }
    public static void openSearch(Activity activity, int requestCode, Bundle shareBundle, ActivityOptionsCompat options) {
        // Reads a fixed set of keys from shareBundle with defaults: searchType 1, booleans false,
        // lists and strings null. shareBundle must therefore not be null. The transition options
        // are passed through to the start.
        ARouter.getInstance().build(SEARCH_ACTIVITY)
                .withInt("searchType", shareBundle.getInt("searchType", 1))
                .withBoolean("hasReturn", shareBundle.getBoolean("hasReturn", false))
                .withBoolean("withSel", shareBundle.getBoolean("withSel", false))
                .withStringArrayList("userIds", shareBundle.getStringArrayList("userIds"))
                .withString("searchKey", shareBundle.getString("searchKey"))
                .withString("filterRoomId", shareBundle.getString("filterRoomId"))
                .withString("filterUserId", shareBundle.getString("filterUserId"))
                .withString("assignRoomId", shareBundle.getString("assignRoomId"))
                .withBoolean("noMaster", shareBundle.getBoolean("noMaster", false))
                .withParcelableArrayList("maskPersons", shareBundle.getParcelableArrayList("maskPersons"))
                .withParcelableArrayList("officialPerson", shareBundle.getParcelableArrayList("officialPerson"))
                .withOptionsCompat(options)
                .navigation(activity, requestCode);
    }

    public static void openSearchMobile(Activity activity, String key, ActivityOptionsCompat options) {
        // navigation(activity) with no request code starts the screen without a result, applying
        // the transition options.
        ARouter.getInstance().build(SEARCH_MOBILE_ACTIVITY)
                .withString("searchKey", key)
                .withOptionsCompat(options)
                .navigation(activity);
    }

    public static void openSelectFriend(Activity activity, int requestCode, Bundle shareBundle) {
        // Sends Bundle.EMPTY under share.
        openSelectFriendWithShare(activity, requestCode, shareBundle, Bundle.EMPTY);
    }

    public static void openSelectFriendWithShare(Activity activity, int requestCode, Bundle shareBundle, Bundle shareCVSBundle) {
        // A null shareBundle skips navigation entirely, and nothing reports this to the caller.
        if (shareBundle == null){
            return;
        }
        ARouter.getInstance().build(SELECT_FRIEND_ACTIVITY)
                .withBundle("param", shareBundle)
                .withBundle("share", shareCVSBundle)
                .navigation(activity, requestCode);
    }

    public static void openRecentFriend(Bundle query, Bundle shareBundle) {
        // Passes no activity and request code 0, so the screen opens without a result.
        openRecentFriendWithActivity(query, shareBundle, null, 0);
    }

    public static void openRecentFriendWithActivity(Bundle queryBundle, Bundle shareBundle, @Nullable Activity activity, int requestCode) {
        // A null query bundle means no navigation; the share bundle may be null and is sent as is.
        if (queryBundle == null){
            return;
        }
        Postcard postcard = ARouter.getInstance().build(RECENT_FRIEND_ACTIVITY)
                .withBundle("param", queryBundle)
                .withBundle("share", shareBundle);

        // Same activity-or-plain choice as openPhotoEditorFull: a result returns only when an
        // activity is given.
        if (activity == null){
            postcard.navigation();
        }else {
            postcard.navigation(activity, requestCode);
        }
    }

    public static void fetchArticleDetail(long topicId) {
        // The topic id goes as a long under ID.
        IService service = (IService) ARouter.getInstance().build(GET_ARTICLE_DETAIL_SERVICE).navigation();
        Intent intent = new Intent();
        intent.putExtra("ID", topicId);
        service.start(intent);
    }

    public static void openBrowserUrl(String url) {
        // Sends URL only; no title or share flag.
        getRouter()
                .build(BROWSER_ACTIVITY)
                .withString("URL", url)
                .navigation();
    }

    public static void openBrowser(String url, String title) {
        // Sends isShowShareButton false explicitly.
        openBrowserWithShare(url, title, false);
    }

    public static void openBrowserWithShare(String url, String title, boolean isShowShareButton) {
        // The share flag goes as a boolean under isShowShareButton, alongside URL and TITLE.
        getRouter()
                .build(BROWSER_ACTIVITY)
                .withString("URL", url)
                .withString("TITLE", title)
                .withBoolean("isShowShareButton", isShowShareButton)
                .navigation();
    }

    public static void openBrowserWithTitle(String url, String title) {
        // Same as openBrowser except that isShowShareButton is not sent at all, so the key is
        // absent on the browser side.
        getRouter()
                .build(BROWSER_ACTIVITY)
                .withString("URL", url)
                .withString("TITLE", title)
                .navigation();
    }

    public static void openBrowserWithCard(String url, URLCardExtra pushBean) {
        // The push bean travels as a Parcelable under EXTRA_GREETING_PARCELABLE.
        getRouter()
                .build(BROWSER_ACTIVITY)
                .withString("URL", url)
                .withParcelable("EXTRA_GREETING_PARCELABLE", pushBean)
                .navigation();
    }

    public static void addWaterMark( int action, int type, String path) {
        // ID and NAME are sent as null.
        addWaterMarkService(action, type, path, null, null);
    }
    public static void addWaterMarkService( int action, int type, String path, String id, String name ) {
        IService service = (IService) ARouter.getInstance().build(ADD_WATER_MARK_SERVICE).navigation();
        Intent intent = new Intent();
        // The file path is sent under URL, not under a path key.
        intent.putExtra("ACTION", action);
        intent.putExtra("TYPE", type);
        intent.putExtra("URL", path);
        intent.putExtra("ID", id);
        intent.putExtra("NAME", name);
        service.start(intent);
    }

    public static void openNoticeList() {
        getRouter().build(NOTICE_LIST_ACTIVITY).navigation();
    }

    public static void openGiftsList(String params) {
        // Opens the gifts list at position 0.
        openGiftsListWithPosition(params, 0);
    }
    public static void openGiftsListWithPosition(String params, int position) {
        // params is sent as the userId string, and position under POSITION.
        ARouter.getInstance()
                .build(GIFTS_LIST_ACTIVITY)
                .withString("userId", params)
                .withInt("POSITION", position)
                .navigation();
    }

    /**
     * Returns the same singleton as ARouter.getInstance(); the methods here use both forms
     * interchangeably.
     */
    public static ARouter getRouter() {
        return ARouter.getInstance();
    }

    public static void sendGift(String participant) {
        // The participant id goes under userId.
        ARouter.getInstance()
                .build(SEND_GIFT_ACTIVITY)
                .withString("userId", participant)
                .navigation();
    }

    public static <T extends Parcelable> void openPhotoPreview(String offset, String userId, ArrayList<T> medias, int position) {
        // OFFSET and POSITION are sent as given; medias must be an ArrayList because
        // withParcelableArrayList takes one.
        getRouter().build(PHOTO_PREVIEW_ACTIVITY)
                .withParcelableArrayList("medias", medias)
                .withString("userId", userId)
                .withString("OFFSET", offset)
                .withInt("POSITION", position)
                .navigation();
    }
    public static <T extends Parcelable> void openPhotoPreviewSingle(T media) {
        // Wraps the single item in a new ArrayList, because withParcelableArrayList takes an
        // ArrayList and Collections.singletonList does not return one. Position is 0, and offset
        // and userId are null.
        openPhotoPreview(null, null, new ArrayList<>(Collections.singletonList(media)), 0);
    }

    public static <T extends Parcelable> void openPhotoPreviewForUser(String userId, ArrayList<T> medias, int position) {
        // Offset is null; the user, list and position come from the caller.
        openPhotoPreview(null, userId, medias, position);
    }

    public static void openSelectRegion() {
        ARouter.getInstance()
                .build(SELECT_REGION_ACTIVITY)
                .navigation();
    }

    public static void openSelectBirthday(String date) {
        // The date goes as the birthday string.
        ARouter.getInstance()
                .build(SELECT_BIRTHDAY_ACTIVITY)
                .withString("birthday", date)
                .navigation();
    }

    public static <T extends Parcelable> void openUpgrade(T data) {
        // The data is sent as a Parcelable under notice.
        getRouter()
                .build(UPGRADE_ACTIVITY)
                .withParcelable("notice", data)
                .navigation();
    }

    public static void openRechargeDialog() {
        getRouter().build(RECHARGE_DIALOG_ACTIVITY)
                .navigation();
    }

    public static <T extends Parcelable> void openFriendDetailWithPersonal(String userId, T personal, boolean isBanned) {
        // Full detail entry with the personal parcel and isBanned; openFriendDetail sends userId
        // alone.
        ARouter.getInstance()
                .build(FRIEND_DETAIL_ACTIVITY)
                .withString("userId", userId)
                .withParcelable("personal", personal)
                .withBoolean("isBanned", isBanned)
                .navigation();
    }

    public static void openFriendDetail(String userId) {
        ARouter.getInstance()
                .build(FRIEND_DETAIL_ACTIVITY)
                .withString("userId", userId)
                .navigation();
    }

    public static void openAssistantDetail(String userId) {
        // Sends userId alone; openAssistantDetailWithPersonal also sends the personal parcel.
        ARouter.getInstance()
                .build(ASSISTANT_DETAIL_ACTIVITY)
                .withString("userId", userId)
                .navigation();
    }
    public static <T extends Parcelable> void openAssistantDetailWithPersonal(String userId, T personal) {
        ARouter.getInstance()
                .build(ASSISTANT_DETAIL_ACTIVITY)
                .withString("userId", userId)
                .withParcelable("personal", personal)
                .navigation();
    }

    public static void openSendMmsTip( String region, String mobile, String ticket, int scene) {
        // All four values go under lowercase keys named like the parameters.
        ARouter.getInstance()
                .build(SEND_MMS_TIP_ACTIVITY)
                .withString("region", region)
                .withString("mobile", mobile)
                .withString("ticket", ticket)
                .withInt("scene", scene)
                .navigation();
    }

    public static void openReport(int type, String extra) {
        // type goes under reportType and extra under extra.
        getRouter().build(REPORT_ACTIVITY)
                .withInt("reportType", type)
                .withString("extra", extra)
                .navigation();
    }

    public static void openBlackList() {
        ARouter.getInstance().build(BLACK_LIST_ACTIVITY)
                .navigation();
    }

    public static void followOfficialAccount(String id, boolean follow) {
        // follow is sent as a boolean under TYPE, as in syncNotificationConfig.
        IService service = (IService) ARouter.getInstance().build(FOLLOW_OFFICIAL_ACCOUNT_SERVICE).navigation();
        Intent intent = new Intent();
        intent.putExtra("ID", id);
        intent.putExtra("TYPE", follow);
        service.start(intent);
    }

    public static void noopWithText(String text) {}

    public static <T extends Parcelable> void noopWithParcelable(String text, T parcelable) {}

    public static void noop() {}

    public static void noopWithKey(String key) {}

    public static void noopWithId(long id) {}

    /** Opens the paid-chat settings (mine's PaychatSettingActivity, which has no route). */
    public static void openPaidChatSetting() {
        // This is the application context, not an Activity, so the NEW_TASK flag below is required
        // for startActivity. The class name must match a declared activity, or startActivity
        // throws ActivityNotFoundException.
        Context context = BaseApplication.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, "app.selmera.mine.mvp.ui.activity.PaychatSettingActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Crops with the ratio of the real screen (width by height), as openSquareCropPhoto does with a square.
     */
    public static void openCropPhotoScreen(Activity activity, int requestCode, Object imageSource, Parcelable parcelable) {
        // Same measurement as openSquareCropPhoto, but width and height are both used: a 1080 by
        // 2400 display gives a 1080:2400 ratio. The circle mask is off, gap is on and DCIM saving
        // is off.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getRealMetrics(metrics);
        openCropPhotoWithRatio(activity, requestCode, imageSource, metrics.widthPixels, metrics.heightPixels, false, true, false, parcelable);
    }
}
