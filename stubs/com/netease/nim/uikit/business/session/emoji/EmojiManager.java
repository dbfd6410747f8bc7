// Stand-in for the NIM UI kit: the emoji sets, read from the pictures under assets/emoji/default and assets/emoji/jjs.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.netease.nim.uikit.api.NimUIKit;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An emoji is a picture file; its text in a message is its file name without the extension, in
 * square brackets ("smile.png" is written "[smile]"). With no pictures in the assets, a set is empty.
 */
public class EmojiManager {
    private static final String DEFAULT_DIR = "emoji/default";
    private static final String JJS_DIR = "emoji/jjs";

    private static List<String> defaultFiles;
    private static List<String> jjsFiles;

    public static int getDisplayCount() {
        return defaultFiles().size();
    }

    public static int getDisplayJJsCount() {
        return jjsFiles().size();
    }

    public static Drawable getDisplayDrawable(Context context, int index) {
        List<String> files = defaultFiles();
        return index >= 0 && index < files.size() ? load(context, DEFAULT_DIR + "/" + files.get(index)) : null;
    }

    public static Drawable getDisplayJJSDrawable(Context context, int index) {
        List<String> files = jjsFiles();
        return index >= 0 && index < files.size() ? load(context, JJS_DIR + "/" + files.get(index)) : null;
    }

    /** The text of the default set's emoji at index, such as "[smile]", as it is written in a message. */
    public static String getDisplayText(int index) {
        List<String> files = defaultFiles();
        return index >= 0 && index < files.size() ? tagOf(files.get(index)) : null;
    }

    /** The picture of an emoji text such as "[smile]", from either set, or null when there is none. */
    public static Drawable getDrawable(Context context, String tag) {
        for (String file : defaultFiles()) {
            if (tagOf(file).equals(tag)) {
                return load(context, DEFAULT_DIR + "/" + file);
            }
        }
        for (String file : jjsFiles()) {
            if (tagOf(file).equals(tag)) {
                return load(context, JJS_DIR + "/" + file);
            }
        }
        return null;
    }

    private static String tagOf(String file) {
        int dot = file.lastIndexOf('.');
        return "[" + (dot > 0 ? file.substring(0, dot) : file) + "]";
    }

    private static synchronized List<String> defaultFiles() {
        // an empty set is looked up again: before the UI kit is set up there is no context to read it
        if (defaultFiles == null || defaultFiles.isEmpty()) {
            defaultFiles = list(DEFAULT_DIR);
        }
        return defaultFiles;
    }

    private static synchronized List<String> jjsFiles() {
        if (jjsFiles == null || jjsFiles.isEmpty()) {
            jjsFiles = list(JJS_DIR);
        }
        return jjsFiles;
    }

    private static List<String> list(String dir) {
        List<String> files = new ArrayList<>();
        Context context = NimUIKit.getContext();
        if (context == null) {
            return files;
        }
        try {
            String[] names = context.getAssets().list(dir);
            if (names != null) {
                Arrays.sort(names);
                files.addAll(Arrays.asList(names));
            }
        } catch (Exception e) {
            // No such folder: the set is empty.
        }
        return files;
    }

    private static Drawable load(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                return Drawable.createFromStream(in, null);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
