/*
 * Plays one video, either streamed from a URL through a caching data source or read from a local
 * AES-encrypted file that is decrypted with the key and IV held in Constant. onCreate only reads
 * the two intent extras and wires the mode icon. The lifecycle callbacks create and release the
 * player, choosing the callback pair by SDK level, and initializePlayer picks the local file
 * whenever a path was passed. Every switch between sources stops and releases the current player
 * first, and releasePlayer stores its window and position in resumeWindow and resumePosition so
 * the next player seeks back to the same spot. The mode field records which source is active, and
 * the icon click switches to the other one.
 */
package com.gallavik.ktuonlinestudy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleObserver;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.gallavik.ktuonlinestudy.login.BaseActivity;
import com.gallavik.ktuonlinestudy.login.NetworkCheck;
import com.gallavik.ktuonlinestudy.util.CacheDataSourceFactory;
import com.gallavik.ktuonlinestudy.util.Constant;
import com.gallavik.ktuonlinestudy.util.EncryptedFileDataSourceFactory;

import java.io.File;

import javax.crypto.Cipher;

public class VideoViewActivity extends BaseActivity implements
        LifecycleObserver, ExoPlayer.EventListener {

    /** The constant TAG. */
    private static final String TAG = "photo_view_activity";
    /** The constant PLAYBACK_POSITION. */
    public static final String PLAYBACK_POSITION = "playback_position";
    /** The constant CURRENT_WINDOW_INDEX. */
    public static final String CURRENT_WINDOW_INDEX = "current_window_index";
    /** The constant AUTOPLAY. */
    public static final String AUTOPLAY = "autoplay";
    /** The content screen. */
    FrameLayout mContentScreen;
    /** The Img mode. */
    ImageView imgMode;
    /** The video url, from the "imgUrl" extra. */
    String videoUrl;
    /** The downloaded copy's path, from the "imgLocalPath" extra. */
    String videoLocalPath;
    /**
     * 0 for Offline -- 1 for online
     */
    int mode = 0;
    /** The M loading screen. */
    RelativeLayout mLoadingScreen;
    /** The Player view. */
    PlayerView mExoPlayerView;

    /** The Playback position. */
    private long playbackPosition, position;
    /** The Current window. */
    private int currentWindow;
    /** The Player. */
    private SimpleExoPlayer player;
    /** The Resume window. */
    private int resumeWindow;
    /** The Resume position. */
    private long resumePosition;
    /** The Track selector. */
    private DefaultTrackSelector trackSelector;
    /** The Bandwidth meter. */
    private DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /** The Factory instance */
    private AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
            new AdaptiveTrackSelection.Factory();
    /** The Auto play. */
    private boolean autoPlay = false;

    /* (non-Javadoc)
     * @see com.gallavik.ktuonlinestudy.login.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        // Restores what onSaveInstanceState writes; that method writes only while player is null,
        // so a missing key falls back to 0 or false here.
        if (savedInstanceState != null) {
            playbackPosition = savedInstanceState.getLong(PLAYBACK_POSITION, 0);
            currentWindow = savedInstanceState.getInt(CURRENT_WINDOW_INDEX, 0);
            autoPlay = savedInstanceState.getBoolean(AUTOPLAY, false);
        }
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("imgUrl");
        videoLocalPath = intent.getStringExtra("imgLocalPath");
        mContentScreen = findViewById(R.id.PhotoViewContentScreen);
        imgMode = findViewById(R.id.img_mode);
        mLoadingScreen = findViewById(R.id.PhotoViewLoadingScreen);
        mExoPlayerView = findViewById(R.id.playerView);
        // The icon toggles the source: mode 1 (streaming) switches to the local file and mode 0
        // switches to streaming, each resuming near the released player's position.
        imgMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mode == 1) {
                    playOfflineVideo();

                } else if (mode == 0) {
                    playOnlineVideo();
                }

            }
        });

    }

    public void playOnlineVideo() {
        NetworkCheck mNetworkCheck = new NetworkCheck();
        // With no connectivity nothing is built, and player keeps whatever value it had, which
        // onResume then checks for null.
        if (mNetworkCheck.ConnectivityCheck(this)) {
            // The loading screen is hidden again by showContentScreen at the end of this same
            // call, before the new player has buffered anything.
            showLoadingScreen();
            mode = 1;
            imgMode.setImageResource(R.drawable.ic_online);
            try {
                // releasePlayer saves the old player's window and position through
                // updateResumePosition, and the new player seeks to them below.
                if (player != null) {
                    player.stop();
                    releasePlayer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            ExoTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();

            player =
                    new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this, videoTrackSelectionFactory)).build();
            // The two size arguments evaluate to 104,857,600 and 5,242,880 (100 and 5 times
            // 1024*1024); the imgUrl extra is parsed as is.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                    new CacheDataSourceFactory(this, 100 * 1024 * 1024, 5 * 1024 * 1024),
                    new DefaultExtractorsFactory()).createMediaSource(Uri.parse(videoUrl));
            mExoPlayerView.setPlayer(player);

            player.setPlayWhenReady(true);
            // resumeWindow starts at 0 rather than C.INDEX_UNSET, and clearResumePosition is not
            // called in this class, so this is true even on the first play, which then seeks to
            // window 0 at position 0.
            boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
            if (haveResumePosition) {
                Log.d(TAG, "Have Resume position true!" + resumePosition);
                player.seekTo(resumeWindow, resumePosition);
            }
            // The second argument is resetPosition: it is false whenever a resume point exists, so
            // the seek above survives preparation; the third, resetState, is false.
            player.prepare(mediaSource, !haveResumePosition, false);
            showContentScreen();
        } else {
            mUtils.showToast(getString(R.string.no_network));
        }
    }

    public void playOfflineVideo() {
        try {

            // Without a local path the current player, if any, keeps playing and mode stays
            // unchanged; only the toast is shown.
            if (videoLocalPath != null) {
                mode = 0;
                imgMode.setImageResource(R.drawable.ic_offline);
                try {
                    if (player != null) {
                        player.stop();
                        releasePlayer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Play the encrypted local file using ExoPlayer
                File encFile = new File(getFilesDir(), videoLocalPath);
                // The cipher is built in decrypt mode from the key and IV in Constant. The same
                // key and IV also go to the data source factory below. Any failure from here on
                // lands in the outer catch and leaves player null, because the old player was
                // already released.
                Cipher cipher = Cipher.getInstance(Constant.AES_TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, Constant.mSecretKeySpec, Constant.mIvParameterSpec);

                //Create trackSelection and LoadControl
                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                ExoTrackSelection.Factory videoTrackSelectionFactory =
                        new AdaptiveTrackSelection.Factory();
                TrackSelector trackSelector =
                        new DefaultTrackSelector(this, videoTrackSelectionFactory);
                LoadControl loadControl = new DefaultLoadControl();

                //Create SimpleExoPlayer
                player = new SimpleExoPlayer.Builder(this,
                        new DefaultRenderersFactory(this)).setTrackSelector(trackSelector)
                        .setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
                mExoPlayerView.setPlayer(player);
                DataSource.Factory dataSource = new EncryptedFileDataSourceFactory(cipher, Constant.mSecretKeySpec,
                        Constant.mIvParameterSpec, bandwidthMeter);

                //Create ExtractorsFactory
                ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

                Uri videoUri = Uri.fromFile(encFile);

                //Create ProgressiveMediaSource
                ProgressiveMediaSource mediaSource =
                        new ProgressiveMediaSource.Factory(dataSource)
                                .setExtractorsFactory(extractorsFactory)
                                .createMediaSource(videoUri);


                //Responsible for playing the source. As in playOnlineVideo, prepare keeps the seek
                // to where releasePlayer left off.
                player.seekTo(resumeWindow, resumePosition);
                // Unlike playOnlineVideo, resetPosition is always false here, so the seek is kept
                // even when no earlier player existed, which means window 0 at position 0 by
                // default.
                player.prepare(mediaSource, false, false);
                player.setPlayWhenReady(true);
            } else {
                mUtils.showToast(getString(R.string.not_available_offline));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, including the toast and the exception path, so the content screen
        // shows even when nothing plays.
        showContentScreen();
    }

    /**
     * Show loading screen.
     */
    public void showLoadingScreen() {
        mContentScreen.setVisibility(View.GONE);
        mLoadingScreen.setVisibility(View.VISIBLE);
    }

    /**
     * Show content screen.
     */
    public void showContentScreen() {
        mLoadingScreen.setVisibility(View.GONE);
        mContentScreen.setVisibility(View.VISIBLE);
    }

    /**
     * The keys are written only while no player exists; with a live player the bundle carries none
     * of them and onCreate falls back to 0 or false.
     */
    @SuppressLint("InlinedApi")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player == null) {
            outState.putLong(PLAYBACK_POSITION, playbackPosition);
            outState.putInt(CURRENT_WINDOW_INDEX, currentWindow);
            outState.putBoolean(AUTOPLAY, autoPlay);
        }
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode with a stable layout; onResume
     * reapplies it each time the activity returns to the foreground.
     */
    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        mExoPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API 24 and above (Util.SDK_INT > M, which is 23) the player lives from onStart to
        // onStop; on 23 and below it lives from onResume to onPause.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= Build.VERSION_CODES.M && player != null) {
            // The position is read before release; updateResumePosition inside releasePlayer reads
            // it again, and that stored value is what the next player seeks to.
            position = player.getCurrentPosition();
            if (position != C.TIME_UNSET) player.seekTo(position);
            player.setPlayWhenReady(false);
            player.getPlaybackState();
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        // On newer APIs onStart has usually built the player already, so this re-runs
        // initializePlayer only when player is still null, for example with no network; in that
        // case the no-network toast is shown a second time.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer();
        }
        // The player stays null when nothing could be played (e.g. no network)
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    private void initializePlayer() {
        // A non-null imgLocalPath extra always wins at start-up; streaming is used only when no
        // local path was passed.
        if (videoLocalPath != null) {
            playOfflineVideo();
        } else {
            playOnlineVideo();
        }
    }


    /**
     * Release player.
     */
    private void releasePlayer() {
        // updateResumePosition must run before release because it reads from the player; nulling
        // the field is how the lifecycle methods and onSaveInstanceState tell that no player
        // exists.
        if (player != null) {
            updateResumePosition();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Update resume position.
     */
    private void updateResumePosition() {
        resumeWindow = player.getCurrentWindowIndex();
        // A non-seekable window stores C.TIME_UNSET instead of a position. A negative position is
        // clamped to 0, so -5 becomes 0.
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET;
    }

    /**
     * Clear resume position.
     */
    private void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }
}
