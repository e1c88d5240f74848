/*
 * Static helpers for the app's on-disk storage under a Lordania folder on external storage: path
 * and package-name constants, Java-serialized object files grouped by DBType subfolder, directory
 * create, copy, delete and size, free-space queries, zip extraction, single-tag XML lookup and
 * asset copying. Writes go through serializeObject and objectToFile. Reads go through
 * fileToObjectCore, which loads raw bytes, and then deserializeObjectCore, which only resolves
 * classes that isAllowedClass accepts. Folder paths are plain strings ending in "/" and are joined
 * to file names by concatenation, so callers must keep that trailing slash. DATA_PATH is mutable
 * shared state read at call time by getPathFromType and the folder free-space query, while the
 * other root paths are fixed once in the static initializer.
 */
package com.lordania.common;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FileUtils
{
    /**
     * Relative folder names with a trailing slash, meant to be appended to a data root; the media
     * ones nest under MEDIA_FOLDER_PATH, so MEDIA_PATH is "Medias/Medias/".
     */
    public static final String MEDIA_FOLDER_PATH = "Medias/";
    public static final String MEDIA_PATH = MEDIA_FOLDER_PATH + "Medias/";
    public static final String TEMPLATE_PATH = MEDIA_FOLDER_PATH + "Template/";
    public static final String DEFAULT_MEDIA_PATH = FileUtils.MEDIA_FOLDER_PATH + "Default/";
    public static final String SERVER_FEED_IMAGE_PATH = FileUtils.MEDIA_FOLDER_PATH + "Serverfeeds/";
    public static final String TICKER_PATH = FileUtils.MEDIA_FOLDER_PATH + "Ticker/";
    public static final String OFFLINE_PATH = "Offline/";
    /**
     * The same folder names that getPathFromType appends as literals for each DBType.
     */
    public static final String DATABASE_PATH = "Database/";
    public static final String DATABASE_OLD_PATH = "Database_Old/";
    public static final String DATABASE_NEW_PATH = "Database_New/";
    public static final String LOG_PATH = "Logs/";
    /**
     * DEFAULT_DATA_PATH and DATA_PATH are non-final and set in the static initializer; DATA_PATH
     * starts equal to the default and can be repointed, which moves every DBType folder because
     * getPathFromType reads it on each call.
     */
    public static String DEFAULT_DATA_PATH;
    public static String DATA_PATH;
    /**
     * These final paths are derived from DEFAULT_DATA_PATH, so they stay under the default root
     * even after DATA_PATH is changed.
     */
    public static final String SHARED_DATA_PATH;
    public static final String CONFIG_PATH;
    public static final String ENGINE_PACKAGE_NAME = "com.lordania.engine";
    public static final String CONDUCTOR_PACKAGE_NAME = "com.lordania.conductor";
    public static final String SONY_DEVICE_OWNER_PACKAGE_NAME = "com.lordania.sony.deviceowner.service";
    public static final String ENGINE_APK_FILENAME = "LordaniaEngine.apk";
    public static final String CONDUCTOR_APK_FILENAME = "Conductor.apk";
    public static final String CONDUCTOR_APK_FILENAME_SHARP = "Conductor_Sharp.apk";
    public static final String CONDUCTOR_APK_FILENAME_NEC_DRD2 = "Conductor_NEC_DRD2.apk";
    public static final String CONDUCTOR_APK_FILENAME_PANASONIC = "Conductor_Panasonic.apk";
    public static final String CONDUCTOR_APK_FILENAME_ELOTOUCH = "Conductor_EloTouch.apk";
    public static final String CONDUCTOR_APK_FILENAME_ELOTOUCH_10 = "Conductor_EloTouch_10.apk";
    public static final String CONDUCTOR_APK_FILENAME_BENQ = "Conductor_BenQ.apk";
    public static final String CONDUCTOR_APK_FILENAME_BENQ_SL490 = "Conductor_BenQ_SL490.apk";
    public static final String CONDUCTOR_APK_FILENAME_IADEA = "Conductor_IAdea.apk";
    public static final String CONDUCTOR_APK_FILENAME_INNES = "Conductor_Lanneren.apk";
    public static final String CONDUCTOR_APK_FILENAME_LIAOKAI = "Conductor_Liaokai.apk";
    public static final String CONDUCTOR_APK_FILENAME_MINIX_X10 = "Conductor_Minix_X10.apk";
    public static final String CONDUCTOR_APK_FILENAME_STIX3500 = "Conductor_Stix3500.apk";
    public static final String CONDUCTOR_APK_FILENAME_STIX3700 = "Conductor_Stix3700.apk";
    public static final String CONDUCTOR_APK_FILENAME_STIX3800 = "Conductor_Stix3800.apk";
    public static final String CONDUCTOR_APK_FILENAME_SONY = "Conductor_Sony.apk";
    public static final String CONDUCTOR_APK_FILENAME_2400 = "Conductor_2400.apk";
    public static final String CONDUCTOR_APK_FILENAME_PHILIPS_DLINE = "Conductor_Philips.apk";
    public static final String CONDUCTOR_APK_FILENAME_PHILIPS_DLINE_4550 = "Conductor_Philips_DL_4550.apk";
    public static final String CONDUCTOR_APK_FILENAME_PHILIPS_DLINE_4650 = "Conductor_Philips_DL_4650.apk";
    public static final String CONDUCTOR_APK_FILENAME_PHILIPS_DLINE_2018 = "Conductor_Philips_DL_2018.apk";
    public static final String CONDUCTOR_APK_FILENAME_PHILIPS_DLINE_2019 = "Conductor_Philips_DL_2019.apk";
    public static final String CONDUCTOR_APK_FILENAME_PHILIPS_QLINE_3650 = "Conductor_Philips_QL_3650.apk";
    public static final String CONDUCTOR_APK_FILENAME_PHILIPS_TLINE_3051 = "Conductor_Philips_TL_3051.apk";
    public static final String CONDUCTOR_APK_FILENAME_PHILIPS_TLINE_4551 = "Conductor_Philips_TL_4551.apk";
    public static final String CONDUCTOR_APK_FILENAME_PHILIPS_QLINE = "Conductor_Philips_QL.apk";
    public static final String CONDUCTOR_APK_FILENAME_PHILIPS_PLINE = "Conductor_Philips_PL.apk";
    public static final String CONDUCTOR_APK_FILENAME_PHILIPS_TLINE = "Conductor_Philips_TL.apk";
    public static final String SONY_DEVICE_OWNER_APK_FILENAME = "device_owner.apk";
    protected static final String ACTION_INTENT_FILTER_PLAYER_SYSTEM_APP = "com.android.server.sip.SipWakeupTimer.com.lordania.engine.ACTIONS";
    protected static final String ACTION_INTENT_FILTER_PLAYER_NO_SYSTEM_APP = "com.lordania.engine.ACTIONS";
    public static final String BANNER = "Banner";
    public static final String ALERT = "Alert";
    public static final String BANNER_TEMPLATE_MEDIA = "BannerTemplateMedia";
    public static final String BANNER_ZONE_TEMPLATE_MEDIA = "BannerZoneTemplateMedia";
    public static final String BANNER_ZONE_SHAPE = "BannerZoneShape";
    public static final String BANNER_ZONE_TEXT = "BannerZoneText";
    public static final String BANNER_XML_FEED = "BannerXmlFeed";
    public static final String BANNER_XML_MEDIA = "BannerXmlMedia";
    public static final String BANNER_XML_MEDIA_DATA = "BannerXmlMediaData";
    public static final String FONT = "Font";
    public static final String MEDIA = "Media";
    public static final String MEDIA_PERIOD = "MediaPeriod";
    public static final String MEDIA_CONDITION_ROW = "MediaConditionRow";
    public static final String LOG_MEDIA = "LogMedia";
    public static final String LOG_MEDIA_DETAIL = "LogMediaDetail";
    public static final String PLAYLIST_BANNER = "PlaylistBanner";
    public static final String EXPIRED_MEDIA_ALREADY_SENT = "ExpiredMedia";
    public static final String PLAYER = "Player";
    public static final String PLAYER_PROFILE = "PlayerProfil";
    public static final String PLAYER_STATUS = "PlayerStatus";
    public static final String PLAYER_SPECIFIC_CONTENT = "PlayerSpecificContent";
    public static final String PLAYER_PROFILE_SCREEN = "PlayerProfilScreen";
    public static final String PLAYER_SCREEN = "PlayerScreen";
    public static final String PLAYER_PARAM = "PlayerParam";
    public static final String PLAYER_ADDON_DATA = "PlayerAddOnData";
    public static final String PLAYLIST_COMPONENT = "PlayListComponent";
    public static final String XML_FEED = "XmlFeed";
    public static final String CONTENT_FEED = "contentFeed";
    public static final String SERIAL_NUMBER = "serialNumber";
    public static final String XML_MEDIA = "XmlMedia";
    public static final String XML_MEDIA_DATA = "XmlMediaData";
    public static final String ATTACHED_FILE = "AttachedFile";
    public static final String SCHEDULE = "Schedule";
    public static final String EVENT = "Event";
    public static final String TRIGGER_OPTIONS = "TriggerOptions";
    public static final String TEMPLATE = "Template";
    public static final String ZONE_TEMPLATE_MEDIA = "ZoneTemplateMedia";
    public static final String ZONE_SHAPE = "ZoneShape";
    public static final String ZONE_TEXT = "ZoneText";
    public static final String ZONE_MEDIA = "ZoneMedia";
    public static final String ZONE_PLAYLIST = "ZonePlayList";
    public static final String PLAYLIST = "Playlist";
    public static final String TAG_MEDIA = "TagMedia";
    public static final String TAG_PLAYER = "TagPlayer";
    public static final String TWITTER_APP = "TwitterApp";
    public static final String FACEBOOK_APP = "FacebookApp";
    /**
     * SHARED_DATA equals the file name that getData reads from SHARED_DATA_PATH.
     */
    public static final String SHARED_DATA = "SharedData";
    /**
     * Non-final; the static initializer gives it the same value as
     * ACTION_INTENT_FILTER_PLAYER_NO_SYSTEM_APP.
     */
    public static String ACTION_INTENT_FILTER_PLAYER;
    public static final String FONT_PATH;
    
    /**
     * Serializes the object to the DBType folder plus fileName plus ".dat", overwriting any
     * existing file; readDBObject adds the same suffix, so both sides must be given the bare name.
     */
    public static boolean writeDBObject(final String fileName, final Object object, final DBType type) {
        return objectToFile(getPathFromType(type), fileName + ".dat", object);
    }
    
    public static Object readDBObject(final String fileName, final DBType type) {
        return fileToObject(getPathFromType(type), fileName + ".dat");
    }
    
    /**
     * Like readDBObject, except that an IllegalArgumentException during deserialization surfaces
     * as a checked Exception instead of null; every other failure still gives null.
     */
    public static Object readDBObject225(final String fileName, final DBType type) throws Exception {
        return fileToObject225(getPathFromType(type), fileName + ".dat");
    }
    
    /**
     * Creates the folder chain first so the FileOutputStream can open; returns false when the file
     * cannot be opened or the write fails, and true once the bytes are written.
     */
    public static boolean objectToFile(final String path, final String fileName, final Object object) {
        createDirectory(path);
        final File file = new File(path + fileName);
        try {
            final FileOutputStream fw = new FileOutputStream(file);
            Throwable t = null;
            try {
                fw.write(serializeObject(object));
                return true;
            }
            catch (Throwable t2) {
                t = t2;
                throw t2;
            }
            finally {
                // The stream is closed on both paths; if the body already failed, a close failure
                // is attached as suppressed so the original error is the one that propagates and
                // is then turned into false.
                if (fw != null) {
                    if (t != null) {
                        try {
                            fw.close();
                        }
                        catch (Throwable t3) {
                            t.addSuppressed(t3);
                        }
                    }
                    else {
                        fw.close();
                    }
                }
            }
        }
        catch (Exception e) {
            return false;
        }
    }
    
    /**
     * A missing file, read error, empty file and any deserialization error all collapse to null;
     * for a missing file the core returns null, ByteArrayInputStream then throws
     * NullPointerException, and deserializeObject catches it.
     */
    public static Object fileToObject(final String path, final String fileName) {
        try {
            return deserializeObject(fileToObjectCore(path, fileName));
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * A missing file still reaches deserializeObject225 with a null buffer, which ends as null
     * there; only an IllegalArgumentException while reading objects escapes as a checked
     * Exception.
     */
    public static Object fileToObject225(final String path, final String fileName) throws Exception {
        final byte[] data;
        try {
            data = fileToObjectCore(path, fileName);
        }
        catch (Exception e) {
            return null;
        }
        return deserializeObject225(data);
    }
    
    /**
     * Returns null when the file is absent or cannot be opened or read, and an empty array for a
     * zero-length file. The buffer is sized from available() when the stream opens, then read
     * until end of stream.
     */
    private static byte[] fileToObjectCore(final String path, final String fileName) throws Exception {
        final File file = new File(path + fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            final FileInputStream fr = new FileInputStream(file);
            Throwable t = null;
            byte[] data;
            try {
                final int size = fr.available();
                data = new byte[size];
                if (size != 0) {
                    while (fr.read(data) != -1) {}
                }
            }
            catch (Throwable t2) {
                t = t2;
                throw t2;
            }
            finally {
                if (fr != null) {
                    if (t != null) {
                        try {
                            fr.close();
                        }
                        catch (Throwable t3) {
                            t.addSuppressed(t3);
                        }
                    }
                    else {
                        fr.close();
                    }
                }
            }
            return data;
        }
        catch (Exception e) {
            return null;
        }
    }
    
    // Returns the last 200 lines of the file, newest first.
    public static String readFileLast(final String path, final String fileName) {
        final List<String> lines = new ArrayList<String>();
        String text = "";
        final File file = new File(path + fileName);
        // A missing file gives null while a read error gives the empty string, so callers can tell
        // the two cases apart.
        if (!file.exists()) {
            return null;
        }
        try {
            final BufferedReader br = new BufferedReader(new FileReader(file));
            Throwable t = null;
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    lines.add(line);
                    if (lines.size() > 200) {
                        lines.remove(0);
                    }
                }
            }
            catch (Throwable t2) {
                t = t2;
                throw t2;
            }
            finally {
                if (br != null) {
                    if (t != null) {
                        try {
                            br.close();
                        }
                        catch (Throwable t3) {
                            t.addSuppressed(t3);
                        }
                    }
                    else {
                        br.close();
                    }
                }
            }
        }
        catch (Exception ex) {
            return text;
        }
        // Walks the window backwards and ends every line with a newline, so the result begins with
        // the file's last line.
        for (int i = lines.size() - 1; i >= 0; --i) {
            text += lines.get(i) + "\n";
        }
        return text;
    }
    
    /**
     * Closing the ObjectOutputStream flushes its buffered bytes into bo before toByteArray is
     * taken. On any IOException, including an object graph that is not Serializable, an empty
     * array is returned.
     */
    public static byte[] serializeObject(final Object obj) {
        final ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            final ObjectOutput oo = new ObjectOutputStream(bo);
            oo.writeObject(obj);
            oo.close();
            return bo.toByteArray();
        }
        catch (IOException e) {
            return new byte[0];
        }
    }
    
    /**
     * Swallows every failure, including a class rejected by the allow check, and returns null.
     */
    public static Object deserializeObject(final byte[] buffer) {
        try {
            return deserializeObjectCore(buffer);
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Only IllegalArgumentException is converted to a checked Exception carrying an update
     * message; every other failure, such as a rejected class or a truncated stream, gives null.
     */
    public static Object deserializeObject225(final byte[] buffer) throws Exception {
        try {
            return deserializeObjectCore(buffer);
        }
        catch (IllegalArgumentException ex) {
            throw new Exception("Update database for version 2.2.5");
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * resolveClass is overridden so each class descriptor in the stream is checked by name before
     * its class is loaded; a rejected name throws InvalidClassException and aborts the whole read.
     */
    private static Object deserializeObjectCore(final byte[] buffer) throws Exception {
        final ObjectInputStream bi = new ObjectInputStream(new ByteArrayInputStream(buffer)) {
            @Override
            protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!isAllowedClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Class not allowed");
                }
                return super.resolveClass(desc);
            }
        };
        final Object obj = bi.readObject();
        bi.close();
        return obj;
    }
    
    /**
     * Array descriptors are unwrapped first: "[[Ljava.lang.String;" has two leading brackets then
     * 'L', so the text between the 'L' and the trailing semicolon, "java.lang.String", is what
     * gets checked. Primitive arrays such as "[I" have no 'L' after the brackets and are accepted
     * at once. Plain names must start with one of the four package prefixes.
     */
    private static boolean isAllowedClass(String name) {
        int i = 0;
        while (i < name.length() && name.charAt(i) == '[') {
            ++i;
        }
        if (i > 0) {
            if (i >= name.length() || name.charAt(i) != 'L') {
                return true;
            }
            name = name.substring(i + 1, name.length() - 1);
        }
        return name.startsWith("com.lordania.") || name.startsWith("java.lang.") || name.startsWith("java.util.") || name.startsWith("java.math.");
    }
    
    /**
     * Builds the folder from DATA_PATH on each call, so it follows any change to DATA_PATH; the
     * default branch returns an empty string, and a null type throws NullPointerException at the
     * switch.
     */
    public static String getPathFromType(final DBType type) {
        String path;
        switch (type) {
            case DATABASE:
                path = FileUtils.DATA_PATH + "Database/";
                break;
            case OFFLINE:
                path = FileUtils.DATA_PATH + "Offline/";
                break;
            case OLD:
                path = FileUtils.DATA_PATH + "Database_Old/";
                break;
            case NEW:
                path = FileUtils.DATA_PATH + "Database_New/";
                break;
            default:
                path = "";
                break;
        }
        return path;
    }
    
    /**
     * Appends the first length bytes of buffer to the end of the file, creating folders and the
     * file if needed. A length larger than the buffer throws IndexOutOfBoundsException, which is
     * caught and reported as false like any I/O error.
     */
    public static boolean appendPacket(final String path, final String fileName, final byte[] buffer, final int length) {
        createDirectory(path);
        final File file = new File(path + fileName);
        try {
            final FileOutputStream fw = new FileOutputStream(file, true);
            Throwable t = null;
            try {
                fw.write(buffer, 0, length);
                return true;
            }
            catch (Throwable t2) {
                t = t2;
                throw t2;
            }
            finally {
                if (fw != null) {
                    if (t != null) {
                        try {
                            fw.close();
                        }
                        catch (Throwable t3) {
                            t.addSuppressed(t3);
                        }
                    }
                    else {
                        fw.close();
                    }
                }
            }
        }
        catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Splits on "/" and creates each growing prefix that is missing; split drops trailing empty
     * pieces, so "a/b/" gives "a" and "b". Every piece is prefixed with "/", so the result is
     * always rooted at the filesystem root, even for a relative path.
     */
    public static void createDirectory(final String path) {
        final String[] dirArray = path.split("/");
        final StringBuilder fullPath = new StringBuilder();
        for (int i = 0; i < dirArray.length; ++i) {
            fullPath.append("/" + dirArray[i]);
            final File newDirectory = new File(fullPath.toString());
            if (!newDirectory.exists()) {
                newDirectory.mkdirs();
            }
        }
    }
    
    /**
     * Deletes depth-first, children before their parent, because File.delete only removes empty
     * directories. Works on a plain file too, does nothing when the path does not exist, and
     * failed deletions are not reported.
     */
    public static void deleteDirectory(final String path) {
        final File directory = new File(path);
        if (directory.exists()) {
            if (directory.isDirectory()) {
                File[] listFiles;
                for (int length = (listFiles = directory.listFiles()).length, i = 0; i < length; ++i) {
                    final File file = listFiles[i];
                    deleteDirectory(file.getPath());
                }
            }
            try {
                directory.delete();
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * When the parent folder holds exactly one entry the whole folder is removed; otherwise only
     * filePath itself is deleted. Nothing happens if the parent folder does not exist.
     */
    public static void deleteDirectoryIfFileIsAlone(final File filePath) {
        final File path = filePath.getParentFile();
        if (path.exists() && path.isDirectory()) {
            if (path.listFiles().length == 1) {
                deleteDirectory(path.getPath());
            }
            else {
                try {
                    filePath.delete();
                }
                catch (Exception ex) {}
            }
        }
    }
    
    /**
     * Copies only the top-level entries of source into target; target must end with a separator
     * because names are appended directly. A subdirectory cannot be opened as a stream, so its
     * IOException is swallowed and it is skipped, as are any other per-file failures.
     */
    public static void copyDirectory(final String source, final String target) {
        createDirectory(target);
        final File path = new File(source);
        if (path.exists()) {
            File[] listFiles;
            for (int length = (listFiles = path.listFiles()).length, i = 0; i < length; ++i) {
                final File file = listFiles[i];
                try {
                    copyFile(file, new File(target + file.getName()));
                }
                catch (IOException ex) {}
            }
        }
    }
    
    /**
     * Streams in 1 KB chunks into destFile, replacing its content. The streams are closed in
     * reverse order of opening, with close failures added as suppressed when an earlier error is
     * already propagating.
     */
    private static void copyFile(final File sourceFile, final File destFile) throws IOException {
        final InputStream in = new FileInputStream(sourceFile);
        Throwable t = null;
        try {
            final OutputStream out = new FileOutputStream(destFile);
            Throwable t2 = null;
            try {
                final byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            }
            catch (Throwable t3) {
                t2 = t3;
                throw t3;
            }
            finally {
                if (out != null) {
                    if (t2 != null) {
                        try {
                            out.close();
                        }
                        catch (Throwable t4) {
                            t2.addSuppressed(t4);
                        }
                    }
                    else {
                        out.close();
                    }
                }
            }
        }
        catch (Throwable t5) {
            t = t5;
            throw t5;
        }
        finally {
            if (in != null) {
                if (t != null) {
                    try {
                        in.close();
                    }
                    catch (Throwable t6) {
                        t.addSuppressed(t6);
                    }
                }
                else {
                    in.close();
                }
            }
        }
    }
    
    public static boolean fileExist(final String path) {
        final File file = new File(path);
        return file.exists();
    }
    
    /**
     * A missing file reports 0, the same as an empty one.
     */
    public static long getFileSize(final String path) {
        final File file = new File(path);
        if (!file.exists()) {
            return 0L;
        }
        return file.length();
    }
    
    /**
     * Free bytes on the data partition as block count times block size, computed in long:
     * 1,000,000 blocks of 4096 bytes is 4,096,000,000, beyond int range.
     */
    public static long getAvailableInternalMemorySize() {
        final File path = Environment.getDataDirectory();
        final StatFs stat = new StatFs(path.getPath());
        final long blockSize = stat.getBlockSize();
        final long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
    
    /**
     * Returns -1 when external storage is not mounted, so callers must treat a negative value as
     * unavailable.
     */
    public static long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            final File path = Environment.getExternalStorageDirectory();
            final StatFs stat = new StatFs(path.getPath());
            final long blockSize = stat.getBlockSize();
            final long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        }
        return -1L;
    }
    
    /**
     * Measures the filesystem holding the current DATA_PATH, which can differ from external
     * storage once DATA_PATH is repointed.
     */
    public static long getAvailableLordaniaFolderMemorySize() {
        final StatFs stat = new StatFs(FileUtils.DATA_PATH);
        final long blockSize = stat.getBlockSize();
        final long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
    
    /**
     * "mounted" is the value of Environment.MEDIA_MOUNTED, meaning readable and writable;
     * read-only or absent storage counts as unavailable.
     */
    private static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals("mounted");
    }
    
    /**
     * Sums file lengths with an explicit stack instead of recursion, so deep trees do not grow the
     * call stack. listFiles returns null for a plain file or an unreadable folder, which adds
     * nothing; a folder holding a.txt of 10 bytes and sub/b.txt of 5 bytes totals 15.
     */
    public static long dirSize(final String dir) {
        File dirPath = new File(dir);
        File[] dirFiles = null;
        final Stack<File> thestack = new Stack<File>();
        long result = 0L;
        thestack.clear();
        thestack.push(dirPath);
        while (!thestack.isEmpty()) {
            dirPath = thestack.pop();
            dirFiles = dirPath.listFiles();
            if (dirFiles != null) {
                for (int i = 0; i < dirFiles.length; ++i) {
                    if (dirFiles[i].isDirectory()) {
                        thestack.push(dirFiles[i]);
                    }
                    else {
                        result += dirFiles[i].length();
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Loads a Hashtable from SHARED_DATA_PATH on every call, using the name without the ".dat"
     * suffix that readDBObject adds. A missing or unreadable file or an absent key gives the empty
     * string; a stored object of another type throws ClassCastException.
     */
    public static String getData(final String key) {
        final Object obj = fileToObject(FileUtils.SHARED_DATA_PATH, "SharedData");
        if (obj != null) {
            final Hashtable<String, String> values = (Hashtable<String, String>)obj;
            if (values.containsKey(key)) {
                return values.get(key);
            }
        }
        return "";
    }
    
    /**
     * Extracts into the folder that holds the zip and returns that folder, so for "/x/y/pkg.zip"
     * entries land under "/x/y". The path must contain a separator, otherwise substring(0, -1)
     * throws before the try is reached.
     */
    public static String unzip(final String zipFile) {
        final int size = 1024;
        final byte[] buffer = new byte[size];
        final String location = zipFile.substring(0, zipFile.lastIndexOf(File.separator));
        try {
            final ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
            Throwable t = null;
            try {
                final File f = new File(location);
                if (!f.exists()) {
                    f.mkdir();
                }
                // The trailing separator makes the prefix test exact, so a sibling such as "/x/yz"
                // does not pass as inside "/x/y".
                final String canonicalLocation = f.getCanonicalPath() + File.separator;
                ZipEntry ze2;
                // Each entry is handled on its own; an exception on one entry is ignored and the
                // loop moves on to the next.
                for (ze2 = zin.getNextEntry(); ze2 != null; ze2 = zin.getNextEntry()) {
                    final String filename = ze2.getName();
                    final File unzipFile = new File(location + File.separator + filename);
                    try {
                        // Entries whose resolved path leaves the target folder, such as names
                        // containing "../", are skipped.
                        if (!unzipFile.getCanonicalPath().startsWith(canonicalLocation)) {
                            continue;
                        }
                        new File(unzipFile.getParent()).mkdirs();
                        // Reading before opening the output means an entry with no bytes, as a
                        // directory entry has, is created as a folder instead of an empty file.
                        int count = zin.read(buffer);
                        if (count > 0) {
                            final FileOutputStream fout = new FileOutputStream(unzipFile);
                            while (true) {
                                fout.write(buffer, 0, count);
                                count = zin.read(buffer);
                                if (count <= 0) {
                                    break;
                                }
                            }
                            fout.close();
                        }
                        else {
                            unzipFile.mkdir();
                        }
                    }
                    catch (Exception ex) {}
                }
                zin.closeEntry();
            }
            catch (Throwable t2) {
                t = t2;
                throw t2;
            }
            finally {
                if (zin != null) {
                    if (t != null) {
                        try {
                            zin.close();
                        }
                        catch (Throwable t3) {
                            t.addSuppressed(t3);
                        }
                    }
                    else {
                        zin.close();
                    }
                }
            }
        }
        catch (IOException e) {
            // I/O errors are only printed and the folder is still returned, so a returned path
            // does not mean every entry was written.
            e.printStackTrace();
        }
        return location;
    }
    
    /**
     * Returns the text of the first element whose tag name equals data; namespace processing is
     * off, so prefixed names must match in full. In XmlPullParser, event 1 is END_DOCUMENT and 2
     * is START_TAG. No match, a missing file, or an element with child tags, where nextText
     * throws, all give the empty string.
     */
    public static String getXMLData(final String filePath, final String data) {
        try {
            final FileInputStream fstream = new FileInputStream(new File(filePath));
            Throwable t = null;
            try {
                final XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
                parser.setInput(fstream, null);
                for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                    if (eventType == 2 && parser.getName().equals(data)) {
                        return parser.nextText();
                    }
                }
            }
            catch (Throwable t2) {
                t = t2;
                throw t2;
            }
            finally {
                if (fstream != null) {
                    if (t != null) {
                        try {
                            fstream.close();
                        }
                        catch (Throwable t3) {
                            t.addSuppressed(t3);
                        }
                    }
                    else {
                        fstream.close();
                    }
                }
            }
        }
        catch (Exception ex) {}
        return "";
    }
    
    /**
     * Uses the asset name as the target file name as well.
     */
    public static boolean copyFileFromAsset(final Context context, final String path, final String fileName) {
        return copyFileFromAsset(context, path, fileName, fileName);
    }
    
    /**
     * Never overwrites: an existing target counts as success. No directories are created, so the
     * folder at path must already exist. The asset is copied through one buffer sized by
     * available(), and any failure returns false.
     */
    public static boolean copyFileFromAsset(final Context context, final String path, final String assetName, final String fileName) {
        final File file = new File(path + fileName);
        if (file.exists()) {
            return true;
        }
        try {
            final InputStream is = context.getAssets().open(assetName);
            Throwable t = null;
            try {
                final OutputStream os = new FileOutputStream(file);
                Throwable t2 = null;
                try {
                    final int size = is.available();
                    final byte[] buffer = new byte[size];
                    is.read(buffer);
                    os.write(buffer);
                }
                catch (Throwable t3) {
                    t2 = t3;
                    throw t3;
                }
                finally {
                    if (os != null) {
                        if (t2 != null) {
                            try {
                                os.close();
                            }
                            catch (Throwable t4) {
                                t2.addSuppressed(t4);
                            }
                        }
                        else {
                            os.close();
                        }
                    }
                }
            }
            catch (Throwable t5) {
                t = t5;
                throw t5;
            }
            finally {
                if (is != null) {
                    if (t != null) {
                        try {
                            is.close();
                        }
                        catch (Throwable t6) {
                            t.addSuppressed(t6);
                        }
                    }
                    else {
                        is.close();
                    }
                }
            }
        }
        catch (Exception e) {
            return false;
        }
        return true;
    }
    
    static {
        // Roots everything at the external storage folder plus "/Lordania/" when the class loads;
        // DATA_PATH starts as the same string, and the final paths are fixed from the default
        // here.
        FileUtils.DEFAULT_DATA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Lordania/";
        SHARED_DATA_PATH = FileUtils.DEFAULT_DATA_PATH + "SharedData/";
        CONFIG_PATH = FileUtils.DEFAULT_DATA_PATH + "Config/config.xml";
        FileUtils.DATA_PATH = FileUtils.DEFAULT_DATA_PATH;
        FileUtils.ACTION_INTENT_FILTER_PLAYER = "com.lordania.engine.ACTIONS";
        FONT_PATH = FileUtils.DEFAULT_DATA_PATH + "Fonts/";
    }
    
    /**
     * Selects which subfolder of DATA_PATH getPathFromType returns for the DB object read and
     * write helpers.
     */
    public enum DBType
    {
        DATABASE, 
        OFFLINE, 
        OLD, 
        NEW;
    }
}
