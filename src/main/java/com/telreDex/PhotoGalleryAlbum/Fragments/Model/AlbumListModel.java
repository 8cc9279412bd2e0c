/*
 * AllAlbumList fills this mutable holder while it groups scanned files. The name and path come
 * from the first file seen in a folder, and filesCount starts at the int default of zero and rises
 * by one for each file.
 */
package com.telreDex.PhotoGalleryAlbum.Fragments.Model;

/**
 * One album: a folder that holds media files, and how many.
 */
public class AlbumListModel {

    private String albumName;
    private String albumPath;
    private int filesCount;

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    public int getFilesCount() {
        return filesCount;
    }

    public void setFilesCount(int filesCount) {
        this.filesCount = filesCount;
    }
}
