// Stand-in for ARouter's ClassUtils (arouter-api 1.5.2): finds the route classes on the JVM class path instead of scanning dex files.
package com.alibaba.android.arouter.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Finds the classes of a package in the directories and jars of the class loader and of
 * java.class.path (following the Class-Path of jar manifests), as LogisticsCenter asks for them.
 */
public class ClassUtils {

    /**
     * NameNotFoundException and InterruptedException are declared but never thrown here; in
     * ARouter they come from looking up the installed app and from waiting on the threads that
     * read its dex files.
     */
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        ClassLoader loader = null;
        // A null context falls back to this class's own loader here, whereas ARouter reads the
        // app's source paths through the context and so needs one.
        if (context != null) {
            loader = context.getClassLoader();
        }
        if (loader == null) {
            loader = ClassUtils.class.getClassLoader();
        }
        String path = packageName.replace('.', '/');
        Set<String> classNames = new HashSet<>();
        Set<File> roots = new LinkedHashSet<>();

        // Every directory or jar that holds the package's folder.
        Enumeration<URL> urls = loader.getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File dir = toFile(url);
                scanDirectory(dir, packageName, classNames);
            } else if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                connection.setUseCaches(false);
                roots.add(toFile(connection.getJarFileURL()));
            }
        }

        // Jars written without folder entries: every entry of the class path.
        for (ClassLoader l = loader; l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader) {
                for (URL url : ((URLClassLoader) l).getURLs()) {
                    if ("file".equals(url.getProtocol())) {
                        roots.add(toFile(url));
                    }
                }
            }
        }
        String classPath = System.getProperty("java.class.path", "");
        for (String entry : classPath.split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                roots.add(new File(entry));
            }
        }

        Set<File> seen = new HashSet<>();
        List<File> pending = new ArrayList<>(roots);
        while (!pending.isEmpty()) {
            File root = pending.remove(pending.size() - 1);
            if (!seen.add(root.getAbsoluteFile())) {
                continue;
            }
            if (root.isDirectory()) {
                scanDirectory(new File(root, path), packageName, classNames);
            } else if (root.isFile()) {
                scanJar(root, path, classNames, pending);
            }
        }
        return classNames;
    }

    private static File toFile(URL url) throws IOException {
        return new File(URLDecoder.decode(url.getPath(), "UTF-8"));
    }

    private static void scanDirectory(File dir, String packageName, Set<String> classNames) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                scanDirectory(file, packageName + "." + name, classNames);
            } else if (name.endsWith(".class")) {
                classNames.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
            }
        }
    }

    private static void scanJar(File jar, String path, Set<String> classNames, List<File> pending) {
        try (JarFile jarFile = new JarFile(jar)) {
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The trailing slash keeps out sibling packages whose names merely start with the
                // same text; ARouter matches class names by a plain prefix, so it takes those too.
                if (name.startsWith(path + "/") && name.endsWith(".class")) {
                    classNames.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                }
            }
            Manifest manifest = jarFile.getManifest();
            String manifestClassPath = manifest == null ? null
                    : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (manifestClassPath != null) {
                for (String entry : manifestClassPath.trim().split("\\s+")) {
                    try {
                        URL url = new URL(jar.toURI().toURL(), entry);
                        if ("file".equals(url.getProtocol())) {
                            pending.add(toFile(url));
                        }
                    } catch (IOException ignored) {
                        // an entry that is no file: nothing to scan
                    }
                }
            }
        } catch (IOException ignored) {
            // not a jar: nothing to scan
        }
    }
}
