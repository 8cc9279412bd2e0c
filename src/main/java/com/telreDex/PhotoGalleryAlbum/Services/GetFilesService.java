/*
 * Scans device storage on the IntentService worker thread for image and video files and reports
 * them to a ResultReceiver taken from the intent. onHandleIntent sends LOADING_FILES first. It
 * then picks root directories and a type filter from the "action" extra, plus "type" or
 * "albumDirPath". Each root goes through loadMediaFiles into the recursive getAllFile walk, which
 * filters files by extension with isValidFile and appends a FileDetails model to the shared
 * FilesList field. That list is finally sent under the key "FilesList" with
 * LOADING_FILES_SUCCESSFULLY. Because FilesList is an instance field, each action branch replaces
 * it before scanning.
 */
package com.telreDex.PhotoGalleryAlbum.Services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.ResultReceiver;

import com.telreDex.PhotoGalleryAlbum.Fragments.Model.AlbumListModel;
import com.telreDex.PhotoGalleryAlbum.Fragments.Model.MediaFileListModel;
import com.telreDex.PhotoGalleryAlbum.Fragments.Tabs.LockUnlockFiles;
import com.telreDex.PhotoGalleryAlbum.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class GetFilesService extends IntentService {
    //for decide what servies to be run
    private String action = "";
    /**
     * Result codes sent to the receiver: LOADING_FILES before any work and
     * LOADING_FILES_SUCCESSFULLY with the collected list.
     */
    public static final int LOADING_FILES = 10;
    public static final int LOADING_FILES_SUCCESSFULLY = 11;
    private String InternalStoragePath = "";
    private String ExternalStoragePath = "";
    private ArrayList<MediaFileListModel> FilesList;
    //album list for album purpose
    private ArrayList<AlbumListModel> AlbumsList;
    private boolean emptyAlbum;
    //access utils class method
    private Utils utils;

    private CountDownTimer countDown;

    public GetFilesService() {
        super("GetFilesService");
    }

    public GetFilesService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // The start signal carries an empty bundle; only the final send carries data.
        receiver.send(LOADING_FILES, Bundle.EMPTY);
        utils = new Utils(this);
        try {
            action = intent.getStringExtra("action");

            try {
                // A failure resolving either root is swallowed and leaves that path at its
                // previous value, and scanning continues.
                InternalStoragePath = utils.StoragePath("InternalStorage");
                ExternalStoragePath = utils.StoragePath("ExternalStorage");
            } catch (Exception e) {
            }

            // Actions are matched case-insensitively; a missing action extra throws here and lands
            // in the outer catch, skipping every branch.
            if (action.equalsIgnoreCase("AllImages")) {

                emptyAlbum = false;
                FilesList = new ArrayList<>();
                FilesList.clear();

                final String type = intent.getStringExtra("type");

                // "photos" and "videos" must match exactly here and scan both roots; any other
                // type scans only LockUnlockFiles.SDCARD_PATH with "both", which isValidFile
                // treats as images plus videos.
                if (type.equals("photos")) {
                    loadMediaFiles(InternalStoragePath, type);
                    loadMediaFiles(ExternalStoragePath, type);
                } else if (type.equals("videos")) {
                    loadMediaFiles(InternalStoragePath, type);
                    loadMediaFiles(ExternalStoragePath, type);
                } else {
                    loadMediaFiles(LockUnlockFiles.SDCARD_PATH, "both");
                }

            }

            if (action.equalsIgnoreCase("Camera")) {

                FilesList = new ArrayList<>();
                FilesList.clear();

                final String albumDirPath = intent.getStringExtra("albumDirPath");

                // An empty albumDirPath scans DCIM under both roots, otherwise only that directory
                // tree. The path itself is passed as the filter, and since it is neither "photos"
                // nor "videos", isValidFile accepts both images and videos.
                if (albumDirPath.equals("")) {
                    loadMediaFiles(InternalStoragePath + "/DCIM", albumDirPath);
                    loadMediaFiles(ExternalStoragePath + "/DCIM", albumDirPath);
                } else {
                    loadMediaFiles(albumDirPath, albumDirPath);
                }

            }

            // "Album" and "AllAlbum" scan the same two roots with an empty filter, so both collect
            // images and videos; they differ only in emptyAlbum.
            if (action.equalsIgnoreCase("Album")) {

                emptyAlbum = true;

                FilesList = new ArrayList<>();
                FilesList.clear();
                AlbumsList = new ArrayList<>();
                AlbumsList.clear();

                loadMediaFiles(InternalStoragePath, "");
                loadMediaFiles(ExternalStoragePath, "");

            }

            if (action.equalsIgnoreCase("AllAlbum")) {

                emptyAlbum = false;

                FilesList = new ArrayList<>();
                FilesList.clear();
                AlbumsList = new ArrayList<>();
                AlbumsList.clear();

                loadMediaFiles(InternalStoragePath, "");
                loadMediaFiles(ExternalStoragePath, "");

            }


        } catch (Exception e) {
        }

        // Reached even after a swallowed exception. The bundle then carries FilesList as it
        // stands: partly filled if a scan failed midway, or null if no branch assigned it.
        Bundle resultData = new Bundle();

        resultData.putParcelableArrayList("FilesList", FilesList);

        receiver.send(LOADING_FILES_SUCCESSFULLY, resultData);
    }

    //Load the media files of a directory and all its subdirectories into FilesList
    private void loadMediaFiles(String filePath, String type) {
        // Results accumulate in FilesList across calls, so scanning two roots in a row yields one
        // combined list.
        File file = new File(filePath);
        getAllFile(file, type);
    }

    //get all Files and directory files List
    public void getAllFile(File directory, String fileType) {
        // listFiles returns null for a path that is not a readable directory, and that case is
        // skipped like an empty directory.
        File[] files = directory.listFiles();

        if (!(files == null || files.length <= 0)) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // Hidden directories (leading dot) and directories named Android or
                    // intermediates, in any case, are not entered. Otherwise the walk is
                    // depth-first in listFiles order, with no sorting.
                    if (!(files[i].getName().charAt(0) == '.' || files[i].getName().equalsIgnoreCase("Android")
                            || files[i].getName().equalsIgnoreCase("intermediates"))) {
                        getAllFile(files[i], fileType);
                    }
                } else {

                    boolean valid = isValidFile(files[i], fileType);
                    if (valid) {
                        FilesList.add(FileDetails(files[i]));
                    }
                }

            }
        }
    }

    //check valid file or not from extension
    private boolean isValidFile(File file, String fileType) {
        // The extension is whatever follows the last dot. "IMG_01.JPG" gives "JPG", which matches
        // "photos" case-insensitively; a name with no dot is compared whole.
        String file_name = file.getName();
        String sub_ext = file_name.substring(file_name.lastIndexOf(".") + 1);
        // Any filter other than "photos" or "videos", such as "", "both" or a directory path,
        // falls to the last branch, which accepts every listed image and video extension.
        if (fileType.equalsIgnoreCase("photos")) {
            if (sub_ext.equalsIgnoreCase("png") || sub_ext.equalsIgnoreCase("jpg")
                    || sub_ext.equalsIgnoreCase("jpeg") || sub_ext.equalsIgnoreCase("gif")
                    || sub_ext.equalsIgnoreCase("tiff")) {
                return true;
            }
        } else if (fileType.equalsIgnoreCase("Videos")) {
            if (sub_ext.equalsIgnoreCase("m4v") || sub_ext.equalsIgnoreCase("wmv")
                    || sub_ext.equalsIgnoreCase("3gp") || sub_ext.equalsIgnoreCase("mp4")
                    || sub_ext.equalsIgnoreCase("mkv") || sub_ext.equalsIgnoreCase("flv")
                    || sub_ext.equalsIgnoreCase("avi")) {
                return true;
            }
        } else {

            if (sub_ext.equalsIgnoreCase("png") || sub_ext.equalsIgnoreCase("jpg")
                    || sub_ext.equalsIgnoreCase("jpeg") || sub_ext.equalsIgnoreCase("gif")
                    || sub_ext.equalsIgnoreCase("tiff") || sub_ext.equalsIgnoreCase("m4v")
                    || sub_ext.equalsIgnoreCase("wmv") || sub_ext.equalsIgnoreCase("3gp")
                    || sub_ext.equalsIgnoreCase("mp4") || sub_ext.equalsIgnoreCase("mkv")
                    || sub_ext.equalsIgnoreCase("flv") || sub_ext.equalsIgnoreCase("avi")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Like FileDetails, but it takes the file's own name and path as its parent directory and does
     * not store the raw byte count.
     */
    private MediaFileListModel FolderDetails(File file) {
        MediaFileListModel mediaFileDetailsModel = new MediaFileListModel();
        mediaFileDetailsModel.setFileName(file.getName());
        mediaFileDetailsModel.setFilePath(file.getAbsolutePath());
        mediaFileDetailsModel.setParentDirectory(file.getName());
        mediaFileDetailsModel.setParentDirectoryPath(file.getPath());

        try {
            long fileSizeLong = file.length() / 1024;
            if (fileSizeLong >= 1024) {
                fileSizeLong = fileSizeLong / 1024;
                mediaFileDetailsModel.setFileSize(fileSizeLong + " MB");
            } else {
                mediaFileDetailsModel.setFileSize(fileSizeLong + " KB");
            }

            Date lastModDate = new Date(file.lastModified());
            mediaFileDetailsModel.setFileCreatedTime(lastModDate.toString());
            mediaFileDetailsModel.setFileCreatedTimeDate(lastModDate);
        } catch (Exception e) {
            mediaFileDetailsModel.setFileSize("unknown");
        }

        String file_name = file.toString();
        String sub_ext = file_name.substring(file_name.lastIndexOf(".") + 1);

        mediaFileDetailsModel.setFileType(sub_ext);

        return mediaFileDetailsModel;

    }


    private MediaFileListModel FileDetails(File file) {
        MediaFileListModel mediaFileDetailsModel = new MediaFileListModel();
        mediaFileDetailsModel.setFileName(file.getName());
        mediaFileDetailsModel.setFilePath(file.getAbsolutePath());
        // getParent is non-null here because getAllFile only passes entries listed inside a
        // directory.
        File parentDir = new File(file.getParent());
        mediaFileDetailsModel.setParentDirectory(parentDir.getName());
        mediaFileDetailsModel.setParentDirectoryPath(parentDir.getPath());


        try {
            long fileSizelong = file.length();
            // The raw byte count is kept alongside the rounded text size.
            mediaFileDetailsModel.setFileSizeLong(fileSizelong);
            // Integer division truncates at each step. For example, 3,500,000 bytes gives 3417 KB,
            // which is at least 1024, so it becomes "3 MB"; 500,000 bytes gives "488 KB", and
            // anything under 1024 bytes gives "0 KB".
            long fileSizeLong = fileSizelong / 1024;

            if (fileSizeLong >= 1024) {
                fileSizeLong = fileSizeLong / 1024;
                mediaFileDetailsModel.setFileSize(fileSizeLong + " MB");
            } else {
                mediaFileDetailsModel.setFileSize(fileSizeLong + " KB");
            }

            // The last-modified time is stored as the created time. File.lastModified returns 0
            // when it cannot be read, which gives the epoch date.
            Date lastModDate = new Date(file.lastModified());
            mediaFileDetailsModel.setFileCreatedTime(lastModDate.toString());
            mediaFileDetailsModel.setFileCreatedTimeDate(lastModDate);
        } catch (Exception e) {
            mediaFileDetailsModel.setFileSize("unknown");
        }

        // isValidFile accepted only names with a listed extension, so this yields that extension
        // in its original case, for example "JPG".
        String file_name = file.toString();
        String sub_ext = file_name.substring(file_name.lastIndexOf(".") + 1);

        mediaFileDetailsModel.setFileType(sub_ext);

        return mediaFileDetailsModel;

    }
}
