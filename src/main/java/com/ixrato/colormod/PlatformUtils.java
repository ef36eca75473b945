/*
 * Reports whether the running Android release is 4.4 (KitKat) or older.
 */
package com.ixrato.colormod;

import android.os.Build;

final class PlatformUtils {
    private PlatformUtils() {
    }

    static boolean hasTickerView() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    }
}
