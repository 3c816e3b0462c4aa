/*
 * Downloads a video's HTTP response body on a background thread and passes each chunk through an
 * AES cipher into a file in the public Downloads folder. The constructor takes the body and name
 * from the VideoFile and sets up the cipher. doInBackground runs saveToDisk, which reports each
 * step by publishing an (int, long) pair. onProgressUpdate, on the main thread, turns that pair
 * into a success, percentage or failure callback on the OnEventListener, and sets the VideoFile's
 * path before reporting success. The doInBackground result and onPostExecute do nothing, so the
 * listener calls are the only output.
 */
package com.gallavik.ktuonlinestudy.util;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;

import com.gallavik.ktuonlinestudy.model.VideoFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

public class DownloadZipFileTask extends AsyncTask<Void, Pair<Integer, Long>, String> {

    private static final String TAG = "DownloadZipFileTask";

    private ResponseBody mResponseBody;
    private String mFileName;
    private OnEventListener mOnEventListener;

    /**
     * Stays null if any init step throws; saveToDisk then reports failure without touching disk.
     */
    private Cipher mCipher;
    /**
     * Set by saveToDisk and read by onProgressUpdate to fill in the VideoFile path; reset to null
     * when the name resolves outside Downloads.
     */
    private File destinationFile;

    private VideoFile mVideoFile;

    public DownloadZipFileTask(VideoFile videoFile, OnEventListener listener) {
        this.mVideoFile = videoFile;
        this.mResponseBody = videoFile.getFielResponseBody();
        this.mFileName = videoFile.getName();
        this.mOnEventListener = listener;

        // The app's own key and IV, which the player's data source decrypts with.
        SecretKeySpec key = Constant.mSecretKeySpec;
        IvParameterSpec iv = Constant.mIvParameterSpec;

        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(Constant.AES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // Assigned only after init succeeds, so a cipher whose init failed is never kept.
            this.mCipher = cipher;

        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected String doInBackground(Void... voids) {
        saveToDisk(mResponseBody, mFileName);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Pairs carry (bytes so far, content length), or the markers (100, 100) for success and (-1,
     * -1) for failure. The success test runs first, then the percentage, then failure. For
     * example, (524288, 1048576) gives 524288 / 1048576 * 100 = 50, and (-1, -1) skips the
     * percentage branch because its length is not positive.
     */
    @Override
    @SafeVarargs
    protected final void onProgressUpdate(Pair<Integer, Long>... progress) {
        Log.d("API123", progress[0].second + " ");
        /**
         * handle progress
         */
        if (progress[0].first == 100) {
            if (destinationFile != null) {
                mVideoFile.setPath(destinationFile.getPath());
                mOnEventListener.onSuccess(mVideoFile, "File downloaded successfully");

            }
        } else if (progress[0].second > 0) {
            double currentProgress = (double) progress[0].first / progress[0].second * 100;
            mOnEventListener.onProgress((int) currentProgress);
        } else if (progress[0].first == -1) {
            mOnEventListener.onFailure("Download failed");
        }
    }

    /**
     * Do progress
     *
     * @param progressDetails
     */
    private void doProgress(Pair<Integer, Long> progressDetails) {
        // Wraps publishProgress so the background loop's pairs reach onProgressUpdate on the main
        // thread.
        publishProgress(progressDetails);
    }

    /**
     * Save to disk
     *
     * @param body
     * @param filename
     */
    private void saveToDisk(ResponseBody body, String filename) {
        // Without a cipher nothing is written, and the else branch publishes the failure marker.
        if (mCipher != null) {

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            CipherOutputStream cipherOutputStream = null;
            try {
                File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                destinationFile = new File(downloadsDir, filename);
                // Canonical paths resolve '..' and links, so a name like '../x.mp4' that lands
                // outside Downloads fails the prefix test; the trailing separator stops a sibling
                // folder whose name starts with the same text from matching.
                if (!destinationFile.getCanonicalPath().startsWith(downloadsDir.getCanonicalPath() + File.separator)) {
                    destinationFile = null;
                    throw new IOException("Invalid file name: " + filename);
                }
                inputStream = body.byteStream();
                fileOutputStream = new FileOutputStream(destinationFile);
                cipherOutputStream = new CipherOutputStream(fileOutputStream, this.mCipher);

                // 1 MiB read buffer; each read of up to this many bytes yields one progress
                // update.
                byte data[] = new byte[1024 * 1024];
                int count;
                int progress = 0;

                // OkHttp returns -1 when the length is unknown; onProgressUpdate then emits no
                // percentage for those updates.
                long fileSize = body.contentLength();

                while ((count = inputStream.read(data)) != -1) {
                    cipherOutputStream.write(data, 0, count);
                    progress += count;
                    doProgress(new Pair<>(progress, fileSize));

                    Log.d(TAG, "Progress: " + progress + "/" + fileSize + " >>>> " + (float) progress / fileSize);
                }

                fileOutputStream.flush();
                String filePath = destinationFile.getParent();
                Objects.requireNonNull(filePath);

                Log.d(TAG, filePath);
                // Success marker, sent only after the whole body has been read.
                doProgress(new Pair<>(100, 100L));
            } catch (IOException e) {
                // Any IO error, including a rejected file name, is reported as the failure marker.
                doProgress(new Pair<>(-1, -1L));
                e.printStackTrace();
                Log.d(TAG, "Failed to save the file!");
            } finally {
                if (inputStream != null)
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                if (fileOutputStream != null)
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                if (cipherOutputStream != null)
                    try {
                        cipherOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

        } else {
            doProgress(new Pair<>(-1, -1L));
        }
    }

    @Override
    protected void onPostExecute(String s) {
    }
}
