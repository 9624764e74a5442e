// Stand-in for the app framework's FileUtil: the app's file folder and deleting a folder tree.
package ctrip.foundation.util;

import java.io.File;

public class FileUtil {

    /** The app's working folder (under the temporary folder, which on Android is the app's cache). */
    public static final String FOLDER = new File(System.getProperty("java.io.tmpdir"), "ctrip").getPath();

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFolderAndFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderAndFile(child);
            }
        }
        file.delete();
    }
}
