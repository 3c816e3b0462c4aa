/*
 * ExoPlayer calls createDataSource for each source it needs. Cached ranges are read from disk
 * through a FileDataSource, and other ranges come from the default upstream while a CacheDataSink
 * writes them into the cache.
 */
package com.gallavik.ktuonlinestudy.util;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * Data sources for online playback that keep what they read in the shared VideoCache, in pieces
 * of at most maxFileSize, evicting the least recently used past maxCacheSize.
 */
public class CacheDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final DefaultDataSourceFactory defaultDataSourceFactory;
    private final long maxCacheSize, maxFileSize;

    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        defaultDataSourceFactory = new DefaultDataSourceFactory(context);
    }

    @Override
    public DataSource createDataSource() {
        // ExoPlayer lets only one SimpleCache use a folder at a time, so the cache comes from the
        // shared getter rather than a new SimpleCache per source.
        SimpleCache simpleCache = VideoCache.getInstance(new File(context.getCacheDir(), "media"),
                new LeastRecentlyUsedCacheEvictor(maxCacheSize));
        // With FLAG_BLOCK_ON_CACHE, a read waits while another reader holds the same cache range
        // instead of bypassing the cache. With FLAG_IGNORE_CACHE_ON_ERROR, later reads skip the
        // cache after a cache error.
        return new CacheDataSource(simpleCache, defaultDataSourceFactory.createDataSource(),
                new FileDataSource(), new CacheDataSink(simpleCache, maxFileSize),
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }
}
