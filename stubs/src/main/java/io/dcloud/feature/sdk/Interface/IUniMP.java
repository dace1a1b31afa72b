/*
 * Stand-in for the DCloud uni-MP SDK (io.dcloud / com.taobao.weex / com.dcloud), vendor AARs that
 * no registry serves, whose mini-program runtime (weex, V8) is native and cannot run on the JVM.
 * A plain stand-in with the members the code calls: a mini-program that was opened.
 */
package io.dcloud.feature.sdk.Interface;

public interface IUniMP {
    String getAppid();

    /** Hands an event with its data to the running mini-program. */
    boolean sendUniMPEvent(String event, Object data);
}
