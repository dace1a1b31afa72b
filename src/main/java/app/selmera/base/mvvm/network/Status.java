package app.selmera.base.mvvm.network;

/**
 * 数据状态
 */
public enum Status {
    IDLE, //未初始化
    SUCCESS,//更新/加载更多成功
    /**
     * Sent instead of SUCCESS when the repository's key marks a first-page load.
     */
    FIRST_SUCCESS,//首次
    ERROR, //请求出错
    LOADING,//加载中
    LOAD_MORE_COMPLETE,  //加载完成
    LOAD_MORE_END,//没有数据了
}
