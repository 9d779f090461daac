/*
 * Link callback for the entry web view: it hands the link to WebLinkHelper.openUrl and, when that
 * returns false, shows the generic URL-link error dialog instead.
 */
package com.cyvotia.app381412.activity;

import com.cyvotia.app381412.R;
import com.cyvotia.app381412.util.ErrorDialogs;
import com.cyvotia.app381412.web.LinkListener;
import com.cyvotia.app381412.web.WebLinkHelper;

final class ExternalLinkHandler implements LinkListener
{
    private WebViewActivity activity;

    ExternalLinkHandler(WebViewActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void onLink(String link)
    {
        if (!WebLinkHelper.openUrl(activity, link))
        {
            ErrorDialogs.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
        }
    }
}
