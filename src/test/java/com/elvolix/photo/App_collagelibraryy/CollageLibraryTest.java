/*
 * Tests CollageIconAdapter through the main activity's list, plus ItemSelector's index bounds and
 * RotationGestureDetector's angle reports and stops. It also holds fingers() and the
 * SECOND_DOWN/SECOND_UP codes, which MainScreenTest reuses to build its two-finger events.
 */
package com.elvolix.photo.App_collagelibraryy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvolix.photo.App_activitiesMinee.MainScreenTest;
import com.elvolix.photo.App_activitiesMinee.ZM_MainActivity;
import com.elvolix.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollageLibraryTest {
    @Test
    public void iconAdapterClearsItsSelectionAndTakesNewIcons() {
        ZM_MainActivity activity = Robolectric.buildActivity(ZM_MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.icon_list);
        CollageIconAdapter adapter = (CollageIconAdapter) list.getAdapter();

        // The list changes only after notifyDataSetChanged, and its rows are rebuilt only once the
        // main looper runs the pending layout.
        adapter.clearSelection();
        adapter.setIcons(new int[] {R.drawable.placeholder_blue, R.drawable.placeholder_red});
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        // After clearSelection no row is highlighted, so even row 0 shows the transparent
        // background.
        assertEquals(Color.TRANSPARENT, MainScreenTest.colourOf(list.getChildAt(0)));
        ImageView icon = list.getChildAt(0).findViewById(R.id.image_view_collage_icon);
        // Row 0 now shows the first of the new icons.
        assertEquals(Color.rgb(0x1E, 0x88, 0xE5), MainScreenTest.shownColour(icon));
    }

    @Test
    public void itemSelectorKeepsOnlyIndicesInsideItsItems() {
        // Three null entries are enough, as only the index rules are exercised: -1 means nothing
        // is chosen, and indices outside 0 to 2 are ignored, leaving the last valid choice.
        ItemSelector selector = new ItemSelector(new SelectableItem[3]);
        assertEquals(-1, selector.getSelectedIndex());
        selector.setSelectedIndex(2);
        assertEquals(2, selector.getSelectedIndex());
        selector.setSelectedIndex(-1);
        selector.setSelectedIndex(3);
        assertEquals(2, selector.getSelectedIndex());
    }

    /**
     * A one-slot array lets the lambda write the angle. NaN marks "nothing reported", and JUnit's
     * float assertEquals counts NaN as equal to NaN.
     */
    private final float[] reported = {Float.NaN};
    /**
     * JUnit builds a new test instance per test, so each test gets a fresh detector.
     */
    private final RotationGestureDetector detector = new RotationGestureDetector(d -> reported[0] = d.getAngle());

    /** An event of count pointers, ids 0 and 1: the first at (x0, y0), the second at (x1, y1). */
    public static MotionEvent fingers(int action, int count, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // The ids equal the indices, so pointer index 1 in SECOND_DOWN and SECOND_UP is the
            // pointer with id 1.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = i == 0 ? y0 : y1;
        }
        // The arguments after coords are the meta state, button state, x and y precision of 1, and
        // zero for device, edge flags, source and flags.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Pointer 0 at the origin, pointer 1 100 px away at the given angle. */
    private void send(int action, int count, double degrees) {
        detector.onTouchEvent(fingers(action, count, 0, 0,
                (float) (100 * Math.cos(Math.toRadians(degrees))), (float) (100 * Math.sin(Math.toRadians(degrees)))));
    }

    /** The second finger (pointer index 1) going down, and lifting. */
    public static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    /**
     * The pointer index lives in the bits above ACTION_POINTER_INDEX_SHIFT, so these are 5 | 256 =
     * 261 and 6 | 256 = 262.
     */
    public static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Test
    public void rotationDetectorFoldsTheTurnAndStopsOnLiftOrCancel() {
        send(MotionEvent.ACTION_DOWN, 1, 0);
        send(SECOND_DOWN, 2, 170);
        // Going from 170 to -170 degrees is a 20 degree turn across the seam. The old direction
        // less the new one is 340, which must fold to -20.
        send(MotionEvent.ACTION_MOVE, 2, -170);
        assertEquals(-20, reported[0], 0.01);

        send(SECOND_UP, 2, -170);
        reported[0] = Float.NaN;
        // The move still carries two pointers, so only the lift can explain the silence.
        send(MotionEvent.ACTION_MOVE, 2, 0);
        assertEquals(Float.NaN, reported[0], 0);

        send(SECOND_DOWN, 2, 0);
        send(MotionEvent.ACTION_CANCEL, 2, 0);
        // Cancel must end the gesture just as a lift does.
        send(MotionEvent.ACTION_MOVE, 2, 90);
        assertEquals(Float.NaN, reported[0], 0);
    }
}
