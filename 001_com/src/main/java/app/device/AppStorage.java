/*
 * Resolves paths under a fixed folder on external storage and loads serialized objects from files
 * there. loadData picks a subfolder through getStorageDir, and loadObject reads the whole file
 * through readFileBytes and hands the bytes to FileUtils.deserializeObject. Any failure along that
 * path comes back as null. getSharedString rereads and deserializes the shared data file on every
 * call, so nothing is cached between calls.
 */
package app.device;

import android.os.Environment;

import com.lordania.common.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;


public class AppStorage {
    public static String rootPath;
    /**
     * rootPath is assigned inside this initializer, so the paths declared below, which concatenate
     * rootPath during static initialization, all get the same prefix. Declared above this line,
     * they would begin with "null".
     */
    public static String storageDir = rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Lordania/";
    public final static String sharedDataDir = rootPath + "SharedData/";
    public final static String configFile = rootPath + "Config/config.xml";

    public static String actionsIntent = "com.lordania.engine.ACTIONS";

    public final static String fontsDir = rootPath + "Fonts/";

    /**
     * Each segment is prefixed with "/", so an absolute path such as "/a/b" splits into "", "a",
     * "b" and builds "/", "//a", "//a/b" in turn. Folders that already exist are skipped.
     */
    public static void createDirs(String path) {
        String[] paths = path.split("/");
        StringBuilder fullPath = new StringBuilder();
        for (int i = 0; i < paths.length; i++) {
            fullPath.append("/" + paths[i]);
            File dir = new File(fullPath.toString());
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    // the conductor's reader, which takes only the classes that the data folder holds
    public static Object deserialize(byte[] fileData) {
        return FileUtils.deserializeObject(fileData);
    }

    public static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * Any exception while reading or deserializing is caught, so a missing, unreadable or
     * undeserializable file all return null, and callers treat null as no data.
     */
    public static Object loadObject(String dir, String fileName) {
        try {
            byte[] fileData = readFileBytes(dir, fileName);
            return deserialize(fileData);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readFileBytes(String dir, String fileName) {
        File file = new File(dir + fileName);
        if (!file.exists()) {
            return null;
        }

        try {
            FileInputStream fis = new FileInputStream(file);
            byte[] data;
            try {
                // The buffer is sized once from available(), and an empty file yields a
                // zero-length array rather than null.
                int size = fis.available();
                data = new byte[size];
                if (size != 0) {
                    while (fis.read(data) != -1) {
                    }
                }
            } catch (Throwable th) {
                // On failure the stream is closed, and any close error is attached as suppressed
                // before rethrowing. The outer catch then turns the error into null.
                try {
                    fis.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            fis.close();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An absent file, a missing key or a failed load all return the empty string, so callers
     * cannot tell these cases apart.
     */
    public static String getSharedString(String s) {
        Hashtable<String, String> hashtable = (Hashtable<String, String>) loadObject(sharedDataDir, "SharedData");
        if (hashtable != null && hashtable.containsKey(s)) {
            return hashtable.get(s);
        }
        return "";
    }

    public enum StorageType { DATABASE, OFFLINE, OLD, NEW }

    public static String getStorageDir(StorageType type) {
        switch (type) {
            case OFFLINE:
                return storageDir + "Offline/";
            case OLD:
                return storageDir + "Database_Old/";
            case NEW:
                return storageDir + "Database_New/";
            case DATABASE:
                return storageDir + "Database/";
        }
        return "";
    }

    /**
     * For example, loadData("PlayerAddOnData", DATABASE) reads storageDir +
     * "Database/PlayerAddOnData.dat".
     */
    public static Object loadData(String type, StorageType storageType) {
        return loadObject(getStorageDir(storageType), type + ".dat");
    }
}
