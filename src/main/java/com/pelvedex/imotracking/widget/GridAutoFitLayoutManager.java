/*
 * Hands the span count straight to GridLayoutManager and adds nothing else.
 */
package com.pelvedex.imotracking.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class GridAutoFitLayoutManager extends GridLayoutManager {
    public GridAutoFitLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
