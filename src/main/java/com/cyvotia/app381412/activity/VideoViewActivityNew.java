/*
 * Full-screen landscape video player. onCreate connects the audio controller and reads the buffer
 * setting. It attaches listeners to the VideoView, seek bar and buttons, shows a cancelable
 * "Loading..." dialog and sets the video URI. The playback controls fade in and out. A single
 * daemon Timer hides them 5000 ms after the last scheduleHide, and each new call replaces the
 * pending hide. Pausing pauses the video and shows the play icon; destroying stops the progress
 * thread, playback, the audio binding and the timer.
 */
package com.cyvotia.app381412.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.R;
import com.cyvotia.app381412.media.audio.AudioController;
import com.cyvotia.app381412.media.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {
    VideoView videoView;
    /**
     * Not assigned in this class; onDestroy stops its thread only when it has been set.
     */
    VideoProgressThread playerController;
    AudioController audioHelper;
    /**
     * Whole-number format; for example, 42.7 becomes "43".
     */
    final NumberFormat percentFormat = new DecimalFormat("#0");

    /**
     * Starts true, so the first showControls in onResume does nothing and only the hide gets
     * scheduled.
     */
    boolean controlsVisible = true;
    private HideControlsTask hideTask;

    /**
     * One timer for the screen's lifetime. After the cancel in onDestroy, Timer.schedule would
     * throw IllegalStateException.
     */
    private final Timer hideTimer = new Timer(true);
    private final int hideDelayMs = 5000;

    boolean started = false;

    /**
     * Read once from config key video.buffer.percent.
     */
    float bufferPercent = 0f;

    ImageButton playButton = null;

    /**
     * Marks the video started, so later buffer updates no longer start it again and the play/pause
     * button acts.
     */
    static void startVideo(VideoViewActivityNew activity) {
        activity.started = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.videoview);

        audioHelper = new AudioController();
        audioHelper.connect(this, null, null, null, null, new AudioPlayerCallback(this));

        bufferPercent = App.getInstance().getConfigModule().getConfigManager().getFloat("video.buffer.percent");

        // The screen is fixed to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        SeekBar videoBar = (SeekBar) findViewById(R.id.video_progress);
        playButton = (ImageButton) findViewById(R.id.btn_video_play);
        Button backButton = (Button) findViewById(R.id.btn_video_back);

        Uri uri = Uri.parse(getIntent().getExtras().getString("url"));
        // Indeterminate and cancelable; cancelling it goes to VideoCancelListener.
        ProgressDialog progressDialog = ProgressDialog.show(this, "", "Loading...", true, true);
        progressDialog.setOnCancelListener(new VideoCancelListener(this));

        videoView = (VideoView) findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);
        videoView.setOnErrorListener(new VideoErrorListener(this, progressDialog));

        playButton.setOnClickListener(new VideoPlayPauseClickListener(this));
        backButton.setOnClickListener(new VideoBackClickListener(this));

        videoView.setOnPreparedListener(new VideoPreparedListener(this, videoBar, progressDialog));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));

        // Setting the URI starts preparing the video; VideoPreparedListener receives the seek bar
        // and the dialog for when it is ready.
        videoView.setVideoURI(uri);

        videoBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
    }

    @Override
    protected void onDestroy() {
        if (playerController != null) {
            playerController.stopThread();
        }

        if (videoView != null) {
            videoView.stopPlayback();
        }

        if (audioHelper != null) {
            audioHelper.unbindAudioService();
        }

        // Reset so nothing treats the video as running after teardown.
        started = false;
        // Ends the timer's thread, so no pending hide outlives the screen.
        hideTimer.cancel();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.pause();
            // The icon is switched to play so the button matches the paused video.
            playButton.setImageResource(R.drawable.play_icon);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Controls reappear on every return to the screen and then hide again after the delay.
        showControls();
        scheduleHide();
        super.onResume();
    }

    final void cancelHideTask() {
        if (hideTask != null) {
            // Cancelling a TimerTask that already ran has no effect.
            hideTask.cancel();
        }
    }

    final void scheduleHide() {
        // Keeps at most one hide pending, and each call restarts the countdown. For example, a
        // call 3000 ms into a countdown moves the hide from 2000 ms away to 5000 ms away.
        cancelHideTask();

        hideTask = new HideControlsTask(this);
        hideTimer.schedule(hideTask, hideDelayMs);
    }

    final void showControls() {
        // The flag check keeps repeated calls from restarting the animation.
        if (!controlsVisible) {
            View controlLayout = findViewById(R.id.video_controls);
            View navigationLayout = findViewById(R.id.video_navigation);

            fadeInView(controlLayout);
            fadeInView(navigationLayout);

            controlsVisible = true;
        }
    }

    final void hideControls() {
        if (controlsVisible) {
            View controlLayout = findViewById(R.id.video_controls);
            View navigationLayout = findViewById(R.id.video_navigation);

            fadeOutView(controlLayout);
            fadeOutView(navigationLayout);

            controlsVisible = false;
        }
    }

    private final void fadeInView(View v) {
        // The view is moved to the front first so it draws above the video surface while fading
        // in.
        v.getParent().bringChildToFront(v);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeInAnimation.reset();
        fadeInAnimation.setAnimationListener(new ShowViewOnAnimationListener(this, v));
        // setFillAfter keeps the animation's final state, so a faded-out view stays transparent
        // after the animation ends.
        fadeInAnimation.setFillAfter(true);
        v.startAnimation(fadeInAnimation);
    }

    final void fadeOutView(View v) {
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        fadeOutAnimation.reset();
        fadeOutAnimation.setAnimationListener(new FadeOutListener(this, v));
        fadeOutAnimation.setFillAfter(true);
        v.startAnimation(fadeOutAnimation);
    }
}
