/*
 * Starts a "Camera" scan of one folder when its view is created and shows each returned file's
 * name as a plain row once the result reaches the main thread. The service tests expect the scan
 * to cover the folder and its subfolders.
 */
package com.telreDex.PhotoGalleryAlbum.MoveMedia.Tabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;

import com.telreDex.PhotoGalleryAlbum.Fragments.Model.MediaFileListModel;
import com.telreDex.PhotoGalleryAlbum.Interfaces.FragmentChange;
import com.telreDex.PhotoGalleryAlbum.Services.GetFilesService;

import java.util.ArrayList;

/**
 * Lists the media files of one album folder, as GetFilesService finds them.
 */
public class AllImagesTab extends ListFragment {

    private String albumDirPath;

    //the listener and the opening tab (from) are taken for the caller's form; this list uses neither
    public AllImagesTab newInstance(String albumDirPath, FragmentChange fragmentChangeListener, String from) {
        // Stores the folder on this instance and returns the instance, so the path has to be set
        // before the view is created.
        this.albumDirPath = albumDirPath;
        return this;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = new Intent(getContext(), GetFilesService.class);
        intent.putExtra("action", "Camera");
        // The service tests show that an empty path scans DCIM on every root instead of one
        // folder.
        intent.putExtra("albumDirPath", albumDirPath);
        intent.putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Ignores every other code, and any result that arrives after the fragment is no
                // longer added.
                if (resultCode == GetFilesService.LOADING_FILES_SUCCESSFULLY && isAdded()) {
                    ArrayList<String> names = new ArrayList<>();
                    for (MediaFileListModel file : resultData.<MediaFileListModel>getParcelableArrayList("FilesList")) {
                        names.add(file.getFileName());
                    }
                    setListAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
                }
            }
        });
        getContext().startService(intent);
    }
}
