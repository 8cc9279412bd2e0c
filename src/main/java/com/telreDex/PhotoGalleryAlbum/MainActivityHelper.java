/*
 * Takes an activity but keeps nothing from it, so constructing one has no effect.
 */
package com.telreDex.PhotoGalleryAlbum;

import android.app.Activity;

public class MainActivityHelper {

    public MainActivityHelper(Activity activity) {
    }
}
