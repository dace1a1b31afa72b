package app.selmera.messager;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of ARouter's start: on a device ARouter lists the route tables from the APK's dex
 * files; on the JVM the same classes are on the class path, so they are listed from there.
 * Needs {@code @Config(instrumentedPackages = "com.alibaba.android.arouter.utils")}.
 */
@Implements(ClassUtils.class)
public class ShadowRouteScan {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        String path = packageName.replace('.', '/');
        Enumeration<URL> places = context.getClassLoader().getResources(path);
        while (places.hasMoreElements()) {
            URL place = places.nextElement();
            if ("jar".equals(place.getProtocol())) {
                JarFile jar = ((JarURLConnection) place.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String name = e.nextElement().getName();
                    if (name.startsWith(path + "/") && name.indexOf('/', path.length() + 1) < 0) {
                        add(names, packageName, name.substring(path.length() + 1));
                    }
                }
            } else {
                String[] files = new File(place.toURI()).list();
                for (String name : files == null ? new String[0] : files) {
                    add(names, packageName, name);
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String packageName, String file) {
        if (file.endsWith(".class")) {
            names.add(packageName + "." + file.substring(0, file.length() - ".class".length()));
        }
    }
}
