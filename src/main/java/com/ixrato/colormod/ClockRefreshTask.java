/*
 * Renders the seconds clock on a background thread and posts the view changes to the main thread.
 */
package com.ixrato.colormod;

final class ClockRefreshTask implements Runnable {

    public void run() {
        SecondsClock.updateText(true);
    }
}
