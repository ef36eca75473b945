/*
 * Sets the shared clock view's text once posted to the main-looper Handler.
 */
package com.ixrato.colormod;

final class SetTextTask implements Runnable {

    final CharSequence text;

     SetTextTask(CharSequence text) {
        this.text = text;
    }

    public void run() {
        SecondsClock.clockView.setText(text);
    }
}
