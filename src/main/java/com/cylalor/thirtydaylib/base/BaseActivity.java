/*
 * Gives every screen one fixed build order in onCreate: set the layout, look up views, load and
 * bind data, then set the title. Subclasses depend on it, because initData uses views found in
 * initViews and setupTitle reads fields that initData filled.
 */
package com.cylalor.thirtydaylib.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the library's screens: sets the layout, then finds views, fills them and sets the title.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
        setupTitle();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void setupTitle();

    protected abstract String getPageTitle();

    /**
     * The action bar's home arrow closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
