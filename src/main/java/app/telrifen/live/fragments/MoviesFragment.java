/*
 * Shows a three-column grid of movies and series, loaded from the movie API ten items per page,
 * with pull-to-refresh, loading at the bottom of the list, and a search bar that slides away on
 * downward scrolls. onViewCreated calls initViews, which binds the views, attaches the adapter to
 * the shared models list and requests page 1. The scroll listener and refreshMovies call
 * loadMovies with the page counter, and its callbacks append to models or roll that counter back.
 * The page, loading and models fields are shared between the scroll listener, the refresh handler
 * and the network callbacks.
 */
package app.telrifen.live.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.telrifen.live.MainActivity;
import app.telrifen.live.R;
import app.telrifen.live.adapters.CommonGridAdapter;
import app.telrifen.live.models.CommonModels;
import app.telrifen.live.models.home_content.Video;
import app.telrifen.live.network.RetrofitClient;
import app.telrifen.live.network.apis.MovieApi;
import app.telrifen.live.utils.ApiResources;
import app.telrifen.live.utils.Constants;
import app.telrifen.live.utils.MyAppClass;
import app.telrifen.live.utils.NetworkInst;
import app.telrifen.live.utils.PreferenceUtils;
import app.telrifen.live.utils.SpacingItemDecoration;
import app.telrifen.live.utils.Tools;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoviesFragment extends Fragment {
    public LinearLayout searchRootLayout;
    public CardView searchBar;
    public ImageView menuButton, searchButton;
    public TextView pageTitle;

    /**
     * Backing list handed to the adapter; it is only appended to by responses and emptied by
     * refresh, followed by a notify call each time.
     */
    public final List<CommonModels> models = new ArrayList<>();
    public CommonGridAdapter gridAdapter;
    public RecyclerView recyclerView;
    /**
     * Set when a next-page request starts and cleared by every callback path except the 412
     * branch, so bottom scrolls do not stack requests.
     */
    public boolean loading = false;
    /**
     * Number of the last page requested; raised before a request and lowered again when that
     * request fails.
     */
    public int page = 1;

    public ProgressBar progressBar;
    public ShimmerFrameLayout shimmerView;
    public SwipeRefreshLayout swipeLayout;
    public CoordinatorLayout coordinatorLayout;
    public TextView noItemText;
    public MainActivity mainActivity;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast makes this fragment usable only inside MainActivity; the stored reference
        // serves the theme check, the drawer, search and finishing on a 412 reply.
        mainActivity = (MainActivity) getActivity();
        // Inflating with a null parent is why the InflateParams lint warning is suppressed.
        return inflater.inflate(R.layout.fragment_movies, null);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The views are bound in onViewCreated, which runs before onStart, so the buttons are
        // non-null here.
        menuButton.setOnClickListener(this::onMenuClick);
        searchButton.setOnClickListener(this::onSearchClick);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        pageTitle.setText(getResources().getString(R.string.movie));

        // Only the dark theme needs recoloring; otherwise the layout's own colors stay.
        if (mainActivity.isDark) {
            pageTitle.setTextColor(mainActivity.getResources().getColor(R.color.white));
            searchBar.setCardBackgroundColor(mainActivity.getResources().getColor(R.color.black_window_light));
            menuButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu));
            searchButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_search_white));
        }
    }

    /**
     * Scroll distance gathered toward the next show or hide of the search bar; only movement that
     * would flip the bar is added.
     */
    public int scrollY = 0;
    public boolean barShown = true;
    /**
     * Tracks the animation state, separate from barShown, so animateSearchRoot can skip a request
     * matching the current state.
     */
    public boolean barHidden = false;

    public final void animateSearchRoot(boolean hide) {
        // A request equal to the current state returns early, so repeated calls do not restart the
        // animation.
        if ((barHidden && hide) || (!barHidden && !hide)) {
            return;
        }

        barHidden = hide;
        // Hiding moves the bar up by twice its height, e.g. a 60 px bar goes to -120, well off the
        // top; showing returns it to 0.
        searchRootLayout.animate().translationY(hide ? searchRootLayout.getHeight() * -2 : 0).setStartDelay(100).setDuration(300).start();
    }

    public final void loadMovies(int page) {
        String userId = PreferenceUtils.getUserId(requireContext());
        String deviceId = Constants.getDeviceId(requireContext());
        MovieApi movieApi = RetrofitClient.getRetrofitInstance().create(MovieApi.class);
        // Asks for ten items of the given page, sending the API key with the stored user and
        // device ids.
        movieApi.getMovies(MyAppClass.API_KEY, page, 10, userId, deviceId).enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(@NonNull Call<List<Video>> call, @NonNull Response<List<Video>> response) {
                // A page asked for before a refresh is dropped.
                if (page > MoviesFragment.this.page) return;
                if (response.code() == 200) {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    shimmerView.stopShimmer();
                    shimmerView.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);

                    // The list's string form is measured: an empty list prints as [], length 2, so
                    // on page 1 the empty-state layout is shown.
                    if ((String.valueOf(response.body()).length() < 10) && MoviesFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    } else {
                        coordinatorLayout.setVisibility(View.GONE);
                    }

                    for (int i = 0; i < response.body().size(); i++) {
                        Video video = response.body().get(i);
                        CommonModels videoModel = new CommonModels();
                        videoModel.setImageUrl(video.getThumbnailUrl());
                        videoModel.setTitle(video.getTitle());
                        videoModel.setQuality(video.getVideoQuality());
                        videoModel.setVideoType("movie");
                        videoModel.setReleaseDate(video.getRelease());

                        // A value of "1" marks the item as a series, which the adapter receives as
                        // its video type.
                        if (video.getIsTvseries().equals("1")) {
                            videoModel.setVideoType("tvseries");
                        } else {
                            videoModel.setVideoType("movie");
                        }

                        videoModel.setId(video.getVideosId());
                        models.add(videoModel);
                    }
                    gridAdapter.notifyDataSetChanged();
                } else if (response.code() == 412) {
                    try {
                        if (response.errorBody() != null) {
                            try {
                                String errorMessage = response.errorBody().string();
                                ApiResources.openLoginScreen(errorMessage, requireContext());
                                mainActivity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    shimmerView.stopShimmer();
                    shimmerView.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);

                    if (MoviesFragment.this.page == 1) {
                        coordinatorLayout.setVisibility(View.VISIBLE);
                    }
                    // Rolling back lets the next bottom scroll ask for the same page again: a
                    // failed page 3 sets the counter to 2, and the next scroll raises it back to
                    // 3.
                    MoviesFragment.this.page = page - 1;
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Video>> call, @NonNull Throwable t) {
                // Same guard as in onResponse: after a refresh the counter is 1, so a late failure
                // for page 3 returns without touching the counter or the views.
                if (page > MoviesFragment.this.page) return;
                loading = false;
                progressBar.setVisibility(View.GONE);
                shimmerView.stopShimmer();
                shimmerView.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if (MoviesFragment.this.page == 1) {
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
                MoviesFragment.this.page = page - 1;
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void initViews(View view) {
        progressBar = view.findViewById(R.id.item_progress_bar);
        shimmerView = view.findViewById(R.id.shimmer_view_container);
        // Shimmer runs until the first response, failure or offline check stops it.
        shimmerView.startShimmer();
        swipeLayout = view.findViewById(R.id.swipe_layout);
        coordinatorLayout = view.findViewById(R.id.coordinator_lyt);
        noItemText = view.findViewById(R.id.tv_noitem);

        searchRootLayout = view.findViewById(R.id.search_root_layout);
        searchBar = view.findViewById(R.id.search_bar);
        menuButton = view.findViewById(R.id.bt_menu);
        pageTitle = view.findViewById(R.id.page_title_tv);
        searchButton = view.findViewById(R.id.search_iv);

        recyclerView = view.findViewById(R.id.recyclerView);
        // Three columns with zero spacing; the SpacingItemDecoration column count must match the
        // grid span.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new SpacingItemDecoration(3, Tools.dpToPx(getActivity(), 0), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        gridAdapter = new CommonGridAdapter(getContext(), models);
        recyclerView.setAdapter(gridAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list reaches its bottom
                if (!recyclerView.canScrollVertically(1)) {
                    if (!loading) {
                        // Hides the empty-state layout while the next page loads.
                        coordinatorLayout.setVisibility(View.GONE);
                        page += 1;
                        loading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMovies(page);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // hide the search bar when scrolling down, show it again when scrolling up
                if (scrollY > 20) {
                    if (barShown) {
                        animateSearchRoot(true);
                        barShown = false;
                        // Resetting after each toggle makes the next toggle need another 20 px in
                        // the opposite direction.
                        scrollY = 0;
                    }
                } else if (scrollY < -20) {
                    if (!barShown) {
                        animateSearchRoot(false);
                        barShown = true;
                        scrollY = 0;
                    }
                }
                // Only motion against the current state is counted: down while shown, up while
                // hidden.
                if ((barShown && dy > 0) || (!barShown && dy < 0)) {
                    scrollY += dy;
                }
            }
        });

        // Without a network, no request is sent and the no-internet text is shown in the
        // empty-state layout instead.
        if (new NetworkInst(getContext()).isNetworkAvailable()) {
            loadMovies(page);
        } else {
            noItemText.setText(getResources().getString(R.string.no_internet));
            shimmerView.stopShimmer();
            shimmerView.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }

        // Registered last, once the adapter and views it resets are in place.
        swipeLayout.setOnRefreshListener(this::refreshMovies);
    }

    private void refreshMovies() {
        coordinatorLayout.setVisibility(View.GONE);
        // Resetting to 1 makes any late reply for a higher page fail the guard in loadMovies and
        // be dropped.
        page = 1;
        models.clear();
        // Removes the old item views at once, before the adapter is told the list is empty.
        recyclerView.removeAllViews();
        gridAdapter.notifyDataSetChanged();

        if (new NetworkInst(getContext()).isNetworkAvailable()) {
            loadMovies(page);
        } else {
            noItemText.setText(getResources().getString(R.string.no_internet));
            shimmerView.stopShimmer();
            shimmerView.setVisibility(View.GONE);
            // The offline path must stop the refresh spinner itself, since no callback will.
            swipeLayout.setRefreshing(false);
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onMenuClick(View view) {
        // Drawer and search navigation are both delegated to the host activity.
        mainActivity.openDrawer();
    }

    private void onSearchClick(View view) {
        mainActivity.goToSearchActivity();
    }
}
