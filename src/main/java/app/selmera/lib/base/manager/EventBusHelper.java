/*
 * Wraps the default greenrobot EventBus with static helpers that log each action at debug level
 * and then pass it to the bus. Every helper goes through getEventBus, so all of them share one
 * bus. Callers register a subscriber, post EventMessage objects that carry an int key agreed with
 * the receiver plus an optional payload, and unregister when done. The sticky variants leave the
 * message on the bus for subscribers that register later, until removeSticky is called.
 */
package app.selmera.lib.base.manager;

import app.selmera.lib.base.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    /**
     * 取消事件继续往下传递. {@link EventBus#cancelEventDelivery(Object)}
     */
    public static void cancelEventDelivery(Object event){
        String msg="EventBus: 终止订阅事件的继续往下传递";
        // The exact class comparison means a subclass of EventMessage is logged without its key.
        if(event.getClass()==EventMessage.class){
            msg+= ", key = " + ((EventMessage)event).key;
        }
        LogUtils.logDebug(msg);
        // EventBus allows cancelling only from inside a subscriber that is handling this event on
        // the posting thread; from anywhere else it throws.
        getEventBus().cancelEventDelivery(event);
    }

    /**
     * 获取EventBus实例.
     * 快捷方法，主要用于收发事件.
     */
    public static EventBus getEventBus(){
        return EventBus.getDefault();
    }

    /**
     * 提供用于简单向别的页面发送事件的方法.
     * @param key 跟接收事件页面约定好的key.
     */
    public static void postEvent(int key) {
        LogUtils.logDebug("EventBus: 发送事件; key = "+key);
        // The posted object is always an EventMessage, so subscribers receive it through an
        // EventMessage parameter and tell events apart by key.
        getEventBus().post(new EventMessage(key));
    }

    /**
     * 提供用于简单向别的页面发送事件的方法.
     * @param key 跟接收事件页面约定好的key.
     * @param data 参数，可为数值、实体对象或true/false等.
     */
    public static void postEvent(int key, Object data) {
        LogUtils.logDebug("EventBus: 发送事件; key = "+key+" , obj = "+data);
        getEventBus().post(new EventMessage(key, data));
    }


    /**
     * 提供用于简单向别的页面发送粘性事件的方法.
     * @param key 跟接收事件页面约定好的key.
     */
    public static void postSticky(int key) {
        LogUtils.logDebug("EventBus: 发送事件; key = "+key);
        // EventBus keeps one sticky event per event class, so each sticky EventMessage replaces
        // the previous one whatever its key.
        getEventBus().postSticky(new EventMessage(key));
    }

    /**
     * 提供用于简单向别的页面发送粘性事件的方法.
     * @param key 跟接收事件页面约定好的key.
     * @param data 参数，可为数值、实体对象或true/false等.
     */
    public static void postSticky(int key, Object data) {
        LogUtils.logDebug("EventBus: 发送事件; key = "+key+" , obj = "+data);
        getEventBus().postSticky(new EventMessage(key, data));
    }

    /**
     * 注册需要接收事件的类
     */
    public static void register(Object obj){
        // The isRegistered check makes repeat calls harmless, since EventBus throws when the same
        // subscriber is registered twice.
        if (!getEventBus().isRegistered(obj)) {
            LogUtils.logDebug("EventBus: 注册 ==>  "+obj.toString());
            getEventBus().register(obj);
        }
    }

    /**
     * 删除类放于粘性中的事件
     */
    public static void removeSticky(Object key){
        String msg="EventBus: 删除粘性订阅事件";
        if(key.getClass()==EventMessage.class){
            msg+= ", key = " + ((EventMessage)key).key;
        }
        LogUtils.logDebug(msg);
        // removeStickyEvent(Object) removes the stored event only if it equals the argument, and
        // EventMessage keeps Object's identity equals, so the posted instance itself must be
        // passed.
        getEventBus().removeStickyEvent(key);
    }


    /**
     * 解注册事件
     */
    public static void unregister(Object obj) {
        LogUtils.logDebug("EventBus: 反注册 ==>   "+obj.toString());
        getEventBus().unregister(obj);
    }

    /**
     * 消息封装: key 由收发双方约定, obj 为附带的数据.
     */
    public static class EventMessage {
        public int key;
        public Object obj;

        public EventMessage() {
        }

        public EventMessage(int key) {
            // Key-only events carry a null obj.
            this(key, null);
        }

        public EventMessage(int key, Object obj) {
            this.key = key;
            this.obj = obj;
        }
    }

    /**
     * Declares success, failure and finish hooks for reporting an operation's outcome; nothing in
     * this class calls it.
     */
    public interface ResultCallback{
        public void onSuccess();
        public void onFailure();
        public void onFinish();
    }
}
