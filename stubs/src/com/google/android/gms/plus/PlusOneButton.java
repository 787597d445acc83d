package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for Google+'s +1 button: a plain button showing "+1" for the URL it was initialised
 * with.
 */
public class PlusOneButton extends Button {
    private String mUrl;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
    }

    public void initialize(String url, int activityRequestCode) {
        mUrl = url;
    }
}
