/*
 * Hosts a single embedded activity: on create it starts PhoneGapActivity in the local activity
 * manager under a fixed id, passing on the launching intent's extras with FLAG_ACTIVITY_CLEAR_TOP,
 * and uses the child's window decor view as its own content.
 */
package com.cyvotia.app381412.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Activity group that hosts PhoneGapActivity, passing on the extras
 * of the launching intent.
 */
public class PhoneGapActivityGroup extends ActivityGroup {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PhoneGapActivity.class);
        intent.putExtras(getIntent().getExtras());
        View childWindow =
            getLocalActivityManager()
                .startActivity(
                        "PhoneGapActivity",
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView();
        setContentView(childWindow);
    }
}
