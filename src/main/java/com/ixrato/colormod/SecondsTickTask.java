/*
 * While seconds are enabled, each tick starts a background refresh and re-posts itself 990 ms
 * later.
 */
package com.ixrato.colormod;

final class SecondsTickTask implements Runnable {

    public void run() {
        if (SecondsClock.secondsEnabled) {
            SecondsClock.refreshInBackground();
            SecondsClock.scheduleTick();
        }
    }
}
