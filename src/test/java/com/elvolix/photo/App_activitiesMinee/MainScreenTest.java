/*
 * Robolectric tests that drive ZM_MainActivity through its real views: they click icon rows,
 * dispatch two-finger touches to the picture's parent frame, and click save before reading the
 * started intent and decoding the written file. colourOf and shownColour are public so
 * CollageLibraryTest can check rows and icons the same way.
 */
package com.elvolix.photo.App_activitiesMinee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvolix.photo.App_collagelibraryy.CollageLibraryTest;
import com.elvolix.photo.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ZM_MainActivity activity;
    private ImageView pictureView;

    @Before
    public void start() {
        // setup() runs the activity through create, start, resume and visible, so the views are
        // laid out and have sizes and rows before any test reads them.
        activity = Robolectric.buildActivity(ZM_MainActivity.class).setup().get();
        pictureView = activity.findViewById(R.id.picture_view);
    }

    /**
     * This assumes that the adapter sets a plain colour background; any other drawable throws
     * ClassCastException.
     */
    public static int colourOf(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    public static int shownColour(ImageView view) {
        // One pixel stands for the whole picture only when the drawable is one flat colour.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void tappingAnIconShowsItsPictureAndMovesTheHighlight() {
        RecyclerView icons = activity.findViewById(R.id.icon_list);
        // Row 0 starts highlighted, matching the activity showing PICTURES[0] first.
        assertEquals(Color.DKGRAY, colourOf(icons.getChildAt(0)));

        icons.getChildAt(1).performClick();

        // This is the colour of the second icon's picture, so the tap reached onItemSelected with
        // that row's resource id.
        assertEquals(Color.rgb(0x43, 0xA0, 0x47), shownColour(pictureView));
        assertEquals(Color.DKGRAY, colourOf(icons.getChildAt(1)));
        assertEquals(Color.TRANSPARENT, colourOf(icons.getChildAt(0)));
    }

    /** Both fingers at the given angle, 50 px either side of the picture's centre, in the frame's coordinates. */
    private MotionEvent fingers(int action, int count, double degrees) {
        // The picture's centre in the frame's coordinates is its left and top offsets plus half
        // its size; the fingers sit 100 px apart on a line through it.
        float cx = pictureView.getLeft() + pictureView.getWidth() / 2f;
        float cy = pictureView.getTop() + pictureView.getHeight() / 2f;
        float dx = (float) (50 * Math.cos(Math.toRadians(degrees)));
        float dy = (float) (50 * Math.sin(Math.toRadians(degrees)));
        return CollageLibraryTest.fingers(action, count, cx - dx, cy - dy, cx + dx, cy + dy);
    }

    @Test
    public void twoFingersTurnThePictureTheWayTheyTurn() {
        ViewGroup frame = (ViewGroup) pictureView.getParent();
        // The events go to the frame so it routes them to the picture by hit test, as on a device.
        // Once the picture has turned, the frame hands it events in its turned coordinates, so the
        // second move also tests the activity's mapping back to still coordinates.
        frame.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 1, 0));
        frame.dispatchTouchEvent(fingers(CollageLibraryTest.SECOND_DOWN, 2, 0));
        frame.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 2, 45));
        assertEquals(45, pictureView.getRotation(), 0.5);
        frame.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 2, 90));
        assertEquals(90, pictureView.getRotation(), 0.5);

        // After the second finger lifts, a one-finger move to 135 degrees must leave the picture
        // at 90, because the detector stops reporting.
        frame.dispatchTouchEvent(fingers(CollageLibraryTest.SECOND_UP, 2, 90));
        frame.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 1, 135));
        assertEquals(90, pictureView.getRotation(), 0.5);
    }

    @Test
    public void saveWritesThePictureAndOpensTheSaveScreen() {
        // The click runs save() at once, so the file is written and the next activity is recorded
        // before the lines below read them.
        activity.findViewById(R.id.save_button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZM_SaveImageActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("imagePath"));
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // The saved bitmap is sized to the view, not to the picture's drawable.
        assertEquals(pictureView.getWidth(), picture.getWidth());
        assertEquals(pictureView.getHeight(), picture.getHeight());
        int centre = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // Thresholds rather than an exact colour allow for JPEG compression; the centre stays
        // inside the picture at rotation 0, and PICTURES[0] is shown at start.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 100);
    }
}
