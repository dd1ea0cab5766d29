/*
 * Forwards every click on a view to onViewClick, which subclasses implement; it adds nothing else.
 */
package com.cylalor.thirtydaylib.content;

import android.view.View;

/**
 * A click listener whose subclasses implement onViewClick.
 */
public abstract class ClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    public abstract void onViewClick(View view);
}
