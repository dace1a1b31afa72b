/*
 * Stand-in for the DCloud uni-MP SDK (io.dcloud / com.taobao.weex / com.dcloud), vendor AARs that
 * no registry serves, whose mini-program runtime (weex, V8) is native and cannot run on the JVM.
 * A plain stand-in with the members the code calls: the SDK entry. It does the file work for real: a
 * mini-program package (.wgt, a zip) is released into <files>/apps/<appId>, and its version is
 * read from the released manifest.json ("version": {"name", "code"}). Opening a released
 * mini-program gives an OpenedUniMP: the runtime that would show its pages is not here, so its
 * native modules (WXSDKEngine.registerModule) are made for it, and a test calls them as the
 * mini-program's script would.
 */
package io.dcloud.feature.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.taobao.weex.WXSDKEngine;

import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.uniapp.AbsSDKInstance;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.unimp.DCUniMPJSCallback;

public class DCUniMPSDK {

    public interface IDCUNIMPPreInitCallback {
        void onInitFinished(boolean isSuccess);
    }

    public interface IOnUniMPEventCallBack {
        void onUniMPEventReceive(String appid, String event, Object data, DCUniMPJSCallback callback);
    }

    public interface ICallBack {
        Object onCallBack(int code, Object pArgs);
    }

    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private Context context;
    private DCSDKInitConfig config;
    private IOnUniMPEventCallBack eventCallBack;

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config, IDCUNIMPPreInitCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        if (callback != null) {
            callback.onInitFinished(true);
        }
    }

    public boolean isInitialize() {
        return context != null;
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        eventCallBack = callBack;
    }

    public String getAppBasePath(Context context) {
        return new File(context.getFilesDir(), "apps").getAbsolutePath();
    }

    private File appDir(String appId) {
        return new File(getAppBasePath(context), appId);
    }

    public boolean isExistsApp(String appId) {
        return context != null && appId != null && new File(appDir(appId), "manifest.json").isFile();
    }

    /** The released app's version, {"name", "code"}, or null when it is not released. */
    public JSONObject getAppVersionInfo(String appId) {
        if (!isExistsApp(appId)) {
            return null;
        }
        try (InputStream in = new FileInputStream(new File(appDir(appId), "manifest.json"))) {
            byte[] bytes = readAll(in);
            JSONObject manifest = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            return manifest.optJSONObject("version");
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** Unzips the package at wgtPath into the app's run path; the callback gets 1 on success, else -1. */
    public void releaseWgtToRunPathFromePath(String appId, String wgtPath, ICallBack callBack) {
        int code;
        Object args = null;
        try {
            if (context == null) {
                throw new IOException("not initialized");
            }
            File dir = appDir(appId);
            deleteTree(dir);
            unzip(new File(wgtPath), dir);
            code = 1;
        } catch (IOException e) {
            code = -1;
            args = e.getMessage();
        }
        if (callBack != null) {
            callBack.onCallBack(code, args);
        }
    }

    public IUniMP openUniMP(Context context, String appId, Class<?> splashClass, String redirectPath,
                            JSONObject arguments) throws Exception {
        if (!isExistsApp(appId)) {
            throw new IllegalStateException("not released: " + appId);
        }
        AbsSDKInstance instance = new AbsSDKInstance() {
            @Override
            public Context getContext() {
                return context;
            }
        };
        Map<String, UniModule> modules = new HashMap<>();
        Field field = UniModule.class.getDeclaredField("mUniSDKInstance");
        field.setAccessible(true);
        for (Map.Entry<String, Class<?>> e : WXSDKEngine.getModules().entrySet()) {
            UniModule module = (UniModule) e.getValue().getDeclaredConstructor().newInstance();
            field.set(module, instance);
            modules.put(e.getKey(), module);
        }
        return new OpenedUniMP(appId, redirectPath, arguments, modules);
    }

    /** A mini-program opened by openUniMP, with what it was opened with and its native modules. */
    public static final class OpenedUniMP implements IUniMP {
        private final String appId;
        private final String redirectPath;
        private final JSONObject arguments;
        private final Map<String, UniModule> modules;
        private final List<Object[]> events = new ArrayList<>();

        OpenedUniMP(String appId, String redirectPath, JSONObject arguments, Map<String, UniModule> modules) {
            this.appId = appId;
            this.redirectPath = redirectPath;
            this.arguments = arguments;
            this.modules = modules;
        }

        @Override
        public String getAppid() {
            return appId;
        }

        @Override
        public boolean sendUniMPEvent(String event, Object data) {
            events.add(new Object[]{event, data});
            return true;
        }

        public String getRedirectPath() {
            return redirectPath;
        }

        public JSONObject getArguments() {
            return arguments;
        }

        /** The native module of this name, as the mini-program's script reaches it. */
        public UniModule module(String name) {
            return modules.get(name);
        }

        /** The events the app sent to the mini-program: {event, data}. */
        public List<Object[]> getEvents() {
            return events;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void unzip(File zip, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            boolean any = false;
            while ((entry = in.getNextEntry()) != null) {
                any = true;
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the app dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    out.write(readAll(in));
                }
            }
            if (!any) {
                throw new IOException("not a package: " + zip);
            }
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
