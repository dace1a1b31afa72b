/*
 * Stand-in for the DCloud uni-MP SDK (io.dcloud / com.taobao.weex / com.dcloud), vendor AARs that
 * no registry serves, whose mini-program runtime (weex, V8) is native and cannot run on the JVM.
 * A plain stand-in with the members the code calls: a native module that mini-programs call; the runtime
 * sets the instance it runs in (here DCUniMPSDK.openUniMP, when it opens a released mini-program).
 */
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.AbsSDKInstance;

public abstract class UniModule {
    protected AbsSDKInstance mUniSDKInstance;

    /** A result for an activity that the module started; the base ignores it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
