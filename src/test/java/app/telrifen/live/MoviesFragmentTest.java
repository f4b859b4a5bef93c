/*
 * Runs MainActivity under Robolectric against a MockWebServer and checks how its MoviesFragment
 * loads, pages, refreshes and fails. Each test queues its responses with serve before calling
 * start, because start points RetrofitClient at the server and builds the activity, after which
 * the first page is expected to be requested; the server hands out responses in queue order. HTTP
 * replies are handled on another thread and posted to the paused main looper, so assertSoon
 * alternates real sleeps with idling that looper.
 */
package app.telrifen.live;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.telrifen.live.fragments.MoviesFragment;
import app.telrifen.live.network.RetrofitClient;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MoviesFragmentTest {
    @Rule public final MockWebServer server = new MockWebServer();
    private MainActivity activity;
    private MoviesFragment fragment;

    /**
     * Queues a reply with the given status and a JSON array of n entries, the first a series
     * titled S and the rest untitled films; n of 0 gives an empty array, and serve(200, 3) gives
     * one series and two films.
     */
    private void serve(int code, int n) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(n == 0 ? "[]"
                : "[{\"title\":\"S\",\"is_tvseries\":\"1\"}" + ",{\"is_tvseries\":\"0\"}".repeat(n - 1) + "]"));
    }

    private void start() {
        RetrofitClient.apiServerUrl = server.url("/").toString();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (MoviesFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Polls up to 300 times, each time sleeping 20 ms of real time for the HTTP thread and
     * advancing the main looper by 50 ms, then asserts once more so that a timeout fails.
     */
    private static void assertSoon(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds the activity with whatever reply comes next in the queue and waits for the
     * empty-state layout to show.
     */
    private void assertEmptyStateOnStart() throws Exception {
        start();
        assertSoon(() -> fragment.coordinatorLayout.getVisibility() == VISIBLE);
    }

    @Test
    public void gridFillsPagesOnScrollSlidesSearchBarAndRefreshes() throws Exception {
        // The four replies are a first page of 10, a failed page, a page of 2 and a page of 3; the
        // failed page is retried, and the last reply serves the refresh.
        serve(200, 10);
        serve(500, 0);
        serve(200, 2);
        serve(200, 3);
        start();
        var list = fragment.recyclerView;
        assertSoon(() -> list.getChildCount() > 0);
        // The expected path holds neither user_id nor device_id, so both are null here and are
        // left out of the query.
        assertEquals("/movies?page=1&limit=10", server.takeRequest().getPath());
        assertEquals("S", ((TextView) list.findViewById(R.id.name)).getText().toString());
        // The series flag 1 on the first entry is expected to map to the video type tvseries.
        assertEquals("tvseries", fragment.models.get(0).getVideoType());
        assertEquals(GONE, fragment.shimmerView.getVisibility());
        // A short scroll followed by a long one moves the list well down, after which the search
        // bar is expected to slide up out of view.
        list.scrollBy(0, 99);
        list.scrollBy(0, 5000);
        assertSoon(() -> fragment.searchRootLayout.getTranslationY() < 0);
        // On the first pass the 500 reply leaves 10 items, and on the second pass 2 more give 12;
        // both passes are expected to ask for page 2.
        for (int size : new int[] {10, 12}) {
            // smoothScrollBy followed by stopScroll fires the scroll callbacks at the end of the
            // list, and the progress bar must already show before the reply is handled.
            list.smoothScrollBy(0, 1);
            list.stopScroll();
            assertEquals(VISIBLE, fragment.progressBar.getVisibility());
            assertSoon(() -> !fragment.loading);
            assertEquals(size, fragment.models.size());
            assertEquals("/movies?page=2&limit=10", server.takeRequest().getPath());
            assertEquals(GONE, fragment.coordinatorLayout.getVisibility());
        }
        list.scrollBy(0, -99);
        list.scrollBy(0, -99);
        assertSoon(() -> fragment.searchRootLayout.getTranslationY() == 0);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull to refresh would call it.
        var refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(fragment.swipeLayout)).onRefresh();
        // The refresh is expected to replace the 12 items with the 3 from the last reply instead
        // of appending them.
        assertSoon(() -> fragment.models.size() == 3);
    }

    @Test
    public void firstPageNotServedShowsEmptyStateOrLogin() throws Exception {
        // Each case rebuilds the activity against the same server; a 500 reply and an empty page
        // must both lead to the empty state.
        serve(500, 0);
        assertEmptyStateOnStart();
        serve(200, 0);
        assertEmptyStateOnStart();
        // A 412 reply is expected to close the activity and open LoginActivity, with the response
        // body as its message.
        server.enqueue(new MockResponse().setResponseCode(412).setBody("Signed out"));
        start();
        assertSoon(activity::isFinishing);
        var login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Signed out", login.getStringExtra(LoginActivity.MESSAGE));
        // Once the server is shut down the request cannot connect, which must also give the empty
        // state; with no active network the empty state must show the no_internet text.
        server.shutdown();
        assertEmptyStateOnStart();
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEmptyStateOnStart();
        assertEquals(activity.getString(R.string.no_internet), fragment.noItemText.getText().toString());
    }

    @Test
    @Config(qualifiers = "night")
    public void searchBarIsDarkAtNightAndItsButtonsOpenDrawerAndSearch() throws Exception {
        // The night qualifier makes isDark true, and the page title is then expected in white.
        start();
        assertEquals(activity.getColor(R.color.white), fragment.pageTitle.getCurrentTextColor());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        fragment.menuButton.performClick();
        // The drawer opens with an animation, so each poll calls computeScroll to move it on until
        // it is open.
        assertSoon(() -> {
            drawer.computeScroll();
            return drawer.isOpen();
        });
        fragment.searchButton.performClick();
        // Robolectric records the started intent without launching it, so the next started
        // activity shows where the search button leads.
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
