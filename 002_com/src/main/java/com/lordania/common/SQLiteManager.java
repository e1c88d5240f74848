/*
 * Loads rows from the app's SQLite files into entity objects chosen by a type name, and runs raw
 * SQL against the same files. Every public method first maps the name to an entity class with
 * getClassByName, then picks the file with getDBPath, joined to the directory
 * FileUtils.getPathFromType gives for the DBType. When the name is unknown or the file is not a
 * regular file, the readers fall back to FileUtils.readDBObject instead of SQL. Rows become
 * objects through each entity's setProperty(String, Object), called once per public field. Each
 * call opens and closes its own connection, so no state is shared between calls.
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

public class SQLiteManager 
{
	SQLiteManager()
	{}

	/**
	 * Shorthand for getFirst with no filter on the DATABASE store.
	 */
	public static Object getFirst(String type)
	{
		return getFirst(type,"",FileUtils.DBType.DATABASE);
	}
	
	public static Object getFirst(String type, String where)
	{
		return getFirst(type,where,FileUtils.DBType.DATABASE);
	}
	
	public static Object getFirst(String type, FileUtils.DBType dbType)
	{
		return getFirst(type,"",dbType);
	}
	
	/**
	 * The where text is pasted between the table name and LIMIT 1, so it must be a whole clause
	 * such as "WHERE Id = 3", or empty; for type "Media" and "" the query is "SELECT * FROM Media
	 * LIMIT 1". Any exception, including an unknown entity or a row that cannot be read, yields
	 * null.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object getFirst(String type, String where, FileUtils.DBType dbType)
	{
		Class entityClass;
		Object objResponse = null;
		File fileDB;
		Field[] arrObjFields;
		Method objMetSetColumn;
		SQLiteDatabase dbSQL = null;
		Cursor cursor;
		
		try
		{
			entityClass = getClassByName(type);
			// getDBPath returns "" for a null class, so this line cannot throw before the null
			// check below; the path is then just the directory, which is not a regular file.
			fileDB = new File(FileUtils.getPathFromType(dbType) + getDBPath(entityClass));
			if (entityClass == null || !fileDB.isFile() || !fileDB.exists())
				objResponse = FileUtils.readDBObject(type, dbType);
			else
			{
				// Only public fields are copied, each looked up as a column of the same name, so
				// every public field needs a matching column.
				arrObjFields = entityClass.getFields();
				objMetSetColumn = entityClass.getMethod("setProperty", new Class[] { java.lang.String.class, java.lang.Object.class });
				objResponse = entityClass.newInstance();
				dbSQL = SQLiteDatabase.openDatabase(fileDB.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				// The table name is the entity's simple class name, which differs from the type
				// name for views (PlayerStatus reads table View_PlayerStatus).
				cursor = dbSQL.rawQuery("SELECT * FROM " + entityClass.getSimpleName() + " " + where + " LIMIT 1", new String[0]);
				// With no matching row there is no current row, so reading a column throws and the
				// catch returns null.
				cursor.moveToFirst();
				
				for (int i = 0; i < arrObjFields.length; i++)
					objMetSetColumn.invoke(objResponse, arrObjFields[i].getName(), cursor.getString(cursor.getColumnIndex(arrObjFields[i].getName())));
			}
			
			return objResponse;            
		}
		catch (Exception ex)
		{
			return null;
		}
		finally
		{
			if (dbSQL != null)
				dbSQL.close();
		}
	}
	
	/**
	 * Shorthand for getList with no filter on the DATABASE store.
	 */
	public static Object getList(String type)
	{
		return getList(type,"",FileUtils.DBType.DATABASE);
	}
	
	public static Object getList(String type, String filter)
	{
		return getList(type,filter,FileUtils.DBType.DATABASE);
	}
	
	public static Object getList(String type, FileUtils.DBType dbType)
	{
		return getList(type,"",dbType);
	}
	
	/**
	 * Returns an ArrayList of entity objects, one per row, or whatever FileUtils.readDBObject
	 * gives on the fallback path, or null on any exception. The filter text follows the table name
	 * directly, so it may hold WHERE and ORDER BY clauses; an empty filter reads the whole table.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object getList(String type, String filter, FileUtils.DBType dbType)
	{
		Class entityClass;
		Object objResponse;
		Object objGetRowEntity;
		File fileDB;
		SQLiteDatabase dbSQL = null;
		Method objAddMetod;
		Method objMetSetColumn;
		Cursor objCursor;
		Field[] arrObjFields;
		
		try
		{
			entityClass = getClassByName(type);
			fileDB = new File(FileUtils.getPathFromType(dbType) + getDBPath(entityClass));
			if (entityClass == null || !fileDB.isFile() || !fileDB.exists())
				objResponse = FileUtils.readDBObject(type, dbType);
			else
			{
				objResponse = ArrayList.class.newInstance();
				objAddMetod = ArrayList.class.getDeclaredMethod("add", new Class[] { java.lang.Object.class });                
				arrObjFields = entityClass.getFields();
				objMetSetColumn = entityClass.getMethod("setProperty", new Class[] { java.lang.String.class, java.lang.Object.class });
				dbSQL = SQLiteDatabase.openDatabase(fileDB.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				objCursor = dbSQL.rawQuery("SELECT * FROM " + entityClass.getSimpleName() + " " + filter, new String[0]);
				// On an empty result isAfterLast is already true after moveToFirst, so the loop is
				// skipped and an empty list comes back rather than null.
				objCursor.moveToFirst();
				while (!objCursor.isAfterLast())
				{
					// A fresh instance per row keeps list entries independent.
					objGetRowEntity = entityClass.newInstance();    
					for (int i = 0; i < arrObjFields.length; i++)
						objMetSetColumn.invoke(objGetRowEntity, arrObjFields[i].getName(), objCursor.getString(objCursor.getColumnIndex(arrObjFields[i].getName())));    
					objAddMetod.invoke(objResponse, objGetRowEntity);
					objCursor.moveToNext();                    
				}
			}            
            
			return objResponse;
		}
		catch (Exception ex)
		{
			return null;
		}
		finally
		{
			if (dbSQL != null)
				dbSQL.close();
		}
	}
	
	/**
	 * Runs a statement that returns no rows; the type name only selects which database file is
	 * opened. Nothing happens when the file does not exist, and errors are swallowed, so callers
	 * cannot tell whether the statement ran.
	 */
	public static void executeQuery(String type, String query, FileUtils.DBType dbType)
	{
		Class entityClass;
		File fileDB;
		SQLiteDatabase dbSQL = null;
		
		try
		{
			entityClass = getClassByName(type);
			fileDB = new File(FileUtils.getPathFromType(dbType) + getDBPath(entityClass));
			
			if (fileDB.exists())
			{
				dbSQL = SQLiteDatabase.openDatabase(fileDB.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				dbSQL.execSQL(query);
			}
		}
		catch (Exception ex)
		{
			return;
		}
		finally
		{
			if (dbSQL != null)
				dbSQL.close();
		}
	}
	
	/**
	 * Maps an entity class to one of three file names: player data, planning data or XML media
	 * data. isAssignableFrom also matches superclasses of the listed classes, and the first
	 * matching branch wins. Unlisted classes and null give "", which leaves just the directory
	 * path.
	 */
	private static String getDBPath(Class type)
	{
		if (type == null)
			return "";
		else if (type.isAssignableFrom(PlayerProfil.class))
			return "DBPlayer.db";
		else if (type.isAssignableFrom(PlayerScreen.class))
			return "DBPlayer.db";
		else if (type.isAssignableFrom(PlayerProfilScreen.class))
			return "DBPlayer.db";
		else if (type.isAssignableFrom(View_PlayerStatus.class))
			return "DBPlayer.db";
		else if (type.isAssignableFrom(View_ScheduleList.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(Playlist.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(PlaylistComponent.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(PlaylistBanner.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(Media.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(View_Template.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(Banner.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(View_ZoneMedia.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(View_ZonePlaylist.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(View_ZoneText.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(View_MediaPeriod.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(TemplateMedia.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(PlayerSpecificContent.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(XMLMedia.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(XMLFeed.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(AttachedFile.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(View_ZoneShape.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(View_ZoneTemplateMedia.class))
			return "DBPlanning.db";
		else if (type.isAssignableFrom(XMLMediaData.class))
			return "DBXML.db";
		else
			return "";
	}
	
	/**
	 * Exact, case-sensitive lookup from the type names callers use to entity classes; some
	 * spellings differ from the class names (PlayListComponent, ZonePlayList, XmlMedia). Unknown
	 * names give null, which sends the readers to the file fallback; "Player" is absent, so that
	 * type is always read from the file store.
	 */
	@SuppressWarnings("rawtypes")
	private static Class getClassByName(String typeName)
	{
		if (typeName.equals("PlayerProfil"))
			return PlayerProfil.class;
		else if (typeName.equals("PlayerScreen"))
			return PlayerScreen.class;
		else if (typeName.equals("PlayerProfilScreen"))
			return PlayerProfilScreen.class;
		else if (typeName.equals("PlayerStatus"))
			return View_PlayerStatus.class;
		else if (typeName.equals("Schedule"))
			return View_ScheduleList.class;
		else if (typeName.equals("Playlist"))
			return Playlist.class;
		else if (typeName.equals("PlayListComponent"))
			return PlaylistComponent.class;
		else if (typeName.equals("PlaylistBanner"))
			return PlaylistBanner.class;
		else if (typeName.equals("Media"))
			return Media.class;
		else if (typeName.equals("Template"))
			return View_Template.class;
		else if (typeName.equals("Banner"))
			return Banner.class;
		else if (typeName.equals("ZoneMedia"))
			return View_ZoneMedia.class;
		else if (typeName.equals("ZonePlayList"))
			return View_ZonePlaylist.class;
		else if (typeName.equals("ZoneText"))
			return View_ZoneText.class;
		else if (typeName.equals("MediaPeriod"))
			return View_MediaPeriod.class;
		else if (typeName.equals("TemplateMedia"))
			return TemplateMedia.class;
		else if (typeName.equals("PlayerSpecificContent"))
			return PlayerSpecificContent.class;
		else if (typeName.equals("XmlMedia"))
			return XMLMedia.class;
		else if (typeName.equals("XmlFeed"))
			return XMLFeed.class;
		else if (typeName.equals("AttachedFile"))
			return AttachedFile.class;
		else if (typeName.equals("ZoneShape"))
			return View_ZoneShape.class;
		else if (typeName.equals("ZoneTemplateMedia"))
			return View_ZoneTemplateMedia.class;
		else if (typeName.equals("XmlMediaData"))
			return XMLMediaData.class;
		else
			return null;		
	}
}
