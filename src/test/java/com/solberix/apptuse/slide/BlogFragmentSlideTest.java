/*
 * Exercises the blog page inside SlidingActivity while ShopPages serves the shop and its RSS feed.
 * The tests cover the feed header and post rows, the DatabaseHelper cache of posts, feed variants,
 * two blog pages loading at once, dates under a French default locale, and a post opened in
 * BlogWebFragment with its share, refresh and loader. Rows are bound by hand through the adapter
 * instead of being laid out. ShopPages.waitFor is called before each check so the background loads
 * have finished.
 */
package com.solberix.apptuse.slide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.blog.BlogWebFragment;
import com.solberix.apptuse.databases.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The blog page (BlogFragmentSlide, BlogPostAdapter) and a post in BlogWebFragment, against the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BlogFragmentSlideTest {

    private String base;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // ShopPages.start returns the base URL that the feed, post and image addresses below are
        // built on.
        base = ShopPages.start();
        context = RuntimeEnvironment.getApplication();
    }

    private static RecyclerView list(SlidingActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    /** Binds row position to a fresh row view, or to the given one when reused. */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder row(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        // Calling createViewHolder with view type 0 and bindViewHolder directly lets a row be
        // checked without layout; passing an old holder checks rebinding.
        RecyclerView.Adapter adapter = list.getAdapter();
        if (holder == null) holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void openFeed(String url) {
        // Shows a new BlogFragmentSlide in SlidingActivity, with the feed url and a title as its
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "Our blog");
        SlidingActivity.setFragment("blog", new BlogFragmentSlide(), bundle);
    }

    private static BlogFragmentSlide blog(String url) {
        // Builds a page with only the url argument, to be added through the fragment manager
        // directly.
        BlogFragmentSlide page = new BlogFragmentSlide();
        page.setArguments(new Bundle());
        page.getArguments().putString("url", url);
        return page;
    }

    private int cached() {
        Cursor cursor = DatabaseHelper.getInstance(context).getBlogPost();
        int count = cursor.getCount();
        // The cursor is closed once counted, so repeated calls leave no cursor open.
        cursor.close();
        return count;
    }

    @Test
    public void feedIsShownAndCachedAndTheCacheOutlivesAFailedFetchAndServesOffline() throws Exception {
        final SlidingActivity activity = ShopPages.open(ShopPages.BLOG);
        // The adapter is set only when loading ends, so waiting for it waits for the feed.
        ShopPages.waitFor(() -> list(activity).getAdapter() != null);

        assertEquals("Sample Shop blog", text(activity.getWindow().getDecorView(), R.id.tvTitleTop));
        assertEquals("News, care tips and new arrivals", text(activity.getWindow().getDecorView(), R.id.tvDescTop));
        assertEquals(2, list(activity).getAdapter().getItemCount());
        View post = row(list(activity), null, 0).itemView;
        assertEquals("Autumn arrivals are here", text(post, R.id.tvTitle));
        assertEquals("Our new rain jackets and t-shirts in two new colours are in the shop now.", text(post, R.id.tvDesc));
        assertEquals("News", text(post, R.id.tvCategory));
        // Only the end of the date text is fixed: a middle dot, the formatted date and a trailing
        // space.
        assertTrue(text(post, R.id.tvDate).endsWith("\u00b7 Nov 20, 2026 "));
        assertEquals("Anna Baker ", text(post, R.id.tvCreator));
        assertEquals(View.VISIBLE, post.findViewById(R.id.ivPostImage).getVisibility());
        assertEquals(2, cached());

        openFeed(base + "/feed/missing.xml");
        ShopPages.waitFor(() -> list(activity).getAdapter() != null);
        // A feed that is not found gives an empty list, but the cache still holds 2 posts, so a
        // failed fetch does not wipe it.
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(2, cached());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same feed url is served from the cache, and its second post
        // shows at position 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        openFeed(base + "/feed/blog.xml");
        ShopPages.waitFor(() -> list(activity).getAdapter() != null);
        assertEquals("How to care for stoneware mugs", text(row(list(activity), null, 1).itemView, R.id.tvTitle));
    }

    @Test
    public void feedVariantsAreParsedAndARowReusedAfterAPostWithoutImageShowsTheImage() throws Exception {
        File feed = File.createTempFile("feed", ".xml");
        // The first item has no title but a meta content attribute, an escaped HTML description,
        // an ISO date, an author, a media:content image and the category "Uncategorized". The
        // second has a title, a lower-case pubdate in RFC 822 form, dc:creator and
        // media:thumbnail.
        Files.write(feed.toPath(), ("<rss xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<channel><title>T</title><description>D</description>"
                + "<item><meta content=\"From meta\"/><description>&lt;p&gt;Hello&lt;/p&gt;</description><link>http://x/1</link>"
                + "<pubDate>2014-06-10T08:00:00Z</pubDate><author>Ann</author><media:content url=\"" + base
                + "/app/images/post-1.png?w=1\"/><category>Uncategorized</category></item>"
                + "<item><title>Second</title><pubdate>Tue, 10 Jun 2014 13:00:00 +0000</pubdate><dc:creator>Bob</dc:creator>"
                + "<media:thumbnail url=\"http://x/b.png\"/></item>"
                + "</channel></rss>").getBytes(StandardCharsets.UTF_8));
        // A page other than the blog is opened first, so the blog page comes only from openFeed
        // with this file's URL.
        final SlidingActivity activity = ShopPages.open(ShopPages.MAP);
        openFeed(feed.toURI().toString());
        ShopPages.waitFor(() -> list(activity) != null && list(activity).getAdapter() != null);

        Cursor c = DatabaseHelper.getInstance(context).getBlogPost();
        c.moveToNext();
        // The cache columns 1 to 7 are title, description with tags stripped, creator, date, link,
        // image and category; the ISO date keeps its day part.
        assertEquals("From meta|Hello|Ann|2014-06-10|http://x/1|" + base + "/app/images/post-1.png?w=1|Uncategorized",
                c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|"
                        + c.getString(5) + "|" + c.getString(6) + "|" + c.getString(7));
        c.moveToNext();
        // The RFC 822 date is stored reformatted in the same style the rows show, with a trailing
        // space.
        assertEquals("Second||Bob|Jun 10, 2014 |http://x/b.png", c.getString(1) + "|" + c.getString(2) + "|"
                + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(6));
        c.close();

        RecyclerView.ViewHolder holder = row(list(activity), null, 0);
        // The category "Uncategorized" leaves the category label invisible.
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.tvCategory).getVisibility());
        holder.itemView.findViewById(R.id.ivPostImage).setVisibility(View.GONE); // as a post without image leaves it
        // Rebinding the same holder must make the image visible again rather than keep the GONE
        // left from the earlier binding.
        row(list(activity), holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ivPostImage).getVisibility());
    }

    @Test
    public void twoBlogPagesLoadingTogetherReadTheirOwnFeedsAndCloseBothLoaders() throws Exception {
        File feed = File.createTempFile("feed", ".xml");
        Files.write(feed.toPath(), "<rss><channel><title>T</title></channel></rss>".getBytes(StandardCharsets.UTF_8));
        SlidingActivity activity = ShopPages.open(ShopPages.MAP);
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are only collected here, so both pages start their loads before either load
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        BlogFragmentSlide first = blog(base + "/feed/blog.xml"), second = blog(feed.toURI().toString());
        activity.getSupportFragmentManager().beginTransaction().add(R.id.frameContainer, first)
                .add(R.id.frameContainer, second).commitNow();
        // An indexed loop also runs tasks that are queued while earlier ones run.
        for (int i = 0; i < tasks.size(); i++) tasks.get(i).run();
        ShopPages.waitFor(() -> true);
        // Each page must show its own feed's title, and no loader dialog may stay open.
        assertEquals("Sample Shop blog|T", text(first.getView(), R.id.tvTitleTop) + "|" + text(second.getView(), R.id.tvTitleTop));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void englishFeedDatesAreReadOnADeviceInAnotherLanguage() throws Exception {
        Locale.setDefault(Locale.FRENCH);
        try {
            final SlidingActivity activity = ShopPages.open(ShopPages.BLOG);
            ShopPages.waitFor(() -> list(activity).getAdapter() != null);
            String date = text(row(list(activity), null, 0).itemView, R.id.tvDate);
            // Only the day and year are checked, since the month name depends on the locale used
            // for display.
            assertTrue(date, date.endsWith(" 20, 2026 "));
        } finally {
            // The US default is restored for the tests after this one.
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void postOpensInTheWebPageAndIsSharedFromTheListAndTheBar() throws Exception {
        final SlidingActivity activity = ShopPages.open(ShopPages.BLOG);
        ShopPages.waitFor(() -> list(activity).getAdapter() != null);
        View post = row(list(activity), null, 0).itemView;
        // The first post's link, which both share paths and the web page must use.
        String url = base + "/feed/posts/autumn-arrivals";

        post.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing from the row opens a chooser that wraps an intent whose EXTRA_TEXT is the post
        // url.
        assertEquals(url, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        post.findViewById(R.id.btnRead).performClick();
        ShopPages.waitFor(() -> ShopPages.page(activity) instanceof BlogWebFragment);
        WebView web = (WebView) activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.rlShareWBar).performClick();
        share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(url, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.rlRefreshWBar).performClick();
        // The refresh in the bar reloads the web view exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // the loader: none before a resource loads, then shown again on each page start
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Finishing before any resource has loaded must not fail. The first resource load creates
        // the loader, the next finish hides it, a page start shows it again, and the last finish
        // hides it for the final check.
        client.onPageFinished(web, url);
        client.onLoadResource(web, url);
        Dialog loader = ShadowDialog.getLatestDialog();
        client.onPageFinished(web, url);
        assertFalse(loader.isShowing());
        client.onPageStarted(web, url, null);
        assertTrue(loader.isShowing());
        client.onPageFinished(web, url);

        View page = ShopPages.page(activity).getView();
        // The menu key is not consumed by the page.
        assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        // A back press, down then up, returns to the blog list, which must load both posts again
        // with no dialog left showing.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShopPages.waitFor(() -> ShopPages.page(activity) instanceof BlogFragmentSlide && list(activity).getAdapter() != null);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }
}
