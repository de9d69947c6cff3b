/*
 * Answers ARouter's package scan under Robolectric. The test class loader lists every class-path
 * location of the package directory, whether a folder or a jar, and the names of the classes
 * directly inside each location are gathered into one set.
 */
package com.dallario.www.testing;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Host-side stand-in for ARouter's dex scan. On a device ClassUtils lists the classes of a package
 * from the APK's dex files; under Robolectric there is no APK (ApplicationInfo.sourceDir is null),
 * so this lists the same package from the JVM class path (directories and jars) instead.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> names = new HashSet<>();
        String dir = packageName.replace('.', '/');
        // getResources yields each class-path root that holds the directory, so a package spread
        // over several roots is read from all of them.
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files;
                try {
                    files = new File(url.toURI()).listFiles();
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
                // listFiles returns null when the path cannot be listed; that root is skipped
                // instead of failing the scan.
                if (files == null) {
                    continue;
                }
                for (File f : files) {
                    String n = f.getName();
                    // Subfolders are not entered, so subpackages are left out; nested classes such
                    // as Foo$Bar.class are kept.
                    if (f.isFile() && n.endsWith(".class")) {
                        names.add(packageName + "." + n.substring(0, n.length() - ".class".length()));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarURLConnection conn = (JarURLConnection) url.openConnection();
                // Without caching, the connection opens its own JarFile, so closing it below
                // leaves any shared cached copy open.
                conn.setUseCaches(false);
                try (JarFile jar = conn.getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String n = entries.nextElement().getName();
                        // For dir com/x, com/x/B.class becomes com.x.B, while com/x/y/C.class has
                        // a later slash and is skipped.
                        if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - ".class".length()).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return names;
    }
}
