/*
 * On first launch, puts a fresh AllAlbumMain into the window's root content view, so the activity
 * needs no layout of its own.
 */
package com.telreDex.PhotoGalleryAlbum;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telreDex.PhotoGalleryAlbum.MoveMedia.Tabs.Album.AllAlbumMain;

/**
 * The app's start: shows the album tab.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment by itself, so replacing
        // it again would discard that fragment and start a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, AllAlbumMain.newInstance()).commit();
        }
    }
}
