// Stand-in for the Umeng analytics SDK (obfuscated name com.umeng.a.f): keeps the debug switch; nothing is reported.
package com.umeng.a;

public class f {

    private static boolean debug;

    public static void d(boolean enabled) {
        debug = enabled;
    }
}
