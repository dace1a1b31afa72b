/*
 * Stand-in for the DCloud uni-MP SDK (io.dcloud / com.taobao.weex / com.dcloud), vendor AARs that
 * no registry serves, whose mini-program runtime (weex, V8) is native and cannot run on the JVM.
 * A plain stand-in with the members the code calls: it keeps the native modules registered by name.
 */
package com.taobao.weex;

import com.taobao.weex.common.WXException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {

    private static final Map<String, Class<?>> modules = new ConcurrentHashMap<>();

    public static boolean registerModule(String moduleName, Class<?> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        modules.put(moduleName, moduleClass);
        return true;
    }

    /** The native modules registered so far, by name (what a mini-program's script may call). */
    public static Map<String, Class<?>> getModules() {
        return modules;
    }
}
