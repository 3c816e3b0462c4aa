/*
 * Callbacks for a download's result: success with video and image paths, a failure message, or
 * integer progress.
 */
package com.gallavik.ktuonlinestudy.util;

public interface OnDownloadEventListener {
    void onDownloadSuccess(String message, String videoPath, String imagePath);
    void onDownloadFailure(String message);
    void onDownloadProgress(int progress);
}
