package com.elvolix.photo.App_activitiesMinee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.elvolix.photo.bitmap.BitmapLoaderTest;
import com.elvolix.photo.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SaveScreenTest {
    private String imagePath;

    @Before
    public void writeImage() throws IOException {
        // The image loads on the main thread, its result once the looper runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 1280 x 1880 is four times Robolectric's default 320 x 470 screen, so halving twice, as
        // BitmapLoader does, lands exactly on the screen size asserted below.
        imagePath = BitmapLoaderTest.jpeg(1280, 1880);
    }

    private ActivityController<ZM_SaveImageActivity> open(String path) {
        ActivityController<ZM_SaveImageActivity> controller = Robolectric.buildActivity(ZM_SaveImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZM_SaveImageActivity.class).putExtra("imagePath", path));
        controller.setup();
        // Without this the delivered result would still be queued, and the ImageView would be
        // empty when the tests read it.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void opensTheImageNoLargerThanTheScreen() {
        ActivityController<ZM_SaveImageActivity> controller = open(imagePath);
        ZM_SaveImageActivity activity = controller.get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.share_imageView)).getDrawable()).getBitmap();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, shown.getHeight());
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(activity.getString(R.string.tab_title_stores), bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The expected text is a literal here, not a string resource.
        assertTrue(ShadowToast.showedToast("Image is Successfully Saved to Gallery!"));
        // The ad banner follows the screen through pause and destroy.
        controller.pause().stop().destroy();

        // Only the toast is checked for the missing file; activity is still the first screen and
        // is used here only to look up the message.
        open("/no/such/image.jpg");
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.error_img_not_found)));
    }

    /** Makes the package manager know an activity of that package that takes what the filter names. */
    static void install(String packageName, IntentFilter filter) {
        // The component name is made up from the package; only its package and filter matter for
        // resolving intents.
        ComponentName component = new ComponentName(packageName, packageName + ".Handler");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        // startActivity resolves implicit intents only against filters that carry
        // CATEGORY_DEFAULT, so without this the installed handler would never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    private Intent click(ZM_SaveImageActivity activity, int id) {
        activity.findViewById(id).performClick();
        // This gives null when the click started nothing, and it removes the intent it returns, so
        // each call sees only the latest start.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareRowSendsTheImageOrSaysWhatIsMissing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install("com.instagram.android", new IntentFilter(Intent.ACTION_SEND, "image/*"));
        // Image shares carry the file's Uri, built here the same way so the extras can be
        // compared.
        ZM_SaveImageActivity activity = open(imagePath).get();
        Uri image = Uri.fromFile(new File(imagePath));

        Intent sent = click(activity, R.id.instagramShare);
        // The Instagram share is sent straight to that package, without a chooser.
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // No WhatsApp handler is installed, so the failed start is expected to be turned into a
        // toast.
        assertNull(click(activity, R.id.whatsup_share));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.no_whatsapp_app)));
        // The system's chooser is no activity that Robolectric's package manager knows of.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Checks are off now, so startActivity no longer fails. A null here therefore shows that
        // the activity itself looks for Facebook before sending anything.
        assertNull(click(activity, R.id.facebook_share));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.no_facebook_app)));
        install("com.facebook.katana", new IntentFilter(Intent.ACTION_SEND, "image/jpeg"));
        Intent chooser = click(activity, R.id.facebook_share);
        // Once Facebook is installed, its share goes through the system chooser, with the
        // Facebook-targeted intent wrapped inside.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.facebook.katana", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        Intent more = click(activity, R.id.more);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        // "More" names no package, so any app that takes the image may answer, and it is started
        // directly rather than through a chooser.
        assertNull(more.getPackage());
        assertEquals(image, more.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.share_imageView).performClick();
        assertEquals(activity.getString(R.string.saved_image_message), ShadowToast.getTextOfLatestToast());
    }

    private Intent choose(ZM_SaveImageActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void toolbarMenuGoesBackHomeAndToTheStore() throws Exception {
        ZM_SaveImageActivity activity = open(imagePath).get();
        String packageName = activity.getPackageName();

        String noApp = "There is no application available for this task";
        // This test leaves checkActivities off, so each null shows that the activity checked for a
        // handler itself before showing the no-app toast.
        assertNull(choose(activity, R.id.action_more));
        assertEquals(noApp, ShadowToast.getTextOfLatestToast());
        // This clears the earlier toast, so the next assert can only pass if rating shows its own
        // toast.
        ShadowToast.reset();
        assertNull(choose(activity, R.id.action_rate));
        assertEquals(noApp, ShadowToast.getTextOfLatestToast());
        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addDataScheme("market");
        store.addDataScheme("amzn");
        install("com.android.vending", store);
        assertEquals(Uri.parse("market://details?id=" + packageName), choose(activity, R.id.action_rate).getData());
        // AmazonChecker compares this same installer name, and setting it switches the rate link
        // to the amzn scheme.
        activity.getPackageManager().setInstallerPackageName(packageName, "com.amazon.venezia");
        assertEquals(Uri.parse("amzn://apps/android?p=" + packageName), choose(activity, R.id.action_rate).getData());
        // The more-apps link stays on the market scheme even with Amazon as installer.
        assertEquals(Uri.parse("market://search?q=pub:" + activity.getString(R.string.Main_Dev)),
                choose(activity, R.id.action_more).getData());

        // The share action starts a chooser, and the text intent sits in its EXTRA_INTENT.
        Intent text = choose(activity, R.id.action_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertEquals(activity.getString(R.string.app_name), text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.recommand_message)));

        assertFalse(activity.isFinishing());
        Intent home = choose(activity, R.id.action_save_home);
        assertEquals(ZM_MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Going home clears the stack down to the main screen and finishes this screen.
        assertTrue(activity.isFinishing());

        // A new screen is opened because the first one is finishing; the toolbar's up arrow,
        // android.R.id.home, must finish it too.
        ZM_SaveImageActivity second = open(imagePath).get();
        shadowOf(second).clickMenuItem(android.R.id.home);
        assertTrue(second.isFinishing());
    }
}
