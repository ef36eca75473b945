package com.ixrato.colormod;

final class ClockRefreshTask implements Runnable {

     ClockRefreshTask() {
    }

    public void run() {
        SecondsClock.updateText(true);
    }
}
