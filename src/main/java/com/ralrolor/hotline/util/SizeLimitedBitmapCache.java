/*
 * LruCache of bitmaps measured in kilobytes, so BitmapCache's KB limit bounds total bitmap memory
 * rather than entry count.
 */
package com.ralrolor.hotline.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class SizeLimitedBitmapCache extends LruCache<String, Bitmap> {

  final BitmapCache owner;

  SizeLimitedBitmapCache(BitmapCache owner, int cacheSize) {
    super(cacheSize);
    this.owner = owner;
  }

  @Override
  protected int sizeOf(String key, Bitmap value) {
    // Bitmaps under 1 KB count as 0 toward the limit.
    return DisplayUtils.getBitmapSizeKb(value);
  }
}
