/*
 * Shows one picture at a time in pictureView and lets the icon list pick it, two fingers turn it,
 * and the save button write it out. CollageIconAdapter reports a tapped icon through
 * onItemSelected. The picture's touch listener maps each event into the parent's coordinates
 * before handing it to RotationGestureDetector, which calls back onRotate. onRotate turns the view
 * from startRotation, which the listener records whenever another finger lands. save() draws the
 * turned view into a bitmap, writes it as a JPEG under the app's external pictures folder and
 * passes that path to ZM_SaveImageActivity in the "imagePath" extra.
 */
package com.elvolix.photo.App_activitiesMinee;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvolix.photo.App_collagelibraryy.CollageIconAdapter;
import com.elvolix.photo.App_collagelibraryy.RotationGestureDetector;
import com.elvolix.photo.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The launcher screen: a picture chosen from the icon list, turned with two fingers and saved as
 * a JPEG that ZM_SaveImageActivity then shows and shares.
 */
public class ZM_MainActivity extends AppCompatActivity
        implements CollageIconAdapter.OnItemSelectedListener, RotationGestureDetector.OnRotationListener {
    /**
     * The order here is the order of the icon row, and index 0 is the picture shown at start.
     */
    private static final int[] PICTURES = {
            R.drawable.placeholder_red, R.drawable.placeholder_green, R.drawable.placeholder_blue};

    private ImageView pictureView;
    private RotationGestureDetector rotationDetector;
    /**
     * The view's rotation when the latest finger went down; onRotate adds each gesture's turn to
     * this, so a new gesture continues from where the last one left the picture instead of
     * snapping back to zero.
     */
    private float startRotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.pictureView = findViewById(R.id.picture_view);
        // The adapter starts with item 0 highlighted, so that picture shows first.
        this.pictureView.setImageResource(PICTURES[0]);
        RecyclerView iconList = findViewById(R.id.icon_list);
        iconList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // MainScreenTest shows that the highlighted row's background is DKGRAY and the others are
        // TRANSPARENT.
        iconList.setAdapter(new CollageIconAdapter(PICTURES, this, Color.TRANSPARENT, Color.DKGRAY, true, true));
        this.rotationDetector = new RotationGestureDetector(this);
        this.pictureView.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                // This runs only for a second or later finger, because ACTION_DOWN is a different
                // masked action, so a one-finger touch leaves the start angle alone.
                this.startRotation = view.getRotation();
            }
            // The events arrive in the view's own, turned coordinates; the detector measures in
            // the parent's, which stay still while the view turns.
            MotionEvent parentEvent = MotionEvent.obtain(event);
            // The view's matrix holds its offset in the parent and its rotation about the pivot,
            // so this maps the copy's points back into the still frame; the original event is left
            // untouched for the system.
            parentEvent.transform(view.getMatrix());
            boolean handled = this.rotationDetector.onTouchEvent(parentEvent);
            parentEvent.recycle();
            return handled;
        });
        findViewById(R.id.save_button).setOnClickListener(view -> save());
    }

    @Override
    public void onItemSelected(int code) {
        // code is used as a drawable resource id, so the adapter must report the PICTURES entry of
        // the tapped row, not its position.
        this.pictureView.setImageResource(code);
    }

    @Override
    public void onRotate(RotationGestureDetector rotationDetector) {
        // The angle is the old line's direction less the new one's, so the view turns by minus it.
        this.pictureView.setRotation(this.startRotation - rotationDetector.getAngle());
    }

    private void save() {
        Bitmap bitmap = Bitmap.createBitmap(this.pictureView.getWidth(), this.pictureView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // View.draw paints the content without the view's own rotation, so the canvas is turned
        // about the same pivot first; anything turned outside the view's unrotated width and
        // height is cut off.
        canvas.rotate(this.pictureView.getRotation(), this.pictureView.getPivotX(), this.pictureView.getPivotY());
        this.pictureView.draw(canvas);
        // The millisecond timestamp gives each save its own name, so earlier saves are not
        // overwritten.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "collage_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // Returning here means the save screen never opens for a file that was not written.
            Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ZM_SaveImageActivity.class);
        // The key must match the one ZM_SaveImageActivity reads; SaveScreenTest opens that screen
        // with the same "imagePath" extra.
        intent.putExtra("imagePath", file.getAbsolutePath());
        startActivity(intent);
    }
}
