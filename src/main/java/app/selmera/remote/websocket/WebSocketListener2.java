package app.selmera.remote.websocket;

import app.selmera.lib.message.bean.notice.OperateResultNotice;

/**
 * WebSocket 监听器
 */
public interface WebSocketListener2 {
    // WebSocket 连接成功
    void onConnected();

    // WebSocket 连接失败
    // @param 连接失败的事件码
    void onFailed(int eventCode);

    // WebSocket 准备重连
    void onRetry();

    // WebSocket 连接断开
    // @param 连接断开的事件码
    void onClosed(int eventCode);

    // WebSocket 超时
    void onTimeout();

    // WebSocket 消息发送成功
    void onMessageAck(long seq);

    // WebSocket 操作结果
    void onOperateResult(OperateResultNotice result);
}
