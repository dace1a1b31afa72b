/*
 * Service that holds the WebSocket connection and relays traffic between it and bound clients. The
 * first start command that carries an intent creates a ChatWebSocketClient and a ReceiveLoop
 * thread. The loop turns each incoming protobuf message into an Envelope, stores or sends its ACK,
 * forwards chat messages and some notices through MessageDispatchReceiver, and passes every
 * envelope to dispatchEnvelope. Clients bind for a MessageSender binder, register MessageReceiver
 * callbacks, and send envelopes or ACK notices back out. Envelopes produced while no callback is
 * registered wait in pendingEnvelopes, which is shared under the service's monitor.
 */
package app.selmera.remote.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.notice.AckNotice;
import app.selmera.lib.message.bean.notice.OperateResultNotice;
import app.selmera.lib.message.bean.protobuf.ChatMessages;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;
import app.selmera.network.broadcastreceiver.NetWorkStateReceiver;
import app.selmera.network.util.NetworkUtils;
import app.selmera.remote.MessageSender;
import app.selmera.remote.bean.Envelope;
import app.selmera.remote.bean.WebSocketMessageType;
import app.selmera.remote.listener.MessageReceiver;
import app.selmera.remote.manager.OutgoingMessageManager;
import app.selmera.remote.receiver.MessageDispatchReceiver;
import app.selmera.remote.util.EnvelopeHelper;
import app.selmera.remote.websocket.ChatWebSocketClient;
import app.selmera.remote.websocket.WebSocketCodes;
import app.selmera.remote.websocket.WebSocketListener2;

import ack.AckPacketFactory;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步消息接收处理服务
 */
public class MessagePushService extends KeepForegroundService {

    private static final String TAG = MessagePushService.class.getSimpleName();
    //重连WebSocket的指令
    public static final String RECONNECT_ACTION = "ACTION_RE_CONNECT_WEB_SOCKET";
    //初始化WebSocket连接的指令
    public static final String INIT_CONNECTION_ACTION = "ACTION_INIT_WEB_SOCKET_CONNECTION";
    //重新获取服务器的指令
    public static final String RE_GET_SERVER_ACTION = "ACTION_RE_GET_WEB_SOCKET_SERVER";
    //传入参数的key
    public static final String EXTRA_ACTION_KEY = "EXTRA_ACTION";

    /**
     * 网络状态监听
     */
    private NetWorkStateReceiver networkReceiver;

    // WebSocket客户端
    private ChatWebSocketClient webSocketClient;

    /**
     * 是否已经销毁
     */
    private AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * 监听器和监听列表
     */
    private RemoteCallbackList<MessageReceiver> receivers = new RemoteCallbackList<>();
    /**
     * Filled and drained only while holding the service's monitor, in arrival order: offer appends
     * at the tail and remove takes from the head.
     */
    private LinkedList<Envelope> pendingEnvelopes = new LinkedList<>();

    /**
     * 收到聊天消息时预先创建的ACK包，待入库完成后再发送
     */
    private AckPacketFactory pendingAcks = new AckPacketFactory();

    // 服务方法集合实现类
    private IBinder binder = new MessageSender.Stub() {
        @Override
        public boolean isWebSocketConnected() throws RemoteException {
            // False before the first start command creates the client and after onDestroy clears
            // it.
            return webSocketClient != null && webSocketClient.isConnected();
        }

        @Override
        public void registerReceiveListener(MessageReceiver receiver) throws RemoteException {
            Log.d(TAG, "registerReceiveListener: 注册消息监听");
            receivers.register(receiver);
            //保证回调接口收到消息
            synchronized (MessagePushService.this) {
                while (pendingEnvelopes.peek() != null) {
                    Log.d(TAG, "取出待发Envelope，重新通知所有的回调接口 ");
                    dispatchEnvelope(pendingEnvelopes.remove());
                }
            }
        }

        @Override
        public void unregisterReceiveListener(MessageReceiver receiver) throws RemoteException {
            Log.d(TAG, "unregisterReceiveListener: 反注册消息监听");
            receivers.unregister(receiver);
        }

        @Override
        public void sendMessage(final Envelope envelope) throws RemoteException {
            // Each call starts its own thread, so the binder call returns without waiting for the
            // socket write, and the order of separate sends is not fixed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //ACK通知类型
                    if (envelope.getNotice() != null
                            && 1 == envelope.getNotice().getType()) {
                        LogUtils.logDebug("[ACK机制优化]消息进程读取到主进程的ACK通知");
                        AckNotice data = (AckNotice) envelope.getNotice().getData();
                        // Looks up the ACK packet ReceiveLoop stored under this chat message seq.
                        // If none was stored, for example because parsing failed, nothing is sent,
                        // so the server's ACK goes out only after the main process reports the
                        // message.
                        WebSocketProtos.WebSocketMessage webSocketMessage = pendingAcks.take(data.getChatMessageSeq());
                        if (webSocketMessage != null) {
                            LogUtils.logDebug("[ACK机制优化]从ACK包工厂提取到之前存储的ACK包并发送");
                            if (webSocketClient != null) {
                                webSocketClient.sendMessage(webSocketMessage);
                            }
                        }
                    } else {
                        if (envelope.isPrivateMessage()) {
                            // A private message with no recipient id is dropped without any error.
                            if (envelope.getMessage().getToUserId() == null) {
                                return;
                            }
                        }
                        if (webSocketClient != null) {
                            webSocketClient.sendMessage(EnvelopeHelper.toWebSocketMessage(envelope));
                        }
                    }
                }
            }).start();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logDebug("onBind: 绑定消息推送服务");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //注册网络监听广播
        networkReceiver = new NetWorkStateReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    LogUtils.logWarning("[WebSocket-重连机制]网络连接不可用，立即尝试重连");
                    if (webSocketClient != null) {
                        webSocketClient.scheduleReconnect(true);
                    }
                }
            }
        };
        NetWorkStateReceiver.register(this, networkReceiver);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebug("----------->MessagePushService:onDestroy:消息推送服务销毁");
        // Set first so ReceiveLoop leaves its loop on its next check.
        destroyed.set(true);
        if (webSocketClient != null) {
            webSocketClient.disconnect();
            // Clearing the field makes isWebSocketConnected return false and makes ReceiveLoop's
            // copy of the field null on its next pass.
            webSocketClient = null;
            OutgoingMessageManager.getInstance().clearPendingMessages();
        }
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(networkReceiver);
        super.onDestroy();
        //服务终止的广播
        Intent intent = new Intent();
        intent.setAction("action_message_push_service_stop_success");
        // Only receivers holding this permission get the stop broadcast.
        sendBroadcast(intent, "app.selmera.permission.MESSAGE_BROADCAST");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class first applies any foreground start or stop carried in the intent's
        // action.
        super.onStartCommand(intent, flags, startId);
        if (intent == null) {
            // A null intent creates no connection. START_NOT_STICKY asks the system not to
            // recreate the service after it is killed.
            return START_NOT_STICKY;
        }
        if (webSocketClient == null) {
            // The connection is created lazily on the first start command that has an intent.
            // initWebSocket rechecks the field under its lock.
            initWebSocket();
        }
        // The command comes from the EXTRA_ACTION extra rather than the intent's action, which the
        // base class reserves for foreground control, so one intent can carry both.
        if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_ACTION_KEY))) {
            String action = intent.getStringExtra(EXTRA_ACTION_KEY);
            switch (action) {
                case RECONNECT_ACTION://重连
                    LogUtils.logDebug("重新连接服务器");
                    webSocketClient.scheduleReconnect(false);
                    break;
                case INIT_CONNECTION_ACTION:
                    //不用处理
                    LogUtils.logDebug("启动消息推送服务");
                    break;
                case RE_GET_SERVER_ACTION://重新获取服务器
                    LogUtils.logDebug("重新获取聊天服务器操作成功");
                    webSocketClient.refreshUrlAndConnect();
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * WebSocket初始化
     */
    private synchronized void initWebSocket() {
        // Synchronized with a null check, so concurrent starts create at most one client and one
        // ReceiveLoop.
        if (webSocketClient != null) {
            return;
        }
        // Each listener event becomes an envelope for dispatchEnvelope. Availability codes are 0
        // for connected, 1 for retry or non-auth failure, 2 for timeout and 3 for closed, with the
        // close code as the second argument or -1 when there is none.
        webSocketClient = new ChatWebSocketClient(new WebSocketListener2() {
            @Override
            public void onConnected() {
                dispatchEnvelope(EnvelopeHelper.createWebSocketAvailabilityEnvelope(0, -1));
            }

            @Override
            public void onRetry() {
                dispatchEnvelope(EnvelopeHelper.createWebSocketAvailabilityEnvelope(1, -1));
            }

            @Override
            public void onFailed(int code) {
                //鉴权失败
                if (WebSocketCodes.isTokenOrUserError(code)) {
                    Log.d(TAG, "onAuthenticationFailure: isForceReLogin");
                    dispatchEnvelope(EnvelopeHelper.createUserOfflineEnvelope(WebSocketCodes.getErrorAction(code), code));
                } else {//普通的获取失败只尝试重连
                    dispatchEnvelope(EnvelopeHelper.createWebSocketAvailabilityEnvelope(1, -1));
                }
            }

            @Override
            public void onTimeout() {
                dispatchEnvelope(EnvelopeHelper.createWebSocketAvailabilityEnvelope(2, -1));
            }

            @Override
            public void onClosed(int code) {
                dispatchEnvelope(EnvelopeHelper.createWebSocketAvailabilityEnvelope(3, code));
            }

            /**
             * ack包获取
             * @param time 时间
             */
            @Override
            public void onMessageAck(long time) {
                dispatchEnvelope(EnvelopeHelper.createServerTimeUpdateEnvelope(time));
            }

            /**
             * 操作结果消息
             * @param operateResultNotice 操作结果消息对象
             */
            @Override
            public void onOperateResult(OperateResultNotice operateResultNotice) {
                dispatchEnvelope(EnvelopeHelper.createOperateResultEnvelope(operateResultNotice));
            }
        });

        // 连接WebSocket
        webSocketClient.connect();
        // 开启一个线程循环接收消息
        new Thread(new ReceiveLoop()).start();
    }

    /**
     * Envelope分发
     *
     * @param envelope Envelope包
     */
    private synchronized void dispatchEnvelope(Envelope envelope) {
        // beginBroadcast returns how many receivers are registered, and it must be paired with the
        // finishBroadcast below on both branches. The method lock also keeps a second broadcast
        // from starting while one is active, which RemoteCallbackList does not allow.
        int n = receivers.beginBroadcast();
        //没注册监听
        if (n == 0) {
            LogUtils.logDebug("尚未有回调接口注册，将Envelope添加至待发队列");
            // Queued until the next registerReceiveListener replays it.
            pendingEnvelopes.offer(envelope);
        } else {
            LogUtils.logDebug("遍历所有的回调接口，回调onMessageReceived方法");
            for (int i = 0; i < n; i++) {
                MessageReceiver broadcastItem = receivers.getBroadcastItem(i);
                if (broadcastItem != null) {
                    try {
                        //判断是否活着
                        if (broadcastItem.asBinder().isBinderAlive()) {
                            broadcastItem.onMessageReceived(envelope);
                        }
                    } catch (RemoteException e) {
                        // A RemoteException from one receiver is printed, and the loop goes on to
                        // the rest.
                        e.printStackTrace();
                    }
                }
            }
        }
        receivers.finishBroadcast();//广播结束，解锁
    }

    @Override
    public Class getServiceClass() {
        return MessagePushService.class;
    }

    @Override
    public int getNotificationId() {
        return 12138;
    }

    /**
     * 异步消息接收
     */
    private class ReceiveLoop implements Runnable {
        @Override
        public void run() {
            // The field is copied into a local once per pass, so a concurrent onDestroy setting it
            // to null cannot affect the rest of the pass.
            while (!destroyed.get()) {
                ChatWebSocketClient client = webSocketClient;
                if (client == null || !client.isConnected()) {
                    try {
                        // Polls every 100 ms while there is no client or it is not connected.
                        Thread.sleep(100L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 未初始化或未连接，跳过本次循环过程
                    continue;
                }
                WebSocketProtos.WebSocketMessage webSocketMessage = client.takeMessage();
                if (webSocketMessage == null) {
                    continue;
                }
                Envelope envelope = EnvelopeHelper.parseWebSocketMessage(webSocketMessage);
                // For chat messages the ACK is not sent now. It is built and stored under the chat
                // seq with the WebSocket message id, and it goes out when the main process returns
                // an ACK notice through sendMessage. Other ACK-type messages are acknowledged at
                // once by id.
                if (WebSocketProtos.WebSocketMessage.Type.CHAT_MESSAGE == webSocketMessage.getType()) {
                    LogUtils.logDebug("[ACK机制优化]聊天消息类型先创建ACK包并存储起来，等入库完成再发送");
                    try {
                        ChatMessages.ChatMessage chatMessage = ChatMessages.ChatMessage.parseFrom(webSocketMessage.getData());
                        pendingAcks.createAndStore(chatMessage.getSeq(), webSocketMessage.getId());
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                } else if (WebSocketMessageType.inAckType(webSocketMessage.getTypeValue())) {//ACK机制
                    client.sendAck(webSocketMessage.getId());
                }
                // An envelope goes to MessageDispatchReceiver when it carries a message, or when
                // it carries a notice of type 8.
                boolean needDispatch = envelope.getNotice() != null && 8 == envelope.getNotice().getType();
                if (envelope.getMessage() != null || needDispatch) {
                    //发送广播
                    MessageDispatchReceiver.dispatch(MessagePushService.this, envelope);
                }
                // Every envelope also reaches the bound receivers or the pending queue, so
                // forwarded chat messages travel both paths.
                dispatchEnvelope(envelope);
            }
        }
    }
}
