/*
 * Reads only the file's header first to learn its size, then decodes the pixels once with the
 * chosen inSampleSize, so the full-size image is never held in memory.
 */
package com.elvolix.photo.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file sampled down by a power of two, so it is no larger than needed to fill
 * the requested {width, height}.
 */
public class BitmapLoader {
    /**
     * size holds the target width, then the target height.
     */
    public Bitmap loadBitmap(Context context, int[] size, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Halve while the halved picture still covers the requested size in both directions.
        int sample = 1;
        // A 1280 x 1880 file with a 320 x 470 target passes at 2 (640 x 940) and at 4 (320 x 470),
        // then stops at 8, so it decodes to 320 x 470.
        while (options.outWidth / (sample * 2) >= size[0] && options.outHeight / (sample * 2) >= size[1]) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // For a file that cannot be read, the bounds pass leaves outWidth at -1, the loop never
        // runs and this returns null.
        return BitmapFactory.decodeFile(path, options);
    }
}
