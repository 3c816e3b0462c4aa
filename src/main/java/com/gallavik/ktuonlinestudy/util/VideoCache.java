/*
 * Keeps one process-wide SimpleCache, built on the first getInstance call; later calls return that
 * same instance and ignore the dir and evictor they pass.
 */
package com.gallavik.ktuonlinestudy.util;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class VideoCache {

    /**
     * Null until the first getInstance call; being static, it outlives any single caller.
     */
    private static SimpleCache sDownloadCache;

    /**
     * Shared cache, created on first use
     */
    public static SimpleCache getInstance(File dir, LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor) {
        if (sDownloadCache == null)
            sDownloadCache = new SimpleCache(dir, leastRecentlyUsedCacheEvictor);
        return sDownloadCache;
    }
}
