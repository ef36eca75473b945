/*
 * Identifies which status bar region a meter view is attached to.
 */
package com.ixrato.colormod;

public enum StatusBarArea {
    STATUSBAR,
    HEADER,
    KEYGUARD
}
