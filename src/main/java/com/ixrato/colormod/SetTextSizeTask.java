/*
 * Applies a precomputed pixel size to the shared clock view once SecondsClock posts this task to
 * its main-looper Handler.
 */
package com.ixrato.colormod;

import android.util.TypedValue;

final class SetTextSizeTask implements Runnable {

    final float textSize;

     SetTextSizeTask(float textSize) {
        this.textSize = textSize;
    }

    public void run() {
        SecondsClock.clockView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
