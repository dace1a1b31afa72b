/*
 * Stand-in for the DCloud uni-MP SDK (io.dcloud / com.taobao.weex / com.dcloud), vendor AARs that
 * no registry serves, whose mini-program runtime (weex, V8) is native and cannot run on the JVM.
 * A plain stand-in with the members the code calls: the running mini-program instance a module belongs to.
 */
package io.dcloud.feature.uniapp;

import android.content.Context;

public abstract class AbsSDKInstance {
    public abstract Context getContext();
}
