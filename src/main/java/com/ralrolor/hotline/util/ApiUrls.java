/*
 * Builds service endpoint URLs by filling {{...}} placeholders in fixed templates with values from
 * HotlineSettings. Each public method fetches the settings instance, substitutes domain, app id
 * and app key through replaceAppPlaceholders, then any call-specific placeholders. The channel
 * list and FAQ category list URLs also get the stored "after" value appended as a query parameter,
 * and their debug log lines mask the key.
 */
package com.ralrolor.hotline.util;

import android.content.Context;

import com.ralrolor.hotline.common.HotlineSettings;

public class ApiUrls {
  public static String getChannelsUrl(Context context) {
    HotlineSettings hpref = HotlineSettings.getInstance(context);
    String url = "{{app_domain}}/app/services/app/{{app_id}}/channel?platform=android&t={{app_key}}";
    url = replaceAppPlaceholders(url, hpref);
    // The parameter is added only when the stored value is non-empty; for "123" the URL ends in
    // ...&t=KEY&after=123.
    if (!hpref.getChannelsAfter().isEmpty()) {
      url += "&after=" + hpref.getChannelsAfter();
    }
    // Only the logged copy has "t=<app key>" replaced by "t=***"; the returned URL keeps the real
    // key.
    HotlineLog.logDebug("HOTLINE", "getChannelsURL ==> " + url.replace("t=" + hpref.getAppKey(), "t=***"));
    return url;
  }

  public static String getConversationReadUrl(Context context) {
    HotlineSettings hpref = HotlineSettings.getInstance(context);
    String url = "{{app_domain}}/app/services/app/{{app_id}}/user/{{user_alias}}/conversation/read?t={{app_key}}";
    url = replaceAppPlaceholders(url, hpref);
    url = replaceUserAlias(url, hpref);
    return url;
  }

  public static String getAppServicesUrl(Context context) {
    HotlineSettings hpref = HotlineSettings.getInstance(context);
    // This template holds only the domain placeholder, so the app id and key replacements find
    // nothing to change.
    String url = "{{app_domain}}/app/services/app/";
    url = replaceAppPlaceholders(url, hpref);
    return url;
  }

  /**
   * String.replace substitutes every occurrence literally, not as a regex; a misspelled
   * placeholder in a template is silently left in the URL.
   */
  private static String replaceAppPlaceholders(String url, HotlineSettings hpref) {
    url = url.replace("{{app_domain}}", hpref.getDomain());
    url = url.replace("{{app_id}}", hpref.getAppId());
    url = url.replace("{{app_key}}", hpref.getAppKey());
    return url;
  }

  /**
   * getConversationReadUrl applies this after replaceAppPlaceholders, since its template needs
   * both sets of values.
   */
  private static String replaceUserAlias(String url, HotlineSettings hpref) {
    url = url.replace("{{user_alias}}", hpref.getUserAlias());
    return url;
  }

  /**
   * Returns the HTTP URL for a FAQ article
   * replacing the categoryId and articleId in the URL
   * Placeholders format. Normalized to {{placeholder_name}}
   * {{app_domain}} -- The domain the app belongs to.
   * {{app_id}} -- The application ID of the app.
   */
  public static String getFaqArticleUrl(Context context, String categoryId, String articleId) {
    HotlineSettings hpref= HotlineSettings.getInstance(context);
    String url = "{{app_domain}}/app/services/app/{{app_id}}/sdk/faq/category/{{category_id}}/article/{{article_id}}?platform=android&t={{app_key}}";
    url = replaceAppPlaceholders(url, hpref);
    // Category and article IDs are inserted exactly as given, with no URL encoding.
    url = url.replace("{{category_id}}", categoryId);
    url = url.replace("{{article_id}}", articleId);
    return url;
  }

  /**
   * Returns the HTTP URL for the FAQ category list, requested deep
   */
  public static String getSolutionsUrl(Context context) {
    HotlineSettings hpref = HotlineSettings.getInstance(context);
    String url = "{{app_domain}}/app/services/app/{{app_id}}/sdk/faq/category?t={{app_key}}&deep=true";
    url = replaceAppPlaceholders(url, hpref);
    // Same handling as the channel list, but reads the separately stored solutions value.
    if (!hpref.getSolutionsAfter().isEmpty()) {
      url += "&after=" + hpref.getSolutionsAfter();
    }
    HotlineLog.logDebug("HOTLINE", "getSolutionsURL ==> " + url.replace("t=" + hpref.getAppKey(), "t=***"));
    return url;
  }
}
