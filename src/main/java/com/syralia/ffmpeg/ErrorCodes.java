package com.syralia.ffmpeg;

/**
 * Error results of the editor: a failed step returns its code negated, so callers can tell any
 * failure by a result below zero (for example 620, a failed cut, is returned as -620).
 */
public final class ErrorCodes {

    private ErrorCodes() {
    }

    public static int get(int code) {
        return -Math.abs(code);
    }

    public static int getCode(int code) {
        return get(code);
    }
}
