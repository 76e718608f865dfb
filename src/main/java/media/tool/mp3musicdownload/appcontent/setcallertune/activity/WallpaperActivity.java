/*
 * Shows a grid of .jpg wallpapers whose file names come from a JSON list fetched over the network,
 * and opens WallpaperViewPagerActivity at the tapped position. onCreate goes full screen, sets a
 * permit-all thread policy, creates a directory named after the app under external storage, wires
 * back, swipe-to-refresh and retry, and calls loadWallpapers. loadWallpapers clears the shared
 * static wallpaperNames, sends a GET with extra headers, keeps only entries whose extension is jpg
 * in sorted order, and installs a new WallpaperAdapter. Failures and lack of connectivity show the
 * retry button instead. Each grid cell loads its image by appending the stored name to a decoded
 * base address.
 */
package media.tool.mp3musicdownload.appcontent.setcallertune.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.l_2;

import media.tool.mp3musicdownload.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperActivity extends l_2 {

    /**
     * Static and shared across instances; onCreate replaces it with an empty list, and each load
     * clears and refills it with sorted file names.
     */
    public static ArrayList<String> wallpaperNames;
    public GridView wallpaperGrid;
    /**
     * Overwritten by every getView call with that cell's indicator, so it refers to the most
     * recently built cell.
     */
    public AVLoadingIndicatorView loadingIndicator;
    public WallpaperAdapter wallpaperAdapter;
    /**
     * Holds the last entry read by the parse loop in loadWallpapers.
     */
    public String currentUrl;
    public PercentRelativeLayout mainLayout;
    public ImageView retryButton;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView backButton;


    /**
     * Static helper so the anonymous listeners can trigger a load on an explicit instance.
     */
    public static void reloadWallpapers(WallpaperActivity wallpaperActivity) {
        wallpaperActivity.loadWallpapers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wallpaper);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String location = String.valueOf(Environment.getExternalStorageDirectory());
        // The directory path is the external storage root plus the app_name string. The mkdirs
        // result is ignored, so an existing or uncreatable directory does not stop startup.
        File dir = new File(location + File.separator + getResources().getString(R.string.app_name));
        // Must exist before loadWallpapers runs, because the response listener adds to it without
        // a null check.
        wallpaperNames = new ArrayList<>();
        dir.mkdirs();
        mainLayout = findViewById(R.id.ppMain);
        retryButton = findViewById(R.id.iv_retry);
        wallpaperGrid = findViewById(R.id.mywall_list);
        backButton=findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Any exception from a reload is swallowed, leaving the spinner in whatever state
                // loadWallpapers reached.
                try {
                    reloadWallpapers(WallpaperActivity.this);
                } catch (Exception ignored) {
                }
            }
        });
        try {
            loadWallpapers();
        } catch (Exception ignored) {
        }

        wallpaperGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the grid position is passed; the next screen receives no name or address.
                Intent intent = new Intent(getApplicationContext(), WallpaperViewPagerActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
                overridePendingTransition(R.anim.enter1, R.anim.enter2);
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    reloadWallpapers(WallpaperActivity.this);
                } else {
                    Toast.makeText(WallpaperActivity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Backs the GridView with the given list by reference, so clearing wallpaperNames and calling
     * notifyDataSetChanged empties the grid.
     */
    public class WallpaperAdapter extends BaseAdapter {

        public List<String> wallpapers;
        public Context context;

        public WallpaperAdapter(List<String> wallpapers, Context context) {
            this.wallpapers = wallpapers;
            this.context = context;
        }

        @Override
        public int getCount() {
            return wallpapers.size();
        }

        @Override
        public Object getItem(int position) {
            return wallpapers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new view is inflated on every call and the recycled view argument is not reused,
            // so each cell gets its own indicator and listener.
            view = LayoutInflater.from(context).inflate(R.layout.wallpaper_list_item, null, true);
            ImageView wallImage = view.findViewById(R.id.imgwall);
            // each item hides its own indicator once its image has loaded or failed
            final AVLoadingIndicatorView itemIndicator = view.findViewById(R.id.avi);
            loadingIndicator = itemIndicator;
            // The image address is a decoded prefix followed by the stored file name; a light gray
            // placeholder shows until the image arrives.
            RequestBuilder<Drawable> wallImg = Glide.with(context).load(codec.StringDecoder.decode("721B16598C572CA4F94DBC0926265505B53B06EA5A3DCCB34211B8EA4B1A07D4729D0FEB0733FCC406339E9E3226E0344B17AF54FA7704EB9BC5DDFD594A18582C3D994FA9F4C56C7306FC5D28ACDF1D") + wallpapers.get(position)).apply(new RequestOptions().placeholder(R.color.lightgray));
            wallImg.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    itemIndicator.setVisibility(View.GONE);
                    // Returning false lets Glide continue its default handling, so the target
                    // still receives the error or the loaded image.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    itemIndicator.setVisibility(View.GONE);
                    return false;
                }
            });
            wallImg.into(wallImage);
            return view;
        }
    }

    /**
     * Single fetch path, called from onCreate, swipe refresh and retry. The online branch shows
     * the grid, clears the no-internet background, starts the spinner and empties the list before
     * the request. The offline branch shows the no-internet background and the retry button.
     */
    public final void loadWallpapers() {
        if (isNetworkAvailable()) {
            retryButton.setVisibility(View.GONE);
            wallpaperGrid.setVisibility(View.VISIBLE);
            mainLayout.setBackground(null);
            swipeRefreshLayout.setRefreshing(true);
            if (wallpaperNames != null) {
                wallpaperNames.clear();
            }
            if (wallpaperAdapter != null) {
                wallpaperAdapter.notifyDataSetChanged();
            }
            String url = codec.StringDecoder.decode("721B16598C572CA4F94DBC0926265505B53B06EA5A3DCCB34211B8EA4B1A07D431D4A387A45EFCE4C06C7D1D1C855DAB68A803292AC35BE0529AE9D39F1505D3");
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        JSONArray jsonArray = jobj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            currentUrl = (String) jsonArray.get(i);
                            // The name is the text after the last slash, and the extension the
                            // text after the last dot; e.g. "x/y/Sky.jpg" gives name "Sky.jpg" and
                            // extension "jpg". A string with no dot yields the whole string as its
                            // extension, and only an exact lowercase "jpg" passes, so "JPG" or
                            // "jpeg" entries are skipped.
                            String name = currentUrl.substring(currentUrl.lastIndexOf("/") + 1);
                            String extension = currentUrl.substring(currentUrl.lastIndexOf(".") + 1);
                            if (extension.equals("jpg")) {
                                wallpaperNames.add(name);
                                // Sorting after each add keeps the list in natural String order,
                                // which is case-sensitive: "Zed.jpg" sorts before "apple.jpg".
                                Collections.sort(wallpaperNames);
                            }
                        }
                        // A new adapter is installed on every successful load, replacing the
                        // previous one.
                        wallpaperAdapter = new WallpaperAdapter(wallpaperNames, WallpaperActivity.this);
                        wallpaperGrid.setAdapter(wallpaperAdapter);
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        retryButton.setVisibility(View.VISIBLE);
                        wallpaperGrid.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    swipeRefreshLayout.setRefreshing(false);
                    retryButton.setVisibility(View.VISIBLE);
                    wallpaperGrid.setVisibility(View.GONE);
                }

            }) {
                // Adds a JSON content type and a token header to the GET request.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json; charset=UTF-8");
                    params.put("token", "YOUR_API_TOKEN");
                    return params;
                }
            };
            // A new request queue is created on each call.
            Volley.newRequestQueue(WallpaperActivity.this).add(stringRequest);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            mainLayout.setBackground(getResources().getDrawable(R.drawable.nointernet));
            retryButton.setVisibility(View.VISIBLE);
            wallpaperGrid.setVisibility(View.GONE);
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
