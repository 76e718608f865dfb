/*
 * Shows a three-column grid of song entries fetched as a JSON list, with a banner ad above and
 * below the list and an interstitial ad loaded at startup. onCreate shows a blocking loading
 * dialog, starts the interstitial load, posts each banner load onto its container, wires back,
 * swipe-to-refresh and retry, then calls loadSongs. loadSongs checks connectivity, clears the
 * shared static songList and sends a Volley GET. On success it fills songList and installs a fresh
 * SongAdapter; on any failure it hides the list behind the retry button. Banner views are paused,
 * resumed and destroyed with the screen's lifecycle.
 */
package media.tool.mp3musicdownload.appcontent.setcallertune.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callbacks.SongClickListener;
import callbacks.SongDelayedTask;
import callbacks.SongInterstitialListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import m.l_2;

import media.tool.mp3musicdownload.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongFragment extends l_2 {

    /**
     * Shown from onCreate and made non-cancelable; onDestroy dismisses it without a null check,
     * which holds because onCreate always creates it first.
     */
    public ProgressDialog loadingDialog;

    public InterstitialAd interstitialAd;
    public PercentRelativeLayout mainLayout;
    public ImageView retryButton;
    public RecyclerView songRecyclerView;
    public FrameLayout topAdContainer, bottomAdContainer;
    public SongAdapter songAdapter;
    /**
     * Holds the last entry read by the parse loop in loadSongs; only that loop writes it.
     */
    public String currentSong;
    public ImageView backButton;

    /**
     * Static, so all instances share one list; onCreate assigns a new empty list, and loadSongs
     * clears it before each fetch while the response appends to it.
     */
    public static ArrayList<String> songList;
    public static String title;
    public TextView titleView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public AdView topAdView, bottomAdView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_category);
        loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        // The Handler is bound to the looper of the thread running onCreate, so SongDelayedTask
        // runs there 5000 ms later, after the dialog is already showing.
        new Handler().postDelayed(new SongDelayedTask(this), 5000);
        loadingDialog.setCancelable(false);
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(new SongInterstitialListener(this));
        interstitialAd.loadAd();
        // The completion callback is empty, so the banner loads below do not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });

        topAdContainer = findViewById(R.id.ad_view_container);
        bottomAdContainer = findViewById(R.id.ad_view_container1);
        // post defers the banner load until after the container is laid out, so loadTopAd can
        // usually read a real width instead of 0.
        topAdContainer.post(new Runnable() {
            @Override
            public void run() {
                refreshTopAd(SongFragment.this);
            }
        });
        bottomAdContainer.post(new Runnable() {
            @Override
            public void run() {
                refreshBottomAd(SongFragment.this);
            }
        });
        mainLayout = findViewById(R.id.ppMain);
        retryButton = findViewById(R.id.iv_retry);
        backButton=findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView=findViewById(R.id.tvTitle);
        titleView.setText("Songs");
        songRecyclerView = findViewById(R.id.listView);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        // Must exist before loadSongs runs, because the response listener appends to it without a
        // null check.
        songList = new ArrayList<>();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Any exception from a reload is swallowed, leaving the refresh spinner in
                // whatever state loadSongs reached.
                try {
                    reloadSongs(SongFragment.this);
                } catch (Exception ignored) {
                }
            }
        });
        try {
            loadSongs();
        } catch (Exception ignored) {
        }
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    reloadSongs(SongFragment.this);
                } else {
                    Toast.makeText(SongFragment.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Replaces any earlier banner in the top container with a new AdView sized as an anchored
     * adaptive banner. The width is passed in dp: container pixels divided by density, e.g. 1080
     * px at density 3.0 gives 360 dp. If the container has not been laid out yet its width is 0,
     * and the full screen width is used instead.
     */
    public final void loadTopAd() {
        topAdView = new AdView(this);
        topAdView.setAdUnitId(getString(R.string.Admob_Banner));
        topAdContainer.removeAllViews();
        topAdContainer.addView(topAdView);
        DisplayMetrics outMetrics = util.AppUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        float density = outMetrics.density;
        float adWidthPixels = topAdContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        topAdView.setAdSize(adSize);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();
        topAdView.loadAd(adRequest);
    }

    /**
     * Same steps as loadTopAd, applied to the bottom container and bottomAdView.
     */
    public final void loadBottomAd() {
        bottomAdView = new AdView(this);
        bottomAdView.setAdUnitId(getString(R.string.Admob_Banner));
        bottomAdContainer.removeAllViews();
        bottomAdContainer.addView(bottomAdView);
        DisplayMetrics outMetrics = util.AppUtils.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        float density = outMetrics.density;
        float adWidthPixels = bottomAdContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        bottomAdView.setAdSize(adSize);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();
        bottomAdView.loadAd(adRequest);
    }
    /**
     * Banner views are destroyed before super.onDestroy; each null check covers a banner whose
     * posted load never ran.
     */
    @Override
    public void onDestroy() {
        if (topAdView != null) {
            topAdView.destroy();
        }
        if (bottomAdView != null) {
            bottomAdView.destroy();
        }
        loadingDialog.dismiss();
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    @Override
    public void onPause() {
        if (topAdView != null) {
            topAdView.pause();
        }
        if (bottomAdView != null) {
            bottomAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topAdView != null) {
            topAdView.resume();
        }
        if (bottomAdView != null) {
            bottomAdView.resume();
        }
    }

    /**
     * Static helpers let the anonymous Runnables and listeners call the load methods on an
     * explicit instance.
     */
    public static void refreshTopAd(SongFragment fragment) {
        fragment.loadTopAd();
    }

    public static void refreshBottomAd(SongFragment fragment) {
        fragment.loadBottomAd();
    }

    public static void reloadSongs(SongFragment fragment) {
        fragment.loadSongs();
    }

    /**
     * Keeps a reference to the list it is given rather than its own list, so clearing songList and
     * calling notifyDataSetChanged in loadSongs empties the visible grid.
     */
    public class SongAdapter extends RecyclerView.Adapter {
        public List<String> songs;

        public SongAdapter(List<String> songs, Context context) {
            this.songs = songs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_songlist, parent, false);
            return new SongViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final SongViewHolder viewHolder = (SongViewHolder) holder;
            // The label is the last path segment with every ".png" occurrence removed, e.g.
            // "a/b/Tune.png" gives "Tune"; Glide still loads the full original string.
            String name = new File(songs.get(position)).getName().replace(".png", "");
            viewHolder.titleText.setText(name);
            Glide.with(SongFragment.this).load(songs.get(position)).into(viewHolder.thumbnail);
            // A new SongClickListener is attached on every bind, carrying this adapter and the
            // current label, so a recycled holder always gets the name for its present position.
            viewHolder.thumbnail.setOnClickListener(new SongClickListener(this, name));
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {

            public TextView titleText;
            public ImageView thumbnail;

            public SongViewHolder(View itemView) {
                super(itemView);

                titleText = itemView.findViewById(R.id.tvCatName);
                thumbnail = itemView.findViewById(R.id.rlMain);

            }

        }
    }

    /**
     * Single fetch path, called from onCreate, swipe refresh and retry. The online branch shows
     * the list, clears the no-internet background, starts the spinner and empties songList before
     * the request, so stale entries vanish at once. The offline branch stops the spinner and shows
     * the no-internet background and the retry button.
     */
    public final void loadSongs() {
        if (isNetworkAvailable()) {
            retryButton.setVisibility(View.GONE);
            songRecyclerView.setVisibility(View.VISIBLE);
            mainLayout.setBackground(null);
            swipeRefreshLayout.setRefreshing(true);
            if (songList != null) {
                songList.clear();
            }
            if (songAdapter != null) {
                songAdapter.notifyDataSetChanged();
            }

            // The request address is produced at runtime by codec.StringDecoder.
            String url = codec.StringDecoder.decode("0D8D47B532CCFE9C851D288E5F4AA306F4A2B3BF36670B9F1A1486E6DD170D73CFF757AC4FAD80DB5F99B41F5154632FCD40AF9493EE3EFD52C996F373B31821");
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        JSONArray jsonArray = jobj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is cast to String and appended in response order.
                            currentSong = (String) jsonArray.get(i);
                            songList.add(currentSong);
                        }
                        // A 3-column vertical grid and a new adapter are installed on every
                        // successful load, replacing the previous adapter.
                        songRecyclerView.setHasFixedSize(true);
                        songRecyclerView.setLayoutManager(new GridLayoutManager(SongFragment.this, 3, GridLayoutManager.VERTICAL, false));
                        songAdapter = new SongAdapter(songList, SongFragment.this);
                        songRecyclerView.setAdapter(songAdapter);
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        retryButton.setVisibility(View.VISIBLE);
                        songRecyclerView.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {

                // Network and HTTP errors end the same way as a parse failure, with no message
                // shown.
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipeRefreshLayout.setRefreshing(false);
                    retryButton.setVisibility(View.VISIBLE);
                    songRecyclerView.setVisibility(View.GONE);
                }


            });
            // A new request queue is created on each call.
            Volley.newRequestQueue(SongFragment.this).add(stringRequest);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            mainLayout.setBackground(getResources().getDrawable(R.drawable.nointernet));
            retryButton.setVisibility(View.VISIBLE);
            songRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true for an active network that is connected or still connecting, so a request sent
     * while connecting can still fail and reach the error listener.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


}
