/*
 * Shows remote wallpapers in a ViewPager and lets the user step through them, save the current one
 * to a public folder, share it or set it as the device wallpaper. onCreate starts a Volley GET
 * whose result goes to listener objects built with this activity, then wires the page listener and
 * the buttons. The page listener keeps currentPosition in step with the shown page, and each of
 * the three action buttons builds the image address from a decoded prefix plus imageUrls at that
 * position. Download fills fileName before the background task reads it, and currentBitmap is
 * shared by the click handlers and that task. The camera and gallery requests started after
 * permission grants come back through onActivityResult under codes 1 and 2.
 */
package media.tool.mp3musicdownload.appcontent.setcallertune.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import codec.StringDecoder;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import m.l_2;

import media.tool.mp3musicdownload.R;

import permission.PermissionHelper;

import wallpaper.WallpaperErrorListener;
import wallpaper.WallpaperPagerAdapter;
import wallpaper.WallpaperResponseListener;

/**
 * The class body gives no type arguments for the raw AsyncTask it nests, so task parameters and
 * results are plain Objects.
 */
public class WallpaperViewPagerActivity extends l_2 {

    public ImageView btnDownload, btnSetWall, btnShare, ivnext, ivprevious;
    public ProgressDialog progressDialog;
    public Dialog permissionDialog;
    public Context appContext;
    public ViewPager viewPager;
    /**
     * fileName is set by the download click and read later by DownloadWallpaperTask and
     * saveWallpaper as the saved file's name; matchedName holds the last path segment of each
     * scanned file during the duplicate check.
     */
    public String label, fileName, matchedName;
    /**
     * Compared in onRequestPermissionsResult: a grant for 23 opens the camera, a grant for 15
     * opens the gallery picker.
     */
    public int permissionRequestCode = 23;
    public int pickRequestCode = 15;
    /**
     * Static and refilled by scanImageFiles; the download click clears it first so it holds only
     * the latest scan.
     */
    public static ArrayList<String> PathName_list = new ArrayList<>();
    /**
     * Overwritten by the share click, the download click and the task; after an IOException it
     * keeps whatever an earlier fetch left.
     */
    public Bitmap currentBitmap = null;
    /**
     * Kept equal to the selected page by the page listener and used as the index into imageUrls by
     * every action button.
     */
    public int currentPosition = 0;
    public WallpaperPagerAdapter pagerAdapter;
    public RecyclerView previewView;
    public File cacheFile;
    /**
     * Each imageUrls entry is both the suffix appended to the decoded address prefix and the name
     * a downloaded file is saved under.
     */
    public static ArrayList<String> imageUrls, imageTITLE;
    /**
     * Start page taken from the launching intent's "position" extra.
     */
    public static int currentIndex;
    public static String packageName;

    public Uri shareUri;

    /**
     * Static entry point used by the set-wallpaper button; it only forwards to
     * applyWallpapertoScreen.
     */
    public static void applyWallpaper(WallpaperViewPagerActivity activity) {
        activity.applyWallpapertoScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        packageName = getApplicationContext().getPackageName();
        new StringBuilder("https://play.google.com/store/apps/details?id=").append(packageName).toString();

        appContext = getApplicationContext();
        setContentView(R.layout.activity_viewpager);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The buttons fetch the image on this thread, so network use on it is allowed here too.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        imageUrls = new ArrayList<String>();

        imageTITLE = new ArrayList<String>();

        String wallpaperListUrl = StringDecoder.decode("721B16598C572CA4F94DBC0926265505B53B06EA5A3DCCB34211B8EA4B1A07D431D4A387A45EFCE4C06C7D1D1C855DAB68A803292AC35BE0529AE9D39F1505D3");

        // Volley delivers the response or error later through the two listeners, so onCreate
        // carries on without the list being loaded.
        StringRequest request = new StringRequest(Request.Method.GET,
                wallpaperListUrl, new WallpaperResponseListener(this), new WallpaperErrorListener(this));

        Volley.newRequestQueue(this).add(request);

        ivprevious = findViewById(R.id.ivprevious);
        ivnext = findViewById(R.id.ivnext);

        btnDownload = findViewById(R.id.btnDownload);
        btnSetWall = findViewById(R.id.btnSetWall);
        btnShare = findViewById(R.id.btnShare);

        // Defaults to 0 when the intent has no "position" extra.
        currentIndex = getIntent().getIntExtra("position", 0);


        viewPager = findViewById(R.id.pager);


        // This runs before the page listener is added, so the listener does not see it and
        // currentPosition is set by hand just below.
        viewPager.setCurrentItem(currentIndex);

        currentPosition = currentIndex;


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                currentPosition = position;

                viewPager.setCurrentItem(currentPosition);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Buttons for Previous and Next image swipe.
        ivprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the index to its page range, so at page 0 the request for -1
                // stays on page 0; the next button likewise stops at the last page.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);

            }
        });
        ivnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);


            }
        });

        // saveWallpaper and saveShareImage write under the external storage root, which needs this
        // permission.
        PermissionHelper.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        btnDownload.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Without clearing, paths from earlier clicks would pile up and be matched again.
                PathName_list.clear();
                File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Set Caller Tune Wallpapers" + "/");

                scanImageFiles(folder);
                Log.d("DATA", String.valueOf(PathName_list.size()));

                // Captured at click time so the task saves the page that was shown when the button
                // was pressed.
                fileName = imageUrls.get(currentPosition);

                boolean exist = false;

                // Only the last path segment is compared: ".../Set Caller Tune Wallpapers/abc.jpg"
                // gives "abc.jpg", which matches an entry "abc.jpg". Files of 1024 bytes or less
                // were left out by the scan, so a truncated earlier save is downloaded again.
                for (int i = 0; i < PathName_list.size(); i++) {
                    matchedName = PathName_list.get(i).substring(PathName_list.get(i).lastIndexOf("/") + 1);

                    if (fileName.equals(matchedName)) {
                        Log.e("TEST", "finalpathname" + fileName);
                        Log.e("TEST", "nameresult" + matchedName);

                        exist = true;
                    }
                }

                if (!exist) {
                    try {
                        URL url = new URL(StringDecoder.decode("721B16598C572CA4F94DBC0926265505B53B06EA5A3DCCB34211B8EA4B1A07D4729D0FEB0733FCC406339E9E3226E0344B17AF54FA7704EB9BC5DDFD594A18582C3D994FA9F4C56C7306FC5D28ACDF1D")
                                + imageUrls.get(currentPosition));
                        currentBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                    } catch (IOException e) {
                        System.out.println(e);
                    }
                    new DownloadWallpaperTask().execute(new String[]{String.valueOf(currentBitmap)});

                } else {
                    // When a match exists nothing is fetched or written.
                    Toast.makeText(appContext, "This wallpaper already download...", Toast.LENGTH_SHORT).show();
                }


            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                try {
                    URL url = new URL(StringDecoder.decode("721B16598C572CA4F94DBC0926265505B53B06EA5A3DCCB34211B8EA4B1A07D4729D0FEB0733FCC406339E9E3226E0344B17AF54FA7704EB9BC5DDFD594A18582C3D994FA9F4C56C7306FC5D28ACDF1D")
                            + imageUrls.get(currentPosition));
                    currentBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                } catch (IOException e) {
                    System.out.println(e);
                }

                // The shared image is always written to the same file and its path is handed to
                // shareImage.
                String compressedImage = saveShareImage(currentBitmap);
                shareImage(compressedImage);
            }

        });

        btnSetWall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applyWallpaper(WallpaperViewPagerActivity.this);
            }
        });
    }

    @SuppressLint("WrongConstant")
    public final void saveWallpaper(Bitmap bitmap) {

        Log.v("TAG", "saveImageInCache is called");
        File root = Environment.getExternalStorageDirectory();
        File cacheDir = new File(root.getAbsolutePath() + "/" + "Set Caller Tune Wallpapers");
        // mkdirs does nothing when the folder already exists.
        cacheDir.mkdirs();
        File file = new File(cacheDir, fileName);
        // Rejects names that resolve outside the folder, such as "../x.jpg", whose canonical path
        // leaves the folder, so nothing is written.
        if (!isInsideDirectory(cacheDir, file)) {
            Log.e("TAG", "Invalid wallpaper file name: " + fileName);
            return;
        }
        file.renameTo(file);

        try {
            OutputStream fos = new FileOutputStream(file);
            // The bytes are always JPEG at quality 100, whatever extension fileName carries.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // The broadcast asks the media scanner to index the new file so gallery apps list it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            this.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "Set Caller Tune Wallpapers2/a.jpg"
            // from passing the prefix test.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // When a canonical path cannot be resolved the file is treated as outside the folder.
            return false;
        }
    }

    public final void scanImageFiles(File dir) {
        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // added. Subfolders are not descended into.
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            // Walks the array from the end; listFiles gives no fixed order, so the list order
            // carries no meaning.
            for (int i = listFile.length - 1; i >= 0; i--) {
                String path = listFile[i].toString();
                File object = new File(path);
                Log.d("" + object.length(), "" + object.length());
                // Files of at most 1024 bytes are skipped and left on disk; only larger files can
                // count as existing downloads.
                if (object.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else {
                    // A substring test that is case-sensitive: "x.jpg.part" counts, "X.JPG" does
                    // not.
                    if (object.toString().contains(".jpg") || object.toString().contains(".png") || object.toString().contains(".jpeg")) {

                        PathName_list.add(path);

                    }
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    @SuppressLint("WrongConstant")
    public final String saveShareImage(Bitmap bitmap) {

        // The fixed dot-prefixed name means each share overwrites the previous image, and the
        // leading dot hides it from ordinary directory listings.
        String newfilename = ".share.jpg";
        File root = Environment.getExternalStorageDirectory();
        File cacheDir = new File(root.getAbsolutePath() + "/" + "Set Wall");
        cacheDir.mkdirs();
        File file = new File(cacheDir, newfilename);
        file.renameTo(file);

        try {
            OutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            this.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built from the same parts as the written file, so it is returned even if writing failed.
        return root.getAbsolutePath() + "/" + "Set Wall" + "/" + newfilename;
    }

    public void shareImage(String url) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, the file is shared through FileProvider; this authority must
            // match a provider declared in the app manifest. Older versions send a plain file URI.
            shareUri = FileProvider.getUriForFile(this, "media.tool.mp3musicdownload.provider", new File(url));
        } else shareUri = Uri.fromFile(new File(url));


        shareIntent.setType("image/*");
        // The shared text carries the app name and its store page link alongside the image.
        String bodyText = getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from the camera or picker are ignored.
        if (resultCode != RESULT_OK)
            return;

        // Code 1 is the camera capture started in onRequestPermissionsResult, which wrote its
        // output to temp.jpg at the storage root.
        if (requestCode == 1) {
            File root = Environment.getExternalStorageDirectory();

            // If no temp.jpg is found, root remains the storage directory itself.
            for (File temp : root.listFiles()) {
                if (temp.getName().equals("temp.jpg")) {
                    root = temp;
                    break;
                }
            }
            try {
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                Bitmap b = BitmapFactory.decodeFile(root.getAbsolutePath(), bitmapOptions);

                previewView.setVisibility(View.VISIBLE);

                BitmapDrawable bmd = new BitmapDrawable(b);

                String storagePath = Environment.getExternalStorageDirectory() + File.separator + "Phoenix" + File.separator + "default";
                // The temporary capture is deleted once it has been decoded.
                root.delete();

                // A millisecond timestamp names the copy, e.g. 1700000000000.jpg, re-encoded below
                // at JPEG quality 85.
                String name = String.valueOf(System.currentTimeMillis());
                cacheFile = new File(storagePath, name + ".jpg");
                try {
                    OutputStream fos = new FileOutputStream(cacheFile);
                    b.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d("EditImageActivity", "path is = " + cacheFile.getAbsolutePath());

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 2) {

            // Code 2 is the gallery pick; the returned content URI is resolved to a file path
            // through the DATA column of its first row.
            Uri selectedImage = data.getData();

            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            String picturePath = c.getString(columnIndex);
            c.close();
            Log.d("EditImageActivity", "Picture path is 2 = " + picturePath);

            Bitmap b = BitmapFactory.decodeFile(picturePath);
            previewView.setVisibility(View.VISIBLE);

            BitmapDrawable bmd = new BitmapDrawable(b);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result is examined; a denial for either known code falls through to
        // the toast, while other codes return silently.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes into this file, which onActivityResult reads back under code
                // 1.
                File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                Uri uri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 1);
                permissionDialog.dismiss();
                return;
            }
        } else if (requestCode == pickRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                permissionDialog.dismiss();
                return;
            }
        } else {
            return;
        }
        Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground, which fetches and
     * saves off that thread.
     */
    public class DownloadWallpaperTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(WallpaperViewPagerActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Object[] values) {
        }

        @Override
        public Object doInBackground(Object[] params) {

            try {
                // fileName was taken from the page shown at the click, so a page change meanwhile
                // still saves that page's image under its own name.
                URL url = new URL(StringDecoder.decode("721B16598C572CA4F94DBC0926265505B53B06EA5A3DCCB34211B8EA4B1A07D4729D0FEB0733FCC406339E9E3226E0344B17AF54FA7704EB9BC5DDFD594A18582C3D994FA9F4C56C7306FC5D28ACDF1D")
                        + fileName);
                // decodeStream returns null when the data is not a decodable image.
                currentBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());

            } catch (IOException e) {
                System.out.println(e);
            }
            // This runs even after an IOException, saving whatever currentBitmap holds by then.
            saveWallpaper(currentBitmap);
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // dismiss progress dialog and update ui
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The toast appears whenever the task finishes; saveWallpaper returns no result to
            // check.
            Toast.makeText(WallpaperViewPagerActivity.this, "Download successfully", Toast.LENGTH_SHORT).show();
        }
    }

    public final void applyWallpapertoScreen() {
        // The toast is shown before the image is fetched, so it appears whatever the outcome.
        Toast.makeText(WallpaperViewPagerActivity.this, "Wallpaper set successfully...", Toast.LENGTH_LONG).show();
        WallpaperManager mywallpapermanager = WallpaperManager.getInstance(WallpaperViewPagerActivity.this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenheightpixel = dm.heightPixels;
        int screenwidthpixel = dm.widthPixels;
        try {
            InputStream ins = new URL(StringDecoder.decode("721B16598C572CA4F94DBC0926265505B53B06EA5A3DCCB34211B8EA4B1A07D4729D0FEB0733FCC406339E9E3226E0344B17AF54FA7704EB9BC5DDFD594A18582C3D994FA9F4C56C7306FC5D28ACDF1D")
                    + imageUrls.get(currentPosition)).openConnection().getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(ins);
            ins.close();
            mywallpapermanager.setBitmap(bitmap);
            // The hint is half the screen in each direction with integer division: a 1080×2340
            // display gives 540×1170.
            mywallpapermanager.suggestDesiredDimensions(screenwidthpixel / 2, screenheightpixel / 2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
