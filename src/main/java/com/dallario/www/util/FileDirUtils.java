/*
 * Builds File objects and directory paths for media the app writes. Photos and voice recordings go
 * under the app's first external files directory, and videos go under the shared DCIM directory.
 * The create methods only build a path and check that its storage is mounted, returning null
 * otherwise; they never create the file itself.
 */
package com.dallario.www.util;

import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.os.EnvironmentCompat;

import com.dallario.www.base.BaseApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileDirUtils {

    public static final String FILE_PATH = "com.dallario.www.fileprovider";
    /**
     * Computed once at class load; each SD_ path ends with a slash, so file names can be appended
     * directly.
     */
    public static final String SD_HOME_DIR = ContextCompat.getExternalFilesDirs(BaseApp.getContext(), null)[0].getPath() +"/dallario/";
    public static final String SD_TMP_DIR = SD_HOME_DIR + "Tmp/";
    public static final String SD_VOICE_DIR = SD_HOME_DIR +"vRecord/";
    public static final String SD_PDF_DIR = SD_HOME_DIR + "Pdf/";


    public static File createImageFile() {
        String imagePrefix = "JPEG_";
        String imageSubfix = ".jpg";

        // Second-resolution timestamp, so two calls within the same second return the same file
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = String.format("%s%s%s",
            imagePrefix, timeStamp, imageSubfix);

        File storageDir = ContextCompat.getExternalFilesDirs(BaseApp.getContext(), null)[0];
        if (storageDir == null) {
            return null;
        }


        Log.d("DEBUG_CREATE_FILE", storageDir.getPath());
        Log.d("DEBUG_CREATE_FILE", imageFileName);

        File imageFile = new File(storageDir, imageFileName);
        String state = EnvironmentCompat.getStorageState(imageFile);

        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        return imageFile;
    }


     public static File createVideoFile(String local) {
            String videoSubfix = ".mp4";
            // Name is "video" + local + ".mp4", e.g. local "12" gives "video12.mp4"; the same
            // local value always maps to the same file.
            String videoFileName = String.format("%s%s%s",
                "video",local, videoSubfix);

            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

            File videoFile = new File(storageDir, videoFileName);
            String state = EnvironmentCompat.getStorageState(videoFile);

            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                return null;
            }
            return videoFile;
        }


    /**
     * Returns a plain file path, not a content URI, or null when storage is not mounted.
     */
    public static String createVoiceUri(String voiceName) {

        File voiceFile = new File(getVoicePath(), voiceName);
        String state = EnvironmentCompat.getStorageState(voiceFile);

        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        return voiceFile.getPath();

    }

    public static String getVoicePath(){
        String curPath = SD_VOICE_DIR;
        File pathFile = new File(curPath);
        // mkdirs() returns false both on failure and when the directory already exists, so its
        // result is ignored and the path is returned either way.
        if(pathFile.mkdirs()) {
        }
        return curPath;
    }

    public static String getPath(){
        String curPath = SD_TMP_DIR;
        File pathFile = new File(curPath);
        if(pathFile.mkdirs()) {
        }
        return curPath;
    }

}
