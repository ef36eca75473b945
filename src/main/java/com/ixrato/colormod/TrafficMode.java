/*
 * Traffic meter modes: off, or the simple rate display.
 */
package com.ixrato.colormod;

public enum TrafficMode {
    OFF,
    SIMPLE
}
