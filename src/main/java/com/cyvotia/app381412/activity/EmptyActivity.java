/*
 * A screen that shows only the fortestsonly layout.
 */
package com.cyvotia.app381412.activity;

import android.os.Bundle;

import com.cyvotia.app381412.R;

public class EmptyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fortestsonly);
    }
}
