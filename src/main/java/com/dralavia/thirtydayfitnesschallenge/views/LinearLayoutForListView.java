/*
 * Subclasses the library's LinearLayoutForListView without changing it, passing both constructors
 * straight through, so layouts can refer to it under the app's package.
 */
package com.dralavia.thirtydayfitnesschallenge.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the library's list-like LinearLayout.
 */
public class LinearLayoutForListView extends com.cylalor.thirtydaylib.views.LinearLayoutForListView {

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
