/*
 * Tests whether the screen has a notch by trying several device-specific checks in turn. If one
 * finds a notch, it returns the status bar height in pixels and caches that value in a static
 * field. Most checks reach hidden platform classes through reflection and treat any failure as no
 * notch. Because of this, the code also runs on devices that lack those classes.
 */
package com.belrario.mobile.datastatistics.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DimensionPixeUtils {
    /**
     * vivo 刘海屏
     */
    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    /**
     * vivo 圆角屏
     */
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    /**
     * -1 means not computed yet, 0 means no notch or no status bar resource, and a positive value
     * is the cached height in pixels.
     */
    public static int hight = -1;

    public static int getHight(Activity activity) {
        if (hight != -1) {
            return hight;
        }
        // Set to 0 before the checks, so a device without a notch caches 0 and later calls skip
        // the checks.
        hight = 0;

        try {
            if (hasNotchScreen(activity)) {
                // Looks up the platform dimension by name; an id of 0 means it was not found and
                // leaves hight at 0. For example, 24dp at density 3 gives 72 pixels, which is then
                // cached.
                int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    hight = activity.getResources().getDimensionPixelSize(resourceId);
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            // Reset to -1 so the next call tries again; this call itself returns -1.
            hight = -1;
        }

        return hight;
    }

    public static boolean hasNotchScreen(Activity activity) {
        // The checks short-circuit in order, so the first one that reports a notch ends the
        // search.
        return getInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity) || hasNotchAtOPPO(activity)|| hasNotchAtVivo(activity);
    }

    public static int getInt(String key, Activity activity) {
        int result = 0;
        // On any other manufacturer the lookup is skipped and 0 is returned, so the first check in
        // hasNotchScreen is false there.
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] paramTypes = {String.class, int.class};
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = {new String(key), new Integer(0)};
                // getInt is static, so the class object passed as receiver is ignored, and an
                // unset property reads as the default 0. Each failure is printed and leaves result
                // at 0.
                result = (Integer) getInt.invoke(SystemProperties, params);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    //判断小米手机
    public static boolean isXiaomi() {
        // An exact, case-sensitive match against Build.MANUFACTURER.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean hasNotchAtHuawei(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Calls a static method with no arguments, so the receiver is ignored; any error,
            // including a Throwable that is not an Exception, gives false.
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("TAG", "hasNotchAtHuawei ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e) {
            Log.e("TAG", "hasNotchAtHuawei NoSuchMethodException");
            return false;
        } catch (Exception e) {
            Log.e("TAG", "hasNotchAtHuawei Exception");
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    //vivo
    public static boolean hasNotchAtVivo(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Asks whether the feature bit VIVO_NOTCH is supported; as in the method above, every
            // failure gives false.
            return (boolean) get.invoke(FtFeature,VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("TAG", "hasNotchAtVivo ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e) {
            Log.e("TAG", "hasNotchAtVivo NoSuchMethodException");
            return false;
        } catch (Exception e) {
            Log.e("TAG", "hasNotchAtVivo Exception");
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    //OPPO
    public static boolean hasNotchAtOPPO(Context context) {
        // Checks a declared system feature through PackageManager instead of reflection and has no
        // try block.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

}
