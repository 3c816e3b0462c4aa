/*
 * On a background thread, the task first saves the thumbnail as plain bytes and then the video
 * through the cipher, stopping at the first failure. Each file streams from a Retrofit call
 * straight to disk. onPostExecute then reports success or failure on the main thread.
 */
package com.gallavik.ktuonlinestudy.util;

import android.content.Context;
import android.os.AsyncTask;

import com.gallavik.ktuonlinestudy.network.APIClientBase;
import com.gallavik.ktuonlinestudy.network.ApiCallRetrofit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Downloads a video's thumbnail as it comes and the video itself encrypted with Constant's cipher,
 * both into the app's files folder. Progress is reported as a 0 to 100 percentage of the video,
 * and success gives the two paths relative to getFilesDir().
 */
public class DownloadAndEncryptFileTask extends AsyncTask<Void, Integer, String> {

    private final Context mContext;
    private final String mImageUrl, mImageName, mFileUrl, mFileName;
    private final OnDownloadEventListener mListener;

    public DownloadAndEncryptFileTask(Context context, String imageUrl, String imageName, String fileUrl, String fileName, OnDownloadEventListener listener) {
        // The application context lets a running task outlive the screen that started it without
        // holding onto that screen.
        mContext = context.getApplicationContext();
        mImageUrl = imageUrl;
        mImageName = imageName;
        mFileUrl = fileUrl;
        mFileName = fileName;
        mListener = listener;
    }

    /**
     * Returns null on success, otherwise the reason the download failed.
     */
    @Override
    protected String doInBackground(Void... voids) {
        ApiCallRetrofit api = APIClientBase.getClient(mContext).create(ApiCallRetrofit.class);
        try {
            // The thumbnail goes first, so if it fails the video is never requested.
            save(api, mImageUrl, new File(mContext.getFilesDir(), mImageName), null);
            Cipher cipher = Cipher.getInstance(Constant.AES_TRANSFORMATION);
            // A fresh cipher on each run starts the counter at the fixed IV, so the file's first
            // byte lines up with the start of the keystream.
            cipher.init(Cipher.ENCRYPT_MODE, Constant.mSecretKeySpec, Constant.mIvParameterSpec);
            save(api, mFileUrl, new File(mContext.getFilesDir(), mFileName), cipher);
            return null;
        } catch (Exception e) {
            // Any exception, whether from cipher setup or from an HTTP failure, ends here with the
            // same message, and the cause is not passed on.
            return "Download failed";
        }
    }

    /**
     * Writes the body of fileUrl to destination, through cipher when it is given.
     */
    private void save(ApiCallRetrofit api, String fileUrl, File destination, Cipher cipher) throws IOException {
        Response<ResponseBody> response = api.downloadFileByUrl(fileUrl).execute();
        // A non-2xx status or a missing body becomes an IOException carrying the code, for example
        // HTTP 404, which doInBackground turns into its failure.
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }
        // Closing the streams finishes the cipher; with CTR and no padding, the encrypted file is
        // exactly as long as the download.
        try (ResponseBody body = response.body();
             InputStream inputStream = body.byteStream();
             OutputStream outputStream = cipher == null ? new FileOutputStream(destination)
                     : new CipherOutputStream(new FileOutputStream(destination), cipher)) {
            // contentLength is -1 when the server sends no length, and in that case no progress is
            // published.
            long fileSize = body.contentLength();
            byte[] data = new byte[64 * 1024];
            long written = 0;
            int count;
            while ((count = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, count);
                written += count;
                if (cipher != null && fileSize > 0) {
                    // Doing the product in long avoids overflow: 40,000,000 bytes times 100
                    // exceeds the int range. With 655,360 of 2,000,000 bytes written it reports
                    // 32, and the same percentage may be published for several chunks.
                    publishProgress((int) (written * 100 / fileSize));
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        mListener.onDownloadProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String failure) {
        if (failure == null) {
            // This is sent here because no progress is published when the length is unknown, so
            // the listener still sees completion.
            mListener.onDownloadProgress(100);
            mListener.onDownloadSuccess("File downloaded successfully", mFileName, mImageName);
        } else {
            mListener.onDownloadFailure(failure);
        }
    }
}
