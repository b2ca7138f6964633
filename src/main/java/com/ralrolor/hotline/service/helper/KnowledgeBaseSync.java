/*
 * Downloads the FAQ tree of categories with nested articles and tags, and mirrors it into
 * KnowledgeBaseStore. fetchCategories makes the request and passes the body to processCategories,
 * which walks each category. Categories enabled for Android are saved and their articles handed to
 * saveArticles, which in turn saves each article's tags, while disabled categories are removed
 * together with their articles. isAndroidEnabled decides this for both categories and articles,
 * and the FAQ last-fetched value in HotlineSettings gates article deletion and is refreshed after
 * a complete pass.
 */
package com.ralrolor.hotline.service.helper;

import android.content.Context;

import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.client.helper.HttpHelper;
import com.tordemex.konotor.client.helper.HttpResponse;
import com.ralrolor.hotline.beans.Article;
import com.ralrolor.hotline.beans.Category;
import com.ralrolor.hotline.beans.Tag;
import com.ralrolor.hotline.common.HotlineSettings;
import com.ralrolor.hotline.common.json.JsonResponse;
import com.ralrolor.hotline.data.KnowledgeBaseStore;
import com.ralrolor.hotline.util.ApiUrls;
import com.ralrolor.hotline.util.HotlineLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeBaseSync {

	
	/**
	 * Enabled articles are collected and saved as one batch after the loop, but their tags are
	 * saved one article at a time inside it. The try surrounds the whole loop, so one bad article
	 * stops the pass and none of the collected articles are saved.
	 */
	private static void saveArticles(Context context,KnowledgeBaseStore kbStore,JSONArray articlesArray) {
		if (articlesArray != null) {
			final List<Article> articles = new ArrayList<Article>();
			try {
				
				int length = articlesArray.length();
				for (int j = 0; j < length; j++) {
					JSONObject article = articlesArray.getJSONObject(j);
					if(isAndroidEnabled(article)){
						articles.add(new Article().setId(article.getString("articleId"))
								.setTitle(article.getString("title")).setDescription(article.getString("content")).setPosition(article.getInt("position"))
									.setCategoryId(article.getString("categoryId")).setUpdatedAt(article.getString("lastUpdatedAt")));
						
						JSONArray articleTags = article.optJSONArray("tags");
						saveArticleTags(article.getString("articleId"), articleTags,kbStore);
					} else {
						HotlineSettings settings = getSettings(context);
						// A disabled article is deleted only when getFaqLastFetched() is not
						// empty.
						if(!settings.getFaqLastFetched().isEmpty()) {
							kbStore.deleteArticle(article.getString("articleId"));
						}
					}
					
				}
				
				kbStore.saveArticles(articles);
				
				// Notifies for any non-empty input, even when every article was disabled.
				if(length > 0){
					kbStore.notifyChange();
				}
			} catch (JSONException e) {
				HotlineLog.logException("HOTLINE", "Exception occured at article", e);
			}
		}
	}

	private static void saveArticleTags(String articleId,JSONArray articleTags,KnowledgeBaseStore kbStore) {
		if (articleTags != null) {
			final List<Tag> tags = new ArrayList<Tag>();
			int length = articleTags.length();
			for (int j = 0; j < length; j++) {
				try {
					// toString turns any element into text, so a number 5 becomes "5"; an element
					// that fails is logged and skipped.
					String tagValue = articleTags.get(j).toString();					
					tags.add(new Tag(tagValue,articleId,Tag.TaggedType.ARTICLE));
				} catch (JSONException e) {
					HotlineLog.logException("HOTLINE","Exception occured",e);
				}
			}
			kbStore.saveTags(tags);
		}
	}
	
	public static boolean fetchCategories(Context context,final KnowledgeBaseStore kbStore) {
		
		
		final HttpHelper httpHelper = new HttpHelper();
		final HttpResponse httpResponse = httpHelper.getJson(ApiUrls.getSolutionsUrl(context));

		final JsonResponse jsonResponse = new JsonResponse(httpResponse.getInputStream());
		return processCategories(context,kbStore,jsonResponse);
	}

	private static boolean processCategories(Context context,final KnowledgeBaseStore kbStore, final JsonResponse jsonResponse) {
		
		// Becomes true only when the categories array is non-empty and every category parsed; an
		// invalid body, a non-object body, a missing categories key or a JSONException leaves it
		// false.
		boolean isDetailedResponse = false;
		
		if (jsonResponse.isValid() && jsonResponse.isObject()) {
			JSONObject jsonObject = jsonResponse.getJsonObject();
			if(jsonObject !=null){
				try{
					// A JSONException here or inside the loop ends the pass, leaving earlier
					// categories stored and skipping updateFaqLastFetched.
					JSONArray categoryArray = jsonObject.getJSONArray("categories");
					int length = categoryArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject category = categoryArray.getJSONObject(i);
						if(isAndroidEnabled(category)){
							Category categoryObj = new Category().setId(category.getString("categoryId"))
									.setTitle(category.getString("title")).setDescription(category.optString("description")).setIconUrl(category.optString("icon")).setPosition(category.getInt("position"))
									.setUpdatedAt(category.getLong("lastUpdatedAt"));
							JSONArray articlesArray = category.optJSONArray("articles");
							kbStore.saveCategory(categoryObj);
							saveArticles(context,kbStore,articlesArray);
						} else {
							String categoryId = category.getString("categoryId");
							kbStore.deleteArticlesForCategory(categoryId);
							kbStore.removeCategory(categoryId);
						}
					}
					if(length > 0){
						kbStore.notifyChange();
						isDetailedResponse = true;
					}
					HotlineSettings hotlineSettings = getSettings(context);
					hotlineSettings.updateFaqLastFetched();
							
				}catch (JSONException e) {
					HotlineLog.logException("HOTLINE", "Exception occured", e);
				}
			}
		}
		return isDetailedResponse;
	}
	
	/**
	 * True only if enabled is true and platforms holds android in any letter case, so
	 * ["iOS","Android"] passes; a missing or mistyped key is logged and counts as false.
	 */
	private static boolean isAndroidEnabled(JSONObject category){
		boolean isAndroidEnabled = false;
		try{
			boolean isCategoryEnabled = category.getBoolean("enabled");
			if(isCategoryEnabled){
				JSONArray platform = category.getJSONArray("platforms");
				int length = platform.length();
				for (int j = 0; j < length; j++) {
					String platformName = platform.getString(j);
					if(platformName.equalsIgnoreCase("android")){
						isAndroidEnabled = true;
						break;
					}
				}
			}
		}catch (JSONException e) {
			CommonUtils.logException(e);
		}
		return isAndroidEnabled;
	}

	private static HotlineSettings getSettings(Context context) {
		return HotlineSettings.getInstance(context);
	}
	
}
