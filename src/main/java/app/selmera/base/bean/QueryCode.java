/*
 * Wraps a numeric result code for success and token checks.
 */
package app.selmera.base.bean;

import app.selmera.base.network.RequestException;
import app.selmera.base.view.ToastUtils;

public class QueryCode {

    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Returns true only for 0. Code 31003 returns false without a toast. Any other non-zero code
     * shows a toast unless handGlobalError returns true.
     */
    public boolean isSuccess() {
        if (this.code == 31003) {
            return false;
        }
        if (this.code != 0 && !RequestException.handGlobalError(this.code)) {
            ToastUtils.showRes(RequestException.getMessageRes(this.code));
        }

        return this.code == 0;
    }

    /**
     * False only for code 99998.
     */
    public boolean isTokenValid() {
        return this.code != 99998;
    }
}
