/*
 * Refreshes the knowledge-base categories when the cached copy is stale, then fetches images if
 * that refresh succeeded. Staleness comes from the last solutions fetch time in settings: a forced
 * load accepts data up to five minutes old, any other load up to two days old.
 */
package com.ralrolor.hotline.service.handler;

import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.data.KnowledgeBaseStore;
import com.ralrolor.hotline.service.helper.KnowledgeBaseSync;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.FetchImageRequest;
import com.ralrolor.hotline.service.message.FetchSolutionsRequest;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;

public class FetchSolutionsHandler extends BaseHandler {

    private KnowledgeBaseStore solutionsData;

    /**
     * Stale when no fetch time is stored or its age exceeds the window. Forced: 5 * 60 * 1000 =
     * 300,000 ms; otherwise 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, which still fits in an int.
     * Data 10 minutes old is stale for a forced load but not for a normal one.
     */
    private boolean isSolutionsStale(FetchSolutionsRequest fetchSolutionsRequest) {

        boolean isStale = false;

        HotlineSettings settings = getSettings();

        String lastSolutionsFetchTime = settings.getLastSolutionsFetchTime();

        if (lastSolutionsFetchTime.isEmpty()) {

            isStale = true;

        } else {

            long diffMillis = System.currentTimeMillis() - Long.parseLong(lastSolutionsFetchTime);

            long solutionsValidTime = fetchSolutionsRequest.isForceLoad() ? (5 * 60 * 1000) //5 mins
                    : (2 * 24 * 60 * 60 * 1000); //2 days

            if (diffMillis > solutionsValidTime) {
                isStale = true;
            }
        }

        return isStale;
    }


    public GenericSvcResponse fetchSolutions(FetchSolutionsRequest fetchSolutionsRequest) {

        GenericSvcResponse genericSvcResponse = new GenericSvcResponse(true);

        // A new store is created on each call and kept in the field, which is then passed to the
        // sync helper.
        solutionsData = new KnowledgeBaseStore(getContext());

        boolean isStale = isSolutionsStale(fetchSolutionsRequest);

        boolean success;
        if (isStale) {

            success = KnowledgeBaseSync.fetchCategories(getContext(), solutionsData);

        } else {

            success = false;
        }

        // Images are fetched only after a successful category fetch; fresh data and a failed sync
        // both skip them.
        if (success) {

            FetchImageRequest fetchImageRequest = new FetchImageRequest();

            MessageServiceHelper.fetchImages(getContext(), fetchImageRequest);
        }

        // The response is built as success and is not changed on any path.
        return genericSvcResponse;
    }

    @Override
    public ISvcResponse handle(ISvcRequest request) {
        return fetchSolutions((FetchSolutionsRequest) request);
    }

}
