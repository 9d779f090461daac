package com.cyvotia.app381412.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app381412.config.CachedPage;
import com.cyvotia.app381412.section.SectionClickListener;

public final class ResultActivityHandler extends SectionClickListener {
    public ResultActivityHandler(Activity activity, View adView) {
        super(activity, adView);
    }

    /**
     * Returns the clicked position, counted from RESULT_FIRST_USER so that it differs from a
     * cancel, to the caller as the result code, then closes this activity with no transition.
     */
    @Override
    protected final void openSection(CachedPage page, int pos) {
        activity.setResult(Activity.RESULT_FIRST_USER + pos);
        // stop this activity
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
