package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the StartApp SDK's banner: a labelled box that shows and hides.
 */
public class Banner extends TextView {
    public Banner(Context context) {
        super(context);
        setText("StartApp banner");
        setBackgroundColor(0xFF90CAF9);
        setTextColor(0xFF000000);
    }

    public void showBanner() {
        setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        setVisibility(View.GONE);
    }
}
