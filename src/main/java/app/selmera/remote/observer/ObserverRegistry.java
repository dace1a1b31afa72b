package app.selmera.remote.observer;

/**
 * Implementations decide how duplicate registrations and unregistering an unknown observer are
 * handled.
 */
public abstract class ObserverRegistry {

    /**
     * 注册观察者
     *
     * @param observer 观察者对象
     */
    public abstract void registerObserver(DeliveryObserver observer);

    /**
     * 反注册观察者
     *
     * @param observer 观察者对象
     */
    public abstract void unregisterObserver(DeliveryObserver observer);
}
