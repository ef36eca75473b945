/*
 * The module's own package name, used to open its preferences from SystemUI.
 */
package com.ixrato.colormod;

public final class PackageHolder {
    public static final String packageName = "com.ixrato.colormod";

    private PackageHolder() {
    }
}
