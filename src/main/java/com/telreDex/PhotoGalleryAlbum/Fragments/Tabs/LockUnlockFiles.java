/*
 * Exposes the shared storage root as a constant, computed once when the class loads.
 */
package com.telreDex.PhotoGalleryAlbum.Fragments.Tabs;

import android.os.Environment;

public class LockUnlockFiles {

    //root of the primary shared storage
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
}
