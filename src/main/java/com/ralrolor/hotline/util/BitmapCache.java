/*
 * Keeps bitmaps keyed by URL in an LRU cache whose limit is in kilobytes, a quarter of the VM's
 * maximum heap.
 */
package com.ralrolor.hotline.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {

  private final LruCache<String, Bitmap> cache;

  public BitmapCache() {
    cache                   = new SizeLimitedBitmapCache(this, calculateCacheSize());
  }

  private int calculateCacheSize() {
    // maxMemory is in bytes; a 256 MB heap gives 262144 KB, divided by 4 to a 65536 KB limit.
    return (int) (Runtime.getRuntime().maxMemory() / 1024) / 4;
  }

  public void put(String key, Bitmap value) {
    // A key already present is not replaced, so the first bitmap stored for a URL stays; the get
    // also refreshes its recency.
    if (get(key) == null && cache!= null) {
      cache.put(key, value);
    }
  }

  /**
   * Sets the limit in KB, evicting the least recently used entries above it.
   */
  public void resize(int maxSizeKb) {
    cache.resize(maxSizeKb);
  }

  public Bitmap get(String key) {
    return cache != null ? cache.get(key) : null;
  }
}
