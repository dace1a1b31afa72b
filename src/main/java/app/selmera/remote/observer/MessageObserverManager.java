/*
 * Process-wide registry of DeliveryObservers that passes each delivery notice to every observer
 * whose stored message has the notice's seq. The list is a CopyOnWriteArrayList, so dispatch
 * iterates a snapshot, and registering or unregistering during a callback does not disturb the
 * loop.
 */
package app.selmera.remote.observer;

import app.selmera.database.bean.UserMessage;
import app.selmera.lib.message.bean.notice.MessageNotice;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息送达观察者管理类
 */
public class MessageObserverManager extends ObserverRegistry {

    private static volatile MessageObserverManager instance;


    public static MessageObserverManager getInstance() {
        // Double-checked locking: the volatile field stops another thread from seeing a partly
        // built instance, and the second null check keeps two racing callers from creating two
        // managers.
        if (instance == null) {
            synchronized (MessageObserverManager.class) {
                if (instance == null) {
                    instance = new MessageObserverManager();
                }
            }
        }
        return instance;
    }

    /**
     * 观察列表
     */
    private CopyOnWriteArrayList<DeliveryObserver> observers = new CopyOnWriteArrayList<>();

    /**
     * 注册观察者
     *
     * @param observer 观察者对象
     */
    @Override
    public void registerObserver(DeliveryObserver observer) {
        observers.add(observer);
    }

    /**
     * 反注册观察者
     *
     * @param observer 观察者对象
     */
    @Override
    public void unregisterObserver(DeliveryObserver observer) {
        observers.remove(observer);
    }

    /**
     * 发起消息送达通知
     *
     * @param notice 消息通知
     */
    public void dispatchNotice(MessageNotice notice) {
        for (DeliveryObserver observer : observers) {
            UserMessage message = observer.getMessage();
            if (message == null) {
                continue;
            }
            //匹配seq
            if (message.getSeq() == notice.getSeq()) {
                observer.onDelivered(notice.getType(), notice.getDeliveredUserCount());//回调到观察者
            }
        }
    }
}
