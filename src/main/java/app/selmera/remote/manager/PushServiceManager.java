/*
 * Runs the app side of the push connection as a process-wide singleton.
 * fetchServerAddressAndConnect asks the server API for the WebSocket address, stores it in MMKV
 * and calls setupService. setupService starts the push service, in the foreground when the app is
 * backgrounded on Android O and later, and binds to it once. On connect, messageReceiver is
 * registered, a death link is set, and envelopes queued while no sender existed are sent. Incoming
 * messages go to the event bus. A binder death or failed health check starts the service again,
 * and stopPushService tears everything down.
 */
package app.selmera.remote.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryResult;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.ProcessUtils;
import app.selmera.lib.base.util.ServiceUtils;
import app.selmera.lib.base.util.MmkvStore;
import app.selmera.lib.message.bean.Notice;
import app.selmera.remote.MessageSender;
import app.selmera.remote.bean.Envelope;
import app.selmera.remote.listener.MessageReceiver;
import app.selmera.remote.network.RemoteApiHolder;
import app.selmera.remote.service.MessagePushService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/**
 * 初始化服务，完成初始配置，开启服务并绑定，统一管理跨进程调用服务的操作
 * <p>
 */
public class PushServiceManager {
    private static final String TAG = "PushServiceManager";
    private volatile static PushServiceManager instance = null;
    /**
     * Holds either the server-address request or the ten-second retry timer, never both, so
     * clearSubscription cancels whichever is pending.
     */
    private Disposable subscription;
    /**
     * While false, isServiceHealthy reports healthy without checking anything. stopPushService
     * resets this flag.
     */
    private boolean initialized = false;
    /**
     * Records the result of bindService. It gates both the single bind in setupService and
     * unbindPushService.
     */
    private boolean bound = false;
    private boolean loggedIn = false;
    /**
     * Null until the service connects, and cleared on binder death or unbind. Readers copy it to a
     * local first, so a concurrent clear cannot null it between the check and the call.
     */
    private volatile MessageSender messageSender;
    /**
     * Envelopes sent while no sender is bound. They are sent in FIFO order once the service
     * connects.
     */
    private final LinkedList<Envelope> pendingEnvelopes = new LinkedList<>();
    private String accountId;
    private String accountToken;

    private PushServiceManager() {
    }

    public static PushServiceManager getInstance() {
        if (instance == null) {
            synchronized (PushServiceManager.class) {
                if (instance == null) {
                    instance = new PushServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Invoked by the push service across processes, on a binder thread. Each Envelope is posted to
     * the event bus under code 1.
     */
    public MessageReceiver messageReceiver = new MessageReceiver.Stub() {
        @Override
        public void onMessageReceived(Envelope message) throws RemoteException {
            LogUtils.logDebug("onMessageReceived: ");
            EventBusHelper.postEvent(1, message);
        }
    };

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            LogUtils.logDebug("binderDied: ");
            if (messageSender != null) {
                // Clearing the sender makes later sends queue in pendingEnvelopes until a new
                // connection flushes them.
                messageSender.asBinder().unlinkToDeath(this, 0);
                messageSender = null;
            }
            // bound stays true here, so setupService only starts the service again and does not
            // call bindService.
            setupService(null);
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected: ");
            // Sends the service a start intent carrying the init action before the sender is taken
            // from the binder.
            setupService("ACTION_INIT_WEB_SOCKET_CONNECTION");

            messageSender = MessageSender.Stub.asInterface(service);
            // Listener registration and the death link happen only here, and the envelopes held
            // while unbound go out. A RemoteException is printed and the binding is released so a
            // later setup binds again; envelopes not yet sent stay held.
            try {
                messageSender.registerReceiveListener(messageReceiver);
                messageSender.asBinder().linkToDeath(deathRecipient, 0);
                synchronized (pendingEnvelopes) {
                    // peek is used before remove so that an envelope whose send throws stays at
                    // the head. Example: with three queued, if the second send throws, the first
                    // is gone and the second and third remain for the next connection.
                    while (pendingEnvelopes.peek() != null) {
                        messageSender.sendMessage(pendingEnvelopes.peek());
                        pendingEnvelopes.remove();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                // This clears messageSender and bound, so the next setupService binds again.
                unbindPushService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs. The sender is cleared by deathRecipient or unbindPushService.
            Log.d(TAG, "onServiceDisconnected: ");
        }
    };

    /**
     * 校验服务的有效性
     * 1. 检查消息推送进程状态是否可用
     * 2. 检查消息推送服务状态是否正常
     * 3. 检查WebSocket连接是否可用
     * 以上3项中只要有一项不满足条件，就重新启动服务并重连WebSocket
     *
     * @return true有效，否则false
     * @throws RemoteException RemoteException
     */
    public boolean isServiceHealthy() throws RemoteException {
        if (!initialized) {
            LogUtils.logDebug("[Check Status]Not initialized yet, skip");
            return true;
        }

        LogUtils.logDebug("[Check Status]Initialized");
        // The push service is expected in this separate process. If the process is missing, the
        // health check fails.
        boolean processAlive = ProcessUtils.isProcessRunning(BaseApplication.getContext(), "app.selmera.messager:remote");
        boolean serviceRunning = ServiceUtils.isServiceRunning(BaseApplication.getContext(), MessagePushService.class.getName());
        MessageSender sender = messageSender;
        // A RemoteException from isWebSocketConnected propagates to the caller, because the method
        // declares it.
        boolean socketConnected = (sender != null && sender.isWebSocketConnected()) ? true : false;
        if (!processAlive || !serviceRunning || !socketConnected) {
            if (!processAlive) {
                LogUtils.logDebug("[Check Status]Process is not exist");
            }
            if (!serviceRunning) {
                LogUtils.logDebug("[Check Status]Service is not running");
            }
            if (!socketConnected) {
                LogUtils.logDebug("[Check Status]WebSocket is disconnected");
            }
            LogUtils.logDebug("[Check Status]Try to re-setup service");
            // Any single failed check restarts the service with the reconnect action. The method
            // returns false even though the restart has already been started.
            PushServiceManager.getInstance().setupService("ACTION_RE_CONNECT_WEB_SOCKET");
            return false;
        } else {
            LogUtils.logDebug("[Check Status]Process/Service/WebSocket are working normally");
            return true;
        }
    }

    public void clearSubscription() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    public String getAccountToken() {
        return accountToken;
    }

    public String getAccountId() {
        return accountId;
    }

    public void fetchServerAddress() {
        fetchServerAddressAndConnect(null);
    }

    public void fetchServerAddressAndConnect(final String action) {
        // Cancelling first keeps at most one request or retry alive. Calling this twice drops the
        // first request's result.
        clearSubscription();
        subscription = RemoteApiHolder.getService().getWebSocketServer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QueryResult<String>>() {
                    @Override
                    public void accept(QueryResult<String> result) throws Exception {
                        // Only a successful result with a non-empty address proceeds. Any other
                        // result ends here with no retry, because only errors reach
                        // ReconnectOnError.
                        if (result.isSuccessNoHint() && !TextUtils.isEmpty(result.getData())) {
                            LogUtils.logDebug("消息聊天服务器接口==>" + result.getData());
                            // getServerAddress reads this key, and stopPushService and
                            // clearServerAddress delete it.
                            MmkvStore.INSTANCE.put("CONFIG_WEBSOCKET_SERVER", result.getData());
                            PushServiceManager.getInstance().setupService(action);
                        }
                    }
                }, new ReconnectOnError(this, action));
    }

    /**
     * Each failure schedules another full fetch after 10 seconds, but only while the current
     * account has a non-empty token. The timer is held in subscription, so clearSubscription
     * cancels a pending retry.
     */
    static class ReconnectOnError implements Consumer<Throwable> {
        final PushServiceManager manager;
        final String action;

        ReconnectOnError(PushServiceManager manager, String action) {
            this.manager = manager;
            this.action = action;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            LogUtils.logException("消息聊天服务器接口请求失败：", throwable);
            Account account = DatabaseManager.getAccountManager().getCurrentAccount();
            if (account != null && !TextUtils.isEmpty(account.getToken())) {
                // The timer replaces subscription. Example: a failure at 0 s refetches at 10 s,
                // and another failure refetches at 20 s, until a fetch succeeds or the account
                // loses its token.
                manager.subscription = Observable.timer(10, TimeUnit.SECONDS).subscribe(new ReconnectTask(this));
            }
        }

        class ReconnectTask implements Consumer<Long> {
            final ReconnectOnError onError;

            ReconnectTask(ReconnectOnError onError) {
                this.onError = onError;
            }

            @Override
            public void accept(Long aLong) throws Exception {
                // fetchServerAddressAndConnect first disposes the fired timer, then issues a new
                // request with the stored action.
                onError.manager.fetchServerAddressAndConnect(onError.action);
            }
        }
    }

    /** Whether a chat window is open (see {@link #getChattingUserId()}). */
    public boolean isChatting() {
        return !TextUtils.isEmpty(getChattingUserId());
    }

    /** The peer of the chat window that was opened last, as the chat screen records it. */
    public String getChattingUserId() {
        return DatabaseManager.getProfileRepository().getCurrentChatUser();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getServerAddress() {
        return MmkvStore.INSTANCE.getString("CONFIG_WEBSOCKET_SERVER", null);
    }

    public void clearServerAddress() {
        MmkvStore.INSTANCE.remove("CONFIG_WEBSOCKET_SERVER", null);
    }

    public void sendMessage(UserMessage message) {
        Log.d(TAG, "sendMessage: " + GsonUtils.toJson(message));
        try {
            Envelope envelope = new Envelope();
            envelope.setMessage(message);
            // Without a sender the envelope is held until the service connects, and the service is
            // started again.
            MessageSender sender = hold(envelope);
            if (sender != null) {
                // If this call throws, the envelope is neither queued nor retried, and the
                // exception is only printed.
                sender.sendMessage(envelope);
            } else {
                // Starts the service with no action extra, and binds if no binding exists, so the
                // queued envelope goes out on connect.
                PushServiceManager.getInstance().setupService(null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendNotice(Notice notice) {
        LogUtils.logDebug("sendNotice: " + notice.toString());
        try {
            Envelope envelope = new Envelope();
            envelope.setNotice(notice);
            MessageSender sender = hold(envelope);
            if (sender != null) {
                sender.sendMessage(envelope);
            } else {
                PushServiceManager.getInstance().setupService(null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** The bound sender, or null once the envelope is held for onServiceConnected. */
    private MessageSender hold(Envelope envelope) {
        // Reading messageSender and queuing under the same lock the flush uses means a queued
        // envelope is either flushed by the connection being set up or held for the next one.
        synchronized (pendingEnvelopes) {
            MessageSender sender = messageSender;
            if (sender == null) {
                pendingEnvelopes.offer(envelope);
            }
            return sender;
        }
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setAccount(boolean isLoggedIn, String accountId, String accountToken) {
        this.loggedIn = isLoggedIn;
        this.accountId = accountId;
        this.accountToken = accountToken;
    }

    /**
     * Synchronized because both the main thread and the binder-death callback can call this.
     */
    public synchronized void setupService(String action) {
        Log.d(TAG, "setupService: ");
        Intent intent = new Intent(BaseApplication.getContext(), MessagePushService.class);
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("EXTRA_ACTION", action);
        }
        // On Android O and later a background app may not use startService, so it uses
        // startForegroundService with the foreground action instead. Start failures are printed
        // and binding is still attempted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ProcessUtils.isAppForeground(BaseApplication.getContext())) {
            intent.setAction("ACTION_START_FOREGROUND");
            try {
                BaseApplication.getContext().startForegroundService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                BaseApplication.getContext().startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Binds only once. If bindService returns false or throws, bound stays false and the next
        // setup tries again.
        if (!bound) {
            try {
                bound = BaseApplication.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.logDebug("绑定消息推送服务结果==》" + bound);
        }
    }

    public void stopPushService() {
        // Steps run in this order: the address is forgotten, health checks stop, any fetch or
        // retry is cancelled, the binding is released, and then the service is stopped.
        MmkvStore.INSTANCE.remove("CONFIG_WEBSOCKET_SERVER", null);
        initialized = false;
        clearSubscription();
        unbindPushService();

        Intent intent = new Intent(BaseApplication.getContext(), MessagePushService.class);
        BaseApplication.getContext().stopService(intent);
    }

    public void unbindPushService() {
        // Without a binding there is nothing to release, and unbindService would not be called.
        if (!bound) {
            return;
        }
        if (messageSender != null) {
            try {
                // The listener is unregistered only while the remote binder is alive. Any
                // exception is printed, and the sender is cleared anyway.
                if (messageSender.asBinder().isBinderAlive()) {
                    Log.d(TAG, "unbindService: isBinderAlive==> true");
                    messageSender.unregisterReceiveListener(messageReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            messageSender = null;
        }
        BaseApplication.getContext().unbindService(serviceConnection);
        // Reset so the next setupService binds again.
        bound = false;
    }
}
