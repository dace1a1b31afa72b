/*
 * Passes each boolean WorkCallback result, with the stored Function1, to
 * AttentionStateUtil.hideLoadingOnFailure; it differs from AttentionStateCallback only in that
 * target method.
 */
package app.selmera.contact.utils;


import kotlin.jvm.functions.Function1;

import workcallback.WorkCallback;

public final class AttentionStateFlagCallback implements WorkCallback {

    public final Function1 callback;

    public AttentionStateFlagCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean result) {
        AttentionStateUtil.hideLoadingOnFailure(callback, result);
    }
}
