package com.ralrolor.hotline.service.handler;

import com.tordemex.konotor.common.CommonUtils;
import com.ralrolor.hotline.beans.Category;
import com.ralrolor.hotline.data.KnowledgeBaseStore;
import com.ralrolor.hotline.service.message.FetchImageRequest;
import com.ralrolor.hotline.service.message.GenericSvcResponse;
import com.ralrolor.hotline.service.message.ISvcRequest;
import com.ralrolor.hotline.service.message.ISvcResponse;
import com.ralrolor.hotline.util.DisplayUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class FetchImageHandler extends BaseServiceHandler {

	private KnowledgeBaseStore categoryStore;

	/**
	 * Downloads each category icon whose URL starts with http (case-insensitive, so https too) and
	 * saves the category with the returned location. Null or other URLs are skipped. A failed
	 * download (null location) is skipped, the category keeps its URL and the loop continues.
	 * Always returns true.
	 */
	public GenericSvcResponse fetchImages(FetchImageRequest request) {
		categoryStore = new KnowledgeBaseStore(getContext());
		List<Category> categories = categoryStore.getCategories();
		for (Category category : categories) {
			String iconUrl = category.getIconUrl();
			if (iconUrl != null && iconUrl.toLowerCase().startsWith("http")) {
				try {
					String cachedUrl = DisplayUtils.downloadToFile(getContext(),
							category.getIconUrl());
					if (cachedUrl != null) {
						category.setIconUrl(cachedUrl);
						categoryStore.saveCategory(category);
					}
				} catch (IOException e) {
					CommonUtils.logException(e);
				} catch (NoSuchAlgorithmException e) {
					CommonUtils.logException(e);
				}

			}
		}
		return new GenericSvcResponse(true);
	}

	@Override
	public ISvcResponse handle(ISvcRequest request) {
		return fetchImages((FetchImageRequest) request);
	}

}
