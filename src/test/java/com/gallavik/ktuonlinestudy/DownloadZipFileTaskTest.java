/*
 * Runs DownloadZipFileTask on an in-memory body of type application/zip and records the listener's
 * outcomes as strings, so each test compares the exact list of events. One test decrypts the
 * written file with the shared key and IV in a single doFinal. The other checks that a name
 * containing ../ is refused and that nothing appears in the parent of the Downloads folder.
 */
package com.gallavik.ktuonlinestudy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.gallavik.ktuonlinestudy.model.VideoFile;
import com.gallavik.ktuonlinestudy.util.Constant;
import com.gallavik.ktuonlinestudy.util.DownloadZipFileTask;
import com.gallavik.ktuonlinestudy.util.OnEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** DownloadZipFileTask: a VideoFile's body written encrypted into the public Downloads folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadZipFileTaskTest {
    /**
     * Holds the task's callbacks in order. Progress callbacks are ignored, so only outcomes are
     * recorded.
     */
    private final List<String> events = new ArrayList<>();
    private final OnEventListener listener = new OnEventListener() {
        @Override
        public void onSuccess(VideoFile videoFile, String message) {
            events.add("success " + videoFile.getPath());
        }

        @Override
        public void onFailure(String message) {
            events.add("failure " + message);
        }

        @Override
        public void onProgress(int progress) {
        }
    };

    private void download(String name, byte[] body) {
        new DownloadZipFileTask(new VideoFile(name, ResponseBody.create(MediaType.get("application/zip"), body)),
                listener).execute();
        // Returns only after the first success or failure has been recorded.
        TestSupport.waitFor(() -> !events.isEmpty());
    }

    @Test
    public void writesTheBodyEncryptedIntoDownloads() throws Exception {
        byte[] plain = new byte[5000];
        new Random(3).nextBytes(plain);
        download("notes.zip", plain);

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "notes.zip");
        // The reported path is the file in the public Downloads folder named after the VideoFile,
        // and it is the only event.
        assertEquals(List.of("success " + file.getPath()), events);
        byte[] written = Files.readAllBytes(file.toPath());
        assertEquals(plain.length, written.length);
        assertFalse(Arrays.equals(plain, written));
        Cipher cipher = Cipher.getInstance(Constant.AES_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, Constant.mSecretKeySpec, Constant.mIvParameterSpec);
        // A single doFinal over the whole file recovers the plain bytes, so the file is one
        // continuous cipher stream that starts at the shared IV.
        assertArrayEquals(plain, cipher.doFinal(written));
    }

    @Test
    public void nameOutsideDownloadsIsRefused() {
        download("../escape.zip", new byte[10]);

        // The refusal comes back as the generic failure message, with no separate path error.
        assertEquals(List.of("failure Download failed"), events);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertFalse(new File(downloads.getParentFile(), "escape.zip").exists());
    }
}
