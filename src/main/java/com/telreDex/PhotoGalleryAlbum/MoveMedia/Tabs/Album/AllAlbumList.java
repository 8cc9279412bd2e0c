/*
 * Starts an "Album" scan of all storage when its view is created and receives the found files on
 * the main thread. It groups those files by parent folder into rows showing the folder name and
 * file count. On a tap it passes the chosen folder's path to the listener. AlbumsList holds the
 * albums in the same order as the adapter rows, which lets a row position index it directly.
 */
package com.telreDex.PhotoGalleryAlbum.MoveMedia.Tabs.Album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telreDex.PhotoGalleryAlbum.Fragments.Model.AlbumListModel;
import com.telreDex.PhotoGalleryAlbum.Fragments.Model.MediaFileListModel;
import com.telreDex.PhotoGalleryAlbum.Interfaces.FragmentChange;
import com.telreDex.PhotoGalleryAlbum.Services.GetFilesService;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Lists the albums that GetFilesService finds; a tap opens one through the listener.
 */
public class AllAlbumList extends ListFragment {

    /**
     * Must be set through newInstance before any row is tapped.
     */
    private FragmentChange fragmentChangeListener;
    private final ArrayList<AlbumListModel> AlbumsList = new ArrayList<>();

    /**
     * This is an instance method, not a factory: it stores the listener on this fragment and
     * returns the fragment so the call can be chained after the constructor.
     */
    public AllAlbumList newInstance(FragmentChange fragmentChangeListener) {
        this.fragmentChangeListener = fragmentChangeListener;
        return this;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = new Intent(getContext(), GetFilesService.class);
        intent.putExtra("action", "Album");
        // The handler on the main looper makes onReceiveResult run on the UI thread, where the
        // list adapter can be set.
        intent.putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Other codes, such as the LOADING_FILES notice, are ignored. isAdded drops a
                // result that arrives after the fragment has been detached and has no context.
                if (resultCode == GetFilesService.LOADING_FILES_SUCCESSFULLY && isAdded()) {
                    showAlbums(resultData.<MediaFileListModel>getParcelableArrayList("FilesList"));
                }
            }
        });
        getContext().startService(intent);
    }

    //one album a parent folder, in the order the files came
    private void showAlbums(ArrayList<MediaFileListModel> FilesList) {
        // Albums are keyed by full path rather than name, so same-named folders on two roots stay
        // apart. For example, DCIM/a.jpg, DCIM/b.mp4 and Pictures/c.png give the rows "DCIM (2)"
        // and "Pictures (1)".
        LinkedHashMap<String, AlbumListModel> albums = new LinkedHashMap<>();
        for (MediaFileListModel file : FilesList) {
            AlbumListModel album = albums.get(file.getParentDirectoryPath());
            if (album == null) {
                album = new AlbumListModel();
                album.setAlbumName(file.getParentDirectory());
                album.setAlbumPath(file.getParentDirectoryPath());
                albums.put(album.getAlbumPath(), album);
            }
            album.setFilesCount(album.getFilesCount() + 1);
        }
        // The list is cleared and refilled rather than appended to, so a repeated result still
        // leaves exactly one album per row.
        AlbumsList.clear();
        AlbumsList.addAll(albums.values());

        ArrayList<String> rows = new ArrayList<>();
        for (AlbumListModel album : AlbumsList) {
            rows.add(album.getAlbumName() + " (" + album.getFilesCount() + ")");
        }
        setListAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        fragmentChangeListener.OnFragmentChange(AllAlbumMain.INNERALBUM_FRAGMENT, AllAlbumMain.INNER_FRAGMENTTAG,
                AlbumsList.get(position).getAlbumPath());
    }
}
