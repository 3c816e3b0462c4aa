/*
 * Callbacks that DownloadZipFileTask fires on the main thread: success with the updated VideoFile,
 * a failure message, or a percentage.
 */
package com.gallavik.ktuonlinestudy.util;

import com.gallavik.ktuonlinestudy.model.VideoFile;

public interface OnEventListener {
    void onSuccess(VideoFile videoFile, String message);
    void onFailure(String message);
    void onProgress(int progress);
}
