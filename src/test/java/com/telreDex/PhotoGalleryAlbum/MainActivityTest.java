/*
 * Walks the app end to end under Robolectric. It makes files in shared storage, opens
 * MainActivity, runs the album scan, taps an album, runs that album's file scan, then shows the
 * tab again. Robolectric starts no service on its own, so each runStartedService call must come
 * after the step that started a scan, and it takes that scan's intent.
 */
package com.telreDex.PhotoGalleryAlbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telreDex.PhotoGalleryAlbum.MoveMedia.Tabs.Album.AllAlbumList;
import com.telreDex.PhotoGalleryAlbum.MoveMedia.Tabs.Album.AllAlbumMain;
import com.telreDex.PhotoGalleryAlbum.MoveMedia.Tabs.AllImagesTab;
import com.telreDex.PhotoGalleryAlbum.Services.GetFilesService;
import com.telreDex.PhotoGalleryAlbum.Services.GetFilesServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Runs the scan that a fragment started through the real service, and delivers its result. */
    private static void runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Builds the IntentService from the recorded intent and handles it on this thread, so the
        // scan's result has been sent before the next line runs.
        Robolectric.buildIntentService(GetFilesService.class, intent).create().handleIntent();
        // The receivers post through a main-looper handler, and the looper is paused in tests, so
        // nothing reaches the list until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }

    @Test
    public void startsOnTheAlbumsOpensOneAndGoesBackWhenTheTabIsShown() throws Exception {
        // All files are zero bytes, and notes.txt is not media, so Pictures counts one file.
        GetFilesServiceTest.make(Environment.getExternalStorageDirectory(), 0,
                "DCIM/a.jpg", "DCIM/b.mp4", "Pictures/c.png", "Pictures/notes.txt");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AllAlbumMain albumMain = (AllAlbumMain) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        AllAlbumList albums = (AllAlbumList) albumMain.getChildFragmentManager().findFragmentByTag(AllAlbumMain.ALBUM_FRAGMENTTAG);
        assertEquals(R.id.frame_ly, albums.getId());

        runStartedService();
        List<String> rows = rows(albums.getListView());
        List<String> sorted = new ArrayList<>(rows);
        // The rows are sorted only for this check, because the folder listing order is not fixed.
        Collections.sort(sorted);
        assertEquals(Arrays.asList("DCIM (2)", "Pictures (1)"), sorted);

        // Uses the unsorted index, because a click position indexes the album list in row order.
        int pictures = rows.indexOf("Pictures (1)");
        albums.getListView().performItemClick(null, pictures, pictures);
        // Runs the work the tap posted, so the image list has started its scan before
        // runStartedService takes that scan's intent.
        shadowOf(Looper.getMainLooper()).idle();
        runStartedService();
        AllImagesTab images = (AllImagesTab) albumMain.getChildFragmentManager().findFragmentByTag(AllAlbumMain.INNER_FRAGMENTTAG);
        assertEquals(Collections.singletonList("c.png"), rows(images.getListView()));

        albumMain.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(albumMain.getChildFragmentManager().findFragmentById(R.id.frame_ly) instanceof AllAlbumList);
        // This is the first broadcast sent during the test.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("tabChnageBroadcast", broadcast.getAction());
        assertEquals("Album", broadcast.getStringExtra("from"));
    }
}
