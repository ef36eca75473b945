/*
 * Static state that the status bar date and the lockscreen date share for the lunar text.
 * refresh() rebuilds lunarText only while status is "RESET" and a calendar exists, then clears
 * status. The settings receiver sets "RESET" again to force a rebuild. textWatcher keeps the
 * suffix at the end of an edited text.
 */
package com.ixrato.colormod;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextClock;
import android.widget.TextView;

// The lunar text shared by the status bar date and the lockscreen date
final class LunarDateState {
    static TextClock dateView;
    static TextView fallbackView;
    /**
     * Starts as "RESET", so the first refresh after the calendar is set builds the text.
     */
    static String status = "RESET";
    static LunarCalendar lunarCalendar;
    static String lunarText;

    static final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Appending fires afterTextChanged again. The endsWith check ends that repeat after
            // one append.
            if (lunarText != null && !s.toString().endsWith(suffix())) {
                s.append(suffix());
            }
        }
    };

    private LunarDateState() {
    }

    static void refresh() {
        if (lunarCalendar != null && "RESET".equals(status)) {
            lunarText = LunarSettings.makeText();
            status = "";
        }
    }

    static String suffix() {
        // A singleLineMode above 1 puts the lunar text on its own line; otherwise a space
        // separates it.
        return (LunarSettings.singleLineMode > 1 ? "\n" : " ") + lunarText;
    }
}
