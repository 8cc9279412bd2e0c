/*
 * Accepts an activity but keeps no reference to it and no state, so constructing one has no other
 * effect.
 */
package com.telreDex.PhotoGalleryAlbum.Advertize;

import android.app.Activity;

/**
 * Stand-in for the in-app billing wrapper, which is not part of this project: nothing is bought
 * here, so the app stays unpaid.
 */
public class InnerPurchase {

    public InnerPurchase(Activity activity) {
    }
}
