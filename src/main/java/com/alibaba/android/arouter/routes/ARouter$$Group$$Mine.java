/*
 * Fills ARouter's route map with the "mine" group: nineteen activity routes, one fragment route
 * and three provider routes. ARouter invokes loadInto with its shared map the first time a path of
 * this group is needed. Each put binds a mixed-case key to a RouteMeta carrying the type, target
 * class, lowercased path and group "mine". Every entry passes null for parameter types, priority
 * -1 and Integer.MIN_VALUE. The entries differ only in key, route type, class and path.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.mine.activity.CommonMessageActivity;
import app.selmera.mine.activity.TextMessageActivity;
import app.selmera.mine.agency.ImplAgencyMessage;
import app.selmera.mine.mvp.ui.activity.AccountActivity;
import app.selmera.mine.mvp.ui.activity.FeedbackActivity;
import app.selmera.mine.mvp.ui.activity.InviteCodeActivity;
import app.selmera.mine.mvp.ui.activity.MineInfoActivity;
import app.selmera.mine.mvp.ui.activity.MyPrivateAlbumActivity;
import app.selmera.mine.mvp.ui.activity.MyQRCodeActivity;
import app.selmera.mine.mvp.ui.activity.MyQRCodeDialogActivity;
import app.selmera.mine.mvp.ui.activity.PaychatDetailActivity;
import app.selmera.mine.mvp.ui.activity.PersonalLabelActivity;
import app.selmera.mine.mvp.ui.activity.PhotoPreviewActivity;
import app.selmera.mine.mvp.ui.activity.PrivatePhotoActivity;
import app.selmera.mine.mvp.ui.activity.SecretActivity;
import app.selmera.mine.mvp.ui.activity.SelectBirthdayActivity;
import app.selmera.mine.mvp.ui.activity.SelectCountryActivity;
import app.selmera.mine.mvp.ui.activity.SelectRegionActivity;
import app.selmera.mine.mvp.ui.activity.TailorImageActivity;
import app.selmera.mine.mvp.ui.activity.VoiceSignatureActivity;
import app.selmera.mine.mvp.ui.fragment.LabelItemFragment;
import app.selmera.mine.service.AddFriendServiceRouter;
import app.selmera.mine.work.ImplAgencyMineWorker;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$Mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Mine/AccountActivity", RouteMeta.build(RouteType.ACTIVITY, AccountActivity.class, "/mine/accountactivity", "mine", null, -1, Integer.MIN_VALUE));
    // This route is a provider, so navigating to it returns an AddFriendServiceRouter instance
    // instead of opening a screen. The key says AddFriendByQRCodeService while the class name
    // leaves out the QR code part.
    atlas.put("/Mine/AddFriendByQRCodeService", RouteMeta.build(RouteType.PROVIDER, AddFriendServiceRouter.class, "/mine/addfriendbyqrcodeservice", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/CommonMessageActivity", RouteMeta.build(RouteType.ACTIVITY, CommonMessageActivity.class, "/mine/commonmessageactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/FeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/mine/feedbackactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/InviteCodeActivity", RouteMeta.build(RouteType.ACTIVITY, InviteCodeActivity.class, "/mine/invitecodeactivity", "mine", null, -1, Integer.MIN_VALUE));
    // This is the only FRAGMENT route across these groups. For this type ARouter creates a
    // LabelItemFragment instance and hands it back to the caller, who must attach it; nothing is
    // started.
    atlas.put("/Mine/LabelItemFragment", RouteMeta.build(RouteType.FRAGMENT, LabelItemFragment.class, "/mine/labelitemfragment", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/MineInfoActivity", RouteMeta.build(RouteType.ACTIVITY, MineInfoActivity.class, "/mine/mineinfoactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/MyPrivateAlbumActivity", RouteMeta.build(RouteType.ACTIVITY, MyPrivateAlbumActivity.class, "/mine/myprivatealbumactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/MyQRCodeActivity", RouteMeta.build(RouteType.ACTIVITY, MyQRCodeActivity.class, "/mine/myqrcodeactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/MyQRCodeDialogActivity", RouteMeta.build(RouteType.ACTIVITY, MyQRCodeDialogActivity.class, "/mine/myqrcodedialogactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/PaychatDetailActivity", RouteMeta.build(RouteType.ACTIVITY, PaychatDetailActivity.class, "/mine/paychatdetailactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/PersonalLabelActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalLabelActivity.class, "/mine/personallabelactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/PhotoPreviewActivity", RouteMeta.build(RouteType.ACTIVITY, PhotoPreviewActivity.class, "/mine/photopreviewactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/SecretActivity", RouteMeta.build(RouteType.ACTIVITY, SecretActivity.class, "/mine/secretactivity", "mine", null, -1, Integer.MIN_VALUE));
    // The key shortens Select to "Sel" while the class is SelectCountryActivity. Callers must use
    // "/Mine/SelCountryActivity" exactly as written, unlike the neighbouring SelectBirthday and
    // SelectRegion keys.
    atlas.put("/Mine/SelCountryActivity", RouteMeta.build(RouteType.ACTIVITY, SelectCountryActivity.class, "/mine/selcountryactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/SelectBirthdayActivity", RouteMeta.build(RouteType.ACTIVITY, SelectBirthdayActivity.class, "/mine/selectbirthdayactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/SelectRegionActivity", RouteMeta.build(RouteType.ACTIVITY, SelectRegionActivity.class, "/mine/selectregionactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/TailorImageActivity", RouteMeta.build(RouteType.ACTIVITY, TailorImageActivity.class, "/mine/tailorimageactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/TextMessageActivity", RouteMeta.build(RouteType.ACTIVITY, TextMessageActivity.class, "/mine/textmessageactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mine/VoiceSignatureActivity", RouteMeta.build(RouteType.ACTIVITY, VoiceSignatureActivity.class, "/mine/voicesignatureactivity", "mine", null, -1, Integer.MIN_VALUE));
    // This ImplAgencyMessage is imported from app.selmera.mine.agency. It is a different class from
    // the message group's ImplAgencyMessage despite the shared simple name.
    atlas.put("/Mine/agencyProvider", RouteMeta.build(RouteType.PROVIDER, ImplAgencyMessage.class, "/mine/agencyprovider", "mine", null, -1, Integer.MIN_VALUE));
    // Message, Mine and Pay each register an agencyProvider and an agency_worker under their own
    // group prefix. The group segment of the path therefore decides which package's implementation
    // a caller receives.
    atlas.put("/Mine/agency_worker", RouteMeta.build(RouteType.PROVIDER, ImplAgencyMineWorker.class, "/mine/agency_worker", "mine", null, -1, Integer.MIN_VALUE));
    // This key is snake_case and names no class, yet it starts PrivatePhotoActivity. The stored
    // path "/mine/private_photo" is simply the key in lowercase.
    atlas.put("/Mine/private_photo", RouteMeta.build(RouteType.ACTIVITY, PrivatePhotoActivity.class, "/mine/private_photo", "mine", null, -1, Integer.MIN_VALUE));
  }
}
