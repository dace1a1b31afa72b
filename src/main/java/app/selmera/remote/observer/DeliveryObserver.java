/*
 * Base for a delivery callback tied to one message: it keeps a clone of the UserMessage, and
 * MessageObserverManager matches that clone's seq against notices before calling onDelivered.
 */
package app.selmera.remote.observer;

import app.selmera.database.bean.UserMessage;

/**
 * 消息送达观察者
 */
public abstract class DeliveryObserver {

    private UserMessage message;

    public DeliveryObserver(UserMessage message) {
        try {
            this.message = message.clone();
        } catch (CloneNotSupportedException e) {
            // If cloning fails, the message stays null and MessageObserverManager.dispatchNotice
            // skips this observer.
            e.printStackTrace();
        }
    }

    /**
     * 回调方法
     *
     * @param messageType 通知类型
     * @param count       已送达用户数
     */
    public abstract void onDelivered(int messageType, int count);

    /**
     * 获取用户消息实体
     *
     * @return 用户消息实体
     */
    public UserMessage getMessage() {
        return message;
    }
}
