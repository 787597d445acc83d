package com.cytelor.marmalade;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the Marmalade engine's loader activity; the engine is a host program and is not
 * rebuilt. It is the engine's activity, shows the engine's frame and runs the extensions' work on
 * the UI thread.
 */
public class LoaderActivity extends Activity {
    public static LoaderActivity m_Activity;
    public FrameLayout m_FrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_Activity = this;
        m_FrameLayout = new FrameLayout(this);
        m_FrameLayout.setContentDescription("engine frame");
        setContentView(m_FrameLayout);
    }

    public void StartOnUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
