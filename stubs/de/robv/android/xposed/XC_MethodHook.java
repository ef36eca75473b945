// Stand-in for the Xposed framework's XC_MethodHook: code run before and after a hooked method.
package de.robv.android.xposed;

public abstract class XC_MethodHook {
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /**
     * No result or setResult here, unlike Xposed.
     */
    public static class MethodHookParam {
        public Object thisObject;
        public Object[] args;
    }
}
