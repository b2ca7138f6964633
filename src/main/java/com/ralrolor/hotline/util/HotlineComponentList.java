/*
 * Fixed list of the fully qualified class names of the library's seven activities, one service and
 * one receiver, filled in the constructor so each new instance holds the same nine entries in this
 * order.
 */
package com.ralrolor.hotline.util;

import java.util.ArrayList;

@SuppressWarnings("serial")
final class HotlineComponentList extends ArrayList<String> {

  HotlineComponentList() {
    // Names are plain strings, so a renamed or moved component has to be updated here by hand.
    add("com.ralrolor.hotline.activity.CategoryListActivity");
    add("com.ralrolor.hotline.activity.ArticleListActivity");
    add("com.ralrolor.hotline.activity.ArticleDetailActivity");
    add("com.ralrolor.hotline.activity.ChannelListActivity");
    add("com.ralrolor.hotline.activity.ConversationDetailActivity");
    add("com.ralrolor.hotline.activity.DeeplinkInterstitialActivity");
    add("com.ralrolor.hotline.activity.PictureAttachmentActivity");
    add("com.ralrolor.hotline.service.HotlineService");
    add("com.ralrolor.hotline.receiver.HotlineReceiver");
  }
}
