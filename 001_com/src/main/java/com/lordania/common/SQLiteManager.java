/*
 * Loads rows from per-type SQLite files into model objects through reflection, and runs raw
 * statements against those files. getClassByName maps a logical name to a model class, getDBPath
 * maps the class to a database file name, and FileUtils.getPathFromType supplies the directory;
 * the table queried is the class's simple name. Each public field name is read as a column and
 * passed as a string to the class's setProperty(String, Object). When the database file is absent,
 * getFirst and getList use FileUtils.readDBObject instead, and any failure returns null.
 */
package com.lordania.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordania.server.AttachedFile;
import com.lordania.server.Banner;
import com.lordania.server.Media;
import com.lordania.server.PlayerProfil;
import com.lordania.server.PlayerProfilScreen;
import com.lordania.server.PlayerScreen;
import com.lordania.server.PlayerSpecificContent;
import com.lordania.server.Playlist;
import com.lordania.server.PlaylistBanner;
import com.lordania.server.PlaylistComponent;
import com.lordania.server.TemplateMedia;
import com.lordania.server.View_MediaPeriod;
import com.lordania.server.View_PlayerStatus;
import com.lordania.server.View_ScheduleList;
import com.lordania.server.View_Template;
import com.lordania.server.View_ZoneMedia;
import com.lordania.server.View_ZonePlaylist;
import com.lordania.server.View_ZoneShape;
import com.lordania.server.View_ZoneTemplateMedia;
import com.lordania.server.View_ZoneText;
import com.lordania.server.XMLFeed;
import com.lordania.server.XMLMedia;
import com.lordania.server.XMLMediaData;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SQLiteManager {
    /**
     * The convenience overloads default to no where clause and to DBType.DATABASE.
     */
    public static Object getFirst(String name){
        return SQLiteManager.getFirst(name, "", FileUtils.DBType.DATABASE);
    }

    public static Object getFirst(String name, String where){
        return SQLiteManager.getFirst(name, where, FileUtils.DBType.DATABASE);
    }

    public static Object getFirst(String name, FileUtils.DBType dbtype){
        return SQLiteManager.getFirst(name, "", dbtype);
    }

    /**
     * where is pasted verbatim after the table name, so it must carry its own keyword, as in
     * "WHERE id = 5", and LIMIT 1 is appended after it.
     */
    public static Object getFirst(String name, String where, FileUtils.DBType dbtype){
        try {
            Class cls = SQLiteManager.getClassByName(name);
            // An unknown name gives a null class, and getDBPath(null) returns "", so the path is
            // just the directory; isFile then fails and the readDBObject fallback is used.
            String SQLPath = FileUtils.getPathFromType(dbtype) + SQLiteManager.getDBPath(cls);
            File file = new File(SQLPath);
            if (file.isFile() && file.exists()) {
                // Only public fields, inherited ones included, are mapped, and each is expected to
                // have a column of the same name.
                Field[] fields = cls.getFields();
                Method setProperty = cls.getMethod("setProperty", String.class, Object.class);
                Object myObject = cls.newInstance();
                SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                Cursor cursor = null;
                try {
                    cursor = database.rawQuery("SELECT * FROM " + cls.getSimpleName() + " " + where +
                            " LIMIT 1",
                            new String[]{});
                    // With zero rows, moveToFirst leaves no current row, so reading the first
                    // field throws and the method returns null rather than an empty object.
                    cursor.moveToFirst();
                    for (int i = 0; i < fields.length; i++) {
                        setProperty.invoke(myObject, fields[i].getName(),
                                cursor.getString(cursor.getColumnIndex(fields[i].getName())));
                    }
                    return myObject;
                } finally {
                    if (cursor != null) cursor.close();
                    database.close();
                }
            } else {
                return FileUtils.readDBObject(name, dbtype);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getList(String name) {
        return SQLiteManager.getList(name, "", FileUtils.DBType.DATABASE);
    }

    public static Object getList(String name, String where) {
        return SQLiteManager.getList(name, where, FileUtils.DBType.DATABASE);
    }

    public static Object getList(String name, FileUtils.DBType dbtype) {
        return SQLiteManager.getList(name, "", dbtype);
    }

    /**
     * Uses the same mapping as getFirst but reads every row into a fresh instance. An empty result
     * gives an empty list, because on a cursor with no rows isAfterLast is true at once. The
     * return type is Object, but a database read always produces an ArrayList.
     */
    public static Object getList(String name, String where, FileUtils.DBType dbtype) {
        try {
            Class cls = SQLiteManager.getClassByName(name);
            String SQLPath = FileUtils.getPathFromType(dbtype) + SQLiteManager.getDBPath(cls);
            File file = new File(SQLPath);
            if (file.isFile() && file.exists()) {
                // The list and its add method are created and called reflectively, with the same
                // effect as new ArrayList and list.add.
                Object myList = ArrayList.class.newInstance();
                Method add = ArrayList.class.getDeclaredMethod("add", Object.class);
                Field[] fields = cls.getFields();
                Method setProperty = cls.getMethod("setProperty", String.class,Object.class);
                SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                Cursor cursor = null;
                try {
                    cursor = database.rawQuery("SELECT * FROM " + cls.getSimpleName() + " " + where,
                            new String[]{});
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Object myObject = cls.newInstance();
                        for (int i = 0; i < fields.length; i++) {
                            setProperty.invoke(myObject, fields[i].getName(),
                                    cursor.getString(cursor.getColumnIndex(fields[i].getName())));
                        }
                        add.invoke(myList, myObject);
                        cursor.moveToNext();
                    }
                    return myList;
                } finally {
                    if (cursor != null) cursor.close();
                    database.close();
                }
            } else {
                return FileUtils.readDBObject(name, dbtype);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs one statement with execSQL against the class's database file. Unlike the readers, it
     * checks only exists(), does nothing when the file is missing, and swallows every failure, so
     * callers get no sign of success.
     */
    public static void executeQuery(String name, String query, FileUtils.DBType dbtype) {
        try {
            Class cls = SQLiteManager.getClassByName(name);
            String SQLPath = FileUtils.getPathFromType(dbtype) + SQLiteManager.getDBPath(cls);
            File file = new File(SQLPath);
            if (file.exists()) {
                SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                try {
                    database.execSQL(query);
                } finally {
                    database.close();
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("rawtypes")
    private static String getDBPath(Class cls){
        if(cls == null) return "";
        return cls.getName().equals(PlayerProfil.class.getName()) ? "DBPlayer.db" :
               cls.getName().equals(PlayerScreen.class.getName()) ? "DBPlayer.db" :
               cls.getName().equals(PlayerProfilScreen.class.getName()) ? "DBPlayer.db" :
               cls.getName().equals(View_PlayerStatus.class.getName()) ? "DBPlayer.db" :
               cls.getName().equals(View_ScheduleList.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(Playlist.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(PlaylistComponent.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(PlaylistBanner.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(Media.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(View_Template.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(Banner.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(View_ZoneMedia.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(View_ZonePlaylist.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(View_ZoneText.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(View_MediaPeriod.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(TemplateMedia.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(PlayerSpecificContent.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(XMLMedia.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(XMLFeed.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(AttachedFile.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(View_ZoneShape.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(View_ZoneTemplateMedia.class.getName()) ? "DBPlanning.db" :
               cls.getName().equals(XMLMediaData.class.getName()) ? "DBXML.db" :
               "";
    }

    /**
     * Matching is case-sensitive, and several names differ from their class names: "Schedule"
     * gives View_ScheduleList, "PlayListComponent" gives PlaylistComponent and "XmlMedia" gives
     * XMLMedia. Unmatched names return null.
     */
    @SuppressWarnings("rawtypes")
    private static Class getClassByName(String name) {
        return name.equals("PlayerProfil") ? PlayerProfil.class :
               name.equals("PlayerScreen") ? PlayerScreen.class :
               name.equals("PlayerProfilScreen") ? PlayerProfilScreen.class :
               name.equals("PlayerStatus") ? View_PlayerStatus.class :
               name.equals("Schedule") ? View_ScheduleList.class :
               name.equals("Playlist") ? Playlist.class :
               name.equals("PlayListComponent") ? PlaylistComponent.class :
               name.equals("PlaylistBanner") ? PlaylistBanner.class :
               name.equals("Media") ? Media.class :
               name.equals("Template") ? View_Template.class :
               name.equals("Banner") ? Banner.class :
               name.equals("ZoneMedia") ? View_ZoneMedia.class :
               name.equals("ZonePlayList") ? View_ZonePlaylist.class :
               name.equals("ZoneText") ? View_ZoneText.class :
               name.equals("MediaPeriod") ? View_MediaPeriod.class :
               name.equals("TemplateMedia") ? TemplateMedia.class :
               name.equals("PlayerSpecificContent") ? PlayerSpecificContent.class :
               name.equals("XmlMedia") ? XMLMedia.class :
               name.equals("XmlFeed") ? XMLFeed.class :
               name.equals("AttachedFile") ? AttachedFile.class :
               name.equals("ZoneShape") ? View_ZoneShape.class :
               name.equals("ZoneTemplateMedia") ? View_ZoneTemplateMedia.class :
               name.equals("XmlMediaData") ? XMLMediaData.class :
               null;
    }
}
