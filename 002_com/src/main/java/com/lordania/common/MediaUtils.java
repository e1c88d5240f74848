/*
 * Gathers media file paths for storage housekeeping, and builds or splits single paths.
 * getListExpiredMedia reads the stored Media and MediaPeriod lists through FileUtils.readDBObject.
 * It keeps each media that isExpired reports as past its latest period end. getListDatabaseMedia
 * collects the paths that stored records point to, and getListMedia walks the file system instead.
 * getLocalPath, appendMedia and isSupportedFormat work from getMediaName or from the extension of
 * a path.
 */
package com.lordania.common;

import com.lordania.server.AttachedFile;
import com.lordania.server.Media;
import com.lordania.server.PlayerProfil;
import com.lordania.server.TemplateMedia;
import com.lordania.server.View_MediaPeriod;
import com.lordania.server.XMLMediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MediaUtils
{
	/**
	 * Uses the largest DayEnd among the periods with this mediaId, skipping entries whose DayEnd
	 * or MediaId is null; a null list or no match means not expired. Example: matching ends 10 and
	 * 20 give 20, which counts as expired only once currentDate - 1 exceeds 20, so from
	 * currentDate 22 on.
	 */
	public static boolean isExpired(long mediaId, List<View_MediaPeriod> periodList)
	{
		if (periodList == null) return false;
		Calendar cal = Calendar.getInstance();
		long currentDate = DateUtils.toNavDate(cal);
		long greaterDatePeriod = -1;
		for (View_MediaPeriod p : periodList)
		{
			if (p.DayEnd != null)
			{
				if (p.MediaId != null)
				{
					if (p.MediaId == mediaId && greaterDatePeriod < p.DayEnd) greaterDatePeriod = p.DayEnd;
				}
			}
		}
		// no period, so is not expired
		if (greaterDatePeriod == -1) return false;
		// yesterday could be current day due to taking expire date at 23h59
		return greaterDatePeriod < currentDate - 1;
	}

	/**
	 * Get all expired media path
	 * @return
	 */
	public static List<String> getListExpiredMedia()
	{
		List<String> resultList = new ArrayList<String>();

		@SuppressWarnings("unchecked")
		ArrayList<View_MediaPeriod> mediaPeriodList = (ArrayList<View_MediaPeriod>) FileUtils.readDBObject("MediaPeriod", FileUtils.DBType.DATABASE);
		@SuppressWarnings("unchecked")
		ArrayList<Media> mediaList = (ArrayList<Media>) FileUtils.readDBObject("Media", FileUtils.DBType.DATABASE);

		if (mediaList != null)
		{
			for (Media m: mediaList)
			{
				if (isExpired(m.Id, mediaPeriodList)) resultList.add(m.MediaPath);
			}
		}

		return resultList;
	}

	/**
	 * Get list of media from a directory
	 * @param dir
	 * @param numberOfLevelsToReturn - Ex. a value of 2 returns the files under path directories, another directory level, and the contents of those directories.
	 * @return
	 */
	public static List<String> getListMedia(String dir, int numberOfLevelsToReturn)
	{
		// Each directory level costs one from the count. A path that is not a directory, including
		// one that does not exist, is returned as is. A directory met with no levels left adds
		// nothing, so level 1 returns only the files directly in dir.
		List<String> resultList = new ArrayList<String>();
		File dirFile = new File(dir);

		if (dirFile.isDirectory() && numberOfLevelsToReturn > 0)
		{
			final File[] children = dirFile.listFiles();
			// listFiles() returns null when the directory cannot be read
			if (children != null)
			{
				for (File child : children)
				{
					resultList.addAll(getListMedia(child.getPath(), numberOfLevelsToReturn-1));
				}
			}
		}
		else if(!dirFile.isDirectory())
		{
			resultList.add(dir);
		}

		return resultList;
	}

	/**
	 * Get list of Media path from database
	 * @return
	 */
	public static List<String> getListDatabaseMedia()
	{
		// Any source the store returns as null is skipped, and the result keeps the fixed source
		// order below with duplicates included.
		List<String> resultList = new ArrayList<String>();

		PlayerProfil pp = (PlayerProfil) FileUtils.readDBObject("PlayerProfil", FileUtils.DBType.DATABASE);
		if (pp != null) resultList.add(pp.ContentMediaPath);

		// Media
		@SuppressWarnings("unchecked")
		ArrayList<Media> mediaList = (ArrayList<Media>) FileUtils.readDBObject("Media", FileUtils.DBType.DATABASE);
		if (mediaList != null)
		{
			for (Media m : mediaList)
			{
				if (m.Type != null && m.Type == 13 && m.MediaPath != null && m.MediaPath.contains(".htm"))
				{
					// A type 13 media with an .htm path is listed as the zip of its folder: the
					// part from the last '/' to the end is replaced, so Medias/12/index.htm
					// becomes Medias/12.zip.
					resultList.add(m.MediaPath.replace(m.MediaPath.substring(m.MediaPath.lastIndexOf("/"), m.MediaPath.length()), ".zip"));
				}
				else
				{
					resultList.add(m.MediaPath);
				}
			}
		}

		// Attached file
		@SuppressWarnings("unchecked")
		ArrayList<AttachedFile> attachedList = (ArrayList<AttachedFile>) FileUtils.readDBObject("AttachedFile", FileUtils.DBType.DATABASE);
		if (attachedList != null)
		{
			for (AttachedFile m : attachedList)
			{
				resultList.add(m.MediaPath);
			}
		}

		// Template media
		@SuppressWarnings("unchecked")
		ArrayList<TemplateMedia> templateMediaList = (ArrayList<TemplateMedia>) FileUtils
				.readDBObject("TemplateMedia", FileUtils.DBType.DATABASE);
		if (templateMediaList != null)
		{
			for (TemplateMedia m : templateMediaList)
			{
				resultList.add(m.MediaPath);
			}
		}

		//Banner template media
		@SuppressWarnings("unchecked")
		ArrayList<TemplateMedia> bannerTemplateMediaList = (ArrayList<TemplateMedia>) FileUtils
				.readDBObject("BannerTemplateMedia", FileUtils.DBType.DATABASE);
		if (bannerTemplateMediaList != null)
		{
			for (TemplateMedia m : bannerTemplateMediaList)
			{
				resultList.add(m.MediaPath);
			}
		}

		// Xml media data
		@SuppressWarnings("unchecked")
		ArrayList<XMLMediaData> xmlMediaDataList = (ArrayList<XMLMediaData>) FileUtils
				.readDBObject("XmlMediaData", FileUtils.DBType.DATABASE);
		if (xmlMediaDataList != null)
		{
			for (XMLMediaData m : xmlMediaDataList)
			{
				// Only feed text naming the Medias/Serverfeeds/ folder counts, and the whole text
				// is kept as the path.
				if (m.Text != null && m.Text.contains("Medias/Serverfeeds/"))
				{
				    resultList.add(m.Text);
				}
			}
		}
		// Banner xml media data
		@SuppressWarnings("unchecked")
		ArrayList<XMLMediaData> bannerXmlMediaDataList = (ArrayList<XMLMediaData>) FileUtils
				.readDBObject("BannerXmlMediaData", FileUtils.DBType.DATABASE);
		if (bannerXmlMediaDataList != null)
		{
			for (XMLMediaData m : bannerXmlMediaDataList)
			{
				if (m.Text != null && m.Text.contains("Medias/Serverfeeds/"))
				{
					resultList.add(m.Text);
				}
			}
		}
		return resultList;
	}

	/**
	 * Builds the path by plain concatenation, so mediaSubFolder needs a trailing separator; an id
	 * of -1 skips the id folder, and an empty name gives an empty string. Example: Medias/, 42 and
	 * x/a.jpg give DATA_PATH + Medias/42/a.jpg.
	 */
	public static String getLocalPath(String mediaSubFolder, long contentMediaId, String mediaName)
	{
		if(mediaName.isEmpty()) return "";

		return FileUtils.DATA_PATH + mediaSubFolder + (contentMediaId != -1 ? contentMediaId + "/" : "") + getMediaName(mediaName);
	}

	/**
	 * Append a packet to an existing media
	 * @param mediaPath
	 * @param packet
	 * @param offset
	 * @return
	 */
	public static boolean appendMedia(String mediaPath, byte[] packet, int offset)
	{
		// The folder is the path with the name removed; FileUtils.appendPacket writes packet at
		// offset into that file, and its result is returned unchanged.
		String mediaName = getMediaName(mediaPath);
		return FileUtils.appendPacket(mediaPath.replace(mediaName, ""), mediaName, packet, offset);
	}

	public static String getMediaName(String mediaPath)
	{
		// '/' wins over '\' when both appear, and a path with neither separator is returned whole;
		// Medias/12/clip.mp4 gives clip.mp4 and C:\x\y.png gives y.png.
		if (mediaPath == null || mediaPath.isEmpty()) return "";

		// Keep only the part after the last '/' or, failing that, the last '\'
		if (mediaPath.contains("/")) mediaPath = mediaPath.substring(mediaPath.lastIndexOf("/") + 1);
		else if (mediaPath.contains("\\")) mediaPath = mediaPath.substring(mediaPath.lastIndexOf("\\") + 1);

		return mediaPath;
	}

	public static boolean isSupportedFormat(String path)
	{
		try
		{
			// The extension is the lowercased text after the last '.', or the whole path when
			// there is no dot, so Video.MP4 matches mp4; any exception, such as one from a null
			// path, ends in false.
			String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
			for (String mediaExt : new String[]{"jpg", "jpeg", "gif", "png", "bmp", "mp4", "mkv", "wmv", "flv",
					"mov", "mpeg", "mpg", "swf", "mp3", "webp", "3gp", "ts", "webm", "avi", "zip", "pdf"})
			{
				if (ext.equals(mediaExt)) return true;
			}
		} catch (Exception ex) {}
		return false;
	}

}
