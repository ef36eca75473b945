// Stand-in for SystemUI's status bar view.
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.widget.FrameLayout;

public class PhoneStatusBarView extends FrameLayout {
    public PhoneStatusBarView(Context context) {
        super(context);
    }
}
