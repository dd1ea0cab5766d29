/*
 * Sets the start layout, immediately launches IndexActivity and finishes itself, so it does not
 * stay in the back stack.
 */
package com.dralavia.thirtydayfitnesschallengepro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dralavia.thirtydayfitnesschallengepro.IndexActivity;
import com.dralavia.thirtydayfitnesschallengepro.R;

/**
 * Description：PRO启动页
 */

public class StartActivityBak extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        Intent intent = new Intent(StartActivityBak.this, IndexActivity.class);
        startActivity(intent);
        finish();
    }
}
