/*
 * Checks that the manifest's launcher activity is ZM_MainActivity and that its icon list holds one
 * row per picture.
 */
package com.elvolix.photo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.elvolix.photo.App_activitiesMinee.ZM_MainActivity;
import com.elvolix.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theLauncherActivityStartsAndShowsItsPictureList() throws Exception {
        Activity activity = LaunchApp.startLauncher();
        assertEquals(ZM_MainActivity.class, activity.getClass());
        RecyclerView pictureList = activity.findViewById(R.id.icon_list);
        // getChildCount counts only the rows laid out, so this also needs all three icons to fit
        // the default screen width.
        assertEquals(3, pictureList.getChildCount());
    }
}
