/*
 * Drives GetFilesService on the test thread against two roots: Robolectric's shared storage and a
 * cache folder that is reported to the service as a removable card. Each test makes files and then
 * calls scan with action extras. scan checks that the receiver heard LOADING_FILES and then
 * LOADING_FILES_SUCCESSFULLY, and returns the files found. Files made earlier in a test remain on
 * disk, so later scans in the same test see them too.
 */
package com.telreDex.PhotoGalleryAlbum.Services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.telreDex.PhotoGalleryAlbum.Fragments.Model.MediaFileListModel;
import com.telreDex.PhotoGalleryAlbum.Fragments.Tabs.LockUnlockFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetFilesServiceTest {

    private final File internal = Environment.getExternalStorageDirectory();
    /**
     * A plain writable folder. The override in scan reports card/Android/data/x/files as the
     * second files dir, and Utils.StoragePath cuts that path back to card.
     */
    private final File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card");
    private ArrayList<MediaFileListModel> FilesList;

    /** Makes each file, with its folders, at the given size. */
    public static void make(File root, long size, String... paths) throws IOException {
        for (String path : paths) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            // "rw" creates a missing file, and setLength gives it the requested size without
            // writing any data.
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(size);
            }
        }
    }

    /**
     * Runs the service on a device with a card mounted at {@link #card}; checks the receiver's
     * codes and gives the found files as "parent folder/name", sorted.
     */
    private List<String> scan(String... extras) {
        Intent intent = new Intent();
        // Extras come as key and value pairs: for example, "action", "Camera", "albumDirPath", ""
        // puts two extras.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        final List<Integer> codes = new ArrayList<>();
        // With a null handler, send calls onReceiveResult right away on the sending thread, so
        // codes is complete when onHandleIntent returns. Each call replaces FilesList, so it ends
        // up holding the list sent with the last code.
        intent.putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                FilesList = resultData.getParcelableArrayList("FilesList");
            }
        });
        new GetFilesService() {
            {
                // The service is made with new rather than by the system, so the instance
                // initializer attaches a base context itself. onHandleIntent is then called
                // directly, with no worker thread.
                attachBaseContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
                    @Override
                    public File[] getExternalFilesDirs(String type) {
                        return new File[]{getExternalFilesDir(type), new File(card, "Android/data/x/files")};
                    }
                });
            }
        }.onHandleIntent(intent);
        // Requires exactly these two codes in this order; even a scan that fails and finds nothing
        // must send both.
        assertEquals(Arrays.asList(GetFilesService.LOADING_FILES, GetFilesService.LOADING_FILES_SUCCESSFULLY), codes);
        List<String> found = new ArrayList<>();
        for (MediaFileListModel file : FilesList) {
            found.add(file.getParentDirectory() + "/" + file.getFileName());
        }
        Collections.sort(found);
        return found;
    }

    @Test
    public void allImagesPicksFilesByType() throws IOException {
        make(internal, 0, "DCIM/a.jpg", "Pictures/c.PNG", "DCIM/b.mp4", "docs/notes.txt", "docs/README");
        make(card, 0, "Movies/d.avi", "Movies/e.gif");
        // Photos come from both roots, and extensions match in any case: c.PNG counts, and so does
        // the card's e.gif. README has no extension and never appears.
        assertEquals(Arrays.asList("DCIM/a.jpg", "Movies/e.gif", "Pictures/c.PNG"), scan("action", "AllImages", "type", "photos"));
        assertEquals(Arrays.asList("DCIM/b.mp4", "Movies/d.avi"), scan("action", "AllImages", "type", "videos"));

        // Any other type scans SDCARD_PATH alone, for images and videos.
        make(new File(LockUnlockFiles.SDCARD_PATH), 0, "Sd/x.tiff", "Sd/y.3gp", "Sd/z.doc");
        List<String> both = scan("action", "AllImages", "type", "all");
        assertEquals(false, both.contains("Movies/d.avi"));
        // Narrows the result to the Sd files, since files made earlier may also lie under
        // SDCARD_PATH.
        both.retainAll(Arrays.asList("Sd/x.tiff", "Sd/y.3gp", "Sd/z.doc"));
        assertEquals(Arrays.asList("Sd/x.tiff", "Sd/y.3gp"), both);

        // No type: the scan fails, and the caller still hears it ended.
        assertEquals(Collections.emptyList(), scan("action", "AllImages"));
    }

    @Test
    public void cameraScansDcimOrTheGivenFolder() throws IOException {
        make(internal, 0, "DCIM/Camera/a.jpg", "DCIM/v.3gp", "Pictures/p.png", "Pictures/Sub/q.jpeg");
        make(card, 0, "DCIM/c.mkv", "Other/o.jpg");
        // An empty path scans DCIM on both roots, subfolders included, and a file's parent is its
        // own folder (Camera here). Pictures and the card's Other stay out.
        assertEquals(Arrays.asList("Camera/a.jpg", "DCIM/c.mkv", "DCIM/v.3gp"), scan("action", "Camera", "albumDirPath", ""));
        // A given path scans that folder and everything below it, for any media type, and nothing
        // outside it.
        assertEquals(Arrays.asList("Pictures/p.png", "Sub/q.jpeg"),
                scan("action", "Camera", "albumDirPath", new File(internal, "Pictures").getPath()));
    }

    @Test
    public void albumScansBothRootsAndSkipsHiddenAndBuildFolders() throws IOException {
        make(internal, 0, "A/a.jpg", "B/b.mkv", ".hidden/h.jpg", "Android/data/x.jpg", "B/intermediates/i.png", "t.txt");
        make(card, 0, "C/c.wmv", "C/.thumbs/t.jpg", "ANDROID/y.jpg");
        // The scan skips .hidden and .thumbs, Android in any case (ANDROID on the card),
        // intermediates, and the root's t.txt, which is not media.
        assertEquals(Arrays.asList("A/a.jpg", "B/b.mkv", "C/c.wmv"), scan("action", "Album"));
    }

    @Test
    public void filesCarryTheirDetailsThroughAParcel() throws IOException {
        make(internal, 1023, "DCIM/small.jpg");
        make(internal, 3500000, "DCIM/big.MP4");
        scan("action", "Camera", "albumDirPath", new File(internal, "DCIM").getPath());
        // FilesList order is not fixed, so each file is picked out by its name.
        MediaFileListModel small = FilesList.get(0).getFileName().equals("small.jpg") ? FilesList.get(0) : FilesList.get(1);
        MediaFileListModel big = FilesList.get(0) == small ? FilesList.get(1) : FilesList.get(0);
        // Sizes round down: 1023 bytes shows as "0 KB", and 3500000 bytes, about 3.34 MB, shows as
        // "3 MB".
        assertEquals("0 KB", small.getFileSize());
        assertEquals(1023, small.getFileSizeLong());
        assertEquals("jpg", small.getFileType());
        assertEquals("3 MB", big.getFileSize());
        assertEquals(3500000, big.getFileSizeLong());
        assertEquals("MP4", big.getFileType());
        assertEquals(new File(internal, "DCIM").getPath(), big.getParentDirectoryPath());

        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(FilesList);
        // Rewinds to the start so createTypedArrayList reads back what was just written,
        // rebuilding each entry through CREATOR.
        parcel.setDataPosition(0);
        ArrayList<MediaFileListModel> copy = parcel.createTypedArrayList(MediaFileListModel.CREATOR);
        Parcel again = Parcel.obtain();
        again.writeTypedList(copy);
        // indexOf matches by identity, because the model keeps Object's equals, and the copy keeps
        // the original list's order.
        assertEquals("big.MP4", copy.get(FilesList.indexOf(big)).getFileName());
        // Writing the copy gives the same bytes only if the Parcel constructor reads every field
        // back in writeToParcel's order.
        assertArrayEquals(parcel.marshall(), again.marshall());
    }
}
