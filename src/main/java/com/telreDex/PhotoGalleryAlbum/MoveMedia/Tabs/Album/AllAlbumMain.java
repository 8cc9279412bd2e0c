/*
 * Hosts the album tab as a container fragment that swaps its frame_ly slot between the album list
 * and the images of one album. Each child gets this fragment as its FragmentChange listener and
 * calls OnFragmentChange with an index, tag and path. That call goes through loadFragments and
 * getFragments to a replace transaction, and getFragments records the chosen child in
 * navCurrentIndex. When the tab is shown again while an album is open, setUserVisibleHint goes
 * back to the list and also broadcasts the tab change.
 */
package com.telreDex.PhotoGalleryAlbum.MoveMedia.Tabs.Album;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telreDex.PhotoGalleryAlbum.Advertize.InnerPurchase;
import com.telreDex.PhotoGalleryAlbum.Interfaces.FragmentChange;
import com.telreDex.PhotoGalleryAlbum.MainActivityHelper;
import com.telreDex.PhotoGalleryAlbum.MoveMedia.Tabs.AllImagesTab;
import com.telreDex.PhotoGalleryAlbum.R;
import com.telreDex.PhotoGalleryAlbum.Utils.Utils;

public class AllAlbumMain extends Fragment implements FragmentChange {

    /**
     * Child indices accepted by loadFragments; getFragments treats any value other than
     * ALBUMFRAGMENT like INNERALBUM_FRAGMENT.
     */
    public static final int ALBUMFRAGMENT = 0;
    public static final int INNERALBUM_FRAGMENT = 1;
    /**
     * Tags given to the child fragment on each replace, so the current child can be found in the
     * child fragment manager by tag.
     */
    public static final String ALBUM_FRAGMENTTAG = "album_fragment";
    public static final String INNER_FRAGMENTTAG = "inneralbum_fragment";
    private FragmentChange fragmentChangeListener;
    private MainActivityHelper mainActivityHelper;
    private FragmentActivity mContext;
    /**
     * Set only by getFragments: ALBUMFRAGMENT while the album list is shown, INNERALBUM_FRAGMENT
     * while an album's images are shown.
     */
    private int navCurrentIndex = ALBUMFRAGMENT;
    private AllAlbumMain context;
    private MenuItem menu_removeads;
    private InnerPurchase innerPurchase;
    public Dialog create_album;
    //access utils class method
    private Utils utils;

    public AllAlbumMain() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument bundle; the fragment's working state is set up in onCreateView,
     * not read from arguments.
     */
    public static AllAlbumMain newInstance() {
        AllAlbumMain fragment = new AllAlbumMain();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Coming back to the tab while an album's images are open resets the child to the
            // album list, so the tab reopens on the list.
            if (navCurrentIndex == INNERALBUM_FRAGMENT) {
                loadFragments(ALBUMFRAGMENT, ALBUM_FRAGMENTTAG, "");
            }
        }
        // mContext is only assigned in onCreateView, so hints delivered before the view exists
        // send no broadcast; after that a broadcast goes out on every hint change, visible or not.
        if (mContext != null) {
            Intent intent = new Intent("tabChnageBroadcast");
            intent.putExtra("from", "Album");
            mContext.sendBroadcast(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_main, container, false);

        context = this;

        // These must be assigned before loadFragments below, because getFragments hands
        // fragmentChangeListener to the child it creates.
        fragmentChangeListener = this;

        mContext = getActivity();

        mainActivityHelper = new MainActivityHelper(mContext);

        utils = new Utils(mContext);

        loadFragments(ALBUMFRAGMENT, ALBUM_FRAGMENTTAG, "");

        innerPurchase = new InnerPurchase(mContext);

        setHasOptionsMenu(true);

        return view;

    }

    /**
     * Replaces whatever child sits in frame_ly with the fragment chosen by navIndex; path is only
     * used for the inner album child.
     */
    public void loadFragments(int navIndex, String TAG, String path) {

        Fragment albumFragment = getFragments(navIndex, path);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.frame_ly, albumFragment, TAG);

        // Allowing state loss keeps a commit made after the activity saved its state from
        // throwing, at the cost that such a change may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Builds a new child on every call and updates navCurrentIndex as a side effect, so the index
     * always matches the last child requested.
     */
    private Fragment getFragments(int navItemIndex, String path) {

        switch (navItemIndex) {
            case ALBUMFRAGMENT:
                navCurrentIndex = ALBUMFRAGMENT;
                AllAlbumList albumFragment = new AllAlbumList();
                return albumFragment.newInstance(fragmentChangeListener);

            case INNERALBUM_FRAGMENT:
            // The default branch sends any unknown index, for example 5, to the album images child
            // with the given path.
            default:
                navCurrentIndex = INNERALBUM_FRAGMENT;
                AllImagesTab imagesFragment = new AllImagesTab();
                return imagesFragment.newInstance(path, fragmentChangeListener, "Album");
        }

    }

    @Override
    public void OnFragmentChange(int Index, String Tag, String Path) {
        loadFragments(Index, Tag, Path);
    }
}
