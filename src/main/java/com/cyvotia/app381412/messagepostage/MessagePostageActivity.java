package com.cyvotia.app381412.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.cache.dir.ExternalDirSupport;
import com.cyvotia.app381412.config.AppConfig;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * Provides a screen where a user can enter a text message, optionally attach a picture from the gallery or the camera,
 * and post it to the URL passed in the starting intent. The submission goes over a secure HTTP client when the
 * application configuration asks for it. While the message is being sent a progress dialog is shown; the outcome is
 * then indicated to the user via a dialog that remains until the user explicitly closes it. After a successful
 * submission the input form is cleared.
 * */
public class MessagePostageActivity extends BaseActivity {

    /**
     * Emptied after a successful submission.
     */
    EditText messageEditor;

    private Button attachmentButton;

    ImageView attachmentIndicator;

    Button submitButton;

    /**
     * Null when no picture is attached. Its path survives recreation through the saved state.
     */
    File attachmentFile;

    boolean secureSubmission;

    /**
     * Set by SubmissionListener before dialog 5 is shown. Dialog 5 reads it to pick the failure
     * text.
     */
    int errorCode;

    String postUrl;

    /**
     * Fixed target for camera captures, so each new capture overwrites the same file.
     */
    File cameraPictureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first launch the URL comes from the intent. A recreated activity restores the URL,
        // and any attachment, from the saved state instead.
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            if (!intent.hasExtra("com.cyvotia.app381412.UiExtra.URL")) {
                // The screen cannot be created without a target URL extra.
                throw new InvalidParameterException();
            }

            postUrl = intent.getStringExtra("com.cyvotia.app381412.UiExtra.URL");

        } else {
            postUrl = savedInstanceState.getString("com.cyvotia.app381412.UiExtra.URL");
            // Key must match the one written in onSaveInstanceState. It is absent when nothing was
            // attached.
            String attachmentPicturePath = savedInstanceState.getString("attachment_picture_file_path");
            if (attachmentPicturePath != null) {
                attachmentFile = new File(attachmentPicturePath);
            }
        }

        // Covers both paths. A null or blank URL, whether from the intent or the saved state,
        // stops creation here.
        if ((postUrl == null) || (postUrl.trim().length() == 0)) {
            throw new InvalidParameterException();
        }

        AppConfig appConfig = App.getInstance().getConfigModule().getConfig();
        secureSubmission = appConfig.isSecureSubmission();

        /*
         * File the camera application writes a captured picture to.
         * */
        if (ExternalDirSupport.isExternalFilesDirAvailable()) {
            cameraPictureFile = new File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "camera_picture.jpg");
        } else {
            // Fallback when the app-specific external files directory is unavailable. The path is
            // built by hand under the external storage root, with the same file name as above.
            cameraPictureFile = new File(
                    Environment.getExternalStorageDirectory(),
                    String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
        }
        // Set the UI.
        setContentView(R.layout.message_postage_activity);

        // Get UI elements.
        messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
        attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
        attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
        submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

        // Create listeners.
        messageEditor.addTextChangedListener(new MessageTextWatcher(this));
        attachmentButton.setOnClickListener(new AttachmentClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so a recreated activity passes the URL check in onCreate.
        outState.putString("com.cyvotia.app381412.UiExtra.URL", postUrl);

        if (attachmentFile != null) {
            outState.putString("attachment_picture_file_path", attachmentFile.getPath());
        }
    }

    @Override
    public void onBackPressed() {
        /*
         * Disable the transition animation.
         * */
        super.onBackPressed();
        // Must come after super.onBackPressed(), which starts finishing. Passing 0, 0 replaces the
        // pending transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // Ids are shared with the listeners: 2 source choice, 3 progress, 4 success, 5 failure.
        // Any other id yields null.
        switch (id) {
            // Progress dialog shown while the message is being sent.
            case 3:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
                // Not cancelable, so it stays until SubmissionListener calls removeDialog(3).
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);

                dialog = progressDialog;
                break;

            // Choice of the attachment source: gallery or camera.
            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String galleryItemName = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
                CharSequence[] listItems = new CharSequence[]{galleryItemName, getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)};
                String attachmentDialogTitle = getString(R.string.message_postage_activity_attachment_dialog_title);

                // The gallery label is passed along because the listener matches the chosen item
                // against it rather than by position.
                builder.setCancelable(true).setTitle(attachmentDialogTitle).setItems(listItems, new AttachmentSourceListener(this, listItems, galleryItemName));
                dialog = builder.create();
                break;

            // Success notification.
            case 4:
                String message = getString(R.string.message_postage_activity_success_notification);
                dialog = createNotificationDialog(message);
                break;

            // Failure notification, depending on the error code.
            case 5:
                // Codes come from PostMessageTask: 1 non-success HTTP status, 2 SSL error, 3
                // protocol or network error, 4 unreadable attachment file. Any other value gets
                // the general message.
                switch (errorCode) {
                    case 1:
                        message = getString(R.string.message_postage_activity_server_error_notification);
                        break;

                    case 2:
                        message = getString(R.string.message_postage_activity_secure_connection_error_notification);
                        break;

                    case 3:
                        message = getString(R.string.message_postage_activity_network_error_notification);
                        break;

                    case 4:
                        message = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
                        break;

                    default:
                        message = getString(R.string.message_postage_activity_general_error_notification);
                        break;
                }

                dialog = createNotificationDialog(message);
                break;
        }
        return dialog;
    }

    private AlertDialog createNotificationDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MessagePostageActivity.this);
        // Not cancelable, so the outcome stays until the user presses the single button.
        builder.setCancelable(false).setMessage(message).setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogDismissListener(this));
        return builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the current attachment and indicator unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                /*
                 * The user just took a picture with the camera; it was written to cameraPictureFile.
                 * */
                case 0:
                    // Request codes match AttachmentSourceListener: 0 for camera, 1 for gallery.
                    attachmentFile = cameraPictureFile;
                    break;

                /* The user just chose a gallery picture. Obtain its file system path to send the picture as an attachment. */
                case 1:
                    Uri selectedPictureUri = data.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};
                    // Resolves the content URI to a file path through the DATA column, because the
                    // task uploads a File.
                    Cursor cursor = managedQuery(selectedPictureUri, projection, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String selectedPicturePath = cursor.getString(column_index);
                    attachmentFile = new File(selectedPicturePath);
                    break;
            }
            // Shown for either source and hidden again only after a successful submission.
            attachmentIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // delete() just returns false if no picture was ever captured. Kept across a configuration
        // change, since the restored attachment may be this file.
        if (isFinishing()) {
            cameraPictureFile.delete();
        }
        super.onDestroy();
    }
}
