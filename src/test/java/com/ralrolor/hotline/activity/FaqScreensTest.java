/*
 * Checks the FAQ screens over the articles and categories the SDK init stored: list and search,
 * the loader's content observers, tag filters set through SolutionsLauncher, category icons
 * downloaded into a local cache, and the article page with its votes. Each next screen is built
 * from the intent the previous one started. waitUntil covers loaders and image tasks that answer
 * from other threads. With no query the loader returns four articles, so the first test, which
 * adds two, expects six rows.
 */
package com.ralrolor.hotline.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolor.hotline.R;
import com.ralrolor.hotline.beans.Article;
import com.ralrolor.hotline.data.KnowledgeBaseStore;
import com.ralrolor.hotline.loader.ArticleListLoader;
import com.ralrolor.hotline.service.helper.MessageServiceHelper;
import com.ralrolor.hotline.service.message.FetchImageRequest;
import com.ralrolor.hotline.util.AsyncDrawable;
import com.ralrolor.hotline.util.SolutionsLauncher;
import com.solberix.stubserver.StubServers;
import com.solberix.stubserver.SupportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The FAQ screens over the FAQ that init synced from the support server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaqScreensTest extends ScreenTestBase {

    /**
     * Casts the adapter item, so it assumes the list holds Article objects.
     */
    private static String id(ListView list, int position) {
        return ((Article) list.getAdapter().getItem(position)).getId();
    }

    /**
     * Checks the full list, a search whose order depends on field weights, a blank search, and
     * opening an article.
     */
    @Test
    public void articleListShowsTheAndroidArticlesAndSearchWeighsTitleHitsTwice() throws Exception {
        // 901 has "wifi" only in its description and 902 only in its title, so their order after
        // the search shows how the two fields are weighed.
        new KnowledgeBaseStore(app).saveArticles(Arrays.asList(
                new Article().setId("901").setCategoryId("10").setTitle("Network").setDescription("Wifi at home"),
                new Article().setId("902").setCategoryId("10").setTitle("Using the wifi").setDescription("Settings")));
        ArticleListActivity activity = Robolectric.setupActivity(ArticleListActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.hotline_list);
        // Four articles from init plus the two added above.
        waitUntil(() -> list.getAdapter().getCount() == 6);

        EditText search = (EditText) activity.findViewById(R.id.hotline_search);
        search.setText("wifi");
        // title hit 2+2, body hit 1+1+1: only the double title weight puts 902 first
        waitUntil(() -> list.getAdapter().getCount() == 2 && id(list, 0).equals("902"));
        // A whitespace-only query must bring back the full list, so it counts as no search.
        search.setText(" ");
        waitUntil(() -> list.getAdapter().getCount() == 6);

        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the clicked article's id as a string under "article_id".
        assertEquals(id(list, 0), detail.getStringExtra("article_id"));
    }

    @Test
    public void reloadingTheArticleListKeepsIt() {
        // Baseline taken before the loader exists, so the checks below count only the observers
        // the loader adds.
        int watching = shadowOf(app.getContentResolver()).getContentObservers(KnowledgeBaseStore.CONTENT_URI).size();
        ArticleListLoader loader = new ArticleListLoader(app, (String) null);
        // Two loads must both return the four articles and leave one observer rather than two, so
        // the first load's cursor was released.
        assertEquals(4, loader.getResult().size());
        assertEquals(4, loader.getResult().size());
        // only the latest load's cursor watches the FAQ, until the loader is reset
        assertEquals(watching + 1, shadowOf(app.getContentResolver()).getContentObservers(KnowledgeBaseStore.CONTENT_URI).size());
        // Reset releases the last cursor's observer, back to the baseline.
        loader.reset();
        assertEquals(watching, shadowOf(app.getContentResolver()).getContentObservers(KnowledgeBaseStore.CONTENT_URI).size());
    }

    @Test
    public void filterTagsLimitTheListToTheTaggedArticles() throws Exception {
        // Launches with the tag "refund" plus a blank tag. The list must still narrow to article
        // 112 alone.
        new SolutionsLauncher(app).addFilterTags(new ArrayList<String>(Arrays.asList("refund", " "))).launch();
        ArticleListActivity activity = Robolectric.buildActivity(ArticleListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.hotline_list);
        waitUntil(() -> list.getAdapter().getCount() == 1 && id(list, 0).equals("112"));
        // The categories button is hidden while a tag filter is active.
        assertEquals(View.GONE, activity.findViewById(R.id.hotline_categories_button).getVisibility());

        // A launch without tags must remove the stored filter from settings, so later launches
        // show the whole FAQ.
        new SolutionsLauncher(app).launch();
        assertTrue(settings.getJsonArray("CONFIG_TAGS_FOR_FILTERED_SOLUTIONS") == null);
    }

    @Test
    public void categoriesShowTheirCachedIconAndOpenTheirArticles() throws Exception {
        KnowledgeBaseStore kb = new KnowledgeBaseStore(app);
        // Points category 10's icon at an image on the BACKEND stub. fetchImages then downloads it
        // and rewrites the icon URL to a local path, which the file check confirms exists.
        kb.saveCategory(kb.getCategoryById("10").setIconUrl(System.getProperty(StubServers.BACKEND) + "/images/logo.png"));
        MessageServiceHelper.fetchImages(app, new FetchImageRequest());
        final String cached = kb.getCategoryById("10").getIconUrl();
        assertTrue(new File(cached).exists());

        CategoryListActivity activity = Robolectric.setupActivity(CategoryListActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.hotline_list);
        // Two categories are listed; row 0 is titled "Orders".
        waitUntil(() -> list.getAdapter().getCount() == 2);
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(0, null, list);
        assertEquals("Orders", ((TextView) row.findViewById(R.id.hotline_category_title)).getText().toString());
        final ImageView icon = (ImageView) row.findViewById(R.id.hotline_category_icon);
        // After the async load, the bitmap must have been decoded from the cached file path.
        waitUntil(() -> !(icon.getDrawable() instanceof AsyncDrawable));
        assertEquals(cached, shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromPath());

        // Clicking the category starts an article list for it, built from that intent.
        list.performItemClick(row, 0, 0);
        Intent articles = shadowOf(activity).getNextStartedActivity();
        ArticleListActivity category = Robolectric.buildActivity(ArticleListActivity.class, articles).setup().get();
        final ListView categoryList = (ListView) category.findViewById(R.id.hotline_list);
        // The category's list holds articles 101 and 102 in that order.
        waitUntil(() -> categoryList.getAdapter().getCount() == 2);
        assertEquals("101", id(categoryList, 0));
        assertEquals("102", id(categoryList, 1));
    }

    @Test
    public void articleDetailShowsTheArticleAndTheAnswerToEachVote() throws Exception {
        // a chat message's article link sends the id as a long
        Intent intent = new Intent(app, ArticleDetailActivity.class).putExtra("article_id", 112L);
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.hotline_article_title);
        // Title, category name and HTML body load asynchronously; the body is checked through the
        // data last passed to loadDataWithBaseURL.
        waitUntil(() -> title.getText().toString().equals("When do I get my refund?"));
        assertEquals("Payments", ((TextView) activity.findViewById(R.id.hotline_article_category)).getText().toString());
        WebView content = (WebView) activity.findViewById(R.id.hotline_article_content);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.startsWith("<p>Refunds reach"));
        TextView answer = (TextView) activity.findViewById(R.id.hotline_vote_answer);

        String domain = settings.getDomain();
        // With the domain unreachable, the down vote fails: its button is enabled again and the
        // answer shows the failure text.
        settings.setDomain("http://127.0.0.1:1");
        activity.findViewById(R.id.hotline_vote_down).performClick();
        waitUntil(() -> activity.findViewById(R.id.hotline_vote_down).isEnabled());
        assertEquals(activity.getString(R.string.hotline_vote_failed), answer.getText().toString());

        // After the domain is restored, an up vote succeeds. The server then counts one up vote
        // and no down vote, so the failed attempt left nothing on the server.
        settings.setDomain(domain);
        activity.findViewById(R.id.hotline_vote_up).performClick();
        waitUntil(() -> answer.getText().toString().equals(activity.getString(R.string.hotline_vote_thanks)));
        assertEquals(1, SupportServer.votes(APP, "112", "upvote"));
        assertEquals(0, SupportServer.votes(APP, "112", "downvote"));

        // A second screen for the same article, this time with the id as a String, must show the
        // recorded vote at setup without waiting: buttons gone, the up-vote text shown, and the
        // screen left open.
        ArticleDetailActivity again = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent(app, ArticleDetailActivity.class).putExtra("article_id", "112")).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.hotline_vote_buttons).getVisibility());
        assertEquals(again.getString(R.string.hotline_vote_up_done),
                ((TextView) again.findViewById(R.id.hotline_vote_answer)).getText().toString());
        assertFalse(again.isFinishing());
    }
}
