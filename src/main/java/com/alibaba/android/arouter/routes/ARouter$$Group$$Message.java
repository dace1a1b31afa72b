/*
 * Registers the routes of the "message" group in ARouter's route map. Each put binds a mixed-case
 * path key to a RouteMeta holding the route type, target class, lowercased path, group name,
 * parameter types, priority -1 and Integer.MIN_VALUE as the extra value. ARouter calls loadInto
 * with its shared map when a path of this group is first needed. After that call, lookups by path
 * find these entries. Activity routes start a screen, while provider routes make ARouter create
 * and return an instance of the class. Only TransferMessageActivity declares parameter types.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.message.activity.ChatActivity;
import app.selmera.message.agency.ImplAgencyMessage;
import app.selmera.message.mvp.ui.activity.ConversationManageActivity;
import app.selmera.message.mvp.ui.activity.ConversationRouter;
import app.selmera.message.mvp.ui.activity.NoticeListActivity;
import app.selmera.message.mvp.ui.activity.PreviewAvatarActivity;
import app.selmera.message.mvp.ui.activity.PreviewChatMediaPageActivity;
import app.selmera.message.mvp.ui.activity.PreviewGridChatAlbumActivity;
import app.selmera.message.mvp.ui.activity.SendGiftActivity;
import app.selmera.message.mvp.ui.activity.TransferMessageActivity;
import app.selmera.message.service.AudioRecognitionServiceRouter;
import app.selmera.message.service.CallMessagingServiceRouter;
import app.selmera.message.service.CallResultInsertServiceRouter;
import app.selmera.message.service.CancelTopConversationServiceRouter;
import app.selmera.message.service.DeleteConversationServiceRouter;
import app.selmera.message.service.FetchWordsAnimServiceRouter;
import app.selmera.message.service.ImplAgencyMessageWorker;
import app.selmera.message.service.MessageAgency;
import app.selmera.message.service.SyncConversationServiceRouter;
import app.selmera.message.service.SyncNotificationConfigServiceRouter;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$Message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key keeps its capitals while the path stored inside RouteMeta is lowercased, and
    // lookups match the key string exactly. A caller must request
    // "/Message/ARouteConversationActivity" as written, since
    // "/message/arouteconversationactivity" is not a key in this map. This route is a PROVIDER, so
    // it returns a ConversationRouter instance rather than opening a screen.
    atlas.put("/Message/ARouteConversationActivity", RouteMeta.build(RouteType.PROVIDER, ConversationRouter.class, "/message/arouteconversationactivity", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/AudioRecognitionService", RouteMeta.build(RouteType.PROVIDER, AudioRecognitionServiceRouter.class, "/message/audiorecognitionservice", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/CallMessagingService", RouteMeta.build(RouteType.PROVIDER, CallMessagingServiceRouter.class, "/message/callmessagingservice", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/CallResultInsertService", RouteMeta.build(RouteType.PROVIDER, CallResultInsertServiceRouter.class, "/message/callresultinsertservice", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/CancelTopConversationService", RouteMeta.build(RouteType.PROVIDER, CancelTopConversationServiceRouter.class, "/message/canceltopconversationservice", "message", null, -1, Integer.MIN_VALUE));
    // The key and the class differ: navigating to "/Message/ConversationActivity" starts
    // ChatActivity, while the similar key "/Message/ARouteConversationActivity" resolves to the
    // ConversationRouter provider.
    atlas.put("/Message/ConversationActivity", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/message/conversationactivity", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/ConversationManageActivity", RouteMeta.build(RouteType.ACTIVITY, ConversationManageActivity.class, "/message/conversationmanageactivity", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/DeleteConversationService", RouteMeta.build(RouteType.PROVIDER, DeleteConversationServiceRouter.class, "/message/deleteconversationservice", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/FetchWordsAnimService", RouteMeta.build(RouteType.PROVIDER, FetchWordsAnimServiceRouter.class, "/message/fetchwordsanimservice", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/NoticeListActivity", RouteMeta.build(RouteType.ACTIVITY, NoticeListActivity.class, "/message/noticelistactivity", "message", null, -1, Integer.MIN_VALUE));
    // The key "/Message/PreviewActivity" opens PreviewAvatarActivity. Callers navigate by this
    // string, so changing it means changing every caller that uses it.
    atlas.put("/Message/PreviewActivity", RouteMeta.build(RouteType.ACTIVITY, PreviewAvatarActivity.class, "/message/previewactivity", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/PreviewChatMediaPageActivity", RouteMeta.build(RouteType.ACTIVITY, PreviewChatMediaPageActivity.class, "/message/previewchatmediapageactivity", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/PreviewGridChatAlbumActivity", RouteMeta.build(RouteType.ACTIVITY, PreviewGridChatAlbumActivity.class, "/message/previewgridchatalbumactivity", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/SendGiftActivity", RouteMeta.build(RouteType.ACTIVITY, SendGiftActivity.class, "/message/sendgiftactivity", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/SyncConversationService", RouteMeta.build(RouteType.PROVIDER, SyncConversationServiceRouter.class, "/message/syncconversationservice", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/SyncNotificationConfigService", RouteMeta.build(RouteType.PROVIDER, SyncNotificationConfigServiceRouter.class, "/message/syncnotificationconfigservice", "message", null, -1, Integer.MIN_VALUE));
    // The anonymous HashMap lists the extras this screen declares. Each key is an extra name, and
    // each value is the type code ARouter uses when it fills autowired fields. userId and roomId
    // share code 8, so both are read as the same type. Callers must put extras under these exact
    // names, including the capitalised NoRemind and the abbreviated transfMessage.
    atlas.put("/Message/TransferMessageActivity", RouteMeta.build(RouteType.ACTIVITY, TransferMessageActivity.class, "/message/transfermessageactivity", "message", new HashMap<String, Integer>() {{put("transfMessage", 10); put("NoRemind", 0); put("userId", 8); put("roomId", 8); }}, -1, Integer.MIN_VALUE));
    // This ImplAgencyMessage comes from app.selmera.message.agency. The three agency routes that
    // close the group are all providers, and agency_message appears in no other group.
    atlas.put("/Message/agencyProvider", RouteMeta.build(RouteType.PROVIDER, ImplAgencyMessage.class, "/message/agencyprovider", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/agency_message", RouteMeta.build(RouteType.PROVIDER, MessageAgency.class, "/message/agency_message", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/Message/agency_worker", RouteMeta.build(RouteType.PROVIDER, ImplAgencyMessageWorker.class, "/message/agency_worker", "message", null, -1, Integer.MIN_VALUE));
  }
}
