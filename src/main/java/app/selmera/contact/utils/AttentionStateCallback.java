/*
 * Passes each boolean WorkCallback result, with the stored Kotlin Function1, to
 * AttentionStateUtil.hideLoadingOnSuccess, which decides what to do with them.
 */
package app.selmera.contact.utils;


import kotlin.jvm.functions.Function1;

import workcallback.WorkCallback;

public final class AttentionStateCallback implements WorkCallback {

    public final Function1 callback;

    public AttentionStateCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean result) {
        AttentionStateUtil.hideLoadingOnSuccess(callback, result);
    }
}
