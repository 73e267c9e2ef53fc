/*
 * Writes temporary JPEGs of chosen sizes and checks the size that BitmapLoader decodes them to,
 * plus null for a missing file. jpeg() is public and static so that SaveScreenTest can make its
 * image the same way.
 */
package com.elvolix.photo.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes a blank JPEG of that size and gives its path. */
    public static String jpeg(int width, int height) throws IOException {
        // The file goes in the system temp folder and is not deleted afterwards.
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The pixels are blank because only the dimensions in the header matter to the loader.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void samplesDownOnlyWhatIsLargerThanNeeded() throws IOException {
        // Halved twice 400 x 300 would be 100 x 75, short of 100 x 100, so it is halved once.
        Bitmap large = new BitmapLoader().loadBitmap(context, new int[] {100, 100}, jpeg(400, 300));
        assertEquals(200, large.getWidth());
        assertEquals(150, large.getHeight());

        // A picture already smaller than the target keeps sample 1, so it is neither scaled down
        // nor scaled up.
        Bitmap small = new BitmapLoader().loadBitmap(context, new int[] {100, 100}, jpeg(50, 40));
        assertEquals(50, small.getWidth());
        assertEquals(40, small.getHeight());

        // The loader hands on the null that BitmapFactory gives for a file it cannot read.
        assertNull(new BitmapLoader().loadBitmap(context, new int[] {100, 100}, "/no/such/picture.jpg"));
    }
}
