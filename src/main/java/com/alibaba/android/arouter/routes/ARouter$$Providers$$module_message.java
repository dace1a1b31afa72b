/*
 * Registers the Message group's provider routes into the providers map given to loadInto. Each
 * entry maps an interface name to a RouteMeta built from one class and its path under /Message,
 * all with priority -1 and extra Integer.MIN_VALUE. Three interface names serve as keys:
 * IConversationActivity, IService and AgencyMethod.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.message.mvp.ui.activity.ConversationRouter;
import app.selmera.message.service.AudioRecognitionServiceRouter;
import app.selmera.message.service.CallMessagingServiceRouter;
import app.selmera.message.service.CallResultInsertServiceRouter;
import app.selmera.message.service.CancelTopConversationServiceRouter;
import app.selmera.message.service.DeleteConversationServiceRouter;
import app.selmera.message.service.FetchWordsAnimServiceRouter;
import app.selmera.message.service.MessageAgency;
import app.selmera.message.service.SyncConversationServiceRouter;
import app.selmera.message.service.SyncNotificationConfigServiceRouter;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$module_message implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // This is the only entry keyed by IConversationActivity. Its path names an activity, but its
    // class, ConversationRouter, is registered as type PROVIDER like the rest.
    providers.put("app.selmera.router.service.IConversationActivity", RouteMeta.build(RouteType.PROVIDER, ConversationRouter.class, "/Message/ARouteConversationActivity", "Message", null, -1, -2147483648));
    // This entry and the seven after it use the IService key, each pairing a different class with
    // its own /Message path.
    providers.put("app.selmera.router.service.IService", RouteMeta.build(RouteType.PROVIDER, AudioRecognitionServiceRouter.class, "/Message/AudioRecognitionService", "Message", null, -1, -2147483648));
    providers.put("app.selmera.router.service.IService", RouteMeta.build(RouteType.PROVIDER, CallMessagingServiceRouter.class, "/Message/CallMessagingService", "Message", null, -1, -2147483648));
    providers.put("app.selmera.router.service.IService", RouteMeta.build(RouteType.PROVIDER, CallResultInsertServiceRouter.class, "/Message/CallResultInsertService", "Message", null, -1, -2147483648));
    providers.put("app.selmera.router.service.IService", RouteMeta.build(RouteType.PROVIDER, CancelTopConversationServiceRouter.class, "/Message/CancelTopConversationService", "Message", null, -1, -2147483648));
    providers.put("app.selmera.router.service.IService", RouteMeta.build(RouteType.PROVIDER, DeleteConversationServiceRouter.class, "/Message/DeleteConversationService", "Message", null, -1, -2147483648));
    providers.put("app.selmera.router.service.IService", RouteMeta.build(RouteType.PROVIDER, FetchWordsAnimServiceRouter.class, "/Message/FetchWordsAnimService", "Message", null, -1, -2147483648));
    providers.put("app.selmera.router.service.IService", RouteMeta.build(RouteType.PROVIDER, SyncConversationServiceRouter.class, "/Message/SyncConversationService", "Message", null, -1, -2147483648));
    providers.put("app.selmera.router.service.IService", RouteMeta.build(RouteType.PROVIDER, SyncNotificationConfigServiceRouter.class, "/Message/SyncNotificationConfigService", "Message", null, -1, -2147483648));
    // This entry is keyed by the AgencyMethod interface from the lib_agency package, not the
    // router service package. Its path, /Message/agency_message, uses a different naming style
    // from the others.
    providers.put("app.selmera.lib_agency.method.AgencyMethod", RouteMeta.build(RouteType.PROVIDER, MessageAgency.class, "/Message/agency_message", "Message", null, -1, -2147483648));
  }
}
