/*
 * Keeps one OkHttp WebSocket to the chat server open, sends and receives protobuf frames on it,
 * and recovers the connection when it drops. connect() builds the socket and the OkHttp callbacks
 * (onOpen, onMessage, onClosing, onClosed, onFailure) move it through its states, sharing the
 * socket, connected, connecting and closed fields. After onOpen, a heartbeat pings the server
 * whenever no frame has arrived recently and fails the socket after a longer silence. onFailure
 * then schedules timed reconnect attempts, and after five of them the listener is asked to fetch a
 * new address. Outgoing chat messages are tracked by OutgoingMessageManager so that they are
 * resent once a connection opens. Incoming frames that the handler marks as awaited are queued for
 * takeMessage(), which blocks on this object's monitor.
 */
package app.selmera.remote.websocket;

import android.text.TextUtils;

import app.selmera.base.AppConfig;
import app.selmera.base.BaseApplication;
import app.selmera.base.util.TimeUtil;
import app.selmera.base.util.UserPreferences;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.message.bean.protobuf.WebSocketProtos;
import app.selmera.network.manager.OkHttpClientFactory;
import app.selmera.remote.bean.WebSocketMessageType;
import app.selmera.remote.factory.WebSocketMessageFactory;
import app.selmera.remote.manager.OutgoingMessageManager;
import app.selmera.remote.manager.OutgoingNoticeManager;
import app.selmera.remote.manager.PushServiceManager;
import app.selmera.remote.util.WebSocketMessageHelper;

import com.google.protobuf.InvalidProtocolBufferException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketException;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;

import okio.ByteString;

public class ChatWebSocketClient extends WebSocketListener
{
    private static final String LOG_TAG="c";
    /**
     * 消息响应时间
     */
    private static final int RESPONSE_WAIT_MILLIS = 60 * 1000;

    /**
     * 与服务端心跳间隔
     */
    private static final int HEARTBEAT_INTERVAL_SECONDS = 3;

    /**
     * 与服务端多久未连接就尝试重新连接
     */
    private static final int INACTIVE_TIMEOUT_SECONDS = 5 * HEARTBEAT_INTERVAL_SECONDS;

    /**
     * 每隔3秒各重连一次
     */
    private static final int RECONNECT_DELAY_SECONDS = 3;

    private WebSocketListener2 listener;
    private RealWebSocket socket;
    private boolean connecting;
    /**
     * Incoming frames that WebSocketMessageHelper asked to keep, read in arrival order by
     * takeMessage(); guarded by this object's monitor together with onMessage().
     */
    private LinkedList<WebSocketProtos.WebSocketMessage> pendingMessages = new LinkedList<>();
    private Disposable closingDisposable;
    /**
     * Wall-clock millis of the last received frame, or of the last onOpen; the heartbeat measures
     * silence against this value.
     */
    private long lastActiveTime;
    private boolean connected;
    private Disposable heartbeatDisposable;
    private Disposable reconnectDisposable;
    private String serverUrl = null; //服务器地址
    /**
     * Set once a close has been handled, so that the real onClosed and the forced one from
     * onClosing's timer do not both run; onOpen resets it.
     */
    private boolean closed;
    //这个字段用来判断是否需要在连接时添加重连给后端的请求过滤条件 reconnect=1
    private boolean hasConnectedBefore = false;
    /**
     * Counts timer-driven reconnect attempts since the last successful open; while it is non-zero,
     * sendMessage does not start a connect of its own.
     */
    private int reconnectAttempts = 0; //重连次数

    public ChatWebSocketClient(WebSocketListener2 listener) {
        this.listener = listener;
        // If the manager has no address, serverUrl stays null and connect() reports 400 to the
        // listener.
        String serverAddress = PushServiceManager.getInstance().getServerAddress();
        if (!TextUtils.isEmpty(serverAddress)) {
            this.serverUrl = serverAddress;
        }
    }

    /**
     * Only chat messages and chat notices are handed to their managers for tracking; ACK, PING,
     * PONG and any other type are left alone.
     */
    private void dispatchMessage(WebSocketProtos.WebSocketMessage webSocketMessage) {
        switch (webSocketMessage.getType()) {
            case CHAT_MESSAGE:
                OutgoingMessageManager.getInstance().addPendingMessage(webSocketMessage);
                break;
            case CHAT_MESSAGE_NOTICE:
                OutgoingNoticeManager.getInstance().addPendingNotice(webSocketMessage);
                break;
            default:
                break;
        }
    }

    /**
     * 连接上服务器后才去重发待发送的消息
     */
    private void resendPendingMessages() {
        // Each tracked message goes back through sendMessage, which is now on its connected path,
        // so it is handed to the manager again and then written to the socket.
        Map<Long, WebSocketProtos.WebSocketMessage> pendingMessages = OutgoingMessageManager.getInstance().getPendingMessages();

        LogUtils.logDebug("[WebSocket重发机制]step3:连接服务器成功，检查是否还有待发消息==>" + pendingMessages.size());
        for(Map.Entry<Long,WebSocketProtos.WebSocketMessage> kv : pendingMessages.entrySet()) {
            sendMessage(kv.getValue());
        }
    }

    /**
     * 取消心跳检测
     */
    private void cancelHeartbeat() {
        if (heartbeatDisposable != null) {
            heartbeatDisposable.dispose();
            heartbeatDisposable = null;
        }
    }

    private void cancelClosingTimer() {
        if (closingDisposable != null) {
            closingDisposable.dispose();
            closingDisposable = null;
        }
    }

    private void cancelReconnect() {
        if (reconnectDisposable != null) {
            reconnectDisposable.dispose();
            reconnectDisposable = null;
        }
    }

    /**
     * Uses wall-clock time, so a change to the system clock shortens or lengthens the waits that
     * depend on it.
     */
    private long elapsedSince(long millis) {
        return System.currentTimeMillis() - millis;
    }

    /**
     * 收到服务端的数据包时更新最后活跃时间，表示保持着连接
     * 在此基础上“当发现与服务端已超过3秒没有活跃（没有收到数据包）则发送PING包”
     */
    private void startHeartbeat() {
        cancelHeartbeat();
        // Example: with the last frame 16 seconds ago, a tick passes the first filter (16 > 3),
        // sends a PING, and passes the second filter (16 > 15), so the socket is failed. With the
        // last frame 5 seconds ago, only the PING is sent.
        heartbeatDisposable = Observable.interval(HEARTBEAT_INTERVAL_SECONDS, HEARTBEAT_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        LogUtils.logDebug("[WebSocket-心跳机制]step2:客户端每" + HEARTBEAT_INTERVAL_SECONDS + "秒检查一次");
                        return (TimeUtil.getSecondsSince(lastActiveTime) > HEARTBEAT_INTERVAL_SECONDS);
                    }
                })
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        LogUtils.logDebug("[WebSocket-心跳机制]step3:当发现与服务端已超出" + HEARTBEAT_INTERVAL_SECONDS + "秒没有活跃（没有收到数据包）则发送PING包");
                        sendPing();
                        return (TimeUtil.getSecondsSince(lastActiveTime) > INACTIVE_TIMEOUT_SECONDS);
                    }
                })
                .subscribe(new Consumer<Long>() { //当连续达到15秒都没有活跃（5次发PING都没有收到回应）则可认为与服务端的连接已经断开，则考虑断开连接后重连
                    @Override
                    public void accept(Long aLong) {
                        LogUtils.logDebug("[WebSocket-心跳机制]step4:当连续达到" + INACTIVE_TIMEOUT_SECONDS + "秒都没有活跃（5次发PING都没有收到回应）则可认为与服务端的连接已经断开，则考虑断开连接后重连");
                        // Stops further ticks before failing the socket, so the failure is raised
                        // once; onOpen starts a new heartbeat.
                        cancelHeartbeat();
                        //调用webSocket实例的failWebSocket方法强制移除并关闭连接和资源，随后调用onFailure方法，可在onFailure中根据socket是否为空来判断是否进行重连操作
                        if (socket != null) {
                            socket.failWebSocket(new IllegalStateException("Inactive for " + INACTIVE_TIMEOUT_SECONDS + " seconds (no response after 5 PINGs)"), null);
                        }
                    }
                });
    }

    /**
     * 初始化WebSocket连接实例
     */
    public synchronized void connect() {
        // The flag is set just before newWebSocket and cleared in onOpen, onClosed or onFailure,
        // so any second call in between is ignored.
        if (connecting) {
            LogUtils.logDebug("[WebSocket-连接状态]正在初始化...防止创建多个WebSocket实例");
            return;
        }

        if (TextUtils.isEmpty(this.serverUrl)) {
            LogUtils.logDebug("[WebSocket-连接状态]聊天服务器地址为空，需重新获取");
            this.listener.onFailed(400);
            return;
        }
        if (isConnected()) {
            return;
        }

        // After the first successful open, every connect adds the reconnect=1 parameter to the
        // stored address until disconnect() clears hasConnectedBefore.
        String url = new String(this.hasConnectedBefore == true ? this.serverUrl + "&reconnect=1" : this.serverUrl);
        LogUtils.logDebug("[WebSocket-连接状态]尝试建立连接，聊天服务器地址为： " + url);

        // The login device header is required; without it the listener gets -1 and no socket is
        // created.
        String deviceHeader = UserPreferences.getString(BaseApplication.getContext(), "HEADER_X_DEVICE_FOR_LOGIN");
        if (TextUtils.isEmpty(deviceHeader)) {
            LogUtils.logDebug("[WebSocket-连接状态]设备头为空，需重新获取");
            this.listener.onFailed(-1);
            return;
        }

        Request request = new Request.Builder()
                .url(url)
                .header("X-DEVICE", deviceHeader)
                .build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .callTimeout(20, TimeUnit.SECONDS);

        //appStatus为3时使用默认的SSL配置
        if (AppConfig.appStatus != 3)
        {
            builder.sslSocketFactory(OkHttpClientFactory.getSslSocketFactory(), OkHttpClientFactory.getTrustManager())
                    .hostnameVerifier(OkHttpClientFactory.getHostnameVerifier());
        }
        OkHttpClient client = builder.build();
        if (this.listener != null) {
            this.listener.onTimeout();
        }
        // Cleared before the new socket is stored, so isConnected() stays false until onOpen for
        // this socket runs.
        this.connected = false;
        this.connecting = true;

        LogUtils.logDebug("[WebSocket-连接状态]创建新的WebSocket实例");
        // The cast lets the heartbeat and reconnect code call failWebSocket, which exists only on
        // OkHttp's RealWebSocket.
        this.socket = (RealWebSocket) client.newWebSocket(request, this);
    }

    public void disconnect() {
        if (this.socket != null) {
            // 1000 is the normal-closure code. The socket is nulled right afterwards, so the later
            // onFailure sees null and does not reconnect, and onOpen ignores the socket.
            boolean closeResult = this.socket.close(1000, "OK");
            LogUtils.logDebug("[WebSocket-连接状态]断开连接，执行close方法结果：" + closeResult);
            this.socket = null;
            this.connected = false;
            // Makes the next connect() use the plain address, as on a first connect.
            this.hasConnectedBefore = false;
        }
        cancelHeartbeat();
        cancelReconnect();
    }

    public boolean isConnected() {
        //this.socket == null先于this.connected == false赋值
        return this.socket != null && this.connected;
    }

    /**
     * 连接关闭时回调，onClosing后5秒仍未关闭也会调用本方法
     * */
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // Runs either from OkHttp or, five seconds after onClosing, from the forced timer with the
        // same code and reason.
        LogUtils.logError(String.format("[WebSocket-连接状态]已关闭，关闭码为%d, 关闭原因：%s", code, WebSocketCodes.getErrorMessage(code)));

        //已经处理过关闭则直接返回
        if (this.closed) {
            return;
        }
        this.connecting = false;
        this.closed = true;
        this.connected = false;
        cancelClosingTimer();

        //清空待发消息列表
        if (WebSocketCodes.isMessageError(code)) {
            // For close codes that WebSocketCodes counts as message errors, tracked chat messages
            // are dropped rather than resent on the next open.
            OutgoingMessageManager.getInstance().clearPendingMessages();
        }

        if (this.listener != null) {
            this.listener.onClosed(code);
        }
        if (this.socket != null) {
            this.socket = null;
            this.connected = false;
        }
    }

    @Override
    public void onClosing(final WebSocket webSocket, final int code, final String reason) {
        LogUtils.logError(String.format("[WebSocket-连接状态]正在关闭，关闭码为%d，关闭原因：%s", code, WebSocketCodes.getErrorMessage(code)));
        cancelHeartbeat();
        cancelClosingTimer();

        //5秒后强制关闭
        closingDisposable = Observable.timer(5, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onClosed(webSocket, code, reason);
                    }
                });
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        LogUtils.logException(String.format("onFailure: %s, cause：", t.getMessage()), t.getCause());

        this.connecting = false;

        //Socket异常时清空待发消息列表
        if (t instanceof SocketException)
        {
            // A socket-level error drops the tracked chat messages, so resendPendingMessages has
            // nothing to resend after the reconnect.
            OutgoingMessageManager.getInstance().clearPendingMessages();
        }

        //连接异常需要重新登录的情况
        if (response != null && WebSocketCodes.needsRelogin(response.code())) {
            LogUtils.logError("[WebSocket-连接状态]连接失败，描述: " + WebSocketCodes.getErrorDescription(response.code()));

            if (this.listener != null) {
                this.listener.onFailed(response.code());
            }
            return;
        }

        /*若未调用close方法手动关闭连接，则会触发当前方法，所以需要重新发起一次连接*/
        if (this.socket != null) {
            this.socket = null;
            this.connected = false;
            scheduleReconnect(false);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        //只处理二进制的protobuf消息
    }


    @Override
    public synchronized void onMessage(WebSocket webSocket, ByteString bytes) {
        // Frames that arrive while no socket is marked connected are dropped and do not refresh
        // lastActiveTime.
        if (!isConnected()) {
            return;
        }
        try {
            WebSocketProtos.WebSocketMessage message = WebSocketProtos.WebSocketMessage.parseFrom(bytes.toByteArray());

            LogUtils.logDebug(String.format("[WebSocket-心跳机制]step1:客户端每收到服务端的数据包（类型：%s）则更新本地的活跃时间为当前时间", WebSocketMessageType.getDesc(message.getType().getNumber())));
            // Any received frame counts as activity, so data frames as well as PONGs hold off the
            // heartbeat's PING and timeout.
            this.lastActiveTime = System.currentTimeMillis();

            //交给消息处理器处理，需要等待的消息放入队列
            if (WebSocketMessageHelper.handleMessage(this, message, this.listener)) {
                this.pendingMessages.add(message);
                //唤醒takeMessage
                notifyAll();
            }
        } catch (InvalidProtocolBufferException e) {
            // A frame that does not parse is only printed; it neither updates lastActiveTime nor
            // reaches the queue.
            e.printStackTrace();
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response)
    {
        //已断开连接时不处理
        if (this.socket != null) {
            this.connecting = false;
            this.connected = true;
            this.closed = false;

            // A successful open ends the reconnect cycle: scheduleReconnect counts from zero again
            // and sendMessage may start connects again.
            this.reconnectAttempts = 0;
            this.hasConnectedBefore = true;

            startHeartbeat();

            if (this.listener != null) {
                this.listener.onConnected();
            }

            LogUtils.logDebug("[WebSocket-连接状态]成功建立连接，更新活跃时间");
            // Set before the resend so that the first heartbeat tick, three seconds later,
            // measures silence from the open.
            lastActiveTime = System.currentTimeMillis();
            //将连接成功前的待发消息进行重发
            resendPendingMessages();
        }
    }

    /**
     * A new address replaces serverUrl only when it is non-empty; otherwise the previous address
     * is reused.
     */
    public void refreshUrlAndConnect() {
        String serverAddress = PushServiceManager.getInstance().getServerAddress();
        if (!TextUtils.isEmpty(serverAddress)) {
            this.serverUrl = serverAddress;
        }
        connect();
    }

    /**
     * 消息监听器（监听消息队列，如果队列为空则监听1分钟若没有消息则返回null）
     * */
    public synchronized WebSocketProtos.WebSocketMessage takeMessage() {
        // Returns at once when no socket exists; while waiting it also stops once disconnect or a
        // failure nulls the socket, although nothing wakes it for that, so it notices only at the
        // next notify or timeout.
        if (this.socket == null) {
            return null;
        }
        long ts = System.currentTimeMillis();
        while (this.socket != null && this.pendingMessages.isEmpty() && elapsedSince(ts) < RESPONSE_WAIT_MILLIS) {
            try {
                // The remaining time is clamped to at least 1 ms because wait(0) would block with
                // no timeout.
                wait(Math.max(1L, RESPONSE_WAIT_MILLIS - elapsedSince(ts)));
            } catch (InterruptedException e) {
                // An interrupt is not expected here and is turned into an Error rather than a null
                // result.
                throw new AssertionError(e);
            }
        }
        // Reached on timeout or after the socket is gone; any message already queued is still
        // returned first.
        if (this.pendingMessages.isEmpty()) {
            return null;
        }
        return this.pendingMessages.removeFirst();
    }

    /**
     * With needReconnect true the timer reconnects even when isConnected() is true; with false it
     * acts only if the connection is still down three seconds later.
     */
    public void scheduleReconnect(boolean needReconnect) {
        cancelReconnect();
        //3秒后检查是否已经连上服务端
        this.reconnectDisposable = Observable.timer(RECONNECT_DELAY_SECONDS, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //如果需要强制重连或者还没有连上服务端
                        if (needReconnect || !isConnected()) {
                            //如果重连次数超过5次，需要重新获取服务器地址，重新连接
                            if (++reconnectAttempts >= 5) {
                                LogUtils.logDebug("[WebSocket-重连机制]重连失败超过5次，需重新获取聊天服务器地址");
                                listener.onRetry();
                                return;
                            }
                            LogUtils.logDebug("[WebSocket-重连机制]尝试重连服务器，当前次数为" + reconnectAttempts);
                            //强制断开当前的WebSocket
                            if (socket != null) {
                                //调用webSocket实例的failWebSocket方法强制移除并关闭连接和资源，随后调用onFailure方法，可在onFailure中根据socket是否为空来判断是否进行重连操作
                                socket.failWebSocket(new IllegalStateException("Failed to reconnect within " + RECONNECT_DELAY_SECONDS + " seconds"), null);
                            }
                            //重连
                            connect();
                        }
                    }
                });
    }

    public void sendAck(long ackId) {
        // Like sendPing and sendPong, sendAck does nothing without a socket, so these frames never
        // start a connection.
        if (this.socket == null) {
            return;
        }
        WebSocketProtos.WebSocketMessage webSocketMessage = WebSocketMessageFactory.createMessage(WebSocketProtos.WebSocketMessage.Type.ACK, ackId);
        sendMessage(webSocketMessage);
    }

    public synchronized void sendMessage(WebSocketProtos.WebSocketMessage webSocketMessage) {
        if (!isConnected()) {
            //socket实例未创建，或者未连接
            LogUtils.logDebug("[WebSocket重发机制]step1:WebSocket实例未创建，或者连接未建立");
            dispatchMessage(webSocketMessage);
            //未处于重连中时才尝试连接
            if (this.reconnectAttempts == 0) {
                connect();
            }
            // A tracked chat message goes out from resendPendingMessages once the socket opens, so
            // it is not also queued on the opening socket. Other frames still are.
            if (OutgoingMessageManager.getInstance().getPendingMessages().containsValue(webSocketMessage)) {
                return;
            }
        }
        //先把消息放入待发列表
        dispatchMessage(webSocketMessage);

        if (this.socket != null) {
            // A socket that is still in its handshake queues the bytes in OkHttp until it opens.
            this.socket.send(ByteString.of(webSocketMessage.toByteArray()));
        }
    }

    public void sendPing() {
        if (this.socket == null) {
            return;
        }
        // The PING carries the send time in millis as its payload value.
        WebSocketProtos.WebSocketMessage webSocketMessage = WebSocketMessageFactory.createMessage(WebSocketProtos.WebSocketMessage.Type.PING, System.currentTimeMillis());
        sendMessage(webSocketMessage);
    }

    public void sendPong() {
        if (this.socket == null) {
            return;
        }
        // The PONG carries the current time in millis, the same way as sendPing.
        WebSocketProtos.WebSocketMessage webSocketMessage = WebSocketMessageFactory.createMessage(WebSocketProtos.WebSocketMessage.Type.PONG, System.currentTimeMillis());
        sendMessage(webSocketMessage);
    }
}
