// Stand-in for the Xposed framework's XC_LoadPackage: what a module is told of each package loaded.
package de.robv.android.xposed.callbacks;

public final class XC_LoadPackage {
    private XC_LoadPackage() {
    }

    public static class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
