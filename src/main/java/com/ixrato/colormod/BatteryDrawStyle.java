/*
 * Stroke choices for CircleBatteryView's ring: a solid line or dashes.
 */
package com.ixrato.colormod;

public enum BatteryDrawStyle {
    SOLID,
    DASHED
}
