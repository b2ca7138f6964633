/*
 * Fetches the list of asset URIs from the API and asks the image loader for each one's data in
 * turn, on the calling thread. The returned data is discarded, so the only effect is filling the
 * loader's cache. The superclass's execute runs first, and key() returns the class's simple name,
 * which is the same for every instance.
 */
package com.rallelio.sdk.internal.commands;

import android.net.Uri;

import com.rallelio.sdk.internal.ImageLoader;
import com.rallelio.sdk.internal.api.ButtonApi;
import com.rallelio.sdk.internal.core.Storage;
import com.rallelio.sdk.internal.util.ButtonLog;

import java.util.List;

/**
 * Fetches the asset list and pre-warms the image cache for each asset.
 */
public class WarmAssetCacheCommand extends AuthenticatedCommand<Void> {

    private final static String TAG = "WarmAssetCacheCommand";

    private final ImageLoader mImageLoader;

    public WarmAssetCacheCommand(final ButtonApi api, final Storage storage, final ImageLoader imageLoader) {
        super(api, storage);
        mImageLoader = imageLoader;
    }

    @Override
    public Void execute() throws Exception {
        super.execute();

        ButtonLog.info(TAG, "Fetching asset list.");

        // An exception from this fetch or from any image load is not caught, so it leaves execute
        // and the remaining assets are skipped.
        final List<Uri> assetList = mApi.getAssetList();
        for(final Uri assetUri : assetList) {
            ButtonLog.infoFormat(TAG, "Pre-warming cache for: %s", assetUri);
            mImageLoader.getImageData(assetUri);
        }

        return null;
    }

    @Override
    public String key() {
        return WarmAssetCacheCommand.class.getSimpleName();
    }

}
