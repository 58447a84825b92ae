/*
 * Detects whether the screen has a notch or display cutout, reports its size as a two-element
 * pixel array, and can let the window lay out into the cutout. On API 28 and later, detection and
 * size both read the window's root insets through reflection. That path needs the passed Context
 * to be an Activity whose decor view is attached. On older releases, per-vendor probes are used
 * instead, and each returns false or zeros on any failure. getNotchSize tries vendors in a fixed
 * order and takes the size from the first one that reports a notch; several vendor sizes are just
 * the status bar height placed in index 1.
 */
package com.netease.AVALON;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotchUtil {
    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when
     * the name is unknown, so the result then stays 0 instead of throwing.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        @SuppressLint({"InternalInsetResource", "DiscouragedApi"}) int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * On API 28+ only the cutout check is used. Below that, all seven vendor probes are evaluated
     * into separate variables before the OR. So every probe's reflection and logging runs even
     * after an earlier one has matched.
     */
    public static boolean isNotchDevice(Context context) {
        boolean isNotch = false;
        if (Build.VERSION.SDK_INT >= P_VERSION) {
            isNotch = isNotch || hasAndroidPNotch(context);
        } else  {
            boolean hwNotch = hasHwNotch(context);
            boolean oppoNotch = hasOppoNotch(context);
            boolean vivoNotch = hasVivoNotch(context);
            boolean xiaomiNotch = hasXiaomiNotch(context);
            boolean smartisanNotch = hasSmartisanNotch(context);
            boolean meizuNotch = hasMeizuNotch(context);
            boolean onePlusNotch = hasOnePlusNotch(context);
            isNotch = isNotch || hwNotch || oppoNotch || vivoNotch || xiaomiNotch
            || smartisanNotch || meizuNotch || onePlusNotch;
        }
        return isNotch;
    }

    public static int getAndroidSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns {0, 0} when nothing matches. Below API 28 the nested checks mean only the first
     * vendor reporting a notch supplies the size. For example, a device where both the Huawei and
     * OPPO checks are true gets the Huawei size. The OPPO, vivo and Xiaomi getters repeat their
     * own check, so that probe runs twice.
     */
    public static int[] getNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        if (Build.VERSION.SDK_INT >= P_VERSION) {
            ret = getAndroidPNotchSize(context);
        } else {
            boolean hwNotch = hasHwNotch(context);
            if (hwNotch) {
                ret = getHwNotchSize(context);
            } else {
                boolean oppoNotch = hasOppoNotch(context);
                if (oppoNotch) {
                    ret = getOppoNotchSize(context);
                } else {
                    boolean vivoNotch = hasVivoNotch(context);
                    if (vivoNotch) {
                        ret = getVivoNotchSize(context);
                    } else {
                        boolean xiaomiNotch = hasXiaomiNotch(context);
                        if (xiaomiNotch) {
                            ret = getXiaomiNotchSize(context);
                        } else {
                            boolean smartisanNotch = hasSmartisanNotch(context);
                            if (smartisanNotch) {
                                ret = getSmartisanNotchSize(context);
                            } else {
                                boolean meizuNotch = hasMeizuNotch(context);
                                if (meizuNotch) {
                                    ret = getMeizuNotchSize(context);
                                } else {
                                    boolean onePlusNotch = hasOnePlusNotch(context);
                                    if (onePlusNotch) {
                                        ret = getOnePlusNotchSize(context);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    // 1. 华为
    public static boolean hasHwNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The vendor class is loaded through the app's class loader. Where it doesn't exist,
            // loadClass throws and the method falls through to false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked as a static method; reflection ignores the receiver
            // argument for static methods.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            // Any failure, including the class being absent, only logs and leaves ret false.
            Log.i("Notch", "has no notch");
        } catch (Throwable e) {
            // ignore
        }
        return ret;
    }
    public static int[] getHwNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The returned object is cast straight to int[] and passed through unchanged; on any
            // failure the {0, 0} default is kept.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            Log.i("Notch", "has no notch hua wei");
        } catch (Throwable e) {
            // ignore
        }
        return ret;
    }

    // 2. oppo
    public static boolean hasOppoNotch(Context context) {
        // Presence of this system feature flag is the only test, with no manufacturer check.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
    public static int[] getOppoNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        if (hasOppoNotch(context)) {
            // Only index 1 is filled. For example, a 72-pixel status bar gives {0, 72}, and index
            // 0 stays 0.
            ret[1] = getStatusBarHeight(context);
        }
        return ret;
    }

    // 3. vivo
    public static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            // Feature mask passed to the vendor's isFeatureSupport(int) query.
            final int NOTCH_IN_SCREEN_VIVO = 0x00000020;//是否有凹槽
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VIVO);
        } catch (Exception e) {
            Log.i("Notch", "has no notch vivo");
        } catch (Throwable e) {
            // ignore
        } finally {
            // The finally block logs the outcome on every path, including after a caught failure,
            // where ret is still false.
            Log.i("Notch", "vivo revert ret: " + ret);
        }
        return ret;
    }

    public static int[] getVivoNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        if (hasVivoNotch(context)) {
            // Same pattern as OPPO: a reported notch gives {0, status bar height}, otherwise {0,
            // 0}.
            ret[1] = getStatusBarHeight(context);
        }
        return ret;
    }

    // 4. 小米
    /**
     * 刘海屏
     */
    public static boolean hasXiaomiNotch(Context context)
    {
        // Asks the package manager whether a system feature with this name is declared.
        return context.getPackageManager().hasSystemFeature("ro.miui.notch");
    }
    public static int[] getXiaomiNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        if (hasXiaomiNotch(context)) {
            ret[1] = getStatusBarHeight(context);
        }
        return ret;
    }

    // 5. 锤子
    public static boolean hasSmartisanNotch(Context context) {
        boolean ret = false;
        // Both sides are lowercased, so any casing of the manufacturer name matches. Other makers
        // skip the reflection and get false.
        boolean isSmartisan = "smartisan".toLowerCase().equals(Build.MANUFACTURER.toLowerCase());
        if (isSmartisan) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class<?> callClass = classLoader.loadClass("smartisanos.api.DisplayUtilsSmt");
                Method callMethod = callClass.getMethod("isFeatureSupport", int.class);
                int checkMask = 1;
                // The feature query is made with mask 1; if the class or method is missing, the
                // exception is printed and ret stays false.
                ret = (boolean) callMethod.invoke(callMethod, checkMask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    public static int[] getSmartisanNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        boolean isSmartisan = "smartisan".toLowerCase().equals(Build.MANUFACTURER.toLowerCase());
        if (isSmartisan) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class<?> callClass = classLoader.loadClass("smartisanos.api.DisplayUtilsSmt");
                Method callMethod = callClass.getMethod("isFeatureSupport", int.class);
                int checkMask = 1;
                boolean isNotchScreen = (boolean) callMethod.invoke(callMethod, checkMask);
                if (isNotchScreen) {
                    // A fixed 82 is used as the height rather than a value read from the system.
                    ret[1] = 82;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    // 6. 魅族
    public static boolean hasMeizuNotch(Context context) {
        boolean ret = false;
        // Same case-insensitive manufacturer gate as the Smartisan probe.
        boolean isMeizu = "meizu".toLowerCase().equals(Build.MANUFACTURER.toLowerCase());
        if (isMeizu) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class<?> callClass = classLoader.loadClass("flyme.config.FlymeFeature");
                // Reads the static boolean field IS_FRINGE_DEVICE, hence the null receiver. A
                // missing class or field is caught and gives false.
                ret = (boolean) callClass.getDeclaredField("IS_FRINGE_DEVICE").get(null);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    public static int[] getMeizuNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        boolean isMeizu = "meizu".toLowerCase().equals(Build.MANUFACTURER.toLowerCase());
        if (isMeizu) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class<?> callClass = classLoader.loadClass("flyme.config.FlymeFeature");
                boolean isFringeDevice = (boolean) callClass.getDeclaredField("IS_FRINGE_DEVICE").get(null);
                if (isFringeDevice) {
                    // The height comes from the platform dimension named fringe_height. If that
                    // resource is absent the identifier is 0, and the size stays {0, 0} even on a
                    // fringe device.
                    int dimVal = context.getResources().getIdentifier("fringe_height", "dimen", "android");
                    if (dimVal > 0) {
                        ret[1] = context.getResources().getDimensionPixelSize(dimVal);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    // 7. 一加
    public static boolean hasOnePlusNotch(Context context) {
        boolean ret = false;
        boolean isOnePlus = "oneplus".toLowerCase().equals(Build.MANUFACTURER.toLowerCase());
        if (isOnePlus) {
            try {
                // The feature flag is consulted only after the manufacturer matches.
                ret = context.getPackageManager().hasSystemFeature("com.oneplus.screen.cameranotch");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    public static int[] getOnePlusNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        boolean isOnePlus = "oneplus".toLowerCase().equals(Build.MANUFACTURER.toLowerCase());
        if (isOnePlus) {
            try {
                boolean isNotchScreen = context.getPackageManager().hasSystemFeature("com.oneplus.screen.cameranotch");
                if (isNotchScreen) {
                    // A fixed 80 is used as the height.
                    ret[1] = 80;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    // 自定义原生平台版本9.0
    public static final int P_VERSION = 28;

    /// 是否是预留挖空区,P
    public static boolean hasAndroidPNotch(Context context)  {
        boolean ret = false;
        // Casting the context to Activity means any other Context type throws ClassCastException,
        // which is caught and yields false. getRootWindowInsets returns null while the view is
        // detached. Calling this too early therefore makes the next reflective call fail, which
        // also yields false.
        try {
            Activity a = (Activity) context;
            View decorView = a.getWindow().getDecorView();
            // 获取 rootWindowInsets
            Method getRootWindowInsetsMethod = decorView.getClass().getMethod("getRootWindowInsets");
            Object rootWindowInsets = getRootWindowInsetsMethod.invoke(decorView);
            // 调用 getDisplayCutout 方法
            Method getDisplayCutoutMethod = rootWindowInsets.getClass().getMethod("getDisplayCutout");
            Object displayCutoutObject = getDisplayCutoutMethod.invoke(rootWindowInsets);
            // 判断是否有挖孔区
            ret = displayCutoutObject != null;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NeoX", "hasAndroidPNotch failed");
        } finally {
            Log.e("NeoX", "finish hasAndroidPNotch");
        }
        return ret;
    }

    /**
     * Uses the same insets-to-cutout chain as hasAndroidPNotch. The early return for a null cutout
     * still passes through the finally log.
     */
    public static int[] getAndroidPNotchSize(Context context) {
        int[] ret = new int[]{0, 0};

        try {
            Activity a = (Activity) context;
            View decorView = a.getWindow().getDecorView();
            // 获取 rootWindowInsets
            Method getRootWindowInsetsMethod = decorView.getClass().getMethod("getRootWindowInsets");
            Object rootWindowInsets = getRootWindowInsetsMethod.invoke(decorView);

            // 调用 getDisplayCutout 方法
            Method getDisplayCutoutMethod = rootWindowInsets.getClass().getMethod("getDisplayCutout");
            Object displayCutoutObject = getDisplayCutoutMethod.invoke(rootWindowInsets);
            // No cutout means the {0, 0} default is returned.
            if (displayCutoutObject == null) {
                return ret;
            }

            Object left = null, right = null;
            Method getSafeInsetLeftMethod = displayCutoutObject.getClass().getMethod("getSafeInsetLeft");
            left = getSafeInsetLeftMethod.invoke(displayCutoutObject);
            Method getSafeInsetRightMethod = displayCutoutObject.getClass().getMethod("getSafeInsetRight");
            right = getSafeInsetRightMethod.invoke(displayCutoutObject);

            // The safe insets come back boxed and are converted through their string form; the
            // left inset is stored in index 1 and the right inset in index 0.
            ret[1] = Integer.parseInt(left.toString());
            ret[0] = Integer.parseInt(right.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("NeoX", "getAndroidPNotchSize failed");
        } finally {
            Log.e("NeoX", "finish getAndroidPNotchSize");
        }
        return ret;
    }

    /**
     * Writes layoutInDisplayCutoutMode on the window's LayoutParams by reflection. It then hands
     * the params back with setAttributes so the window picks up the new mode. Below API 28 it only
     * logs.
     */
    public static void setDisplayCutoutModeShortEdges(Context context) {
        Log.e("NeoX", "setDisplayCutoutModeShortEdges");
        Log.e("Build.Version.SDK_INT", String.format("%d", Build.VERSION.SDK_INT));
        if (Build.VERSION.SDK_INT >= P_VERSION) {
            try {
                Activity a = (Activity)context;
                WindowManager.LayoutParams wm = a.getWindow().getAttributes();
                Class<?> cls = wm.getClass();
                Field field = cls.getField("layoutInDisplayCutoutMode");
                // Value written into layoutInDisplayCutoutMode, the short-edges mode.
                final int SHORT_EDGES = 0x00000001;//填充短区域
                field.setInt(wm, SHORT_EDGES);
                a.getWindow().setAttributes(wm);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("NeoX", "setDisplayCutoutModeShortEdges failed");
            } finally {
                Log.e("NeoX", "finish setDisplayCutoutModeShortEdges");
            }
        } else {
            Log.e("NeoX", "setDisplayCutoutModeShortEdges version no enough");
        }
    }
}
