// Stand-in for the Xposed framework's XposedBridge: logs, and keeps the hooks that callHooked runs.
package de.robv.android.xposed;

import android.util.Log;

import java.lang.reflect.Member;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class XposedBridge {
    private static final Map<String, List<XC_MethodHook>> hooks = new ConcurrentHashMap<>();

    private XposedBridge() {
    }

    public static void log(String text) {
        Log.i("Xposed", text);
    }

    public static void log(Throwable t) {
        Log.e("Xposed", Log.getStackTraceString(t));
    }

    public static void hookMethod(Member method, XC_MethodHook callback) {
        // Keys hooks by class and method name, so overloads share them, unlike Xposed, which hooks
        // one exact Member.
        hooks.computeIfAbsent(method.getDeclaringClass().getName() + "#" + method.getName(),
                key -> new CopyOnWriteArrayList<>()).add(callback);
    }

    public static void callHooked(Class<?> declaringClass, Object thisObject, String methodName, Runnable method, Object... args) {
        List<XC_MethodHook> methodHooks = hooks.getOrDefault(declaringClass.getName() + "#" + methodName, List.of());
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.thisObject = thisObject;
        param.args = args;
        for (XC_MethodHook hook : methodHooks) {
            try {
                hook.beforeHookedMethod(param);
            } catch (Throwable t) {
                log(t);
            }
        }
        // Always runs; in Xposed a before hook can skip it by setting a result.
        method.run();
        for (XC_MethodHook hook : methodHooks) {
            try {
                hook.afterHookedMethod(param);
            } catch (Throwable t) {
                log(t);
            }
        }
    }
}
