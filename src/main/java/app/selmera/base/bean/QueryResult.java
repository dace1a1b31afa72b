/*
 * Holds a server reply's numeric code and payload, where only code 0 counts as success. The
 * success checks differ in how a non-zero code reaches the user: isSuccess() and isSuccess(show,
 * extraRes) first pass it to RequestException.handGlobalError and toast only if that returns
 * false, isSuccessNoHandLock passes it to handError instead, and isSuccessNoHint runs the global
 * handler without any toast. The remaining predicates each compare code with one fixed value.
 */
package app.selmera.base.bean;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.base.network.RequestException;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.network.bean.Optional;

public class QueryResult<T> {
    private static final String TAG = QueryResult.class.getSimpleName();
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    /**
     * @return 是否被封禁
     */
    public boolean isBanned() {
        return 45002 == code;
    }

    /**
     * @return 是否被解除好友关系
     */
    public boolean isBreakRelation() {
        return 45001 == code;
    }

    /**
     * @return 是否被解散群
     */
    public boolean isGroupBanned() {
        return 52001 == code;
    }

    /**
     * extra 默认弹出 code 后面将附带的 extra   可以自行编写
     *
     * @return 是否为有效成功
     */
    public boolean isSuccess(boolean show, int extraRes) {
        // 支持全局code处理
        if (show && code != 0 && !RequestException.handGlobalError(code)) {
            // A non-zero extraRes selects the two-argument message lookup; 0 means no extra text
            // is attached.
            if (extraRes != 0) {
                ToastUtils.showRes(RequestException.getMessageRes(this.code, extraRes));
            } else {
                ToastUtils.showRes(RequestException.getMessageRes(this.code));
            }
        }
        return this.code == 0;
    }

    /**
     * @return 不处理   被封号的情况
     */
    public boolean isSuccessNoHandLock() {
        if (code != 0 && !RequestException.handError(code)) {
            showErrorMessageToast();
        }
        return this.code == 0;
    }

    /**
     * 只做全局code处理，不弹出错误提示
     *
     * @return 是否成功
     */
    public boolean isSuccessNoHint() {
        // The handler's result is ignored, so no toast appears whether or not it handles the code.
        RequestException.handGlobalError(code);
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * @return 是否应该跳转到会话
     */
    public boolean shouldToConvasation() {
        return 42059 == code;
    }

    /**
     * 展示错误信息的toast
     */
    public void showErrorMessageToast() {
        // 支持全局code处理
        int msg = RequestException.getMessageRes(code);
        // Only the generic network message gets the code appended, e.g. code 500 shows that
        // message's text followed by "(500)".
        if (R.string.base_network_error == msg) {
            String text = ResourceUtil.getStringWithContext(BaseApplication.getContext(), msg);
            ToastUtils.showText(String.format("%s(%d)", text, code));
        } else {
            ToastUtils.showRes(RequestException.getMessageRes(code));
        }
    }

    /**
     * @return 转成可选的对象
     */
    public Optional<T> transform() {
        // Passes data as it is, including null after a failed request.
        return new Optional<>(data);
    }

    /**
     * @return 校验当前请求是否成功
     */
    public boolean isSuccess() {
        if (code != 0 && !RequestException.handGlobalError(code)) {
            showErrorMessageToast();
        }
        return code == 0;
    }
}
