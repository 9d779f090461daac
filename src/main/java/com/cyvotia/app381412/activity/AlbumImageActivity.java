/*
 * Shows one album image full screen with its caption. onCreate reads "url" and "caption" from the
 * intent extras, builds the layout through SocialViewFactory, and wraps the flipper, image and
 * caption views in an ImageLoadCallback. It then asks the image cache for the url, passing an
 * ActivityCallback bound to this activity. Message 10002 reaching handleMessage is handed to that
 * ImageLoadCallback. On destroy, the cached drawable is released through a static call.
 */
package com.cyvotia.app381412.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.album.callback.ActivityCallback;
import com.cyvotia.app381412.album.handler.ImageLoadCallback;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.social.SocialViewFactory;

public class AlbumImageActivity extends BaseActivity {
    private ImageLoadCallback imageController;
    private ActivityCallback imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fullscreen mode
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String url = getIntent().getExtras().getString("url");
        String caption = getIntent().getExtras().getString("caption");
        setContentView(SocialViewFactory.createSocialView(this, R.layout.album_image_view, url));

        ViewFlipper vf = (ViewFlipper) findViewById(R.id.album_content_flipper);
        ImageView imageView = (ImageView) findViewById(R.id.album_image);
        TextView captionView = (TextView) findViewById(R.id.album_caption);
        // The flipper is put back on its first child before the controller takes it over.
        vf.setDisplayedChild(0);
        if (imageController != null) {
            LoggerModule.getLogger().info("Disposing image");
            ImageLoadCallback.recycleCachedDrawable();
        }

        // The controller must exist before the load request below, because handleMessage
        // dereferences it as soon as message 10002 arrives.
        imageController = new ImageLoadCallback(vf, imageView, captionView, url, caption);
        imageLoader = new ActivityCallback(this);
        App.getInstance().getImageModule().getImageCache().loadRequest(url, imageLoader);
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Every other message code is ignored here.
        if (msg.what == 10002) {
            imageController.handleMessage(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        // recycleCachedDrawable is static, so it acts on the class's cached drawable, not on a
        // field of this instance.
        if (imageController != null) {
            LoggerModule.getLogger().info("Disposing image");
            ImageLoadCallback.recycleCachedDrawable();
        }

        super.onDestroy();
    }
}
