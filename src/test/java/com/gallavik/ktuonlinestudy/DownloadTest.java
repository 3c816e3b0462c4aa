/*
 * Drives the download button of the video detail screen against two servers. The API server
 * answers the detail request, and an HTTPS media server serves a thumbnail and a 150,000-byte
 * random video. One test checks that the stored video is encrypted and decrypts back through
 * EncryptedFileDataSourceFactory from its start and from inside a block, and it also checks the
 * thumbnail, the progress bar, the icon and the database row. Other tests cover an HTTP 404 for
 * the video and a refused storage permission. setUp creates the certificate, the trust-store
 * properties and both servers for each test, and tearDown undoes them.
 */
package com.gallavik.ktuonlinestudy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallavik.ktuonlinestudy.database.ApplicationDatabase;
import com.gallavik.ktuonlinestudy.database.Videos;
import com.gallavik.ktuonlinestudy.util.Constant;
import com.gallavik.ktuonlinestudy.util.EncryptedFileDataSourceFactory;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Downloading a video from its detail screen. The screen turns http:// into https:// in media
 * URLs, so the media come from a second MockWebServer over HTTPS, with a self-signed certificate
 * made by keytool that the test makes the JVM trust.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Both storage permissions, granted in download and refused in the same order in
     * refusedPermissionShowsRationale.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Filled in setUp from a Random seeded with 7, so every run serves the same bytes.
     */
    private final byte[] video = new byte[150_000];
    /**
     * Served at /media/thumb.png and compared byte for byte with the stored thumb.png.
     */
    private final byte[] thumb = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    private MockWebServer server, media;
    /**
     * Status code for every media request except the thumbnail. The 404 test sets it before
     * opening the screen.
     */
    private int videoCode = 200;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(video);
        File dir = Files.createTempDirectory("media").toFile();
        dir.deleteOnExit();
        File store = new File(dir, "media.p12");
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "media", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).start();
        // Fails here on a nonzero exit code instead of later, when keyStore.load finds no file.
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(store), "secret".toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source leave the JSSE defaults in place. The
        // server needs only the key managers to present its certificate.
        tls.init(keys.getKeyManagers(), null, null);
        // The same PKCS12 file also serves as the JVM trust store, so the app's HTTPS client can
        // accept the self-signed certificate.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        media = new MockWebServer();
        // false means the server does not act as a tunnelling proxy.
        media.useHttps(tls.getSocketFactory(), false);
        media.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path, lesson.wav included, gets the video body with videoCode as its
                // status, so a 404 still carries a body.
                if (request.getPath().equals("/media/thumb.png")) {
                    return new MockResponse().setBody(new Buffer().write(thumb));
                }
                return new MockResponse().setResponseCode(videoCode).setBody(new Buffer().write(video));
            }
        });
        media.start();
        server = TestSupport.startServer();
        TestSupport.signIn("7", "device-7");
        // The app keeps one database for the process; each test starts from a new one.
        ApplicationDatabase.getInstance(RuntimeEnvironment.getApplication()).cleanUp();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
        server.shutdown();
        media.shutdown();
    }

    /** Opens the detail screen as the video lists do, with a free server_url video. */
    private SubjectVideoDetailActivity openDetail() {
        // Both URLs point at the media server, and the tests expect the stored files to be named
        // after their last path segments, lesson.wav and thumb.png.
        String base = "http://localhost:" + media.getPort() + "/media/";
        server.enqueue(TestSupport.json("{\"status\":1,\"message\":\"ok\",\"result\":{\"id\":\"42\",\"video_id\":\"42\","
                + "\"subject_id\":\"3\",\"scheme_id\":\"1\",\"scheme_name\":\"2019\",\"video_title\":\"Lesson\","
                + "\"video_description\":\"<p>d</p>\",\"video_duration\":\"1:00\",\"video_thumbnail_b\":\"" + base + "thumb.png\","
                + "\"video_url\":\"" + base + "lesson.wav\",\"video_type\":\"server_url\",\"free\":\"1\",\"amount\":\"0\","
                + "\"discount\":\"0\",\"activepurchase\":false}}"));
        // Set before the activity is built, because the activity is created here with no intent
        // extras.
        Constant.LATEST_IDD = "42";
        SubjectVideoDetailActivity activity = Robolectric.buildActivity(SubjectVideoDetailActivity.class).setup().get();
        // Waits until the detail response has filled in the title, so the download button acts on
        // loaded video data.
        TestSupport.waitFor(() -> "Lesson".contentEquals(((TextView) activity.findViewById(R.id.text_title)).getText()));
        return activity;
    }

    private void download(SubjectVideoDetailActivity activity) {
        // Granting both permissions before the click makes the download start at once instead of
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.findViewById(R.id.imageViewDownload).performClick();
        // Success and failure both end with a toast, so waiting for any toast covers either
        // outcome.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Reads the stored file back as the player would, from position to the end, in 10,000-byte
     * reads until end of input.
     */
    private byte[] decrypt(File file, long position) throws Exception {
        DataSource source = new EncryptedFileDataSourceFactory(Cipher.getInstance(Constant.AES_TRANSFORMATION),
                Constant.mSecretKeySpec, Constant.mIvParameterSpec, null).createDataSource();
        source.open(new DataSpec(Uri.fromFile(file), position, C.LENGTH_UNSET));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[10_000];
        int read;
        while ((read = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
            out.write(buffer, 0, read);
        }
        source.close();
        return out.toByteArray();
    }

    @Test
    public void downloadStoresEncryptedVideoThumbnailAndRow() throws Exception {
        SubjectVideoDetailActivity activity = openDetail();
        download(activity);

        assertEquals("File downloaded successfully", ShadowToast.getTextOfLatestToast());
        File stored = new File(activity.getFilesDir(), "lesson.wav");
        byte[] encrypted = Files.readAllBytes(stored.toPath());
        // Equal lengths show that the encryption adds no padding or header.
        assertEquals(video.length, encrypted.length);
        assertFalse(Arrays.equals(video, encrypted));
        assertArrayEquals(video, decrypt(stored, 0));
        // 70,007 lies 7 bytes into block 4,375, so this checks both the counter offset and the
        // skip inside a block.
        assertArrayEquals(Arrays.copyOfRange(video, 70_007, video.length), decrypt(stored, 70_007));
        assertArrayEquals(thumb, Files.readAllBytes(new File(activity.getFilesDir(), "thumb.png").toPath()));
        ProgressBar progress = activity.findViewById(R.id.circularProgressbar);
        assertEquals(100, progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewDownload).getVisibility());

        // The row is keyed by video id 42 and holds bare file names rather than full paths.
        Videos row = activity.applicationDatabase.getApplicationDAO().getVideoById("42");
        assertEquals("lesson.wav", row.getVideopath());
        assertEquals("thumb.png", row.getImagepath());
        assertEquals("Lesson", row.getVideoname());
    }

    @Test
    public void failedDownloadReportsFailureAndShowsIconAgain() {
        // Only the video request fails. The detail request and the thumbnail still succeed.
        videoCode = 404;
        SubjectVideoDetailActivity activity = openDetail();
        download(activity);

        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewDownload).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.circularProgressbar).getVisibility());
        // A failed download leaves no database row behind.
        assertNull(activity.applicationDatabase.getApplicationDAO().getVideoById("42"));
    }

    @Test
    public void refusedPermissionShowsRationale() {
        SubjectVideoDetailActivity activity = openDetail();
        // Without granted permissions, the click asks for them with request code 1 instead of
        // downloading.
        activity.findViewById(R.id.imageViewDownload).performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The refusal is delivered by calling the result callback directly, with the same request
        // code and permissions.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_storage_rationale), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(activity.getFilesDir(), "lesson.wav").exists());
    }
}
