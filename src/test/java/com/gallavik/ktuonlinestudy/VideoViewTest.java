/*
 * Plays a generated 0.2 s WAV tone in the player screen, either offline from a file encrypted with
 * the app's cipher constants or online from a MockWebServer. The tests check the mode icon, which
 * mode made server requests, and that the disk cache holds the URL. The activity runs through an
 * ActivityController kept in a field, so tearDown can end its lifecycle before shutting down the
 * server and releasing the shared SimpleCache. Playback is awaited by running the main looper in
 * small steps within a real-time limit.
 */
package com.gallavik.ktuonlinestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.gallavik.ktuonlinestudy.util.Constant;
import com.gallavik.ktuonlinestudy.util.VideoCache;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The player screen: offline from the encrypted file, online through the disk cache, and the mode
 * icon switching between them. The video is a short WAV tone, which the player plays here.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    private MockWebServer server;
    /**
     * Set by open; tearDown uses it, so each test calls open.
     */
    private ActivityController<VideoViewActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Ends the screen's lifecycle first, while the server and cache it used still exist.
        controller.pause().stop().destroy();
        server.shutdown();
        // The shared cache outlives this test's cache folder: the next test makes its own.
        Field cache = VideoCache.class.getDeclaredField("sDownloadCache");
        cache.setAccessible(true);
        if (cache.get(null) != null) {
            ((SimpleCache) cache.get(null)).release();
            cache.set(null, null);
        }
    }

    /** 0.2 s of a 440 Hz tone, 8 kHz mono 16-bit PCM. */
    private static byte[] wav() {
        // 1600 samples at 8000 Hz last 0.2 s. At 2 bytes each the data chunk is 3200 bytes after
        // the standard 44-byte header, and the RIFF size field is 36 + 3200, which is the file
        // length less its first 8 bytes.
        int samples = 1600;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Format fields in standard WAV order: PCM format 1, one channel, 8000 Hz, byte rate 16000
        // (8000 × 2), block align 2, and 16 bits per sample.
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // Sample i of a 440 Hz sine at amplitude 8000, well inside the 16-bit range of ±32767.
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return wav.array();
    }

    /** Writes the tone encrypted as a download, to the app's files as "tone.wav". */
    private static void writeEncryptedTone() throws Exception {
        // Encrypts with the transformation, key and IV constants the app holds, so the screen can
        // decrypt the file. The bytes go to the app's files directory under the name that open
        // later passes as the local path.
        Cipher cipher = Cipher.getInstance(Constant.AES_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, Constant.mSecretKeySpec, Constant.mIvParameterSpec);
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "tone.wav").toPath(), cipher.doFinal(wav()));
    }

    private String serveWav(String name) {
        // Answers every request: the player asks again from the resume position when it seeks
        // before the first load has reached the cache.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(wav()));
            }
        });
        return "http://localhost:" + server.getPort() + "/media/" + name;
    }

    /**
     * imgUrl is the online source and imgLocalPath the encrypted file name. The tests pass null
     * for one of them to give the screen only one source.
     */
    private VideoViewActivity open(String url, String localPath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("imgUrl", url).putExtra("imgLocalPath", localPath);
        controller = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        return controller.get();
    }

    private static Player playToEnd(VideoViewActivity activity) throws InterruptedException {
        Player player = ((PlayerView) activity.findViewById(R.id.playerView)).getPlayer();
        // The player's clock is Robolectric's, which moves only when the main looper is run on.
        // Loading runs on the player's own threads in real time, so the wait is bounded in real time.
        long end = System.currentTimeMillis() + 15000;
        while (player.getPlaybackState() != Player.STATE_ENDED && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertEquals(Player.STATE_ENDED, player.getPlaybackState());
        return player;
    }

    private static int modeIcon(VideoViewActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.img_mode)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void localPathPlaysDecryptedFileAndModeIconSwitches() throws Exception {
        writeEncryptedTone();
        String url = serveWav("switch.wav");
        VideoViewActivity activity = open(url, "tone.wav");

        Player offline = playToEnd(activity);
        // The tone lasts 200 ms, so a duration between 150 and 250 ms shows the whole decrypted
        // file was read.
        assertTrue(offline.getDuration() > 150 && offline.getDuration() < 250);
        assertEquals(R.drawable.ic_offline, modeIcon(activity));
        // Offline playback reads only the file, so the server has seen no request.
        assertEquals(0, server.getRequestCount());

        // Switching to online streams switch.wav from the server and shows the online icon.
        // Switching back shows the offline icon, and the file plays to the end again.
        activity.findViewById(R.id.img_mode).performClick();
        playToEnd(activity);
        assertEquals(R.drawable.ic_online, modeIcon(activity));
        assertEquals("/media/switch.wav", server.takeRequest().getPath());

        activity.findViewById(R.id.img_mode).performClick();
        assertEquals(R.drawable.ic_offline, modeIcon(activity));
        playToEnd(activity);
    }

    @Test
    public void offlinePlaybackGoesOnFromWhereTheStoppedScreenLeftIt() throws Exception {
        writeEncryptedTone();
        VideoViewActivity activity = open(null, "tone.wav");
        Player player = ((PlayerView) activity.findViewById(R.id.playerView)).getPlayer();
        long end = System.currentTimeMillis() + 15000;
        // The seek is made only once the current window reports itself seekable; the wait is
        // bounded by 15 s of real time.
        while (!player.isCurrentWindowSeekable() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        player.seekTo(120);

        // Stopping and restarting the screen must leave the position at 120 ms, not back at zero.
        controller.pause().stop().start().resume();
        assertEquals(120, ((PlayerView) activity.findViewById(R.id.playerView)).getPlayer().getCurrentPosition());
    }

    @Test
    public void withoutLocalPathPlaysUrlThroughCache() throws Exception {
        String url = serveWav("online.wav");
        VideoViewActivity activity = open(url, null);

        playToEnd(activity);
        assertEquals(R.drawable.ic_online, modeIcon(activity));
        // Playing to the end fetched the URL once and left it in the shared cache, with the URL as
        // the key.
        assertEquals(1, server.getRequestCount());
        assertTrue(VideoCache.getInstance(null, null).getKeys().contains(url));

        activity.findViewById(R.id.img_mode).performClick();
        // With no local path, switching to offline is refused with a toast and the icon stays
        // online.
        assertEquals(activity.getString(R.string.not_available_offline), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_online, modeIcon(activity));
    }
}
