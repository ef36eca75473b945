package com.ixrato.colormod;

final class SetTextSizeTask implements Runnable {

    final float textSize;

     SetTextSizeTask(float textSize) {
        this.textSize = textSize;
    }

    public void run() {
        SecondsClock.clockView.setTextSize(0, textSize);
    }
}
