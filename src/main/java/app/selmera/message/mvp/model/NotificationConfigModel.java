/*
 * Wraps the given notification config string in a SyncNotificationConfigRequest, sends it to the
 * message service's sync endpoint and returns the Observable of its QueryResult without
 * subscribing to it.
 */
package app.selmera.message.mvp.model;

import app.selmera.base.bean.QueryResult;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.message.bean.request.SyncNotificationConfigRequest;
import app.selmera.message.network.MessageServices;

import io.reactivex.Observable;

public class NotificationConfigModel extends MvpContracts.BaseModel {

    public Observable<QueryResult<String>> syncNotificationConfig(String notificationConfig) {
        return MessageServices.getCommonApi().syncNotificationConfig(new SyncNotificationConfigRequest(notificationConfig));
    }
}
