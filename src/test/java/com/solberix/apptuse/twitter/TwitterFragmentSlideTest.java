/*
 * Robolectric tests that open the Twitter page through ShopPages and check its header counts,
 * paging, tweet text and sharing, then call its count and age formatters directly. Each page test
 * first waits until tweet rows exist and the latest dialog, the loader, is hidden. One test clears
 * the page's private tweet list by reflection before asking for more. Another swaps the fragment
 * in with its own bundle of keys.
 */
package com.solberix.apptuse.twitter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberix.apptuse.R;
import com.solberix.apptuse.slide.ShopPages;
import com.solberix.apptuse.slide.SlidingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Twitter page against the Twitter API stand-in, and the count and tweet-age rules it shows. */
@RunWith(RobolectricTestRunner.class)
public class TwitterFragmentSlideTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of each ShopPages.open call in the tests.
        ShopPages.start();
    }

    /**
     * The cast fails if the id names a view that is not a TextView, and the dereference fails if
     * the id is absent from root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * ShadowDialog.getLatestDialog returns null while no dialog has been shown, so callers only
     * ask this once a dialog surely exists.
     */
    private static boolean loaderGone() {
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void profileAndTimelineLoadMorePagesWithoutRepeatsAndATweetIsShared() throws Exception {
        final SlidingActivity activity = ShopPages.open(ShopPages.TWITTER);
        final LinearLayout tweets = (LinearLayout) activity.findViewById(R.id.tweetholder);
        // The && short-circuits, so loaderGone is only consulted after rows have appeared.
        ShopPages.waitFor(() -> tweets.getChildCount() > 0 && loaderGone());

        View root = activity.getWindow().getDecorView();
        // The four header texts are joined with "|" so that one assertion reports them all; 15K is
        // the follower count after formatCount shortening, while 450 and 87 stay whole because
        // they are under ten thousand.
        assertEquals("Sample Shop|450|15K|87", text(root, R.id.tvTwitUserName) + "|" + text(root, R.id.tvTweetsCount)
                + "|" + text(root, R.id.tvFollowersCount) + "|" + text(root, R.id.tvFollowingCount));
        // The first request fills exactly 200 rows.
        assertEquals(200, tweets.getChildCount());
        String first = text(tweets.getChildAt(0), R.id.tvtext);
        // The text is passed as the assertion message so that a failure shows it; the tweet must
        // end with the full link rather than a t.co short link.
        assertTrue(first, first.startsWith("New rain jackets are in the shop:") && first.endsWith("shop.example/p/102"));
        assertFalse(first.contains("t.co"));
        assertEquals("@sampleshop", text(tweets.getChildAt(0), R.id.tvTwithandle));

        View more = activity.findViewById(R.id.btnloadmore);
        more.performClick();
        ShopPages.waitFor(() -> tweets.getChildCount() > 200 && loaderGone());
        // tweet 201 is the next text of the cycle of five, not tweet 200 again
        assertTrue(text(tweets.getChildAt(200), R.id.tvtext).startsWith("New rain jackets"));
        // Paging gives 200 + 200 + 50 = 450 rows, matching the header's tweet count, and the
        // button then hides because nothing is left.
        more.performClick();
        ShopPages.waitFor(() -> tweets.getChildCount() > 400 && loaderGone());
        assertEquals(450, tweets.getChildCount());
        assertEquals(View.GONE, more.getVisibility());

        tweets.getChildAt(0).findViewById(R.id.btnsharetweet).performClick();
        // The share opens a chooser, so the title and the wrapped intent are read from the
        // chooser's EXTRA_TITLE and EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Share Tweet:", share.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Check out @sampleshop's Tweet \n https://twitter.com/sampleshop/status/1870000000000000000",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loadMoreAfterAnEmptyFirstPageAsksForTheFirstPageAgain() throws Exception {
        final SlidingActivity activity = ShopPages.open(ShopPages.TWITTER);
        final LinearLayout tweets = (LinearLayout) activity.findViewById(R.id.tweetholder);
        ShopPages.waitFor(() -> tweets.getChildCount() > 0 && loaderGone());
        // as a first timeline request that failed leaves it
        Field held = TwitterFragmentSlide.class.getDeclaredField("listTweets");
        held.setAccessible(true);
        List<?> list = (List<?>) held.get(ShopPages.page(activity));
        list.clear();
        activity.findViewById(R.id.btnloadmore).performClick();
        // Only the loader is awaited, since the row count is not what is checked here.
        ShopPages.waitFor(() -> loaderGone());
        assertEquals(200, list.size());
    }

    @Test
    public void aWrongSecretEndsWithTheLoaderDismissed() throws Exception {
        // The map page is opened first so that setFragment swaps the Twitter page in with the
        // bundle's csk, css and csn keys.
        final SlidingActivity activity = ShopPages.open(ShopPages.MAP);
        Bundle bundle = new Bundle();
        bundle.putString("csk", "sample-consumer-key");
        bundle.putString("css", "wrong-secret");
        bundle.putString("csn", "sampleshop");
        SlidingActivity.setFragment("twitter", new TwitterFragmentSlide(), bundle);
        // Both the fragment and a dialog must exist before loaderGone runs, or it would read a
        // null dialog.
        ShopPages.waitFor(() -> ShopPages.page(activity) instanceof TwitterFragmentSlide && ShadowDialog.getLatestDialog() != null);
        ShopPages.waitFor(TwitterFragmentSlideTest::loaderGone);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.tweetholder)).getChildCount());
    }

    @Test
    public void countsAreShortenedFromTenThousand() {
        TwitterFragmentSlide page = new TwitterFragmentSlide();
        // Worked values: 9999 stays as is, 12345 is cut to 12K, 999999 to 999K (not rounded up to
        // 1M), 2500000 to 2M, and 1000000000 to 1B.
        assertEquals("9999|12K|999K|2M|1B", page.formatCount("9999") + "|" + page.formatCount("12345") + "|"
                + page.formatCount("999999") + "|" + page.formatCount("2500000") + "|" + page.formatCount("1000000000"));
    }

    @Test
    public void tweetAgeIsSecondsMinutesHoursOrTheDate() {
        // This is the created_at layout the page parses, in GMT and with English names.
        SimpleDateFormat api = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        api.setTimeZone(TimeZone.getTimeZone("GMT"));
        long now = System.currentTimeMillis();
        TwitterFragmentSlide page = new TwitterFragmentSlide();
        // 29 to 31 seconds are allowed because the clock moves between computing now and the call.
        assertTrue(page.getCreated(api.format(new Date(now - 30000))).matches("(29|30|31)s"));
        // 12 minutes 30 seconds is cut down to 12m, and 5 hours 1 minute in the next check down to
        // 5h.
        assertEquals("12m", page.getCreated(api.format(new Date(now - 12 * 60000 - 30000))));
        assertEquals("5h", page.getCreated(api.format(new Date(now - 5 * 3600000 - 60000))));
        // A tweet older than a day shows its month and day.
        assertEquals("Aug 27", page.getCreated("Wed Aug 27 13:08:45 +0000 2008"));
        // Text that cannot be parsed gives a single space.
        assertEquals(" ", page.getCreated("yesterday"));
        // Under a French default locale the English day and month names must still parse; finally
        // restores US so later tests are unaffected.
        Locale.setDefault(Locale.FRENCH);
        try {
            assertEquals("12m", page.getCreated(api.format(new Date(now - 12 * 60000 - 30000))));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }
}
