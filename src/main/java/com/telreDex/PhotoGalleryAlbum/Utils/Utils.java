/*
 * Maps a storage kind to the root folder that media scans start from.
 */
package com.telreDex.PhotoGalleryAlbum.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Utils {

    private final Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * "InternalStorage" gives the primary shared storage root; "ExternalStorage" the root of a
     * mounted removable card, or "" (which lists nothing) when there is none.
     */
    public String StoragePath(String StorageType) {
        // Any value other than "InternalStorage", not only "ExternalStorage", takes the card
        // branch; a null type throws here.
        if (StorageType.equals("InternalStorage")) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // The first of these folders is on the primary storage; a card's follow it, as
        // <card root>/Android/data/<package>/files.
        File[] dirs = context.getExternalFilesDirs(null);
        // The loop starts at 1 to skip the primary entry, and a null entry is a volume that is not
        // mounted now. For card/Android/data/x/files the loop returns card.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                return path.substring(0, path.indexOf("/Android/"));
            }
        }
        return "";
    }
}
