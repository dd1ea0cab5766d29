package com.dralavia.thirtydayfitnesschallenge.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the layout first, then lets the subclass look up its views, fill them and set up the
 * action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
        setupActionBar();
    }

    public abstract int getLayoutId();

    public abstract String getPageName();

    public abstract void initViews();

    public abstract void initData();

    public void setupActionBar() {
    }
}
