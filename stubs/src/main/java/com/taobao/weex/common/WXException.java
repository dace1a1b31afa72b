/*
 * Stand-in for the DCloud uni-MP SDK (io.dcloud / com.taobao.weex / com.dcloud), vendor AARs that
 * no registry serves, whose mini-program runtime (weex, V8) is native and cannot run on the JVM.
 * A plain stand-in with the members the code calls: the error a module registration fails with.
 */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
