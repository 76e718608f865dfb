/*
 * Fetches a list of caller-tune MP3 URLs over Volley and shows them in a list whose rows either
 * play a tune inline or open RingtonePlayActivity, with Facebook and AdMob interstitials and two
 * adaptive AdMob banners around the screen. onCreate wires the views and calls loadRingtones,
 * whose JSON response becomes Song objects and a fresh MusicListAdapter. A row's play button first
 * looks in the Just Set Caller Tune folder for a cached file with the same name; otherwise it
 * starts a SongDownloadTask that saves the file there and then plays it. The one MediaPlayer, the
 * song list, the adapter and the selection and download paths are static, so the nested adapter
 * and task reach them without an activity reference; onPause, onBackPressed and onDestroy stop and
 * release that player. loadRingtones touches retryButton, listView, mainLayout and swipeRefresh,
 * so those views must be assigned before its first call, as onCreate does.
 */
package media.tool.mp3musicdownload.appcontent.setcallertune.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callertune.AdmobInterstitialListener;
import callertune.DelayedAdRunnable;
import callertune.FbInterstitialListener;
import callertune.Song;
import callertune.TuneCompletionListener;
import callertune.TunePreparedListener;

import codec.StringDecoder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.InterstitialAd;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import database.FavoriteDbHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.l_2;

import media.tool.mp3musicdownload.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppUtils;

public class FeaturedActivity extends l_2 {
    /**
     * Replaced by a new adapter after every successful load; the lifecycle methods clear its
     * downloadedFilePath through this reference, so they test it for null first because it stays
     * unset until the first response arrives.
     */
    public static MusicListAdapter adapter;
    public static SwipeRefreshLayout swipeRefresh;
    /**
     * The one player for the whole screen. The play handler, the download task and the lifecycle
     * methods release it and set it to null, and a new instance is created for each playback, so
     * code that uses it checks for null first.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Filled from the response's "data" array. The adapter's static songs field is handed this
     * same list object, so clearing it here also empties the adapter's data.
     */
    public static ArrayList<Song> songList;
    /**
     * Rebuilt on every play tap from a listing of the cache folder. It holds only files larger
     * than 1024 bytes whose path contains ".mp3", and it is matched against the tapped song's file
     * name.
     */
    public static ArrayList<String> mp3FilePaths = new ArrayList<>();
    public ImageView backButton;
    /**
     * Set to the row index on each play tap, before either local playback or a download begins.
     */
    public static int selectedPosition;
    /**
     * The remote path of the last card tapped, also passed to RingtonePlayActivity as
     * GETMUSICPATH.
     */
    public static String selectedPath;
    public String title;
    public TextView titleView;
    public ListView listView;
    /**
     * Copied from the adapter's downloadedFilePath when a download finishes and then parsed as the
     * Uri for MediaPlayer.create.
     */
    public static String downloadedPath;
    public ImageView retryButton;
    public PercentRelativeLayout mainLayout;
    public InterstitialAd facebookInterstitial;

    public com.google.android.gms.ads.InterstitialAd admobInterstitial;

    public ProgressDialog loadingDialog;

    /**
     * Regex runs of letters, matched case-insensitively, are rewritten with an upper-case first
     * letter and a lower-case rest; appendReplacement and appendTail copy everything between and
     * after the runs unchanged. Example: "tum HI ho" gives "Tum Hi Ho", and "abc1def" gives
     * "Abc1Def" because the digit splits the run into two words.
     */
    public static String capitalizeWords(String str){
        Pattern pattern = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        StringBuffer capitalizeWord = new StringBuffer();
        while(matcher.find()){
            matcher.appendReplacement(capitalizeWord, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
        }
        return matcher.appendTail(capitalizeWord).toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myringlist);

        // StrictMode exists from API 9 onward, one above FROYO. permitAll lifts thread-policy
        // penalties, so disk work on the main thread, such as the folder listing in the play
        // handler, is not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The dialog appears before any ad loads. Because it is made non-cancelable just below,
        // back cannot close it; onDestroy dismisses it.
        loadingDialog = new ProgressDialog(FeaturedActivity.this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();


        Handler handler = new Handler();
        // DelayedAdRunnable is given this activity and runs on the main thread 5000 ms after
        // onCreate.
        handler.postDelayed(new DelayedAdRunnable(FeaturedActivity.this), 5000);


        loadingDialog.setCancelable(false);
        facebookInterstitial = new InterstitialAd(FeaturedActivity.this,getString(R.string.fb_inter));
        // The listener is attached before loadAd so that the load result is delivered to
        // FbInterstitialListener.
        facebookInterstitial.setAdListener(new FbInterstitialListener(this));

        facebookInterstitial.loadAd();

        // The completion callback is empty, so the banners below request ads without waiting for
        // initialization to finish.
        MobileAds.initialize(FeaturedActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        topAdContainer  = findViewById(R.id.ad_view_container);
        bottomAdContainer  = findViewById(R.id.ad_view_container1);
        // Posting defers the banner load until the container has been attached and measured, so
        // getWidth can return its real width; the load methods fall back to the screen width when
        // it is still 0.
        topAdContainer.post(new Runnable() {
            @Override
            public void run() {
                loadTopBannerAd();
            }
        });
        bottomAdContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBottomBannerAd();
            }
        });


        // Both folders are created on external storage if they are missing. mkdirs returns false
        // when a folder already exists, and that result is ignored. Only the first folder is
        // scanned for cached tunes and used as the download target.
        String tuneFolderPath = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "Just Set Caller Tune";
        songList = new ArrayList<>();
        File tuneFolder = new File(tuneFolderPath);
        tuneFolder.mkdirs();

        String secondFolderPath = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "Just Call Set Caller Tune";
        songList = new ArrayList<>();
        File secondFolder = new File(secondFolderPath);
        secondFolder.mkdirs();
        mainLayout = findViewById(R.id.ppMain);
        retryButton = findViewById(R.id.iv_retry);

        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The TITLE extra picks the header text for three known values; any other value leaves the
        // text from the layout.
        title = getIntent().getStringExtra("TITLE");

        titleView = findViewById(R.id.tvTitle);
        if (title.equals("POPULAR")) {
            titleView.setText("Popular Caller Tune");
        } else if (title.equals("NEW")) {
            titleView.setText("New Caller Tune");
        } else if (title.equals("FEATURED")) {
            titleView.setText("Featured Caller Tune");
        }
        listView = findViewById(R.id.myring_list);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        // Pull-to-refresh pauses the current tune before reloading, and any exception from the
        // reload is dropped so the gesture cannot crash the screen.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                try {
                    loadRingtones();
                } catch (Exception ex) {
                }
            }
        });

        // The first load runs as soon as the views are wired; its exceptions are dropped in the
        // same way.
        try {
            loadRingtones();
        } catch (Exception ex) {

        }

        // Retry checks connectivity itself, so an offline tap only shows a toast and does not
        // switch to the no-internet background that loadRingtones would set.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable())
                    loadRingtones();
                else
                    Toast.makeText(FeaturedActivity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With a connection, the method hides retry, shows the list and the refresh spinner, and
     * empties the old list; notifying the old adapter makes the stale rows disappear while the
     * request runs. Without a connection it shows the nointernet drawable and the retry button.
     * Both outcomes of the request, success and failure, turn the spinner off.
     */
    public final void loadRingtones() {
        if (isNetworkAvailable()) {
            retryButton.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            mainLayout.setBackground(null);
            swipeRefresh.setRefreshing(true);
            if (songList != null)
                songList.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // The request address is produced by StringDecoder.decode each time this method runs.
            String url = StringDecoder.decode("0D8D47B532CCFE9C851D288E5F4AA306F4A2B3BF36670B9F1A1486E6DD170D73BE27DBF74A1BF0FF4F86B909799EB7D061956F93FDE9B119C61144D1CE19A224");
            StringRequest myReq = new StringRequest(Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The body must be a JSON object with a "data" array of strings.
                                // Each string becomes a Song path with both flags false, the flags
                                // that getView reads as playing and loading.
                                JSONObject json = new JSONObject(response);
                                JSONArray jsonArray = json.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    songList.add(new Song((String) jsonArray.get(i), false, false));
                                    // The list is reshuffled after every add, so it ends in random
                                    // order and the row numbers differ between loads.
                                    Collections.shuffle(songList);
                                }
                                // A new adapter is created on every successful load. Its
                                // constructor opens the favorites database, and the adapter
                                // replaces the static reference used by the lifecycle methods.
                                adapter = new MusicListAdapter(songList, FeaturedActivity.this);
                                listView.setAdapter(adapter);

                                swipeRefresh.setRefreshing(false);
                            } catch (JSONException e) {

                                e.printStackTrace();
                                swipeRefresh.setRefreshing(false);
                                retryButton.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            swipeRefresh.setRefreshing(false);
                            retryButton.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    });

            // A new request queue is created on each call, and the request is added to it straight
            // away.
            Volley.newRequestQueue(FeaturedActivity.this).add(myReq);
        } else {
            swipeRefresh.setRefreshing(false);
            mainLayout.setBackground(getResources().getDrawable(R.drawable.nointernet));
            retryButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when an active network exists and is connected or still connecting, so a
     * network that is still connecting counts as available. The ConnectivityManager is fetched
     * again on every call.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Builds the list rows, tracks which row is playing or loading through the Song flags, and
     * drives playback and downloads through the outer static player. The view fields are
     * overwritten by every getView call, so after a redraw they refer to the views of the last row
     * built.
     */
    public static class MusicListAdapter extends BaseAdapter {

        /**
         * Static and set by the constructor; it is the same list object as the activity's
         * songList.
         */
        public static List<Song> songs;
        public String songPath;
        public Context context;
        public String downloadedFilePath;
        public String songFileName;
        public String matchedName;
        public LinearLayout cardLayout;
        public TextView nameView,numberView;
        public ImageView playButton;
        public ImageView pauseButton;
        public ImageView favButton;
        public ImageView detailButton;
        public String selectedFileName;
        public ProgressBar progressBar;
        public FavoriteDbHelper dbHelper;

        @Override
        public int getCount() {
            return songs.size();
        }

        /**
         * The database is opened here because getView queries it for every row it builds.
         */
        public MusicListAdapter(List<Song> songs, Context context) {
            dbHelper = new FavoriteDbHelper(context);
            dbHelper.open();
            MusicListAdapter.songs = songs;
            this.context = context;
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions themselves, which holds because rows are never reordered
            // between loads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call and convertView is ignored, so no recycled row
            // keeps listeners bound to another position.
            convertView = LayoutInflater.from(context).inflate(R.layout.single_item_music, null, true);
            nameView =  convertView.findViewById(R.id.myring_list_name);
            numberView = convertView.findViewById(R.id.tv_no);
            // Row numbers start at 1, so position 0 shows "1".
            numberView.setText(String.valueOf(position+1));
            playButton =  convertView.findViewById(R.id.myring_list_play);
            pauseButton =  convertView.findViewById(R.id.myring_list_pause);
            progressBar =  convertView.findViewById(R.id.myring_list_progress);
            favButton =  convertView.findViewById(R.id.myring_list_fav);
            detailButton =  convertView.findViewById(R.id.btn_click_detail);
            cardLayout =  convertView.findViewById(R.id.ringtone_rel_card);
            // The display name is built from the last path segment: ".../tum_hi_ho.mp3" becomes
            // "tum hi ho" and then "Tum Hi Ho". replace removes every ".mp3" in the name, not just
            // a trailing one.
            String baseName = new File(songs.get(position).path).getName();
            baseName=baseName.replace(".mp3","").replace("_"," ");
            String fileName=capitalizeWords(baseName);


            nameView.setText(fileName);

            // When a stored row exists, a flag of 0 shows the unlike drawable and a flag of 1
            // shows like; when no row exists, like is shown.
            Cursor favorite = dbHelper.getFavorite(songs.get(position).path);

            if (favorite != null && favorite.moveToFirst()) {
                int flag = Integer.parseInt(favorite.getString(favorite.getColumnIndex("flag")));
                if (flag == 0) {
                    favButton.setImageResource(R.drawable.unlike);

                } else if (flag == 1) {

                    favButton.setImageResource(R.drawable.like);

                }
            } else {

                favButton.setImageResource(R.drawable.like);

            } favorite.close();
            // Taps cycle the stored state. With no row, a tap inserts flag 0 and shows unlike; the
            // next tap sets the flag to 1 and shows like; the one after sets it back to 0. The red
            // MULTIPLY tint lasts only until notifyDataSetChanged rebuilds the rows, because
            // getView resets the tint from the playing state.
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Cursor favorite = dbHelper.getFavorite(songs.get(position).path);

                    if (favorite != null && favorite.moveToFirst()) {
                        int flag = Integer.parseInt(favorite.getString(favorite.getColumnIndex("flag")));
                        if (flag == 0) {
                            dbHelper.updateFlag(songs.get(position).path, 1);
                            favButton.setImageResource(R.drawable.like);
                        } else if (flag == 1) {
                            dbHelper.updateFlag(songs.get(position).path, 0);

                            favButton.setImageResource(R.drawable.unlike);

                            favButton.setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.MULTIPLY);


                        }
                    } else {

                        dbHelper.insertFavorite(songs.get(position).path, 0);

                        favButton.setImageResource(R.drawable.unlike);
                        favButton.setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.MULTIPLY);


                    }
                    favorite.close();
                    notifyDataSetChanged();

                }
            });

            // Pause clears the playing flag on every song and pauses the player without releasing
            // it; the redraw then shows the play button on every row again.
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < songs.size(); i++) {
                        songs.get(i).playing = false;
                    }
                    notifyDataSetChanged();

                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    notifyDataSetChanged();
                }
            });

            // The playing row is drawn in white on ringtone_backone, and the other rows in grey
            // (#A1A1A1) on ringtone_back.
            if (songs.get(position).playing) {

                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                cardLayout.setBackground(context.getResources().getDrawable(R.drawable.ringtone_backone));
                pauseButton.setColorFilter(Color.parseColor("#FFFFFF"));
                detailButton.setColorFilter(Color.parseColor("#FFFFFF"));
                favButton.setColorFilter(Color.parseColor("#FFFFFF"));
                nameView.setTextColor(Color.parseColor("#FFFFFF"));
                numberView.setTextColor(Color.parseColor("#FFFFFF"));

            } else {

                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                cardLayout.setBackground(context.getResources().getDrawable(R.drawable.ringtone_back));
                playButton.setColorFilter(Color.parseColor("#A1A1A1"));
                detailButton.setColorFilter(Color.parseColor("#A1A1A1"));
                favButton.setColorFilter(Color.parseColor("#A1A1A1"));
                nameView.setTextColor(Color.parseColor("#A1A1A1"));
                numberView.setTextColor(Color.parseColor("#A1A1A1"));
            }


            // The loading flag set by the play handler decides whether this row's progress bar is
            // visible.
            if (songs.get(position).loading) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            // Marks only this row as playing and clears every loading flag, then releases the
            // previous player and looks for a cached copy of the file. A cached copy is played at
            // once; otherwise the row is marked loading and a download is started.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < songs.size(); i++) {
                        songs.get(i).playing = false;
                    }
                    songs.get(position).playing = true;
                    for (int i = 0; i < songs.size(); i++) {
                        songs.get(i).loading = false;
                    }
                    try {
                        if (mediaPlayer != null) {
                            // Releasing frees the player's native resources; nulling it lets the
                            // null checks elsewhere skip it until a new one is made.
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    } catch (Exception ex) {

                    }

                    // The cache list is rebuilt on every tap, so files downloaded since the last
                    // tap are found.
                    mp3FilePaths.clear();

                    //here is your path of audio files.....
                    File home = new File(Environment.getExternalStorageDirectory().toString()+
                            "/Just Set Caller Tune/");

                    // listFiles returns null when the folder is missing or cannot be read, and
                    // that case leaves mp3FilePaths empty, which forces a download.
                    File[] list = home.listFiles();
                    if (list != null) {
                        // The folder is walked from its last entry to its first; listFiles gives
                        // no defined order, so this only reverses whatever order the platform
                        // returns.
                        for (int i = list.length - 1; i >= 0; --i) {

                            String filePath = list[i].toString();
                            File file = new File(filePath);
                            Log.d("" + file.length(), "" + file.length());
                            // Skip files of 1 KB or less
                            if (file.length() <= (1024)) {
                                Log.e("Invalid Image","Delete Image");
                            } else if(file.toString().contains(".mp3")){
                                mp3FilePaths.add(filePath);
                            }
                            System.out.println(filePath);
                        }
                    } else {
                        System.out.println("Empty Folder");
                    }

                    // songPath is the remote path, which the download task takes as its URL.
                    songPath = songs.get(position).path;
                    Log.e("PATH",songPath);
                    // The file name is the last path segment, so ".../b/song.mp3" gives
                    // "song.mp3". It is compared with the text after the last "/" of each cached
                    // path.
                    songFileName = (new File(songs.get(position).path)).getName();

                    int matched = 0;
                    int matchedIndex = 0;
                    // Names are unique within one folder, so at most one entry matches; matched is
                    // 1 only on a match and matchedIndex then holds its index.
                    for (int i = 0; i < mp3FilePaths.size(); i++) {
                        matchedName = mp3FilePaths.get(i).substring(mp3FilePaths.get(i).lastIndexOf("/") + 1);
                        if (songFileName.equals(matchedName)) {
                            Log.e("TEST", "selected_songname" + songFileName);
                            Log.e("TEST", "nameresult" + matchedName);
                            matched = 1;
                            matchedIndex = i;
                        }
                    }

                    selectedPosition = position;
                    // No cached copy was found: the row is marked loading, and the progress bar
                    // appears when the redraw at the end of this handler runs. The download task
                    // receives the remote path.
                    if (matched == 0) {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.release();
                        songs.get(position).loading = true;
                        new SongDownloadTask().execute(songPath);

                    } else {
                        // matchedIndex is only read here, when matched is 1, so it refers to the
                        // entry whose name equals songFileName.
                        String localPath = mp3FilePaths.get(matchedIndex);
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(context, Uri.parse(
                                localPath));
                        // create() gives null for a file that the player can't open.
                        if (mediaPlayer != null) {
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    try {
                                        mediaPlayer.start();
                                    } catch (Exception ax) {

                                    }
                                }
                            });
                            // When the tune ends, every playing and loading flag is cleared and
                            // the rows are redrawn, so the finished row shows its play button
                            // again.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    for (int i = 0; i < songs.size(); i++) {
                                        songs.get(i).playing = false;
                                    }
                                    songs.get(position).playing = false;
                                    for (int i = 0; i < songs.size(); i++) {
                                        songs.get(i).loading = false;
                                    }
                                    notifyDataSetChanged();

                                    mediaPlayer.pause();
                                    playButton.setVisibility(View.VISIBLE);
                                    pauseButton.setVisibility(View.GONE);
                                }
                            });
                        }
                    }


                    // Redraws every row so that the new playing and loading flags appear at once.
                    notifyDataSetChanged();
                }
            });
            // Opening the detail screen first stops the list's own playback state: it clears the
            // playing and loading flags, pauses the player and hides the progress bar. It then
            // starts RingtonePlayActivity with the display name, remote path and file name. An
            // AdMob interstitial is shown only if one has finished loading.
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPath = songs.get(position).path;
                    selectedFileName = (new File(songs.get(position).path)).getName();
                    for (int i = 0; i < songs.size(); i++) {
                        songs.get(i).playing = false;
                    }
                    notifyDataSetChanged();

                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    for (int i = 0; i < songs.size(); i++) {
                        songs.get(i).loading = false;
                    }
                    progressBar.setVisibility(View.GONE);
                    Intent next=new Intent(context, RingtonePlayActivity.class);
                    // fileName is this row's capitalized display name, captured when getView built
                    // the row.
                    next.putExtra("GETMUSICNAME", fileName);
                    next.putExtra("GETMUSICPATH", selectedPath);
                    next.putExtra("GETMUSICMP3", selectedFileName);
                    context.startActivity(next);
                    // The cast holds because loadRingtones builds the adapter with
                    // FeaturedActivity.this as its context.
                    FeaturedActivity currentActivity = (FeaturedActivity) context;
                    // Show the AdMob interstitial when it is ready
                    com.google.android.gms.ads.InterstitialAd interstitial = currentActivity.admobInterstitial;
                    if (interstitial != null && interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }
            });
            return convertView;
        }

        /**
         * A raw AsyncTask: onPreExecute releases the player on the main thread, doInBackground
         * copies the URL's bytes into the cache folder, and onPostExecute creates a player from
         * the saved file and attaches the callertune prepared and completion listeners to it.
         */
        public class SongDownloadTask extends AsyncTask {


            @Override
            @SuppressLint("WrongThread")
            public Object doInBackground(Object[] params) {
                String songPath = (String) params[0];
                // The local file name is the URL's last path segment, so a later play tap on the
                // same song finds this file by name.
                String songFileName = new File(songPath).getName();
                try {
                    URL url = new URL(songPath);
                    URLConnection connection = url.openConnection();
                    connection.connect();

                    // input stream to read file
                    InputStream input = new BufferedInputStream(url.openStream());

                    String root = Environment.getExternalStorageDirectory().toString();
                    //External directory path to save file

                    File myDir = new File(root + "/Just Set Caller Tune");
                        // The file name comes from this task's own URL, so a later play tap on
                        // another row does not change it.
                        OutputStream output = new FileOutputStream(myDir+"/"+songFileName);

                        // Set to the same path the stream writes to; onPostExecute reads this
                        // adapter field to build the player.
                        downloadedFilePath = Environment.getExternalStorageDirectory()+"/Just Set Caller Tune/"+songFileName;


                    // Reads up to 1024 bytes at a time, so memory use stays fixed whatever the
                    // file size.
                    byte data[] = new byte[1024];

                    int count;

                    // count is the byte count of this one read, at most 1024; -1 marks end of
                    // stream and ends the loop.
                    while ((count = input.read(data)) != -1) {
                        // writing data to file
                        output.write(data, 0, count);

                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                } catch (Exception e) {
                    // Any failure, whether from opening the URL, creating the file or reading,
                    // ends up here after the message is logged.
                    Log.e("Error: ", e.getMessage());
                    // A download that broke off leaves no part file to be taken for a whole copy.
                    new File(Environment.getExternalStorageDirectory() + "/Just Set Caller Tune/" + songFileName).delete();
                }

                // The result is not used; onPostExecute reads the path from downloadedFilePath
                // instead.
                return null;
            }

            /**
             * Runs on the main thread before the download starts, so the previous tune stops while
             * the file is fetched.
             */
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onProgressUpdate(Object[] values) {


            }

            /**
             * Runs on the main thread after the download. If downloadedFilePath was never set or
             * the file is unusable, MediaPlayer.create yields null, mediaPlayer stays null and no
             * listeners are attached. The field is cleared after use.
             */
            @Override
            public void onPostExecute(Object result) {


                progressBar.setVisibility(View.GONE);
                notifyDataSetChanged();

                downloadedPath = downloadedFilePath;
                try {

                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (Exception ex) {

                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.release();

                try {
                    mediaPlayer = MediaPlayer.create(context, Uri.parse(
                            downloadedPath));
                }
                catch (Exception ex)
                {

                }
                downloadedFilePath = null;

                if (mediaPlayer != null) {
                    // The listeners get this adapter, so the callertune classes can work on its
                    // rows when playback is prepared or finishes.
                    mediaPlayer.setOnPreparedListener(new TunePreparedListener(MusicListAdapter.this));
                    mediaPlayer.setOnCompletionListener(new TuneCompletionListener(MusicListAdapter.this));
                }
                notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // The player is released first; then the superclass back handling leaves the screen.
        topBannerAd.destroy();
        if (adapter != null) {
            adapter.downloadedFilePath = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

        }
        super.onBackPressed();
    }

    /**
     * Destroys both banners, dismisses the loading dialog and releases the player; it also drops
     * the Facebook interstitial reference. The banners are checked for null because they exist
     * only after their posted load has run.
     */
    @Override
    public void onDestroy() {
        if (topBannerAd != null) {
            topBannerAd.destroy();
        }
        if (bottomBannerAd != null) {
            bottomBannerAd.destroy();
        }
        loadingDialog.dismiss();
        super.onDestroy();

        if (adapter != null) {
            adapter.downloadedFilePath = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (facebookInterstitial != null) {
            facebookInterstitial = null;
        }

    }

    /**
     * Banners are paused, and the player is stopped and released. Opening RingtonePlayActivity
     * from a card tap pauses this activity, so playback here ends when the detail screen opens.
     */
    @Override
    public void onPause() {
        if (topBannerAd != null) {
            topBannerAd.pause();
        }
        if (bottomBannerAd != null) {
            bottomBannerAd.pause();
        }
        super.onPause();

        if (adapter != null) {
            adapter.downloadedFilePath = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }
    /**
     * A new AdMob interstitial is built and loaded on every resume, so after returning from
     * RingtonePlayActivity the next card tap uses a freshly loaded ad. The banners are resumed if
     * they exist.
     */
    @Override
    public void onResume() {
        super.onResume();

        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest = AppUtils.newAdRequest();
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdmobInterstitialListener(this));

        if (topBannerAd != null) {
            topBannerAd.resume();
        }
        if (bottomBannerAd != null) {
            bottomBannerAd.resume();
        }
    }

    /**
     * Null until the runnable posted in onCreate runs loadTopBannerAd.
     */
    public AdView topBannerAd;
    public FrameLayout topAdContainer;

    // Determine the screen width (less decorations) to use for the ad width.
    //If the ad hasn't been laid out, default to the full screen width.
    public final void loadTopBannerAd() {
        // removeAllViews runs before addView, so a second call replaces the banner instead of
        // stacking two in the container.
        topBannerAd = new AdView(this);
        topBannerAd.setAdUnitId(getString(R.string.Admob_Banner));
        topAdContainer.removeAllViews();
        topAdContainer.addView(topBannerAd);
        DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(this.getWindowManager().getDefaultDisplay());
        float density = displayMetrics.density;
        float adWidthPixels = topAdContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }
        // This turns pixels into dp, e.g. 1080 px / 3.0 = 360 dp wide.
        int adWidth = (int) (adWidthPixels / density);
        // The anchored adaptive size takes a width in dp and picks a height for the current
        // orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        topBannerAd.setAdSize(adSize);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Requests from the device registered under this id receive test ads.
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = adRequestBuilder.build();
        topBannerAd.loadAd(adRequest);
    }

    /**
     * Null until the runnable posted in onCreate runs loadBottomBannerAd.
     */
    public AdView bottomBannerAd;
    public FrameLayout bottomAdContainer;

    // Determine the screen width (less decorations) to use for the ad width.
    //If the ad hasn't been laid out, default to the full screen width.
    public final void loadBottomBannerAd() {
        // The bottom banner mirrors the top one but uses its own container, so each banner is
        // sized to its own container's width.
        bottomBannerAd = new AdView(this);
        bottomBannerAd.setAdUnitId(getString(R.string.Admob_Banner));
        bottomAdContainer.removeAllViews();
        bottomAdContainer.addView(bottomBannerAd);
        DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(this.getWindowManager().getDefaultDisplay());
        float density = displayMetrics.density;
        float adWidthPixels = bottomAdContainer.getWidth();
        // A container that has not been measured reports 0, so the full screen width is used
        // instead; for example 720 px at density 2.0 gives a 360 dp request.
        if (adWidthPixels == 0) {
            adWidthPixels = displayMetrics.widthPixels;
        }
        int bottomAdWidth = (int) (adWidthPixels / density);
        AdSize adSize1 = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, bottomAdWidth);
        bottomBannerAd.setAdSize(adSize1);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = adRequestBuilder.build();
        bottomBannerAd.loadAd(adRequest);
    }


}
