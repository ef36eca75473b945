package com.ixrato.colormod;

final class SetTextTask implements Runnable {

    final CharSequence text;

     SetTextTask(CharSequence charsequence) {
        text = charsequence;
    }

    public void run() {
        SecondsClock.clockView.setText(text);
    }
}
