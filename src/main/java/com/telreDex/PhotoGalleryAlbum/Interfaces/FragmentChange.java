/*
 * AllAlbumList calls this on a row tap, passing an index, a tag and the album's path.
 */
package com.telreDex.PhotoGalleryAlbum.Interfaces;

/**
 * Asks the host to show another child fragment.
 */
public interface FragmentChange {

    void OnFragmentChange(int Index, String Tag, String Path);
}
