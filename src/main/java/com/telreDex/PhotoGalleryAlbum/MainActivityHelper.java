package com.telreDex.PhotoGalleryAlbum;

import android.app.Activity;

public class MainActivityHelper {

    private final Activity activity;

    public MainActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
