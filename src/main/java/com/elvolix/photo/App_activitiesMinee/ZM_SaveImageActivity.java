/*
 * Shows an image that has already been saved and offers ways to share it. onCreate reads the path
 * from the launching intent's "imagePath" extra, starts the banner ad, and runs LoadImageTask to
 * decode that file at screen size off the main thread into the preview. Every share action sends a
 * file Uri built from that same path, so imagePath must be set before any button is tapped. The
 * toolbar menu handles back, returning home, rating, sharing the app and listing more apps, and
 * the lifecycle methods pass pause, resume and destroy on to the ad view.
 */
package com.elvolix.photo.App_activitiesMinee;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elvolix.photo.bitmap.BitmapLoader;
import com.elvolix.photo.editor.R;
import com.elvolix.photo.store.AmazonChecker;
import com.elvolix.photo.utilss.AdConfig;

import java.io.File;
import java.util.List;

public class ZM_SaveImageActivity extends AppCompatActivity {
    private Bundle extras;
    private String imagePath;
    private ImageView shareImageView;

    private AdView adView;

    /**
     * Must run after setContentView, because findViewById only finds the banner view once the
     * layout is inflated.
     */
    private void initAdBanner() {
        adView = findViewById(R.id.adView_banner1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Asks the PackageManager for every activity that accepts an image/jpeg send. It takes the
     * first one whose package or activity name, lowercased, contains the keyword, then pins the
     * intent to that package. Because only the names are lowercased, the keyword must be
     * lowercase, as "face" is. If no activity accepts the send at all, the method returns without
     * any message. If some do but none match, a toast is shown.
     */
    private void shareViaApp(String keyword) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        final PackageManager pm = getPackageManager();
        List<ResolveInfo> intentlist = pm.queryIntentActivities(share, 0);
        boolean matched = true;
        if (!intentlist.isEmpty()) {
            matched = false;
            for (ResolveInfo rInfo : intentlist) {
                if (rInfo.activityInfo.packageName.toLowerCase().contains(keyword)
                        || rInfo.activityInfo.name.toLowerCase().contains(keyword)) {
                    // The subject, text and stream are attached only after a match, so the chooser
                    // below always gets a fully built intent.
                    share.putExtra(Intent.EXTRA_SUBJECT, "The images are designed to be installed in each other\n");
                    share.putExtra(Intent.EXTRA_TEXT, "The images are designed to be installed in each other\n");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.imagePath)));
                    share.setPackage(rInfo.activityInfo.packageName);
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                Toast.makeText(this, getString(R.string.no_facebook_app), Toast.LENGTH_SHORT).show();
                return;
            }

            startActivity(Intent.createChooser(share, "Select"));
        }
    }

    /**
     * MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT.
     * startActivity uses the same rule for implicit intents, so a true result means the later
     * startActivity call has a target.
     */
    public boolean isIntentResolvable(Intent intent) {
        final PackageManager pm = getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return apps.size() > 0;
    }

    void rateApp() {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse(AmazonChecker.isAmazonStore(this)
                ? "amzn://apps/android?p=" + getPackageName().toLowerCase()
                : "market://details?id=" + getPackageName().toLowerCase()));
        if (isIntentResolvable(rateIntent)) {
            startActivity(rateIntent);
        } else {
            Toast.makeText(this, "There is no application available for this task", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches on the clicked view's id. Because the ids differ, only one of these independent
     * if blocks acts per tap.
     */
    public void myClickHandler(View view) {
        int id = view.getId();
        if (id == R.id.instagramShare) {
            try {
                Intent share = new Intent();
                File media = new File(this.imagePath);
                share.setType("image/*");
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(media));
                // Pinning the package makes startActivity throw when that app is absent, and the
                // catch below turns that into a toast.
                share.setPackage("com.instagram.android");
                startActivity(share);
            } catch (Exception e) {
                Toast.makeText(ZM_SaveImageActivity.this, getString(R.string.no_instagram_app), Toast.LENGTH_SHORT).show();
            }
        }
        // Tapping the preview only repeats the saved message.
        if (id == R.id.share_imageView) {
            Toast.makeText(ZM_SaveImageActivity.this, getString(R.string.saved_image_message), Toast.LENGTH_SHORT).show();
        }
        if (id == R.id.whatsup_share) {
            try {
                Intent share = new Intent();
                File media = new File(this.imagePath);
                share.setType("image/*");
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(media));
                share.setPackage("com.whatsapp");
                startActivity(share);
            } catch (Exception e) {
                Toast.makeText(ZM_SaveImageActivity.this, getString(R.string.no_whatsapp_app), Toast.LENGTH_SHORT).show();
            }
        }
        if (id == R.id.facebook_share) {
            shareViaApp("face");
        }
        // No package is set here, so the system picks from every app that accepts an image send.
        if (id == R.id.more) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.imagePath)));
            startActivity(share);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_image);
        this.initAdBanner();
        // The extras are null when the activity is started without any, and imagePath then stays
        // null.
        this.extras = getIntent().getExtras();
        if (this.extras != null) {
            this.imagePath = this.extras.getString("imagePath");
        }
        // shareImageView has to be assigned before the task starts, because onPostExecute writes
        // the bitmap into it.
        this.shareImageView = findViewById(R.id.share_imageView);
        new LoadImageTask().execute();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getString(R.string.tab_title_stores));
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Shown on every onCreate, so it appears again whenever the activity is recreated.
        Toast.makeText(this, "Image is Successfully Saved to Gallery!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_image_toolbar_menu, menu);
        return true;
    }

    /**
     * Reads the display metrics on the main thread when constructed. It then decodes imagePath in
     * the background with BitmapLoader, using {widthPixels, heightPixels} as the target size. Any
     * exception while loading becomes a null result, which onPostExecute reports as an
     * image-not-found toast instead of setting the preview.
     */
    private class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
        DisplayMetrics metrics;
        BitmapLoader loader;

        LoadImageTask() {
            new File(ZM_SaveImageActivity.this.imagePath);
            this.metrics = ZM_SaveImageActivity.this.getResources().getDisplayMetrics();
            this.loader = new BitmapLoader();
        }


        protected Bitmap doInBackground(Void... params) {
            try {
                return this.loader.loadBitmap(ZM_SaveImageActivity.this.getApplicationContext(), new int[]{this.metrics.widthPixels, this.metrics.heightPixels}, ZM_SaveImageActivity.this.imagePath);
            } catch (Exception e) {
                return null;
            }
        }


        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                ZM_SaveImageActivity.this.shareImageView.setImageBitmap(bitmap);
            } else {
                Toast.makeText(ZM_SaveImageActivity.this, ZM_SaveImageActivity.this.getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
            }
        }


        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Most branches act and then fall through to the super result. Only a successful app share
     * returns true directly.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.action_save_home) {
            Intent i = new Intent(this, ZM_MainActivity.class);
            // CLEAR_TOP removes the activities above an existing ZM_MainActivity, and finish also
            // closes this one.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            if (AdConfig.adsEnabled) {
                if (AdConfig.adNetwork.equals("admob")) {
                }
            }
        } else {
            if (itemId == R.id.action_rate) {

                rateApp();
            } else {
                if (itemId == R.id.action_share) {

                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        String shareSubject = getApplicationInfo().loadLabel(getPackageManager()).toString();
                        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                        // The store link is built from the lowercased package name. If building or
                        // starting the intent throws, the stack trace is printed and control
                        // reaches the super call.
                        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.recommand_message) + "  https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase() + " \n");
                        startActivity(Intent.createChooser(intent, "Choose one"));
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId == R.id.action_more) {

                    // Searches the market for the publisher name taken from the Main_Dev string
                    // resource.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getResources().getString(R.string.Main_Dev)));
                    if (isIntentResolvable(i)) {
                        startActivity(i);
                    } else {
                        Toast.makeText(this, "There is no application available for this task", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    public void onPause() {
        // The ad is paused before super.onPause, but resumed only after super.onResume below.
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }
}
