package app.telrifen.live;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.telrifen.live.fragments.MoviesFragment;
import app.telrifen.live.network.RetrofitClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MoviesFragmentTest {
    private final MockWebServer server = new MockWebServer();
    private MainActivity activity;
    private MoviesFragment fragment;

    @Before
    public void setUp() throws Exception {
        server.start();
        RetrofitClient.apiServerUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Answers the next request with a page of n items, of which the first is a series named S. */
    private void serve(int code, int n) {
        String page = n == 0 ? "[]" : "[{\"title\":\"S\",\"is_tvseries\":\"1\"}" + ",{\"is_tvseries\":\"0\"}".repeat(n - 1) + "]";
        server.enqueue(new MockResponse().setResponseCode(code).setBody(page));
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (MoviesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void assertSoon(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private void assertEmptyState(boolean shown) {
        assertEquals(shown ? View.VISIBLE : View.GONE, fragment.coordinatorLayout.getVisibility());
    }

    @Test
    public void firstPageFillsGrid() throws Exception {
        serve(200, 10);
        start();
        assertSoon(() -> fragment.recyclerView.getChildCount() > 0);
        assertEquals("/movies?page=1&limit=10", server.takeRequest().getPath());
        assertEquals(10, fragment.recyclerView.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) fragment.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals("S", ((TextView) fragment.recyclerView.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("tvseries", fragment.models.get(0).getVideoType());
        assertEquals("movie", fragment.models.get(1).getVideoType());
        assertEquals(View.GONE, fragment.shimmerView.getVisibility());
        assertEmptyState(false);
    }

    @Test
    public void scrollingPagesAndSlidesSearchBar() throws Exception {
        serve(200, 10);
        serve(500, 0);
        serve(200, 2);
        start();
        assertSoon(() -> fragment.models.size() == 10);
        fragment.recyclerView.scrollBy(0, 100);
        fragment.recyclerView.scrollBy(0, 5000);
        assertSoon(() -> fragment.searchRootLayout.getTranslationY() < 0);
        fragment.recyclerView.smoothScrollBy(0, 1);
        assertEquals(View.VISIBLE, fragment.progressBar.getVisibility());
        assertSoon(() -> !fragment.loading);
        assertEquals(10, fragment.models.size());
        assertEmptyState(false);
        fragment.recyclerView.smoothScrollBy(0, 1);
        assertSoon(() -> fragment.models.size() == 12);
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
        fragment.recyclerView.scrollBy(0, -100);
        fragment.recyclerView.scrollBy(0, -100);
        assertSoon(() -> fragment.searchRootLayout.getTranslationY() == 0);
    }

    @Test
    public void refreshReplacesListWithFirstPage() throws Exception {
        serve(200, 10);
        serve(200, 3);
        start();
        assertSoon(() -> fragment.models.size() == 10);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.swipeLayout)).onRefresh();
        assertSoon(() -> fragment.models.size() == 3);
        server.takeRequest();
        assertEquals("/movies?page=1&limit=10", server.takeRequest().getPath());
    }

    @Test
    public void failedEmptyOrUnreachableFirstPageShowsEmptyState() throws Exception {
        serve(500, 0);
        start();
        assertSoon(() -> !fragment.loading && fragment.shimmerView.getVisibility() == View.GONE);
        assertEmptyState(true);
        serve(200, 0);
        start();
        assertSoon(() -> fragment.shimmerView.getVisibility() == View.GONE);
        assertEmptyState(true);
        server.shutdown();
        start();
        assertSoon(() -> fragment.shimmerView.getVisibility() == View.GONE);
        assertEmptyState(true);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertEmptyState(true);
        assertEquals(activity.getString(R.string.no_internet), fragment.noItemText.getText().toString());
    }

    @Test
    public void refusedSessionOpensLogin() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(412).setBody("Signed in elsewhere"));
        start();
        assertSoon(activity::isFinishing);
        Intent login = shadowOf(activity).getNextStartedActivity();
        ViewGroup content = Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(android.R.id.content);
        assertEquals("Signed in elsewhere", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void searchBarButtonsOpenDrawerAndSearch() throws Exception {
        start();
        fragment.menuButton.performClick();
        assertSoon(() -> ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        fragment.searchButton.performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeDarkensSearchBar() {
        start();
        assertEquals(Color.WHITE, fragment.pageTitle.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.black_window_light), fragment.searchBar.getCardBackgroundColor().getDefaultColor());
        assertEquals(R.drawable.ic_menu, shadowOf(fragment.menuButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_search_white, shadowOf(fragment.searchButton.getDrawable()).getCreatedFromResId());
    }
}
