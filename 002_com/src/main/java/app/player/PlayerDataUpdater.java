/*
 * Keeps a media player's local database in step with its management server. It fetches player
 * settings, schedules and banner (ticker) content, either as one XML document parsed into three
 * result objects or through separate service calls. It then downloads every referenced file in 1
 * MiB packets from blob storage or the server, rewrites remote paths to local ones, writes each
 * table to disk and tells the player process to reload. All state is static and shared: the three
 * results, the download queues and byte counters, and updateLock, which runScheduleUpdate,
 * refreshXmlFeeds and applyTriggers hold for a whole run. runScheduleUpdate walks syncStep from 0
 * to 4 and can resume where an earlier run stopped, while applyTriggers merges a trigger database
 * into the stored tables by reflection before starting playback.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.OperationContext;
import com.microsoft.azure.storage.blob.BlobRequestOptions;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.lordania.common.DateUtils;
import com.lordania.common.DecryptUtils;
import com.lordania.common.FileUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.MediaUtils;
import com.lordania.common.ProxyManager;
import com.lordania.common.SystemProperties;
import com.lordania.common.SystemUtils;
import com.lordania.common.TriggerOptions;
import com.lordania.conductor.MainService;
import com.lordania.management.PlayerCommunication;
import com.lordania.management.PlayerData;
import com.lordania.management.SetPlayerData;
import com.lordania.management.SharedData;
import com.lordania.management.SystemData;
import com.lordania.server.AttachedFile;
import com.lordania.server.Banner;
import com.lordania.server.DownloadMediaPaquetResult;
import com.lordania.server.ErrorType;
import com.lordania.server.FacebookApp;
import com.lordania.server.Font;
import com.lordania.server.GetBannerDataResult;
import com.lordania.server.GetFeedTextResult;
import com.lordania.server.GetNPKResult;
import com.lordania.server.GetPlayerDBResult;
import com.lordania.server.GetPlayerDataResult;
import com.lordania.server.GetScheduleDataResult;
import com.lordania.server.GetStatusSettingsResult;
import com.lordania.server.GetTriggerDBResult;
import com.lordania.server.GetXMLMediaForPLayerResult;
import com.lordania.server.Media;
import com.lordania.server.MediaConditionRow;
import com.lordania.server.PlayerAddOn;
import com.lordania.server.PlayerParam;
import com.lordania.server.PlayerPerformance;
import com.lordania.server.PlayerProfil;
import com.lordania.server.PlayerScreen;
import com.lordania.server.PlayerSpecificContent;
import com.lordania.server.Playlist;
import com.lordania.server.PlaylistBanner;
import com.lordania.server.PlaylistComponent;
import com.lordania.server.Server;
import com.lordania.server.Server2;
import com.lordania.server.SetPlayerIpResult;
import com.lordania.server.TemplateMedia;
import com.lordania.server.TwitterApp;
import com.lordania.server.View_MediaPeriod;
import com.lordania.server.View_PlayerStatus;
import com.lordania.server.View_ScheduleList;
import com.lordania.server.View_TagwordMedia;
import com.lordania.server.View_TagwordPlayer;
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
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.lordania.timer.ScreenEvent;
import com.lordania.timer.SystemTime;

/**
 * Every member is static, so all callers in the process share one set of downloaded results,
 * download queues, counters and locks, and the public entry points serialize through updateLock
 * rather than through instances.
 */
public class PlayerDataUpdater
{
    /**
     * Guards sendPlayerInfo; it is taken with tryAcquire, so a second concurrent caller returns at
     * once without contacting the server instead of queuing behind the first.
     */
    static private Semaphore npkLock = new Semaphore(1);
    /**
     * Working copy of the schedule tables for the current run, filled either by parseXmlDatabase
     * or by downloadScheduleData, extended by downloadBannerData, read by buildMediaList and
     * finally persisted by commitDatabase.
     */
    static private GetScheduleDataResult scheduleData;
    /**
     * Banner-side tables for the current run; zones whose parent type is "Ticker" are routed here
     * by parseXmlDatabase, and commitDatabase writes them under the keys starting with "Banner".
     */
    static private GetBannerDataResult bannerData;
    /**
     * Add-on rows rebuilt on each parseXmlDatabase call, read back by loadDatabaseFromDisk and
     * persisted by commitDatabase as "PlayerAddOnData"; the service-call path does not touch it.
     */
    static private ArrayList<PlayerAddOn> playerAddOns;
    /**
     * Player profile, status, screens, tags and provider accounts; buildMediaList and
     * commitDatabase dereference it without a null check, so one of the fill methods must have run
     * before them.
     */
    static private GetPlayerDataResult playerData;
    static private GetScheduleDataResult previousScheduleData; //previous db used only with triggerOption
    /**
     * Banner tables parsed from the trigger database by fetchTriggerDb, kept here while the live
     * banner data is reloaded from disk so that applyChanges can merge them in.
     */
    static private GetBannerDataResult previousBannerData;
    /**
     * Non-null only during trigger handling: it makes parseXmlDatabase continue the synthetic id
     * counters instead of restarting them and read the TriggerOption attribute. runScheduleUpdate
     * loads it from disk on trigger-driven calls and clears it when it restarts from step 0.
     */
    static private TriggerOptions triggerOptions;

    /**
     * Blob storage credentials used to build the connection string; they come from the provider
     * account in the XML database or from the player status, and downloadFileFrom fills them from
     * the stored status only while both are still empty.
     */
    static private String cdnAccountName = "";
    static private String cdnAccountKey = "";
    /**
     * Set once a blob download fails with a message containing both "specified" and "timeout";
     * nothing in this class sets it back, so for the rest of the process later downloads go
     * straight to the server.
     */
    static private Boolean cdnDisabled = false;

    /**
     * Samples of server time minus local time in milliseconds, appended by setDateTime and cleared
     * each time a clock value is applied; averageDateGap filters outliers out of it.
     */
    static public ArrayList<Long> dateGaps = new ArrayList<Long>();
    /**
     * Held for the whole of setDateTime; a call made meanwhile fails tryAcquire and returns, so
     * its sample is dropped rather than queued.
     */
    public static Semaphore dateLock = new Semaphore(1);
    /**
     * Set from the first PlayerProperties element each time the XML database is parsed; the same
     * string is stored in playerStatus.ManagerName.
     */
    public static String managerUrl = "";
    /**
     * Source of synthetic ids for rows the XML gives no id of their own, such as screens, tags,
     * params, playlist contents, specific content, feed texts and attached files; all those lists
     * draw from this one counter, so within one parse no two of those rows get the same id.
     */
    public static long nextScreenId = 1;
    /**
     * Counter for zone ids handed out per distinct parent-and-position key while parsing zones;
     * reset to 1 together with nextScreenId on a normal parse.
     */
    public static long nextZoneId = 1;
    /**
     * Bytes already on disk or written during this run; addMediaEntry counts complete and
     * resumable files here before any transfer starts, and each written packet adds to it.
     */
    static private long downloadedBytes;
    /**
     * Expected total of present and queued files. Entries of unknown size whose file is missing
     * add 0 here up front, and the total then grows with each packet written to a default-media or
     * server-feed path.
     */
    static private long totalBytes;
    /**
     * Number of download-then-recheck rounds downloadMedias runs before the final check that
     * raises alerts for files still missing.
     */
    static private int mediaDownloadAttempts = 5;
    /**
     * Remote paths waiting for download; index i here matches index i in localMediaPaths and
     * missingMediaNames, so the three lists are appended together in addMediaEntry and cleared
     * together.
     */
    static private ArrayList<String> remoteMediaPaths = new ArrayList<String>();
    static private ArrayList<String> localMediaPaths = new ArrayList<String>();
    static private ArrayList<String> missingMediaNames = new ArrayList<String>();
    /**
     * Set when the server answers that a packet cannot be downloaded now; downloadMediaList and
     * downloadMedias stop on it without treating it as an error, and syncStep stays at the media
     * step for the next call.
     */
    static private Boolean serverBusy = false;

    /**
     * Size of one download packet, 1,048,576 bytes; resume positions are whole multiples of it, so
     * a partial file is only reusable when its length divides by it exactly.
     */
    public static long chunkSize = 1048576;

    /**
     * Fair single-permit lock marking a run of runScheduleUpdate, refreshXmlFeeds or
     * applyTriggers; callers usually obtain it through requestCancel and release it in a finally
     * block.
     */
    private static Semaphore updateLock = new Semaphore(1,true);
    /**
     * True while some run holds the single permit; it only reads availablePermits, so the answer
     * can be stale by the time the caller acts on it.
     */
    public static boolean isUpdateInProgress(){ return updateLock.availablePermits() == 0; }
    /**
     * Lets only one caller at a time into requestCancel; a second one gives up immediately instead
     * of waiting its turn.
     */
    private static Semaphore cancelLock = new Semaphore(1,true);
    /**
     * Polled by the fetch and download methods between steps and between packets; when set they
     * return false so the current holder of updateLock finishes early and releases it.
     */
    private static boolean cancelRequested = false;

    /**
     * Persists between calls, so a non-forced runScheduleUpdate resumes at the step where the
     * previous run stopped, for example retrying media downloads after the server reported it was
     * busy.
     */
    private static int syncStep = 0; //0:Player data 1:Schedule 2:Banner 3:Download medias 4:Write database
    /**
     * Reset to 0 at the start of each runScheduleUpdate and set to -1 when writing a downloaded
     * packet to disk fails; returned by runScheduleUpdate and applyTriggers.
     */
    private static int resultCode = 0;

    //NOTE: parseXMLDatabase use member variables :playerData, scheduleData and bannerData
    private static void parseXmlDatabase(String xml)
    {
        // Replaces playerData, scheduleData and bannerData with new objects holding empty lists
        // and then fills them from the XML. Because the objects are new, references kept
        // elsewhere, such as previousScheduleData, keep the earlier data. Element kinds are read
        // in an order where later kinds look up earlier ones: Template after TopLayer, and
        // FeedField, Feed and FeedText after the zone texts and in that order, so reordering the
        // blocks breaks those links.
        LogUtils.log.debug("GetPlayerData parseXMLDatabase");

        playerData = new GetPlayerDataResult();
        scheduleData = new GetScheduleDataResult();
        bannerData = new GetBannerDataResult();


        playerData.playerProfil =  new PlayerProfil();
    	playerData.playerStatus =  new View_PlayerStatus();
    	playerData.playerProfilScreenList =  new ArrayList<>();
    	playerData.playerScreenList =  new ArrayList<PlayerScreen>();
    	playerData.tagPlayerList =  new ArrayList<View_TagwordPlayer>();
    	playerData.playerParamList =  new ArrayList<PlayerParam>();
    	playerData.twitterAppList =  new ArrayList<TwitterApp>();
    	playerData.facebookAppList =  new ArrayList<FacebookApp>();

        scheduleData.ListMedia = new ArrayList<Media>();
        scheduleData.ListMediaPeriod = new ArrayList<View_MediaPeriod>();
        scheduleData.ListSchedule = new ArrayList<View_ScheduleList>();
        scheduleData.ListPlaylist = new ArrayList<Playlist>();
        scheduleData.ListPlayListComponent = new ArrayList<PlaylistComponent>();
        scheduleData.ListPlaylistBanner = new ArrayList<PlaylistBanner>();
        scheduleData.ListTemplateMedia = new ArrayList<TemplateMedia>();
        scheduleData.ListTemplate = new ArrayList<View_Template>();
        scheduleData.ListZoneMedia = new ArrayList<View_ZoneMedia>();
        scheduleData.ListZonePlayList = new ArrayList<View_ZonePlaylist>();
        scheduleData.ListZoneText = new ArrayList<View_ZoneText>();
        scheduleData.ListZoneShape = new ArrayList<View_ZoneShape>();
        scheduleData.ListZoneTemplateMedia = new ArrayList<View_ZoneTemplateMedia>();
        scheduleData.ListXmlFeed = new ArrayList<XMLFeed>();
        scheduleData.ListXmlMedia = new ArrayList<XMLMedia>();
        scheduleData.ListxmlMediaData = new ArrayList<XMLMediaData>();
        scheduleData.ListMediaPeriod = new ArrayList<View_MediaPeriod>();
        scheduleData.ListAttachedFile = new ArrayList<AttachedFile>();
        scheduleData.ListTagMedia = new ArrayList<View_TagwordMedia>();
        scheduleData.ListPlayerSpecificContent = new ArrayList<PlayerSpecificContent>();
        scheduleData.ListMediaConditionRow = new ArrayList<MediaConditionRow>();
        scheduleData.ListFont = new ArrayList<Font>();

        bannerData.ListBanner = new ArrayList<Banner>();
        bannerData.ListTemplateMedia = new ArrayList<TemplateMedia>();
        bannerData.ListXmlFeed = new ArrayList<XMLFeed>();
        bannerData.ListXmlMedia = new ArrayList<XMLMedia>();
        bannerData.ListxmlMediaData = new ArrayList<XMLMediaData>();
        bannerData.ListZoneShapes = new ArrayList<View_ZoneShape>();
        bannerData.ListZoneTemplateMedia = new ArrayList<View_ZoneTemplateMedia>();
        bannerData.ListZoneText = new ArrayList<View_ZoneText>();

        // Rebuilt on every parse; only the PlayerAddOn elements read at the end of this method add
        // to it.
        playerAddOns = new ArrayList<>();
    	
    	// Worked: if the last parse left nextScreenId at 40, a trigger parse starts at 41, while a
    	// normal parse starts again at 1.
    	if(triggerOptions == null)
    	{
    		//Reset the internal id
    		nextScreenId = 1;
    		nextZoneId = 1;
    	}
    	else
    	{
    		//Increase the internal id value for merging the list in applyChanges()
    		nextScreenId++;
    		nextZoneId++;
    	}

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // If the parser does not support this feature, the exception is swallowed and the document
        // is parsed without the restriction.
        try
        {
            //Reject DOCTYPE declarations so no external entity is resolved
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch(Exception ex)
        {
        }
        DocumentBuilder db = null;
        InputSource is = null;
        Document doc = null;
        try
        {
            db = dbf.newDocumentBuilder();
            is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            // Any configuration or parse failure leaves doc null and is only logged.
            doc = db.parse(is);
        }
        catch(Exception ex)
        {
            LogUtils.log.error("GetPlayerData parseXMLDatabase error parsing XMLdatabase : " + ex.getMessage());
        }
        // Returning here leaves the three results holding only their empty lists; the caller
        // receives no error.
        if(doc == null)
        {
            return;
        }

        //PlayerProperties
    	NodeList playerProperties = doc.getElementsByTagName("PlayerProperties");

        // Only the first PlayerProperties element is read; any further ones are ignored.
        int playerPropertiesLength = playerProperties.getLength() ;
        if(playerPropertiesLength > 0)
        {
            Node node = playerProperties.item(0);
            // Any value other than exactly "No_Media_Interruption", including a missing attribute
            // read as "", gives 1.
            playerData.playerStatus.MethodeTypeId =  readStringAttribute(node, "PublishOption").equals("No_Media_Interruption") ? 2 : 1;
            // Chained assignment: the same string goes to ManagerName and to the static
            // managerUrl.
            managerUrl = playerData.playerStatus.ManagerName = readStringAttribute(node, "AquajiURL");
        }

        //TechnicalProfile
        NodeList technicalProfile = doc.getElementsByTagName("TechnicalProfile");
        int technicalProfileLength = technicalProfile.getLength() ;
        if(technicalProfileLength > 0)
        {
            // The profile id is fixed at 1 whenever a TechnicalProfile element exists; without one
            // the profile keeps its defaults.
            playerData.playerProfil.Id = 1L;

            Node node = technicalProfile.item(0);
            playerData.playerProfil.UpdateAutomaticallyAt =  readLongAttribute(node, "AutomaticallyUpgradeAt");
            // -1 turns automatic upgrade on; any other value turns it off and is mapped as a
            // single bit to a day number: 1 gives 6, 2 gives 0, 4 gives 1 and so on up to 64
            // giving 5, while 0, which is also what a missing attribute reads as, gives -1.
            // Worked: 16 maps to 3.
            int updateAutomaticallyOnVal = readIntAttribute(node, "AutomaticallyUpgradeOn");
            if(updateAutomaticallyOnVal == -1)
            {
                playerData.playerProfil.EnableUpdateAutomatically = true;
            }
            else
            {
                playerData.playerProfil.EnableUpdateAutomatically = false;
                Integer updateAutomaticallyOn = null;
                switch(updateAutomaticallyOnVal)
                {
                    case 0:
                        updateAutomaticallyOn = -1;
                        break;
                    case 1:
                        updateAutomaticallyOn = 6;
                        break;
                    case 2:
                        updateAutomaticallyOn = 0;
                        break;
                    case 4:
                        updateAutomaticallyOn = 1;
                        break;
                    case 8:
                        updateAutomaticallyOn = 2;
                        break;
                    case 16:
                        updateAutomaticallyOn = 3;
                        break;
                    case 32:
                        updateAutomaticallyOn = 4;
                        break;
                    case 64:
                        updateAutomaticallyOn = 5;
                        break;
                }
                //Other values leave the day unchanged
                if (updateAutomaticallyOn != null)
                {
                    playerData.playerProfil.UpdateAutomaticallyOn = updateAutomaticallyOn;
                }
            }
            playerData.playerProfil.ContentDuration =  readIntAttribute(node, "DefaultMediaDuration");
            playerData.playerProfil.ContentMediaPath =  readStringAttribute(node, "DefaultMediaPath");
            playerData.playerProfil.ContentLength =  readLongAttribute(node, "DefaultMediaSize");
            playerData.playerProfil.UpdateEveryAt =  readLongAttribute(node, "DownloadUpgraderAt");
            // -1 sets EnableUpdate and also EnableUpdateAutomatically to true, overriding the
            // value chosen from AutomaticallyUpgradeOn above; 1 or more is stored as UpdateEvery
            // with type 0; 0 or other negatives leave these fields unchanged.
            int downloadUpgraderEvery = readIntAttribute(node,"DownloadUpgraderEvery");
            if(downloadUpgraderEvery == -1)
            {
                playerData.playerProfil.EnableUpdateAutomatically = playerData.playerProfil.EnableUpdate = true;
            }
            else if(downloadUpgraderEvery >= 1)
            {
                playerData.playerProfil.EnableUpdate = false;
                playerData.playerProfil.UpdateEveryType = 0;
                playerData.playerProfil.UpdateEvery = downloadUpgraderEvery;
            }
            playerData.playerProfil.AlertContent =  readStringAttribute(node, "MinContentSpace");
            playerData.playerProfil.OS =  readStringAttribute(node, "MinOsSpace");
            playerData.playerProfil.PurgeMediaAt =  readLongAttribute(node, "PurgeUnusedContentAt");
            // Same pattern as the upgrader interval but with the flag inverted: -1 disables
            // purging, 1 or more enables it with that period, and 0 leaves EnablePurgeMedia
            // untouched.
            int purgeUnusedContentEvery = readIntAttribute(node, "PurgeUnusedContentEvery");
            if(purgeUnusedContentEvery == -1)
            {
                playerData.playerProfil.EnablePurgeMedia = false;
            }
            else if(purgeUnusedContentEvery >= 1)
            {
                playerData.playerProfil.EnablePurgeMedia = true;
                playerData.playerProfil.PurgeMediaEveryType = 0;
                playerData.playerProfil.PurgeMediaEvery = purgeUnusedContentEvery;
            }
            playerData.playerProfil.RebootPcAt =  readLongAttribute(node, "RebootPcAt");
            playerData.playerProfil.LogFrequency =  readIntAttribute(node, "SendAnalyticEvery");
            // The stored flag is the negation of the attribute: "1" gives false, and any other
            // value, including a missing one, gives true.
            playerData.playerProfil.EnableSynchonizeClock = !readBoolAttribute(node, "SynchonizeClock");
            String logLevel = readStringAttribute(node, "LogLevel");
            // Only these four exact upper-case names change the live log level, and logging is
            // re-initialised only when the name differs from the stored one; parseLogLevel below
            // still turns any other value into its default of 3.
            if(logLevel.equals("DEBUG") ||  logLevel.equals("INFO") || logLevel.equals("WARN") || logLevel.equals("ERROR"))
            {
                String oldval = SharedData.getData(SharedData.LOG_LEVEL);
                if(!logLevel.equals(oldval))
                {
                    SharedData.setData(SharedData.LOG_LEVEL, logLevel);
                    LogUtils.init("lordania.conductor", FileUtils.DATA_PATH + "Logs/", logLevel);
                }
            }
            playerData.playerProfil.LogLevel = parseLogLevel(logLevel);
            playerData.playerProfil.OrientationStix = parseOrientation(readStringAttribute(node, "OrientationStix"));
            playerData.playerProfil.ResolutionStix = parseResolution(readStringAttribute(node, "ResolutionStix"));

            //LockEngine is not an attribute always present
            String lockEngine = "" ;
            // Worked: LockEngine="1" stores true and "1" in SharedData, any other non-empty value
            // stores false and "0", and an absent or empty attribute leaves both the profile field
            // and the shared value unchanged.
            NamedNodeMap namedNodeMap = node.getAttributes();
            if (namedNodeMap != null)
            {
                Node attribute = namedNodeMap.getNamedItem("LockEngine");
                if (attribute != null)
                {
                    try
                    {
                        lockEngine = attribute.getNodeValue() ;
                    }
                    catch(Exception ex)
                    {
                    }
                }
            }
            if (!lockEngine.isEmpty())
            {
                if (lockEngine.equals ("1"))
                {
                    playerData.playerProfil.LockEngine = true ;
                    SharedData.setData("lockEngine", "1");
                }
                else
                {
                    playerData.playerProfil.LockEngine = false ;
                    SharedData.setData("lockEngine", "0");
                }
            }
        }

        NodeList displayControl = doc.getElementsByTagName("DisplayControl");
        int length = displayControl.getLength() ;
        for(int i=0; i < length; i++)
        {
            // Each DisplayControl element becomes one on/off entry at a day and hour; HourEnd
            // stays null because only the start time is given.
            Node node = displayControl.item(i);

            PlayerScreen workingItem = new PlayerScreen();

            workingItem.Id =  nextScreenId++;
            // Shifts the day number back by one with wrap-around. Worked: 1 gives 0, 7 gives 6 and
            // 0 gives 6.
            workingItem.Day =  (readIntAttribute(node, "Day") + 6) % 7;
            workingItem.HourBegin =  readLongAttribute(node, "Hour");
            workingItem.IsOnBegin =  readBoolAttribute(node, "On");
            workingItem.HourEnd = null;

            playerData.playerScreenList.add(workingItem);
        }

        NodeList providerAccount = doc.getElementsByTagName("ProviderAccount");
        length = providerAccount.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = providerAccount.item(i);

            // Unknown provider types fall through the switch and are ignored; the Google and Azure
            // cases pass the Password attribute through DecryptUtils.decryptText, while the other
            // two cases store it as read.
            String type =  readStringAttribute(node, "Type");
            switch (type)
            {
                case "Facebook":
                        FacebookApp facebookApp = new FacebookApp();
                        facebookApp.APIkey = readStringAttribute(node, "Login");
                        facebookApp.APIsecret = readStringAttribute(node, "Password");
                        playerData.facebookAppList.add(facebookApp);
                    break;

                case "Twitter":
	                    TwitterApp twitterApp = new TwitterApp();
	                    twitterApp.APIkey = readStringAttribute(node, "Login");
	                    twitterApp.APIsecret = readStringAttribute(node, "Password");
	                    playerData.twitterAppList.add(twitterApp);
                	break;
                    
                case "Google":
                        playerData.playerStatus.GoogleServiceAccount = readStringAttribute(node, "Login");
                        playerData.playerStatus.GooglePrivateKey = DecryptUtils.decryptText(readStringAttribute(node, "Password"));
 	                    break;
                    
                case "Azure":
                        // Any Azure account turns the CDN on; with several such elements the last
                        // one wins, and the static credentials are replaced only when both the
                        // name and the decrypted key are non-null.
                        playerData.playerStatus.EnableCdn = true ;
                        playerData.playerStatus.CdnAccountName = readStringAttribute(node, "Login");
                        playerData.playerStatus.CdnAccountKey = DecryptUtils.decryptText(readStringAttribute(node, "Password"));
                        if (playerData.playerStatus.CdnAccountName != null && playerData.playerStatus.CdnAccountKey != null)
                        {
                            cdnAccountName = playerData.playerStatus.CdnAccountName ;
                            cdnAccountKey = DecryptUtils.getCdnKey(playerData.playerStatus);
                        }
                    break;
            }
        }

        NodeList playerTag = doc.getElementsByTagName("PlayerTag");
        length = playerTag.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = playerTag.item(i);

            View_TagwordPlayer workingItem = new View_TagwordPlayer();

            // Tag rows get synthetic ids from the shared counter, not from the XML.
            workingItem.Id =  nextScreenId++;
            workingItem.Name =  readStringAttribute(node, "Value");

            playerData.tagPlayerList.add(workingItem);
        }

        NodeList playerSpecificVariable = doc.getElementsByTagName("PlayerSpecificVariable");
        length = playerSpecificVariable.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = playerSpecificVariable.item(i);
            PlayerParam workingItem = new PlayerParam();
            workingItem.Id =  nextScreenId++;
            workingItem.Order =  readIntAttribute(node, "Index");
            workingItem.Value =  readStringAttribute(node, "Value");
            playerData.playerParamList.add(workingItem);
        }

        NodeList timeSlot = doc.getElementsByTagName("TimeSlot");
        length = timeSlot.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = timeSlot.item(i);
            View_ScheduleList workingItem = new View_ScheduleList();
            workingItem.TiggerTime =  readIntAttribute(node, "Burst");
            // Day 7 is stored as 0 and every other value is kept as is. Worked: 7 gives 0, 3 gives
            // 3. The attribute is read twice, once for the test and once for the value.
            workingItem.Day =  (readIntAttribute(node, "Day") == 7) ? 0 : readIntAttribute(node, "Day");
            workingItem.DateEnd =  readLongAttribute(node, "EndDate");
            workingItem.HourEnd =  readLongAttribute(node, "EndHour");
            workingItem.Id =  readLongAttribute(node, "Id");
            workingItem.MaxImpression =  readIntAttribute(node, "MaxImpression");
            workingItem.PlaylistId =  readLongAttribute(node, "PlaylistId");
            workingItem.NumberMedia =  readIntAttribute(node, "MergeMediaNumber");
            // OverlapTypeId is 1 whenever MergeMediaNumber is positive and 0 otherwise; zone
            // playlists below use the same rule.
            workingItem.OverlapTypeId =  (workingItem.NumberMedia > 0) ? (long)1 : (long)0;
            workingItem.DateBegin =  readLongAttribute(node, "StartDate");
            workingItem.HourBegin =  readLongAttribute(node, "StartHour");
            // The flag is stored inverted: an attribute of 0, or a missing one, yields 1, and any
            // other number yields 0.
            workingItem.IsAdvertising =  (readIntAttribute(node, "IsAdvertising") == 0) ? 1:0;
            scheduleData.ListSchedule.add(workingItem);
        }

        NodeList playlist = doc.getElementsByTagName("Playlist");
        length = playlist.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = playlist.item(i);
            Playlist workingItem = new Playlist();
            workingItem.Id =  readLongAttribute(node, "Id");
            workingItem.MuteAudio =  readBoolAttribute(node, "Mute");
            workingItem.Name =  readStringAttribute(node, "Name");
            // Only the exact string "Media" gives true; any other value, including a missing
            // attribute, gives false.
            workingItem.GivePriorityToScheduleOrMedia =  parsePriorityOption(readStringAttribute(node, "PriorityOption"));
            workingItem.Published =  readBoolAttribute(node, "Express");
            workingItem.Shuffle =  readBoolAttribute(node, "Shuffle");
            scheduleData.ListPlaylist.add(workingItem);
        }

        NodeList playlistContent = doc.getElementsByTagName("PlaylistContent");
        length = playlistContent.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = playlistContent.item(i);
            PlaylistComponent workingItem = new PlaylistComponent();
            workingItem.Id =  nextScreenId++;
            workingItem.MediaId =  readLongAttribute(node, "ContentId");
            workingItem.Order =  readIntAttribute(node, "Index");
            workingItem.PlaylistId =  readLongAttribute(node, "PlaylistId");
            // parseContentType gives 2 for "Template", 3 for "Specific_Content" and 1 for anything
            // else; applyTriggers later turns TypeId 1 into media type 0 and every other TypeId
            // into 1.
            workingItem.TypeId =  (long) parseContentType(readStringAttribute(node, "Type"));
            scheduleData.ListPlayListComponent.add(workingItem);
        }

        NodeList playlistTicker = doc.getElementsByTagName("PlaylistTicker");
        length = playlistTicker.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = playlistTicker.item(i);
            PlaylistBanner workingItem = new PlaylistBanner();
            workingItem.Id =  nextScreenId++;
            workingItem.Order =  readIntAttribute(node, "Index");
            workingItem.PlaylistId =  readLongAttribute(node, "PlaylistId");
            workingItem.BannerId =  readLongAttribute(node, "TickerId");
            scheduleData.ListPlaylistBanner.add(workingItem);
        }

        NodeList media = doc.getElementsByTagName("Media");
        length = media.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = media.item(i);
            Media workingItem = new Media();
            // Parsed media are always marked active and activatable with loop override on, and
            // CropDegrees is fixed at 1 rather than read from the XML.
            workingItem.Active =  true;
            workingItem.Activable =  true;
            workingItem.AdvertisingReference =  readStringAttribute(node, "AdvertisingReference");
            workingItem.TotalBitRate =  readIntAttribute(node, "BitRate");
            workingItem.MediaConditionId =  readLongAttribute(node, "ContentConditionId");
            workingItem.CropDegrees = 1 ;
            workingItem.CropHeight =  readIntAttribute(node, "CropHeight");
            workingItem.CropWidth =  readIntAttribute(node, "CropWidth");
            workingItem.CropX =  readIntAttribute(node, "CropX");
            workingItem.CropY =  readIntAttribute(node, "CropY");
            workingItem.CustomerName =  readStringAttribute(node, "CustomerName");
            workingItem.defaultHTML =  readStringAttribute(node, "DefaultHTML");
            if (workingItem.defaultHTML != null)
            {
                // The DOM parser has already decoded entities, so an "&amp;" still present here is
                // decoded once more.
                workingItem.defaultHTML = workingItem.defaultHTML.replace("&amp;", "&") ;
            }
            workingItem.Duration =  readIntAttribute(node, "Duration");
            workingItem.EndOnFrame =  readIntAttribute(node, "EndFrame");
            workingItem.FramePerSecond =  readDoubleAttribute(node, "FramesRate");
            workingItem.SizeHeight =  readIntAttribute(node, "Height");
            workingItem.HideBanner =  readBoolAttribute(node, "HideTicker");
            workingItem.HTMLAuth =  readStringAttribute(node, "HTMLAuth");
            // Media keep the Id from the XML; the block after this loop relies on those ids to
            // start the synthetic ids above them.
            workingItem.Id =  readLongAttribute(node, "Id");
            workingItem.IsSpecificContent =  false;
            workingItem.MediaPath =  readStringAttribute(node, "MediaPath");
            workingItem.Mute =  readBoolAttribute(node, "Mute");
            workingItem.Name =  readStringAttribute(node, "Name");
            workingItem.Length =  readLongAttribute(node, "Size");
            workingItem.OverrideLoop =  true;
            workingItem.StartOnFrame =  readIntAttribute(node, "StartFrame");
            workingItem.TagMode =  parseTagMode(readStringAttribute(node, "TagMode"));
            workingItem.TransitionEffectId =  parseTransition(readStringAttribute(node, "Transition"));
            // The Trigger attribute chooses the folder: 1 puts the media in folder -3, anything
            // else in folder 0.
            workingItem.FolderId =  mapFolderId(readLongAttribute(node, "Trigger"));
            workingItem.Type =  parseMediaType(readStringAttribute(node, "Type"));
            workingItem.SizeWidth =  readIntAttribute(node, "Width");
            workingItem.KeyWords =  readStringAttribute(node, "KeyWords");
            scheduleData.ListMedia.add(workingItem);
        }

        // Fetched here but processed only after nextScreenId has been raised above every parsed
        // media id.
        NodeList playerSpecificContent = doc.getElementsByTagName("PlayerSpecificContent");

        //Mixing PlayerSpecificContent and Medias
        length = scheduleData.ListMedia.size();
        // Worked: with nextScreenId 5 and media ids 3 then 10, the post-increment compares 5 < 3
        // (false, counter becomes 6), then 6 < 10 (true, counter set to 10); the increment below
        // makes it 11, so specific-content ids start above every parsed media id.
        for(int i=0; i < length; i++)
        {
        	nextScreenId = (nextScreenId++ < scheduleData.ListMedia.get(i).Id) ? scheduleData.ListMedia.get(i).Id : nextScreenId; 
        }
        nextScreenId++;

        length = playerSpecificContent.getLength() ;
        for(int i=0; i < length; i++)
        {
            // Each specific content becomes both a Media with a synthetic id and IsSpecificContent
            // set, and a PlayerSpecificContent row that points at that id and carries its Index
            // and Duration; mergeNewItems compares media with IsSpecificContent set by their
            // fields instead of by id.
            Node node = playerSpecificContent.item(i);
            Media workingItem = new Media();
            workingItem.Active =  true;
            workingItem.AdvertisingReference =  readStringAttribute(node, "AdvertisingReference");
            workingItem.TotalBitRate =  readIntAttribute(node, "BitRate");
            workingItem.MediaConditionId =  readLongAttribute(node, "ContentConditionId");
            workingItem.CropDegrees = 1 ;
            workingItem.CropHeight =  readIntAttribute(node, "CropHeight");
            workingItem.CropWidth =  readIntAttribute(node, "CropWidth");
            workingItem.CropX =  readIntAttribute(node, "CropX");
            workingItem.CropY =  readIntAttribute(node, "CropY");
            workingItem.CustomerName =  readStringAttribute(node, "CustomerName");
            workingItem.defaultHTML =  readStringAttribute(node, "DefaultHTML");
            if (workingItem.defaultHTML != null)
            {
                workingItem.defaultHTML = workingItem.defaultHTML.replace("&amp;", "&") ;
            }
            workingItem.Duration =  readIntAttribute(node, "Duration");
            workingItem.EndOnFrame =  readIntAttribute(node, "EndFrame");
            workingItem.FramePerSecond =  readDoubleAttribute(node, "FramesRate");
            workingItem.SizeHeight =  readIntAttribute(node, "Height");
            workingItem.HideBanner =  readBoolAttribute(node, "HideTicker");
            workingItem.HTMLAuth =  readStringAttribute(node, "HTMLAuth");
            workingItem.Id =  nextScreenId++;
            workingItem.IsSpecificContent =  true;
            workingItem.MediaPath =  readStringAttribute(node, "MediaPath");
            workingItem.Mute =  readBoolAttribute(node, "Mute");
            workingItem.Name =  readStringAttribute(node, "Name");
            workingItem.Length =  readLongAttribute(node, "Size");
            workingItem.OverrideLoop =  true;
            workingItem.StartOnFrame =  readIntAttribute(node, "StartFrame");
            workingItem.TagMode =  parseTagMode(readStringAttribute(node, "TagMode"));
            workingItem.TransitionEffectId =  parseTransition(readStringAttribute(node, "Transition"));
            workingItem.FolderId =  mapFolderId(readLongAttribute(node, "Trigger"));
            workingItem.Type =  parseMediaType(readStringAttribute(node, "Type"));
            workingItem.SizeWidth =  readIntAttribute(node, "Width");
            scheduleData.ListMedia.add(workingItem);

            PlayerSpecificContent workingItem2 = new PlayerSpecificContent();
            workingItem2.MediaId =  workingItem.Id;
            workingItem2.Number =  readIntAttribute(node, "Index");
            workingItem2.Duration =  readIntAttribute(node, "Duration");
            scheduleData.ListPlayerSpecificContent.add(workingItem2);
        }

        // Tickers go only to the banner tables; Published 1 becomes folder -1 and anything else
        // folder 0, and DurationType "Manual" becomes 0, the opposite encoding from templates,
        // where "Manual" becomes 1.
        NodeList ticker = doc.getElementsByTagName("Ticker");
        length = ticker.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = ticker.item(i);
            Banner workingItem = new Banner();
            workingItem.AutoScale =  readBoolAttribute(node, "AutoScale");
            workingItem.Duration =  readIntAttribute(node, "Duration");
            workingItem.DurationType =  parseBannerDuration(readStringAttribute(node, "DurationType"));
            workingItem.SizeHeight =  readIntAttribute(node, "Height");
            workingItem.Id =  readLongAttribute(node, "Id");
            workingItem.Name =  readStringAttribute(node, "Name");
            workingItem.FolderId =  mapBannerFolder(readLongAttribute(node, "Published"));
            workingItem.SizeWidth =  readIntAttribute(node, "Width");
            bannerData.ListBanner.add(workingItem);
        }

        // Shared by ZoneMedia, ZonePlaylist and ZoneText so that elements with the same parent and
        // position get one ZoneId. Worked: parent 12 at X 0, Y 100 gives key "12_0_100"; the first
        // element with that key takes nextZoneId, say 4, and every later element with the same key
        // reuses 4. Shapes and top layers get no ZoneId.
        Map<String, Long> zoneList = new HashMap<String, Long>();
        NodeList zoneMedia = doc.getElementsByTagName("ZoneMedia");
        length = zoneMedia.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = zoneMedia.item(i);
            View_ZoneMedia workingItem = new View_ZoneMedia();
            // Zone media carry a fixed TypeId and angle 0 and, unlike zone playlists, no synthetic
            // Id.
            workingItem.TypeId = (long)31 ;
            workingItem.Angle = 0. ;
            workingItem.SizeHeight =  readIntAttribute(node, "Height");
            workingItem.MediaId =  readLongAttribute(node, "MediaId");
            workingItem.ZoneMediaOrder =  readIntAttribute(node, "Order");
            workingItem.ParentId =  readLongAttribute(node, "ParentId");
            // parseZoneParentType returns 1 only for "Ticker" and 2 otherwise; zone media and zone
            // playlists go to the schedule lists whatever the value.
            workingItem.ZoneTypeId =  parseZoneParentType(readStringAttribute(node, "ParentType"));
            workingItem.PlaybackCompletion =  parseUponCompletion(readStringAttribute(node, "UponCompletion"));
            workingItem.SizeWidth =  readIntAttribute(node, "Width");
            workingItem.LocationX =  readIntAttribute(node, "X");
            workingItem.LocationY =  readIntAttribute(node, "Y");
            workingItem.Order =  readIntAttribute(node, "ZIndex");
            workingItem.MediaTypeId =  parseMediaKind(readStringAttribute(node, "ContentType"));

            String key = workingItem.ParentId + "_" + workingItem.LocationX + "_" + workingItem.LocationY ;
            if (!zoneList.containsKey(key))
            {
                zoneList.put(key, nextZoneId++);
            }
            workingItem.ZoneId = zoneList.get(key);
            scheduleData.ListZoneMedia.add(workingItem);
        }

        NodeList zonePlayList = doc.getElementsByTagName("ZonePlaylist");
        length = zonePlayList.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = zonePlayList.item(i);
            View_ZonePlaylist workingItem = new View_ZonePlaylist();
            // Zone playlists take a synthetic Id from the shared counter as well as a ZoneId.
            workingItem.Id =  nextScreenId++;
            workingItem.TypeId = (long)41 ;
            workingItem.Angle = 0. ;
            workingItem.SizeHeight =  readIntAttribute(node, "Height");
            workingItem.NumberMedia =  readIntAttribute(node, "MergeMediaNumber");
            workingItem.OverlapTypeId = (long)((workingItem.NumberMedia > 0) ? 1 : 0);
            workingItem.ZonePlaylistOrder =  readIntAttribute(node, "Order");
            workingItem.ParentId =  readLongAttribute(node, "ParentId");
            workingItem.ZoneTypeId =  parseZoneParentType(readStringAttribute(node, "ParentType"));
            workingItem.PlaylistId =  readLongAttribute(node, "PlaylistId");
            workingItem.PlaybackCompletion =  parseUponCompletion(readStringAttribute(node, "UponCompletion"));
            workingItem.SizeWidth =  readIntAttribute(node, "Width");
            workingItem.LocationX =  readIntAttribute(node, "X");
            workingItem.LocationY =  readIntAttribute(node, "Y");
            workingItem.Order =  readIntAttribute(node, "ZIndex");

            String key = workingItem.ParentId + "_" + workingItem.LocationX + "_" + workingItem.LocationY ;
            if (!zoneList.containsKey(key))
            {
                zoneList.put(key, nextZoneId++);
            }
            workingItem.ZoneId = zoneList.get(key);
            scheduleData.ListZonePlayList.add(workingItem);
            
        }

        NodeList zoneText = doc.getElementsByTagName("ZoneText");
        length = zoneText.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = zoneText.item(i);
            View_ZoneText workingItem = new View_ZoneText();
            workingItem.ColumnWidth =  readIntAttribute(node, "ColumnWidth");
            workingItem.Culture =  parseLanguage(readStringAttribute(node, "Culture"));
            workingItem.EffectId =  (long)parseEffect(readStringAttribute(node, "Effect"));
            workingItem.RowEnd =  readIntAttribute(node, "EndLine");
            workingItem.DisplayAll = false ;
            // A FeedFieldId of 0, which is also what a missing attribute reads as, becomes null,
            // so no FeedField is attached to this zone text.
            workingItem.XMLFeedId =  (readLongAttribute(node, "FeedFieldId") == 0) ? null : readLongAttribute(node, "FeedFieldId");
            workingItem.FlowDirection =  readStringAttribute(node, "FlowDirection");
            workingItem.FontFamily =  readStringAttribute(node, "FontFamily");
            workingItem.FontSize =  readIntAttribute(node, "FontSize");
            workingItem.FontStretch =  readStringAttribute(node, "FontStretch");
            workingItem.FontStyle =  readStringAttribute(node, "FontStyle");
            workingItem.FontWeight =  readStringAttribute(node, "FontWeight");
            workingItem.SizeHeight =  readIntAttribute(node, "Height");
            workingItem.IsImage =  readBoolAttribute(node, "IsImage");
            workingItem.LineNumber =  readIntAttribute(node, "LineCount");
            workingItem.LineHeight =  readIntAttribute(node, "LineHeight");
            workingItem.ZoneTextOrder =  readIntAttribute(node, "Order");
            workingItem.ParentId =  readLongAttribute(node, "ParentId");
            workingItem.ZoneTypeId =  parseZoneParentType(readStringAttribute(node, "ParentType"));
            workingItem.SpeedId =  readLongAttribute(node, "ReadingSpeed");
            workingItem.Angle =  readDoubleAttribute(node, "RotationAngle");
            workingItem.RowBegin =  readIntAttribute(node, "StartLine");
            workingItem.Text =  readStringAttribute(node, "Text");
            workingItem.TextAlignment =  readStringAttribute(node, "TextAlignment");
            workingItem.Foreground =  readIntAttribute(node, "TextColor");
            workingItem.TextDecoration =  readStringAttribute(node, "TextDecoration");
            workingItem.TypeId =  parseFeedContentType(readStringAttribute(node, "Type"));
            workingItem.VerticalAlignment =  readStringAttribute(node, "VerticalAlignment");
            workingItem.SizeWidth =  readIntAttribute(node, "Width");
            workingItem.LocationX =  readIntAttribute(node, "X");
            workingItem.LocationY =  readIntAttribute(node, "Y");
            workingItem.Order =  readIntAttribute(node, "ZIndex");
            workingItem.Lookup =  readStringAttribute(node, "Lookup");

            String key = workingItem.ParentId + "_" + workingItem.LocationX + "_" + workingItem.LocationY ;
            if (!zoneList.containsKey(key))
            {
                zoneList.put(key, nextZoneId++);
            }
            workingItem.ZoneId = zoneList.get(key);
            // Parent type 1 ("Ticker") sends the text to the banner tables; every other value
            // keeps it with the schedule.
            if (workingItem.ZoneTypeId == 1)
            {
                bannerData.ListZoneText.add(workingItem);
            }
            else
            {
                scheduleData.ListZoneText.add(workingItem);
            }
            
        }

        NodeList zoneShape = doc.getElementsByTagName("ZoneShape");
        length = zoneShape.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = zoneShape.item(i);
            View_ZoneShape workingItem = new View_ZoneShape();
            workingItem.BackgroundColor1 =  readIntAttribute(node, "BackgroundColor1");
            workingItem.BackgroundColor2 =  readIntAttribute(node, "BackgroundColor2");
            workingItem.BorderColor =  readIntAttribute(node, "BorderColor");
            workingItem.Corner =  readIntAttribute(node, "BorderRadius");
            workingItem.BorderSize =  readIntAttribute(node, "BorderSize");
            workingItem.SizeHeight =  readIntAttribute(node, "Height");
            workingItem.ParentId =  readLongAttribute(node, "ParentId");
            workingItem.ZoneTypeId =  parseZoneParentType(readStringAttribute(node, "ParentType"));
            workingItem.Angle =  readDoubleAttribute(node, "RotationAngle");
            workingItem.TypeId =  parseShapeType(readStringAttribute(node, "Type"));
            workingItem.SizeWidth =  readIntAttribute(node, "Width");
            workingItem.LocationX =  readIntAttribute(node, "X");
            workingItem.LocationY =  readIntAttribute(node, "Y");
            workingItem.Order =  readIntAttribute(node, "ZIndex");
            workingItem.EffectId =  (long)parseEffect(readStringAttribute(node, "Effect"));

            // Same routing as zone texts; shapes carry no ZoneId.
            if (workingItem.ZoneTypeId == 1)
            {
                bannerData.ListZoneShapes.add(workingItem);
            }
            else
            {
                scheduleData.ListZoneShape.add(workingItem);
            }
            
        }

        NodeList zoneTopLayer = doc.getElementsByTagName("ZoneTopLayer");
        length = zoneTopLayer.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = zoneTopLayer.item(i);
            View_ZoneTemplateMedia workingItem = new View_ZoneTemplateMedia();
            workingItem.Angle =  readDoubleAttribute(node, "RotationAngle");
            // Top-layer zones carry a fixed TypeId; their MediaPath is filled later by the
            // TopLayer loop.
            workingItem.TypeId = (long)21 ;
            workingItem.AspectRatio =  readBoolAttribute(node, "AspectRatio");
            workingItem.EffectId =  (long)parseEffect(readStringAttribute(node, "Effect"));
            workingItem.SizeHeight =  readIntAttribute(node, "Height");
            workingItem.ParentId =  readLongAttribute(node, "ParentId");
            workingItem.ZoneTypeId =  parseZoneParentType(readStringAttribute(node, "ParentType"));
            workingItem.TemplateMediaId =  readLongAttribute(node, "TopLayerId");
            workingItem.SizeWidth =  readIntAttribute(node, "Width");
            workingItem.LocationX =  readIntAttribute(node, "X");
            workingItem.LocationY =  readIntAttribute(node, "Y");
            workingItem.Order =  readIntAttribute(node, "ZIndex");

            if (workingItem.ZoneTypeId == 1)
            {
                bannerData.ListZoneTemplateMedia.add(workingItem);
            }
            else
            {
                scheduleData.ListZoneTemplateMedia.add(workingItem);
            }
            
        }

        //TopLayers are read after the zones that reference them
        NodeList topLayer = doc.getElementsByTagName("TopLayer");
        length = topLayer.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = topLayer.item(i);
            TemplateMedia workingItem = new TemplateMedia();
            workingItem.Id =  readLongAttribute(node, "Id");
            workingItem.MediaPath =  readStringAttribute(node, "MediaPath");
            workingItem.Length =  readLongAttribute(node, "Size");
            workingItem.DefaultHTML =  readStringAttribute(node, "DefaultHTML");
            if (workingItem.DefaultHTML != null)
            {
                workingItem.DefaultHTML = workingItem.DefaultHTML.replace("&amp;", "&") ;
            }

            // A top layer referenced from banner zones goes once into the banner list, one
            // referenced from schedule zones goes once into the schedule list, and one referenced
            // from both goes into both; every referencing zone receives its MediaPath. The
            // contains checks find the same object, so each list holds it at most once.
            Boolean bHasParent = false ;
            for(int index=0; index<bannerData.ListZoneTemplateMedia.size(); index++)
            {
            	View_ZoneTemplateMedia zoneTemplate = bannerData.ListZoneTemplateMedia.get(index);
                if ((zoneTemplate.TemplateMediaId != null) && (zoneTemplate.TemplateMediaId.equals(workingItem.Id)))
                {
                	zoneTemplate.MediaPath = workingItem.MediaPath ;
                    if (!bannerData.ListTemplateMedia.contains(workingItem))
                    {
                        bannerData.ListTemplateMedia.add(workingItem);
                    }
                    bHasParent = true ;
                }
            }
            for(int index=0; index<scheduleData.ListZoneTemplateMedia.size(); index++)
            {
              	View_ZoneTemplateMedia zoneTemplate = scheduleData.ListZoneTemplateMedia.get(index);
                if ((zoneTemplate.TemplateMediaId != null) && (zoneTemplate.TemplateMediaId.equals(workingItem.Id)))
                {
                	zoneTemplate.MediaPath = workingItem.MediaPath ;
                    if (!scheduleData.ListTemplateMedia.contains(workingItem))
                    {
                        scheduleData.ListTemplateMedia.add(workingItem);
                    }
                    bHasParent = true ;
                }
            }
            if (!bHasParent) //TopLayer used by no zone
            {
                if(!scheduleData.ListTemplateMedia.contains(workingItem))
                {
                    scheduleData.ListTemplateMedia.add(workingItem);
                }
            }
        }

        NodeList template = doc.getElementsByTagName("Template");
        length = template.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = template.item(i);
            View_Template workingItem = new View_Template();
            workingItem.Active =  true;
            workingItem.AdvertisingReference =  readStringAttribute(node, "AdvertisingReference");
            workingItem.backgroundColor =  readIntAttribute(node, "BackgroundColor");
            workingItem.MediaConditionId =  readLongAttribute(node, "ContentConditionId");
            workingItem.backgroundMediaID =  readLongAttribute(node, "TopLayerId");
            workingItem.CustomerName =  readStringAttribute(node, "CustomerName");
            workingItem.Duration =  readIntAttribute(node, "Duration");
            // Template durations use the opposite encoding from tickers: "Manual" gives 1,
            // anything else 0.
            workingItem.DurationType =  parseTemplateDuration(readStringAttribute(node, "DurationType"));
            workingItem.SizeHeight =  readIntAttribute(node, "Height");
            workingItem.HideBanner =  readBoolAttribute(node, "HideTicker");
            workingItem.Id =  readLongAttribute(node, "Id");
            // The background is looked up only among the schedule top layers, which the TopLayer
            // loop has already filled; a template whose TopLayerId matches none of them keeps its
            // MediaPath unset.
            for(int index=0; index<scheduleData.ListTemplateMedia.size(); index++)
            {
                if ((workingItem.backgroundMediaID != null) && (workingItem.backgroundMediaID.equals(scheduleData.ListTemplateMedia.get(index).Id)))
                {
                    workingItem.MediaPath = scheduleData.ListTemplateMedia.get(index).MediaPath ;
                    break ;
                }
            }
            workingItem.Mute =  readBoolAttribute(node, "Mute");
            workingItem.Name =  readStringAttribute(node, "Name");
            workingItem.TagMode =  parseTagMode(readStringAttribute(node, "TagMode"));
            workingItem.FolderId =  mapFolderId(readLongAttribute(node, "Trigger"));
            workingItem.SizeWidth =  readIntAttribute(node, "Width");
            workingItem.KeyWords =  readStringAttribute(node, "KeyWords");
            scheduleData.ListTemplate.add(workingItem);
        }

        NodeList feedField = doc.getElementsByTagName("FeedField");
        length = feedField.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = feedField.item(i);
            XMLFeed workingItem = new XMLFeed();
            workingItem.XMLMediaId =  readLongAttribute(node, "FeedId");
            workingItem.Id =  readLongAttribute(node, "Id");
            workingItem.Title =  readStringAttribute(node, "Name");
            // Item duplicates the field name; the FeedText loop later takes its column index from
            // Item's first letter.
            workingItem.Item = workingItem.Title;

            // A field goes into the banner list when some banner zone text points at it and into
            // the schedule list when some schedule zone text does, so it can land in both; a field
            // that no zone text uses still goes to the schedule list.
            Boolean bHasParent = false;
            for(int index=0; index<bannerData.ListZoneText.size(); index++)
            {
                if ((bannerData.ListZoneText.get(index).XMLFeedId != null) && (bannerData.ListZoneText.get(index).XMLFeedId.equals(workingItem.Id)))
                {
                    bannerData.ListXmlFeed.add(workingItem);
                    bHasParent = true ;
                    break ;
                }
            }
            for(int index=0; index<scheduleData.ListZoneText.size(); index++)
            {
				if ((scheduleData.ListZoneText.get(index).XMLFeedId != null) && (scheduleData.ListZoneText.get(index).XMLFeedId.equals(workingItem.Id)))
                {
                    scheduleData.ListXmlFeed.add(workingItem);
                    bHasParent = true ;
                    break ;
               }
            }
            if (!bHasParent)
            {
            	scheduleData.ListXmlFeed.add(workingItem);
            }
        }

        NodeList feed = doc.getElementsByTagName("Feed");
        length = feed.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = feed.item(i);
            XMLMedia workingItem = new XMLMedia();
            workingItem.RowEnd =  readIntAttribute(node, "EndLine");
            workingItem.DisplayAll = false ;
            workingItem.Id =  readLongAttribute(node, "Id");
            workingItem.HideHTML =  readBoolAttribute(node, "IgnoreHTML");
            workingItem.HideImage =  readBoolAttribute(node, "IgnoreImage");
            workingItem.Login =  readStringAttribute(node, "Login");
            workingItem.Mailbox =  readStringAttribute(node, "Mailbox");
            workingItem.Name =  readStringAttribute(node, "Name");
            // The feed password is decrypted before storing, like the provider account keys.
            workingItem.Password =  DecryptUtils.decryptText(readStringAttribute(node, "Password"));
            workingItem.RefreshTime =  readIntAttribute(node, "RefreshPeriod");
            workingItem.RowBegin =  readIntAttribute(node, "StartLine");
            workingItem.TypeId =  parseXmlMediaType(readStringAttribute(node, "Type"));
            workingItem.URL =  readStringAttribute(node, "URL");
            workingItem.Referent =  readStringAttribute(node, "ReferentName");
            workingItem.Lookup =  readStringAttribute(node, "Lookup");
           
            // Worked: feed 7 with ReferentFieldId 30, where field 30 belongs to feed 7 and is
            // named "Price", takes "Price" as Referent in place of the ReferentName attribute. A
            // feed is added to a list only when some field already in that list belongs to it, so
            // a feed none of whose fields were kept lands in neither list.
            long referentFieldId =  readLongAttribute(node,"ReferentFieldId");
            for(int index=0; index<bannerData.ListXmlFeed.size(); index++)
            {
                if ((bannerData.ListXmlFeed.get(index).XMLMediaId != null) && (bannerData.ListXmlFeed.get(index).XMLMediaId.equals(workingItem.Id)))
                {
                    if ((bannerData.ListXmlFeed.get(index).Id != null) && (bannerData.ListXmlFeed.get(index).Id.equals(referentFieldId)))
                    {
                    	workingItem.Referent = bannerData.ListXmlFeed.get(index).Item ;
                    }
                    
                    if (!bannerData.ListXmlMedia.contains(workingItem))
                    {
                        bannerData.ListXmlMedia.add(workingItem);
                    }                    
                }
            }
            for(int index=0; index<scheduleData.ListXmlFeed.size(); index++)
            {
                if ((scheduleData.ListXmlFeed.get(index).XMLMediaId != null) && (scheduleData.ListXmlFeed.get(index).XMLMediaId.equals(workingItem.Id)))
                {
                	  if ((scheduleData.ListXmlFeed.get(index).Id != null) && (scheduleData.ListXmlFeed.get(index).Id.equals(referentFieldId)))
                        {
                        	workingItem.Referent = scheduleData.ListXmlFeed.get(index).Item ;
                        }
                    if (!scheduleData.ListXmlMedia.contains(workingItem))
                    {
                        scheduleData.ListXmlMedia.add(workingItem);
                    }                      
                }
            }
            
        }

        NodeList feedText = doc.getElementsByTagName("FeedText");
        length = feedText.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = feedText.item(i);
            XMLMediaData workingItem = new XMLMediaData();
            workingItem.Id =  nextScreenId++;
            workingItem.XMLMediaId =  readLongAttribute(node, "FeedId");
            // Each feed text line gets a synthetic id; the XML links it to its field through
            // FeedFieldId.
            workingItem.RowIndex =  readIntAttribute(node, "LineIndex");
            workingItem.Text =  readStringAttribute(node, "Text");
            // After DOM decoding, a leftover &lt; or &gt; is turned into < or > once more.
            workingItem.Text =  workingItem.Text.replace("&lt;", "<");
            workingItem.Text =  workingItem.Text.replace("&gt;", ">");
            //the column index comes from the first letter of the field name
            long feedFieldID =  readLongAttribute(node, "FeedFieldId");

            // Worked: a field whose Item is "C-Price" gives ColumnIndex 'C' - 'A' = 2. The text
            // joins the list of the first matching banner field and of the first matching schedule
            // field, so the same object can be in both lists; a text whose field is in neither
            // list is dropped.
            for(int index=0; index<bannerData.ListXmlFeed.size(); index++)
            {
                if ((bannerData.ListXmlFeed.get(index).Id != null) && (bannerData.ListXmlFeed.get(index).Id.equals(feedFieldID)))
                {
                    if((bannerData.ListXmlFeed.get(index).Item != null) && (bannerData.ListXmlFeed.get(index).Item.length() > 0))
                    {
                    	workingItem.ColumnIndex =  bannerData.ListXmlFeed.get(index).Item.charAt(0) - "A".charAt(0);
                    }
                    bannerData.ListxmlMediaData.add(workingItem);
                    break;
                }
            }
            for(int index=0; index<scheduleData.ListXmlFeed.size(); index++)
            {
                if ((scheduleData.ListXmlFeed.get(index).Id != null) && (scheduleData.ListXmlFeed.get(index).Id.equals(feedFieldID)))
                {
                    if((scheduleData.ListXmlFeed.get(index).Item != null) && (scheduleData.ListXmlFeed.get(index).Item.length() > 0))
                    {
                    	workingItem.ColumnIndex =  scheduleData.ListXmlFeed.get(index).Item.charAt(0) - "A".charAt(0);
                    }
                    scheduleData.ListxmlMediaData.add(workingItem);
                    break;
                }
            }
            
        }

        NodeList contentValidity = doc.getElementsByTagName("ContentValidity");
        length = contentValidity.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = contentValidity.item(i);
            View_MediaPeriod workingItem = new View_MediaPeriod();
            // Validity rows keep the content id as given, with parseContentTypeId giving 2 for
            // "Template" and 1 otherwise; addMediaEntry later passes this list to
            // MediaUtils.isExpired.
            workingItem.MediaId =  readLongAttribute(node, "ContentId");
            workingItem.MediaTypeId =  parseContentTypeId(readStringAttribute(node, "ContentType"));
            workingItem.Day =  readIntAttribute(node, "Days");
            workingItem.DayEnd =  readLongAttribute(node, "EndDay");
            workingItem.HourEnd =  readLongAttribute(node, "EndHour");
            workingItem.DayBegin =  readLongAttribute(node, "StartDay");
            workingItem.HourBegin =  readLongAttribute(node, "StartHour");
            scheduleData.ListMediaPeriod.add(workingItem);
        }

        NodeList contentAttachedFile = doc.getElementsByTagName("ContentAttachedFile");
        length = contentAttachedFile.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = contentAttachedFile.item(i);
            AttachedFile workingItem = new AttachedFile();
            workingItem.Id =  nextScreenId++;
            workingItem.MediaId =  readLongAttribute(node, "ContentId");
            workingItem.MediaPath =  readStringAttribute(node, "FilePath");
            workingItem.Name =  readStringAttribute(node, "Name");
            workingItem.Length =  readLongAttribute(node, "Size");
            // "TopLayer" gives type 3, which makes buildMediaList and commitDatabase place the
            // file under the ticker folder instead of the media folder.
            workingItem.TypeId =  parseAttachedFileType(readStringAttribute(node, "ContentType"));
            workingItem.CreationDate =  readLongAttribute(node, "CreationDate");
            scheduleData.ListAttachedFile.add(workingItem);
        }

        NodeList contentTag = doc.getElementsByTagName("ContentTag");
        length = contentTag.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = contentTag.item(i);
            View_TagwordMedia workingItem = new View_TagwordMedia();
            workingItem.Id =  nextScreenId++;
            workingItem.MediaId =  readLongAttribute(node, "ContentId");
            workingItem.TypeId =  parseContentTypeId(readStringAttribute(node, "ContentType"));
            // "Exclude" becomes -1 and any other value 1; matchTags treats rows with -1 as
            // exclusions.
            workingItem.TagType =  parseTagType(readStringAttribute(node, "TagType"));
            workingItem.Name =  readStringAttribute(node, "Value");
            scheduleData.ListTagMedia.add(workingItem);
        }

        NodeList contentCondition = doc.getElementsByTagName("ContentCondition");
        length = contentCondition.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = contentCondition.item(i);
            MediaConditionRow workingItem = new MediaConditionRow();
            workingItem.Id =  nextScreenId++;
            workingItem.MediaConditionId =  readLongAttribute(node, "ContentConditionId");
            workingItem.XMLFeedId =  readLongAttribute(node, "FeedFieldId");
            workingItem.Operator =  parseConditionOperator(readStringAttribute(node, "Operator"));
            workingItem.Data =  readStringAttribute(node, "Value");
            workingItem.Record =  readStringAttribute(node, "Scope");
            // Only "And" gives true; any other value, including a missing one, gives false.
            workingItem.IsAnd =  parseLogicalOperator(readStringAttribute(node, "Logical"));
            scheduleData.ListMediaConditionRow.add(workingItem);
        }

        NodeList font = doc.getElementsByTagName("Font");
        length = font.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = font.item(i);
            Font workingItem = new Font();
            workingItem.Id =  nextScreenId++;
            workingItem.FontFace =  readStringAttribute(node, "FontFace");
            workingItem.FontFamily =  readStringAttribute(node, "FontFamily");
            workingItem.FontLength =  readIntAttribute(node, "FontLength");
            workingItem.FontPath =  readStringAttribute(node, "FontPath");
            workingItem.FontStretch =  readStringAttribute(node, "FontStretch");
            workingItem.FontStyle =  readStringAttribute(node, "FontStyle");
            workingItem.FontWeight =  readStringAttribute(node, "FontWeight");
            scheduleData.ListFont.add(workingItem);
        }

        // TriggerOption is read only during trigger handling, from the first PlayerProperties
        // element; technicalProfileLength is reused here as a plain length variable.
        if(triggerOptions != null)
        {
            //TriggerOption
            playerProperties = doc.getElementsByTagName("PlayerProperties");
            technicalProfileLength = playerProperties.getLength() ;
            if(technicalProfileLength > 0)
            {
                Node node = playerProperties.item(0);
                triggerOptions.triggerOption = parseTriggerOption(readStringAttribute(node, "TriggerOption"));
            }
        }

        //AddOn
        NodeList addOns = doc.getElementsByTagName("PlayerAddOn");
        length = addOns.getLength() ;
        for(int i=0; i < length; i++)
        {
            Node node = addOns.item(i);
            PlayerAddOn workingItem = new PlayerAddOn();
            // Add-on rows take a synthetic Id; the XML supplies the add-on id separately.
            workingItem.Id =  nextScreenId++;
            workingItem.AddOnId =  readLongAttribute(node, "AddOnId");
            workingItem.Enable =  readBoolAttribute(node, "Enable");
            playerAddOns.add(workingItem);
        }
    }

    /**
     * Missing attributes, nodes without attributes and values that do not parse as a long all
     * return 0, never null, so callers cannot tell an explicit 0 from an absent value. Worked:
     * "12" gives 12, "12a" gives 0.
     */
    private static Long readLongAttribute(Node node, String attributeName)
    {
        Long attributeValue =  (long)0 ;
        NamedNodeMap namedNodeMap = node.getAttributes();
        if (namedNodeMap != null)
        {
            Node attribute = namedNodeMap.getNamedItem(attributeName);
            if (attribute != null)
            {
                try
                {
                    attributeValue = Long.parseLong(attribute.getNodeValue());
                }
                catch(Exception ex)
                {
                }
            }
        }
        return attributeValue;
    }

    /**
     * Returns "" rather than null for a missing attribute, which lets the parse helpers call
     * equals on the result without a null check.
     */
    private static  String readStringAttribute(Node node, String attributeName)
    {
        String attributeValue =  "";
        NamedNodeMap namedNodeMap = node.getAttributes();
        if (namedNodeMap != null)
        {
            Node attribute = namedNodeMap.getNamedItem(attributeName);
            if (attribute != null)
            {
                attributeValue = attribute.getNodeValue();
            }
        }
        return attributeValue;
    }

    /**
     * Same defaults as readLongAttribute: missing or unparsable gives 0. Worked: "3.5" gives 0
     * because Integer.parseInt rejects decimals.
     */
    private static  Integer readIntAttribute(Node node, String attributeName)
    {
        Integer attributeValue =  0;
        NamedNodeMap namedNodeMap = node.getAttributes();
        if (namedNodeMap != null)
        {
            Node attribute = namedNodeMap.getNamedItem(attributeName);
            if (attribute != null)
            {
                try
                {
                    attributeValue = Integer.parseInt(attribute.getNodeValue());
                }
                catch(Exception ex)
                {
                }
            }
        }
        return attributeValue;
    }

    /**
     * Missing or unparsable values give 0.0; Double.parseDouble also accepts forms such as "1e3".
     */
    private static  Double readDoubleAttribute(Node node, String attributeName)
    {
        Double attributeValue =  0.;
        NamedNodeMap namedNodeMap = node.getAttributes();
        if (namedNodeMap != null)
        {
            Node attribute = namedNodeMap.getNamedItem(attributeName);
            if (attribute != null)
            {
                try
                {
                    attributeValue = Double.parseDouble(attribute.getNodeValue());
                }
                catch(Exception ex)
                {
                }
            }
        }
        return attributeValue;
    }

    /**
     * True only when the attribute parses as the integer 1; "true", "2" or a missing attribute all
     * give false.
     */
    private static  Boolean readBoolAttribute(Node node, String attributeName)
    {
        Integer integerRes =  0;
        NamedNodeMap namedNodeMap = node.getAttributes();
        if (namedNodeMap != null)
        {
            Node attribute = namedNodeMap.getNamedItem(attributeName);
            if (attribute != null)
            {
                try
                {
                    integerRes = Integer.parseInt(attribute.getNodeValue());
                }
                catch(Exception ex)
                {
                }
            }
        }
        Boolean boolRes ;
        if (integerRes == 1)
        {
            boolRes = true ;
        }
        else
        {
            boolRes = false ;
        }
        return boolRes;

    }
    
    /**
     * Case-insensitive: "Full HD" gives 0, "4K" gives 1, and null or any other name gives -1.
     */
    private static int parseResolution(String resolution)
    {
        int resolutionRes = -1;
        if(resolution == null)
        {
        	resolution = "";
        }
        resolution = resolution.toLowerCase();
        if(resolution.equals("full hd"))
        {
        	resolutionRes = 0;
        }
        else if(resolution.equals("4k"))
        {
        	resolutionRes = 1;
        }
        return resolutionRes;
    }

    /**
     * Case-insensitive match on four names: landscape 0, portrait 1, and their reversed forms 2
     * and 3; null or any other name gives -1.
     */
    private static int parseOrientation(String orientation)
    {
        int orientationRes = -1;
        if(orientation == null)
        {
        	orientation = "";
        }
        orientation = orientation.toLowerCase();
        if(orientation.equals("landscape"))
        {
        	orientationRes = 0;
        }
        else if(orientation.equals("portrait"))
        {
        	orientationRes = 1;
        }
        else if(orientation.equals("landscape reversed"))
        {
        	orientationRes = 2;
        }
        else if(orientation.equals("portrait reversed"))
        {
        	orientationRes = 3;
        }
        return orientationRes;
    }
    
    /**
     * Case-insensitive; debug maps to 1 up to error at 4, with null or unknown names falling back
     * to 3, the same code as warn.
     */
    private static int parseLogLevel(String logLevel)
    {
        int logLevelRes = 3; //warn
        if(logLevel == null)
        {
        	logLevel = "";
        }
        logLevel = logLevel.toLowerCase();
        if(logLevel.equals("debug"))
        {
        	logLevelRes = 1;
        }
        else if(logLevel.equals("info"))
        {
        	logLevelRes = 2;
        }
        else if(logLevel.equals("warn"))
        {
        	logLevelRes = 3;
        }
        else if(logLevel.equals("error"))
        {
        	logLevelRes = 4;
        }
        return logLevelRes;
    }

    /**
     * Exact, case-sensitive match on "Media".
     */
    private static Boolean parsePriorityOption(String priorityOption)
    {
        Boolean priorityOptionRes = false;
        if(priorityOption.equals("Media"))
        {
        	priorityOptionRes = true;
        }
        return priorityOptionRes;
    }

    /**
     * Only a trigger value of 1 selects folder -3; 0 and every other value select folder 0.
     */
    private static long mapFolderId(long trigger)
    {
        long folderIdRes = 0;
        if (trigger == 1)
        {
        	folderIdRes = -3;//folder for media triggers
        }
        else
        {
        	folderIdRes = 0;
        }
        return folderIdRes;
    }

    private static long mapBannerFolder(long published)
    {
    	long folderIdRes;
        if (published == 1)
        {
        	folderIdRes = -1;//folder for banners published
        }
        else
        {
        	folderIdRes = 0;//folder for banners not published
        }
        return folderIdRes;
    }

    /**
     * "Manual" gives 0 and anything else 1.
     */
    private static int parseBannerDuration(String bannerDuration)
    {
        int bannerDurationRes = 1;
        if(bannerDuration.equals("Manual"))
        {
        	bannerDurationRes = 0;
        }
        return bannerDurationRes;
    }

    private static int parseTemplateDuration(String templateDuration)
    {
        int templateDurationRes = 0;
        if(templateDuration.equals("Manual"))
        {
        	templateDurationRes = 1;
        }
        return templateDurationRes;
    }

    /**
     * "Feed" gives 13, "Datagrid" 15, and any other type 11.
     */
    private static long parseFeedContentType(String type)
    {
        long typeRes = 11;
        if(type.equals("Feed"))
        {
        	typeRes = 13;
        }
        else if(type.equals("Datagrid"))
        {
        	typeRes = 15;
        }
        return typeRes;
    }

    /**
     * Unknown or missing names give 0, the same code as no effect.
     */
    private static int parseEffect(String effect)
    {
        int effectRes = 0;//effect None
        if(effect.equals("Fade"))
        {
        	effectRes = 1;//effect Fade
        }
        else if(effect.equals("Fade_and_Grow"))
        {
        	effectRes = 2;//effect Fade and grow
        }
        else if(effect.equals("Horizontal_Wipe"))
        {
        	effectRes = 3;//effect Horizontal wipe
        }
        else if(effect.equals("Fade_Up"))
        {
        	effectRes = 4;//effect Fade up
        }
        else if(effect.equals("Traditional_Crawler"))
        {
        	effectRes = 5;//effect Traditional crawler
        }
        return effectRes;
    }

    /**
     * Maps eleven names onto codes 1 to 11; unknown or missing names give 0.
     */
    private static int parseTransition(String transition)
    {
        int transitionRes = 0;
        if(transition.equals("Wipe_Right"))
        {
        	transitionRes = 8;
        }
        else if(transition.equals("Fade_In"))
        {
        	transitionRes = 1;
        }
        else if(transition.equals("Wipe_Left"))
        {
        	transitionRes = 7;
        }
        else if(transition.equals("Wipe_Up"))
        {
        	transitionRes = 9;
        }
        else if(transition.equals("Random"))
        {
        	transitionRes = 11;
        }
        else if(transition.equals("Slide_Left"))
        {
        	transitionRes = 3;
        }
        else if(transition.equals("Slide_Down"))
        {
        	transitionRes = 2;
        }
        else if(transition.equals("Wipe_Down"))
        {
        	transitionRes = 6;
        }
        else if(transition.equals("Slide_Up"))
        {
        	transitionRes = 5;
        }
        else if(transition.equals("Zoom_Out"))
        {
        	transitionRes = 10;
        }
        else if(transition.equals("Slide_Right"))
        {
        	transitionRes = 4;
        }
        return transitionRes;
    }

    /**
     * 0 for "Partial_Match", 1 otherwise; isMediaEnabledForTags reads 0 as "any tag may match" and
     * any other value as "every tag must match".
     */
    private static int parseTagMode(String tagMode)
    {
        int tagModeRes = 1;
        if(tagMode.equals("Partial_Match"))
        {
        	tagModeRes = 0;
        }
        return tagModeRes;
    }

    /**
     * Unknown or missing types fall back to 1, the same code as "Video"; codes 6, 10, 11 and 13
     * are the ones addMediaEntry and commitDatabase handle specially.
     */
    private static long parseMediaType(String mediaType)
    {
        long mediaTypeRes = 1;

        if(mediaType.equals("Video"))
        {
        	mediaTypeRes = 1;
        }
        else if(mediaType.equals("Image"))
        {
        	mediaTypeRes = 2;
        }
        else if(mediaType.equals("Flash"))
        {
        	mediaTypeRes = 3;
        }
        else if(mediaType.equals("Web"))
        {
        	mediaTypeRes = 6;
        }
        else if(mediaType.equals("TV"))
        {
        	mediaTypeRes = 10;
        }
        else if(mediaType.equals("Stream"))
        {
        	mediaTypeRes = 11;
        }
        else if(mediaType.equals("Local_HTML5"))
        {
        	mediaTypeRes = 13;
        }
        return mediaTypeRes;
    }

    /**
     * Unknown or missing types give 0.
     */
    private static long parseXmlMediaType(String type)
    {
        long typeRes = 0;
        if(type.equals("Server_Feed"))
        {
        	typeRes = 1;
        }
        else if(type.equals("Twitter"))
        {
        	typeRes = 2;
        }
        else if(type.equals("Facebook"))
        {
        	typeRes = 3;
        }
        else if(type.equals("Google_Calendar"))
        {
        	typeRes = 4;
        }
        else if(type.equals("Microsoft_Exchange"))
        {
        	typeRes = 5;
        }
        return typeRes;
    }

    /**
     * 3 for "TopLayer", 1 for everything else.
     */
    private static long parseAttachedFileType(String type)
    {
        long typeRes = 1;
        if(type.equals("TopLayer"))
        {
        	typeRes = 3;
        }
        return typeRes;
    }

    /**
     * Three-way mapping used for playlist contents; parseContentTypeId and parseMediaKind below
     * give the same results without the specific-content case.
     */
    private static int parseContentType(String type)
    {
        int typeRes = 1;
        if(type.equals("Template"))
        {
        	typeRes = 2;
        }
        else if(type.equals("Specific_Content"))
        {
        	typeRes = 3;
        }
        return typeRes;
    }

    private static long parseContentTypeId(String type)
    {
        long typeRes = 1;
        if(type.equals("Template"))
        {
        	typeRes = 2;
        }
        return typeRes;
    }

    private static int parseMediaKind(String type)
    {
        int typeRes = 1;
        if(type.equals("Template"))
        {
        	typeRes = 2;
        }
        return typeRes;
    }

    /**
     * -1 marks an exclusion tag; every other value gives 1.
     */
    private static int parseTagType(String type)
    {
        int typeRes = 1;
        if(type.equals("Exclude"))
        {
        	typeRes = -1;
        }
        return typeRes;
    }

    /**
     * 1 only for "Ticker"; parseXmlDatabase uses that value to route zone texts, shapes and top
     * layers into the banner tables.
     */
    private static long parseZoneParentType(String type)
    {
        long typeRes = (long)2;
        if(type.equals("Ticker"))
        {
        	typeRes = (long)1;
        }
        return typeRes;
    }

    /**
     * 1 for "Rectangle", 2 for any other shape.
     */
    private static long parseShapeType(String type)
    {
        long typeRes = (long)2 ;
        if(type.equals("Rectangle"))
        {
        	typeRes = (long)1;
        }
        return typeRes;
    }

    /**
     * 1 for "Pause", 0 otherwise.
     */
    private static int parseUponCompletion(String uponCompletion)
    {
        int uponCompletionRes = 0;
        if(uponCompletion.equals("Pause"))
        {
        	uponCompletionRes = 1;
        }
        return uponCompletionRes;
    }

    /**
     * 1 for "Asian", 2 for "Arabic", 0 for any other culture.
     */
    private static int parseLanguage(String language)
    {
        int languageRes = 0;
        if(language.equals("Asian"))
        {
        	languageRes = 1;
        }
        else if(language.equals("Arabic"))
        {
        	languageRes = 2;
        }
        return languageRes;
    }

    private static Boolean parseLogicalOperator(String logicalOperator)
    {
        Boolean logicalOperatorRes = false;
        if(logicalOperator.equals("And"))
        {
            logicalOperatorRes = true;
        }
        return logicalOperatorRes;
    }

    /**
     * Ten operator names map to 1 to 10; unknown names give 1, the same code as "Contains".
     */
    private static int parseConditionOperator(String operator)
    {
        int operatorRes = 1;
        if(operator.equals("Contains"))
        {
        	operatorRes = 1;
        }
        else if(operator.equals("Contains Data"))
        {
            operatorRes = 2;
        }
        else if(operator.equals("Does Not Contain Data"))
        {
            operatorRes = 3;
        }
        else if(operator.equals("Ends With"))
        {
            operatorRes = 4;
        }
        else if(operator.equals("Starts With"))
        {
            operatorRes = 5;
        }
        else if(operator.equals("Greater Than"))
        {
            operatorRes = 6;
        }
        else if(operator.equals("Greater Or Equal To"))
        {
            operatorRes = 7;
        }
        else if(operator.equals("Lower Than"))
        {
            operatorRes = 8;
        }
        else if(operator.equals("Lower Or Equal To"))
        {
            operatorRes = 9;
        }
        else if(operator.equals("Equals"))
        {
            operatorRes = 10;
        }
        return operatorRes;
    }

    /**
     * Only the exact strings "Forever" and "Today" are recognised; anything else, including the
     * empty string of a missing attribute, gives NOW.
     */
    private static TriggerOptions.TriggerTiming parseTriggerOption(String triggerOption)
    {
    	TriggerOptions.TriggerTiming triggerOptionMode = TriggerOptions.TriggerTiming.FOREVER;
        if(triggerOption.equals("Forever"))
        {
        	triggerOptionMode = TriggerOptions.TriggerTiming.FOREVER;
        }
        else if(triggerOption.equals("Today"))
        {
        	triggerOptionMode = TriggerOptions.TriggerTiming.TODAY;
        }
        else
        {
        	triggerOptionMode = TriggerOptions.TriggerTiming.NOW;
        }
        return triggerOptionMode;
    }

    /**
     * Asks the server for the whole player database as XML, re-initialising the session and
     * retrying after each DISCONNECTED answer, for at most three calls. On GOOD it parses the text
     * and returns true, which lets runScheduleUpdate skip the separate player, schedule and banner
     * calls and go straight to the media step.
     */
    private static boolean fetchPlayerDb() {
        LogUtils.log.debug("GetPlayerData GetPlayerDB");
        GetPlayerDBResult getPlayerDBResult = Server.GetPlayerDB(Server2.getSession());

        if ((getPlayerDBResult.errorMsg == null) && (getPlayerDBResult.GetPlayerDBResult.value.equals(ErrorType.DISCONNECTED))) {
            Server2.initSession();
            getPlayerDBResult = Server.GetPlayerDB(Server2.getSession());
        }

        if ((getPlayerDBResult.errorMsg == null) && (getPlayerDBResult.GetPlayerDBResult.value.equals(ErrorType.DISCONNECTED))) {
            Server2.initSession();
            getPlayerDBResult = Server.GetPlayerDB(Server2.getSession());
        }

        if ((getPlayerDBResult.errorMsg == null) && (getPlayerDBResult.GetPlayerDBResult.value.equals(ErrorType.GOOD))) {
            parseXmlDatabase(getPlayerDBResult.db);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fallback for step 0 when the XML database cannot be fetched, retried once after a
     * DISCONNECTED answer. On GOOD the whole result replaces playerData. A pending cancel makes it
     * return false although the new data is kept, so syncStep does not advance.
     */
    private static boolean downloadPlayerData() {
        LogUtils.log.debug("GetPlayerData getPlayerData");
        GetPlayerDataResult getPlayerDataResult = Server.GetPlayerData(Server2.getSession(), new PlayerProfil(),
                new ArrayList<>(), new ArrayList<>(), new View_PlayerStatus(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());

        if ((getPlayerDataResult.errorMsg == null) && (getPlayerDataResult.GetPlayerDataResult.value.equals(ErrorType.DISCONNECTED))) {
            Server2.initSession();
            getPlayerDataResult = Server.GetPlayerData(Server2.getSession(), new PlayerProfil(),
                    new ArrayList<>(), new ArrayList<>(), new View_PlayerStatus(),
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        }

        if ((getPlayerDataResult.errorMsg == null) && (getPlayerDataResult.GetPlayerDataResult.value.equals(ErrorType.GOOD))) {
            playerData = getPlayerDataResult;
            // Credentials from the service result replace the static ones only when both name and
            // key are present.
            if ((playerData.playerStatus.CdnAccountName != null) && (playerData.playerStatus.CdnAccountKey != null)) {
                cdnAccountName = playerData.playerStatus.CdnAccountName;
                cdnAccountKey = DecryptUtils.getCdnKey(playerData.playerStatus);
            }
            return !cancelRequested;
        } else {
            return false;
        }
    }

    /**
     * Requests the schedule tables for the date range with one retry after a session loss; on GOOD
     * the result replaces scheduleData. As in the player step, a pending cancel turns success into
     * false, so syncStep stays at 1.
     */
    private static boolean downloadScheduleData(Long dateFrom, Long dateTo) {
        LogUtils.log.debug("GetPlayerData getScheduleData");
        GetScheduleDataResult getScheduleDataResult = Server.GetScheduleData(Server2.getSession(), dateFrom, dateTo, SharedData.getVersion(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>());

        if ((getScheduleDataResult.errorMsg == null) && (getScheduleDataResult.GetScheduleDataResult.value.equals(ErrorType.DISCONNECTED))) {
            Server2.initSession();
            getScheduleDataResult = Server.GetScheduleData(Server2.getSession(), dateFrom, dateTo, SharedData.getVersion(),
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                    new ArrayList<>(), new ArrayList<>());
        }

        if ((getScheduleDataResult.errorMsg == null) && (getScheduleDataResult.GetScheduleDataResult.value.equals(ErrorType.GOOD))) {
            scheduleData = getScheduleDataResult;
            return !cancelRequested;
        } else {
            return false;
        }
    }

    /**
     * Requests the banner tables for the range and the given playlist-banner links, with one retry
     * after a session loss. On success it also appends the banner's playlists, playlist
     * components, zone playlists and media to the schedule lists, so the media download and the
     * commit handle them together with the schedule content. scheduleData must already be set,
     * which step 1 provides.
     */
    private static boolean downloadBannerData(Long dateFrom, Long dateTo, ArrayList<PlaylistBanner> listPlaylistBanner) {
        LogUtils.log.debug("GetPlayerData getBannerData");
        GetBannerDataResult getBannerDataResult = Server.GetBannerData(Server2.getSession(), dateFrom, dateTo, listPlaylistBanner, SharedData.getVersion(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());

        if ((getBannerDataResult.errorMsg == null) && (getBannerDataResult.GetBannerDataResult.value.equals(ErrorType.DISCONNECTED))) {
            Server2.initSession();
            getBannerDataResult = Server.GetBannerData(Server2.getSession(), dateFrom, dateTo, listPlaylistBanner, SharedData.getVersion(),
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        }

        if ((getBannerDataResult.errorMsg == null) && (getBannerDataResult.GetBannerDataResult.value.equals(ErrorType.GOOD))) {
            bannerData = getBannerDataResult;
            // Each schedule list is created if the service left it null before the banner rows are
            // appended to it.
            if (scheduleData.ListPlaylist == null) {
                scheduleData.ListPlaylist = new ArrayList<Playlist>(); 
            }
            if (bannerData.ListPlaylist != null) {
                scheduleData.ListPlaylist.addAll(bannerData.ListPlaylist);
            }
            if (scheduleData.ListPlayListComponent == null) {
                scheduleData.ListPlayListComponent = new ArrayList<PlaylistComponent>(); 
            }
            if (bannerData.ListPlayListComponent != null) {
                scheduleData.ListPlayListComponent.addAll(bannerData.ListPlayListComponent);
            }
            if (scheduleData.ListZonePlayList == null) {
                scheduleData.ListZonePlayList = new ArrayList<View_ZonePlaylist>(); 
            }
            if (bannerData.ListZonePlayList != null) {
                scheduleData.ListZonePlayList.addAll(bannerData.ListZonePlayList);
            }
            if (scheduleData.ListMedia == null) {
            	scheduleData.ListMedia = new ArrayList<Media>(); 
            }
            if (bannerData.ListMedia != null) {
                scheduleData.ListMedia.addAll(bannerData.ListMedia);
            }

            return !cancelRequested;
        } else {
            return false;
        }
    }

    /**
     * Averages the clock offsets after dropping outliers: it takes the mean and the population
     * standard deviation, discards samples farther than one deviation from the mean and averages
     * the rest. Worked: 100, 110, 90 and 1000 give mean 325 and deviation about 390, so 1000 (675
     * away) is dropped and the result is 100. Equal samples give deviation 0 and none is dropped;
     * an empty list gives 0.
     */
    public static long averageDateGap() 
    {
        if (dateGaps.isEmpty()) {
            return 0;
        }
        ArrayList<Long> averageGaps = new ArrayList<Long>();
        ArrayList<Long> skippedGaps = new ArrayList<Long>();
        long averageGap = averageLong(dateGaps);
        double sum = 0;
        for (long gap : dateGaps) {
            sum = sum + Math.pow((gap - averageGap), 2);
        }
        double standardDeviation = Math.sqrt(sum / dateGaps.size());
        for (long gap : dateGaps) {
            if (Math.abs(gap - averageGap) > standardDeviation) {
                skippedGaps.add(gap);
            } else {
                averageGaps.add(gap);
            }
        }
        if (averageGaps.size() > 0) {
            return averageLong(averageGaps);
        } else {
            return averageGap;
        }
    }

    /**
     * Integer mean that truncates toward zero; worked: 3 and 4 give 3. An empty list gives 0.
     */
    public static long averageLong(ArrayList<Long> longs) {
        if (longs.size() == 0) {
            return 0;
        }
        long sum = 0;
        for (long longValue : longs) {
            sum += longValue;
        }
        return sum / longs.size();
    }

    /**
     * Refreshes feed texts without a full update: it reads the feed lists last committed to disk,
     * asks the server for those feeds' texts and sorts them into schedule and banner lists by feed
     * id. Texts naming server content are rewritten to local paths and their files downloaded,
     * then both lists are written back under the keys commitDatabase uses. It returns
     * !cancelRequested whether or not the server calls succeeded.
     */
    private static boolean downloadXmlMedia(Long startDate, Long endDate) {
    	LogUtils.log.debug("GetPlayerData getXMLMedia");

    	// Both results can be null here, for instance after step 0 of runScheduleUpdate cleared
    	// them and its fetch failed; they are created so their feed lists can be replaced below.
    	if (scheduleData == null) {
            scheduleData = new GetScheduleDataResult();
        }
        if (bannerData == null) {
            bannerData = new GetBannerDataResult();
        }

        ArrayList<XMLMedia> listXmlMedia = new ArrayList<XMLMedia>();
        
        // Reads the committed database rather than memory, so feeds that exist only in an update
        // not yet committed are not refreshed.
        scheduleData.ListXmlMedia = (ArrayList<XMLMedia>) FileUtils.readDBObject("XmlMedia", FileUtils.DBType.DATABASE);
        if (scheduleData.ListXmlMedia == null) {
            scheduleData.ListXmlMedia = new ArrayList<>();
        }
        listXmlMedia.addAll(scheduleData.ListXmlMedia);

        bannerData.ListXmlMedia = (ArrayList<XMLMedia>) FileUtils.readDBObject("BannerXmlMedia", FileUtils.DBType.DATABASE);
        if (bannerData.ListXmlMedia == null) {
            bannerData.ListXmlMedia = new ArrayList<>();
        }
        listXmlMedia.addAll(bannerData.ListXmlMedia);

        ArrayList<Long> listXmlMediaIds = new ArrayList<Long>();
        for (XMLMedia xmlMedia : listXmlMedia) {
        	listXmlMediaIds.add(xmlMedia.Id);
        }

        ArrayList<XMLMediaData> listScheduleFeedData = new ArrayList<XMLMediaData>();
        ArrayList<XMLMediaData> listBannerFeedData = new ArrayList<XMLMediaData>();

        GetFeedTextResult getFeedTextResult = Server.GetFeedText(Server2.getSession(), listXmlMediaIds);

        // One retry after a session loss, the same pattern as the other server calls.
        if ((getFeedTextResult.errorMsg == null) && getFeedTextResult.GetFeedTextResult.value.equals(ErrorType.DISCONNECTED)) {
            Server2.initSession();
            getFeedTextResult = Server.GetFeedText (Server2.getSession(), listXmlMediaIds);
        }
        if ((getFeedTextResult.errorMsg == null) && getFeedTextResult.GetFeedTextResult.value.equals(ErrorType.GOOD)) {
            for (XMLMediaData feedText : getFeedTextResult.ListFeedText) {
                if ((scheduleData != null && scheduleData.ListXmlMedia != null)) {
                    for (XMLMedia scheduleXmlMedia : scheduleData.ListXmlMedia) {
                        // A text can match several schedule feeds, but the contains check keeps it
                        // in the list once; the banner loop stops at the first match instead.
                        if (scheduleXmlMedia.Id.equals(feedText.XMLMediaId) && !listScheduleFeedData.contains(feedText)) {
                            listScheduleFeedData.add(feedText);
                        }
                    }
                }
                if (bannerData != null && bannerData.ListXmlMedia != null) {
                    for (XMLMedia bannerXmlMedia : bannerData.ListXmlMedia) {
                        if (bannerXmlMedia.Id.equals(feedText.XMLMediaId) && !listBannerFeedData.contains(feedText)) {
                            listBannerFeedData.add(feedText);
                            break;
                        }
                    }
                }
            }
        } else {
            // Fallback when the feed-text call fails: texts for the whole date range are fetched,
            // and the same list object is used for both schedule and banner.
            GetXMLMediaForPLayerResult getXMLMediaForPLayerResult = Server.GetXMLMediaForPLayer(Server2.getSession(), startDate, endDate,
                    new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            if (getXMLMediaForPLayerResult.errorMsg == null && getXMLMediaForPLayerResult.GetXMLMediaForPLayerResult.value.equals(ErrorType.GOOD)) {
                if (getXMLMediaForPLayerResult.ListxmlMediaData != null) {
                    listBannerFeedData = listScheduleFeedData = getXMLMediaForPLayerResult.ListxmlMediaData;
                }
            }
        }

        // Resets the shared queues and counters, so progress reports during this refresh count
        // only feed files.
        totalBytes = 0;
        downloadedBytes = 0;
        remoteMediaPaths.clear();
        localMediaPaths.clear();
        missingMediaNames.clear();

        String path = "";

        for (XMLMediaData xmlMediaData : listScheduleFeedData) {
            if (xmlMediaData.Text != null) {
                if (xmlMediaData.Text.contains("LORDANIA_CONTENT/")) {
                    path = xmlMediaData.Text.replace("LORDANIA_CONTENT/", "");
                    // The text is replaced by its local path before the file is fetched; size -1
                    // tells addMediaEntry the length is unknown.
                    xmlMediaData.Text = MediaUtils.getLocalPath("Medias/Serverfeeds/", -1L, path);
                    addMediaEntry(0L, path, xmlMediaData.Text, path, -1L, 0L);
                }
            }
        }

        for (XMLMediaData xmlMediaData : listBannerFeedData) {
            if (xmlMediaData.Text != null) {
                if (xmlMediaData.Text.contains("LORDANIA_CONTENT/")) {
                    path = xmlMediaData.Text.replace("LORDANIA_CONTENT/", "");
                    xmlMediaData.Text = MediaUtils.getLocalPath("Medias/Serverfeeds/", -1L, path);
                    addMediaEntry(0L, path, xmlMediaData.Text, path, -1L, 0L);
                }
            }
        }

        // The result of the download is not checked; the rewritten texts are written to disk
        // either way.
        if (remoteMediaPaths.size() > 0) {
            downloadMediaList();
        }

        FileUtils.writeDBObject("XmlMediaData", listScheduleFeedData, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("BannerXmlMediaData", listBannerFeedData, FileUtils.DBType.DATABASE);

        return !cancelRequested;
    }    

	/**
	 * Makes sure each font file exists locally, downloading it only when the file is missing, and
	 * points FontPath at the local copy. The path is rewritten even when the download fails, and
	 * an exception for one font is swallowed so the remaining fonts are still handled. A null font
	 * list returns at once.
	 */
	private static void downloadFontFiles ()
	{
        LogUtils.log.debug("GetPlayerData dowloadFontFiles() begin");

    	ArrayList<Font> fontsList = scheduleData.ListFont ;
    	if (fontsList == null)
    	{
    		return ;
    	}

        for(Font font : fontsList)
        {
        	String path = FileUtils.FONT_PATH + MediaUtils.getMediaName(font.FontPath) ;
            try
            {
                File f = new File(path);
                if (!f.exists())
                {
                	downloadFileFrom(font.FontPath, path);
                }
                font.FontPath = path ;
            }
            catch(Exception e)
            {
            }
        }
        LogUtils.log.debug("GetPlayerData dowloadFontFiles() end");
    }

    /**
     * Walks the queued pairs in order, combining results with AND, so one failure makes the call
     * return false while later files are still tried. A cancel request stops it with false; a busy
     * server stops it with true and leaves serverBusy for the caller to check. Only indexes
     * present in both lists are used.
     */
    private static boolean downloadMediaList() {
        LogUtils.log.debug("GetPlayerData downloadMediaList");
        boolean downloaded = true;

        int size = Math.min(remoteMediaPaths.size(), localMediaPaths.size());

        for (int i = 0; i < size; i++) {
            downloaded &= downloadMedia(remoteMediaPaths.get(i), localMediaPaths.get(i));
            if (cancelRequested) {
                return false;
            }
            if (serverBusy) {
                return true;
            }
        }

        return downloaded;
    }

    private static boolean downloadMedia(String mediaPath, String localPath) {
        LogUtils.log.debug("GetPlayerData downloadMedia");
        boolean lastPaquet = false;
        // Worked: an existing partial file of 2,097,152 bytes resumes at packet 2; addMediaEntry
        // has already deleted partial files whose length is not a whole number of packets, so the
        // file ends exactly where the resumed packet begins.
        int paquetIdentifier = (int) Math.max(0L, FileUtils.getFileSize(localPath) / chunkSize);

        // The CDN is tried first only when the player status enables it and no earlier timeout
        // disabled it; when it succeeds no server packets are requested.
        if ((playerData != null) && (playerData.playerStatus != null) && (playerData.playerStatus.EnableCdn != null) && playerData.playerStatus.EnableCdn && !cdnDisabled) {
            boolean mediaDownloaded = downloadMediaFromCdn (mediaPath, localPath, paquetIdentifier);
            if (mediaDownloaded) {
                return true;
            }
            // The CDN attempt may have appended some packets before failing, so the resume index
            // is recomputed from the file size before falling back to the server.
            paquetIdentifier = (int) Math.max(0L, FileUtils.getFileSize(localPath) / chunkSize);
        }

        while (!lastPaquet) {
            DownloadMediaPaquetResult downloadMediaPaquetResult = Server.DownloadMediaPaquet(Server2.getSession(), mediaPath, chunkSize, paquetIdentifier, lastPaquet);
            // A busy server is not an error: serverBusy is set and true returned, so the caller
            // stops and a later run resumes this file from its current size.
            if ((downloadMediaPaquetResult.CanDownload != null) && !downloadMediaPaquetResult.CanDownload) {
                LogUtils.log.info("GetPlayerData Download media, server is busy, waiting for the next notify");
                serverBusy = true;
                return true;
            }

            // A transport failure ends this file with false and leaves resultCode unchanged.
            if (downloadMediaPaquetResult.errorMsg != null) {
                return false;
            }

            // IsLast is taken from the answer before the payload is handled, so the loop ends
            // after writing the final packet.
            lastPaquet = downloadMediaPaquetResult.IsLast;
            if (downloadMediaPaquetResult.PaquetOut != null) {
                try {
                    boolean writeResult = MediaUtils.appendMedia(localPath,downloadMediaPaquetResult.PaquetOut ,downloadMediaPaquetResult.PaquetOut.length);
                    if (!writeResult) {
                        resultCode = -1;
                        return false;
                    }
                    downloadedBytes += downloadMediaPaquetResult.PaquetOut.length;
                    // Only default media and server-feed files are queued with unknown size,
                    // adding 0 to totalBytes, so their bytes are added to the total as they
                    // arrive; other files had their full size counted by addMediaEntry.
                    if (localPath.contains("Default/0") || localPath.contains("Medias/Serverfeeds/")) {
                        totalBytes += downloadMediaPaquetResult.PaquetOut.length;
                    }
                    reportDownloadProgress();
                    paquetIdentifier++;
                } catch (Exception ex) {
                    LogUtils.log.error("GetPlayerData Error writing media on disk : " + ex.getMessage());
                    resultCode = -1;
                    return false;
                }
            } else if (lastPaquet) {
                try {
                    boolean writeResult = MediaUtils.appendMedia(localPath, new byte[0],0);
                    if (!writeResult) {
                        resultCode = -1;
                        return false;
                    }
                } catch (Exception ex) {
                    LogUtils.log.error("GetPlayerData Error writing media on disk : " + ex.getMessage());
                    resultCode = -1;
                    return false;
                }
            } else {
                LogUtils.log.error("GetPlayerData Download media error : " + mediaPath);
                resultCode = -1;
                return false;
            }

            if (cancelRequested) {
                return false;
            }
        }
        LogUtils.log.info("GetPlayerData Media downloaded : " + mediaPath);
        return true;
    }

    /**
     * Downloads the blob named by the remote path from the "mediaupload" container in packet-sized
     * ranges, starting at the given packet index and appending each range to the local file; it
     * stops after a range shorter than chunkSize. Worked: a 2.5 MiB blob read from index 0 arrives
     * as 1 MiB, 1 MiB and 0.5 MiB. Any exception returns false, and one whose message contains
     * "specified" and "timeout" also disables the CDN for later downloads.
     */
    private static boolean downloadMediaFromCdn(String mediaPath, String localPath, int paquetIdentifier)
    {
        try
        {
            String connectionString = "DefaultEndpointsProtocol=https;AccountName=" + cdnAccountName + ";AccountKey=" + cdnAccountKey;
            CloudBlobClient blobClient = CloudStorageAccount.parse(connectionString).createCloudBlobClient();
            CloudBlobContainer container = blobClient.getContainerReference("mediaupload");
            CloudBlockBlob blob = container.getBlockBlobReference(mediaPath);

            // The folder is derived by removing the file name from the local path and is created
            // before the first append.
            String fileTitle = MediaUtils.getMediaName(localPath);
            String folderPath = localPath.replace(fileTitle, "");
            FileUtils.createDirectory(folderPath);

            // When a proxy is configured, the request context carries it together with the proxy
            // authentication header; otherwise a null context is passed.
            Proxy proxy = ProxyManager.getProxy();
            OperationContext operationContext = null;
            if (proxy != null)
            {
                operationContext = new OperationContext();
                operationContext.setProxy(proxy);
                operationContext.setUserHeaders(ProxyManager.getBlobProxyAuthenticationHeader());
            }
            BlobRequestOptions options = new BlobRequestOptions();
            options.setMaximumExecutionTimeInMs(300000); //5 minutes
            int bytesRead;
            do
            {
                // A fresh buffer for each packet; only its first bytesRead bytes are appended.
                byte[] outputBytes = new byte [(int)chunkSize];
                bytesRead = blob.downloadRangeToByteArray(paquetIdentifier * (int)chunkSize, chunkSize, outputBytes, 0, null, options, operationContext);
                if (bytesRead > 0)
                {
                    boolean writeResult = MediaUtils.appendMedia(localPath, outputBytes, bytesRead);
                    // The counters and packet index advance only after the bytes are written, so a
                    // failed write returns with the index still on the packet that was not stored.
                    if (writeResult)
                    {
                        paquetIdentifier++;
                        downloadedBytes += bytesRead;
                        if (localPath.contains("Default/0") || localPath.contains("Medias/Serverfeeds/"))
                        {
                            totalBytes += bytesRead;
                        }
                        reportDownloadProgress();
                    }
                    else
                    {
                        LogUtils.log.error("GetPlayerData Media download from CDN : Error cannot append the packet to the file");
                        return false;
                    }
                }
                // Cancellation is checked once per packet, after the write.
                if (cancelRequested)
                {
                    return false;
                }
            } while (bytesRead == chunkSize);

            LogUtils.log.info("GetPlayerData Media downloaded from CDN : " + mediaPath);
            return true;
        }
        catch (Exception ex)
        {
            if (ex.getMessage() != null && ex.getMessage().contains("specified") && ex.getMessage().contains("timeout"))
            {
                cdnDisabled = true ;
            }
            LogUtils.log.error("GetPlayerData Media download from CDN : " + ex.getMessage());
            return false;
        }
    }

    /**
     * Downloads one file packet by packet to localPath, trying blob storage for each packet and
     * falling back to the server service for that packet when the CDN is off, not set up or
     * throws. CDN settings come from the player status stored on disk, not from playerData. A busy
     * server ends the download early, and a server error or a non-final empty answer stops it.
     */
    private static boolean downloadFileFrom(String filePath, String localPath) {
        LogUtils.log.debug("GetPlayerData downloadFile");
        boolean lastPaquet = false;
        int paquetIdentifier = 0;

        View_PlayerStatus playerStatus = (View_PlayerStatus) FileUtils.readDBObject("PlayerStatus", FileUtils.DBType.DATABASE);

        CloudBlockBlob blob = null;
        OperationContext operationContext = null;

        if ((playerStatus != null) && (playerStatus.EnableCdn != null) && playerStatus.EnableCdn && !cdnDisabled)
        {
        	try
            {
	    	   // Credentials are taken from the stored status only while both static values are
	    	   // empty, so values already set from the current configuration are kept.
	    	   if ((playerStatus.CdnAccountName != null) && (playerStatus.CdnAccountKey != null) && (cdnAccountName.length() == 0) && (cdnAccountKey.length() == 0))
	    	   {
	    		   cdnAccountName = playerStatus.CdnAccountName ;
	    		   cdnAccountKey = DecryptUtils.getCdnKey(playerStatus);
	    	   }

	           String connectionString = "DefaultEndpointsProtocol=https;AccountName=" + cdnAccountName + ";AccountKey=" + cdnAccountKey;
	           CloudBlobClient blobClient = CloudStorageAccount.parse(connectionString).createCloudBlobClient();
	           CloudBlobContainer container = blobClient.getContainerReference("mediaupload");
	           // Blob names have no leading slash, so one is removed when present. Worked:
	           // "/fonts/a.ttf" becomes "fonts/a.ttf".
	           blob = container.getBlockBlobReference(filePath.startsWith("/") ? filePath.replaceFirst("/","") : filePath);

	           Proxy proxy = ProxyManager.getProxy() ;
	           if (proxy != null)
	           {
	        	   operationContext = new OperationContext();
	        	   operationContext.setProxy(proxy);
		           operationContext.setUserHeaders(ProxyManager.getBlobProxyAuthenticationHeader());
	           }
            }
            catch(Exception ex)
            {
                LogUtils.log.error("GetPlayerData " + ex.getMessage());
            }
        }

        while (!lastPaquet) {
        	byte[] packetOut = null;
        	boolean fromCDN = false;

        	// cdnDisabled is tested for every packet, so a timeout during the download switches
        	// the remaining packets to the server.
        	if ((blob != null) && !cdnDisabled)
        	{
        		try
                {
                    BlobRequestOptions options = new BlobRequestOptions();
                    options.setMaximumExecutionTimeInMs(300000); //5 minutes

	                byte[] outputBytes = new byte [(int)chunkSize];
	                // Worked: packet 3 starts at byte 3 × 1,048,576 = 3,145,728.
	                int bytesRead = blob.downloadRangeToByteArray((int)chunkSize * paquetIdentifier, chunkSize, outputBytes, 0, null, options, operationContext);
	               if (bytesRead > 0)
                   {
	            	   //if bytesRead is not equal to outputBytes.length, we copy just the bytes read in another array
	            	   byte[] tempBytes = new byte[bytesRead];
	                   for (int i = 0; i < bytesRead; i++)
                       {
                           tempBytes[i] = outputBytes[i];
                       }
	                   packetOut = tempBytes;
                   }
	               //a short read means the end of the blob
	               if(bytesRead < chunkSize)
	               {
	            	   lastPaquet = true;
	               }
	               // fromCDN is set only after a range read returned without throwing; a read that
	               // throws leaves it false, so the same packet index is requested from the server
	               // below.
	               fromCDN = true;
                }
                catch(Exception ex)
                {
                	// Same disabling rule as in downloadMediaFromCdn; this packet then comes from
                	// the server.
                	if (ex.getMessage() != null && ex.getMessage().contains("specified") && ex.getMessage().contains("timeout"))
                	{
                		cdnDisabled = true ;
                	}
                	LogUtils.log.error("GetPlayerData Media download from CDN : " + ex.getMessage());
                }
        	}

        	if (!fromCDN)
        	{
                DownloadMediaPaquetResult downloadMediaPaquetResult = Server.DownloadMediaPaquet(Server2.getSession(), filePath, chunkSize, paquetIdentifier, lastPaquet);
                // A busy server ends this download early with true; unlike downloadMedia,
                // serverBusy is not set here.
                if ((downloadMediaPaquetResult.CanDownload != null) && !downloadMediaPaquetResult.CanDownload) {
                    LogUtils.log.info("GetPlayerData Download File, server is busy, waiting for the next notify");
                    return true;
                }

                if (downloadMediaPaquetResult.errorMsg != null) {
                    return false;
                }

                // The server's answer decides both the payload and whether this packet was the
                // last.
                lastPaquet = downloadMediaPaquetResult.IsLast;
                packetOut = downloadMediaPaquetResult.PaquetOut;
        	}

            paquetIdentifier++;
            // A null payload is an error only when more packets should follow; a final empty
            // answer still calls appendMedia with zero bytes.
            if (packetOut != null) {
                MediaUtils.appendMedia(localPath, packetOut, packetOut.length);
            } else if (!lastPaquet) {
                LogUtils.log.error("GetPlayerData Download File error : " + filePath);
                return false;
            }  else {
                MediaUtils.appendMedia(localPath, new byte[0], 0);
            }
        }
        LogUtils.log.info("GetPlayerData File downloaded : " + filePath);
        return false;
    }

    /**
     * Sends the download percentage to the server at a throttled rate. The percentage is
     * downloadedBytes over totalBytes, capped at 100; worked: 3 MiB of 12 MiB gives 25. A report
     * goes out the first time 100 is reached, after 30 to 40 seconds without one, or when the
     * percentage rose by 10 to 15 points since the last; both limits are drawn again on every
     * call. Any exception is swallowed.
     */
    private static void reportDownloadProgress() {
        try {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // With nothing counted, totalBytes is 0 and the divisor becomes 1, avoiding a division
            // by zero; any downloaded bytes then push the result to the cap of 100.
            long maximum = Math.max(1L, totalBytes);
            int currentPercent = (int) (((double) downloadedBytes / (double) maximum) * 100);
            currentPercent = Math.min(100, currentPercent);

            Random randomGenerator = new Random(Calendar.getInstance().getTimeInMillis());
            int upperTimeLimit = (randomGenerator.nextInt(11) + 30);
            int upperPercentLimit = randomGenerator.nextInt(6) + 10;

            if ((currentPercent == 100 && lastProgressPercent != 100)
                    || (currentTime - lastProgressTime) >= (upperTimeLimit * 1000)
                    || (currentPercent - lastProgressPercent) >= upperPercentLimit) {
                lastProgressTime = Calendar.getInstance().getTimeInMillis();
                lastProgressPercent = currentPercent;
                Server2.notifyDownload(currentPercent);
                LogUtils.log.info("GetPlayerData Notify server that download progress bar is " + currentPercent + "%");
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Time and percentage of the last report; downloadMedias resets both to 0 so a new run sends
     * its first report promptly.
     */
    private static long lastProgressTime = 0;
    private static long lastProgressPercent = 0;

    /**
     * Acquires updateLock on the caller's behalf. It sets cancelRequested so a running update
     * stops at its next check, then waits up to 120 seconds for the lock. On success the flag is
     * cleared and true returned with updateLock held, which the caller must release. If another
     * caller is already here, or the wait times out, it returns false without the lock; on timeout
     * the flag stays set, so the running update still stops at its next check.
     */
    private static boolean requestCancel() {
        LogUtils.log.debug("GetPlayerData cancel");
        if (!cancelLock.tryAcquire()) {
            return false;
        }
        cancelRequested = true;
        try {
            if (updateLock.tryAcquire(120L, TimeUnit.SECONDS)) {
                LogUtils.log.info("GetPlayerData Cancel recovery player data");
                cancelRequested = false;
                cancelLock.release();
                return true;
            }
        } catch (InterruptedException ex) {
            LogUtils.log.error("GetPlayerData " + ex.getMessage());
        }
        cancelLock.release();
        return false;
    }

    /**
     * Decides whether one file needs downloading and updates the byte counters. Unsupported
     * formats, expired content and content disabled by tags are skipped without counting. A
     * mediaId of 0 skips the expiry and tag checks, and a length of -1 means the size is unknown.
     */
    private static void addMediaEntry(long mediaId, String remotePath, String localPath, String name, long length, long mediaType) {
        //Web, TV and Stream medias have no file to download
        if (mediaType != 6L && mediaType != 10L && mediaType != 11L) {
            if (!MediaUtils.isSupportedFormat(localPath)) {
                return;
            }
            ArrayList<View_MediaPeriod> mediaPeriods = scheduleData.ListMediaPeriod;
            long presentBytes = 0L;
            // Expiry is checked only when a period list exists and the id is non-zero.
            if (mediaPeriods != null && mediaId != 0L && MediaUtils.isExpired(mediaId, mediaPeriods)) {
                return;
            }
            if (mediaId != 0L && !isMediaEnabledForTags(mediaId)) {
                return;
            }
            long fileSize = FileUtils.getFileSize(localPath);
            // Known size: a shorter file is kept for resuming only if it ends on a packet
            // boundary, a file of exactly that size counts as complete, and a longer file is
            // deleted and queued again. Worked with size 5,000,000: a 2,097,152-byte file is kept
            // and counts 2,097,152 as downloaded, while a 2,500,000-byte file is deleted and
            // counts 0.
            if (length != -1L) {
                if (fileSize < length) {
                    //a partial file is kept only when it ends on a whole chunk
                    if ((int) (fileSize % chunkSize) != 0) {
                        new File(localPath).delete();
                    } else {
                        presentBytes = fileSize;
                    }
                    remoteMediaPaths.add(remotePath);
                    localMediaPaths.add(localPath);
                    missingMediaNames.add((name != null && !name.isEmpty()) ? name : remotePath);
                } else if (fileSize <= length) {
                    presentBytes = fileSize;
                } else {
                    new File(localPath).delete();
                    remoteMediaPaths.add(remotePath);
                    localMediaPaths.add(localPath);
                    missingMediaNames.add((name != null && !name.isEmpty()) ? name : remotePath);
                }
            } else {
                if (fileSize == 0L) {
                    remoteMediaPaths.add(remotePath);
                    localMediaPaths.add(localPath);
                    missingMediaNames.add((name != null && !name.isEmpty()) ? name : remotePath);
                    length = 0L;
                } else {
                    length = (int) fileSize;
                }
                presentBytes = fileSize;
            }
            // Worked: a complete 4,000,000-byte file adds 4,000,000 to both counters, so a list
            // where everything is present reports 100 percent.
            downloadedBytes += presentBytes;
            totalBytes += length;
        }
    }

    /**
     * Rebuilds the download queue from scratch by checking every file the current data refers to
     * against the disk. The local folders chosen here (default, media, ticker for type-3 attached
     * files and banner top layers, template, server feeds) match those commitDatabase writes into
     * the stored paths, so a change to one needs the same change in the other.
     */
    private static void buildMediaList() {
        totalBytes = 0;
        downloadedBytes = 0;
        remoteMediaPaths.clear();
        localMediaPaths.clear();
        missingMediaNames.clear();
        LogUtils.log.debug("GetPlayerData getMediaList");

        // Drops any query string from the default media path, and the shortened path stays in
        // playerData. Worked: "default/clip.mp4?v=3" becomes "default/clip.mp4".
        int indexOf = playerData.playerProfil.ContentMediaPath.indexOf("?");
        if (indexOf >= 0) {
            playerData.playerProfil.ContentMediaPath = playerData.playerProfil.ContentMediaPath.substring(0, indexOf);
        }
        String defaultMediaPath = MediaUtils.getLocalPath("Medias/Default/", 0L, playerData.playerProfil.ContentMediaPath);
        // The default media is passed with mediaId 0 and size -1, so it skips the expiry and tag
        // checks and is downloaded only when missing or empty.
        addMediaEntry(0L, playerData.playerProfil.ContentMediaPath, defaultMediaPath, playerData.playerProfil.ContentName, -1L, 0L);

        for (Media media : scheduleData.ListMedia) {
            String localPath = MediaUtils.getLocalPath("Medias/Medias/", media.Id, media.MediaPath);
            // Null Length and Type are passed as 0 to the size and type checks.
            addMediaEntry(media.Id, media.MediaPath, localPath, media.Name,
                    (media.Length != null) ? media.Length : 0L, (media.Type != null) ? media.Type : 0L);
        }

        for (AttachedFile attachedFile : scheduleData.ListAttachedFile) {
            // Attached files of type 3 (parsed from "TopLayer") go to the ticker folder, all
            // others to the media folder.
            String folder = (attachedFile.TypeId.longValue() == 3L) ? "Medias/Ticker/" : "Medias/Medias/";
            String localPath = MediaUtils.getLocalPath(folder, attachedFile.MediaId, attachedFile.MediaPath);
            addMediaEntry(0L, attachedFile.MediaPath, localPath, attachedFile.Name,
                    (attachedFile.Length != null) ? attachedFile.Length : 0L, 0L);
        }

        for (TemplateMedia templateMedia : scheduleData.ListTemplateMedia) {
            String localPath = MediaUtils.getLocalPath("Medias/Template/", templateMedia.Id, templateMedia.MediaPath);
            addMediaEntry(0L, templateMedia.MediaPath, localPath, templateMedia.Name,
                    (templateMedia.Length != null) ? templateMedia.Length : 0L, 0L);
        }

        for (TemplateMedia templateMedia : bannerData.ListTemplateMedia) {
            String localPath = MediaUtils.getLocalPath("Medias/Ticker/", templateMedia.Id, templateMedia.MediaPath);
            addMediaEntry(0L, templateMedia.MediaPath, localPath, templateMedia.Name,
                    (templateMedia.Length != null) ? templateMedia.Length : 0L, 0L);
        }

        // Feed texts naming server content are queued with unknown size, as in downloadXmlMedia;
        // their Text is left as it is here and rewritten by commitDatabase.
        for (XMLMediaData xmlMediaData : scheduleData.ListxmlMediaData) {
            if (xmlMediaData.Text != null && xmlMediaData.Text.contains("LORDANIA_CONTENT/")) {
                String path = xmlMediaData.Text.replace("LORDANIA_CONTENT/", "");
                addMediaEntry(0L, path, MediaUtils.getLocalPath("Medias/Serverfeeds/", -1L, path), path, -1L, 0L);
            }
        }

        for (XMLMediaData xmlMediaData : bannerData.ListxmlMediaData) {
            if (xmlMediaData.Text != null && xmlMediaData.Text.contains("LORDANIA_CONTENT/")) {
                String path = xmlMediaData.Text.replace("LORDANIA_CONTENT/", "");
                addMediaEntry(0L, path, MediaUtils.getLocalPath("Medias/Serverfeeds/", -1L, path), path, -1L, 0L);
            }
        }
    }

    /**
     * Rebuilding the list checks the disk again, so this also verifies each download round. An
     * empty queue means everything is present: a final progress report is sent and true returned.
     * With logEvent set, each missing file raises a download-error alert.
     */
    private static boolean downloadPendingMedia(boolean logEvent) {
        buildMediaList();
        if (remoteMediaPaths.size() == 0) {
            reportDownloadProgress();
            LogUtils.log.info("GetPlayerData Download medias completed");
            return true;
        } else {
            if (logEvent) {
                if (missingMediaNames.size() != 0) {
                    for (String missingFile : missingMediaNames) {
                        SetPlayerData.alert(SetPlayerData.DOWNLOAD_ERROR, missingFile, "");
                    }
                }
                LogUtils.log.info("GetPlayerData Download medias not completed");
            }
            return false;
        }
    }

    /**
     * Resets progress state and runs up to mediaDownloadAttempts rounds of check then download;
     * with 5 attempts the list is built at most six times, the last build raising alerts. A busy
     * server or a cancel request ends it with false, so syncStep stays at the media step.
     */
    private static boolean downloadMedias() {
        lastProgressTime = 0;
        lastProgressPercent = 0;
        serverBusy = false;
        LogUtils.log.info("GetPlayerData Start download medias");
        for (int i = 0; i < mediaDownloadAttempts; i++) {
            if (downloadPendingMedia(false)) {
                return true;
            }
            downloadMediaList();
            if (serverBusy) {
                return false;
            }
            if (cancelRequested) {
                LogUtils.log.info("GetPlayerData Download medias stoped");
                return false;
            }
        }
        return downloadPendingMedia(true);
    }

    /**
     * Feeds the server's current time to setDateTime as one clock sample.
     */
    public static void syncClock() {
        setDateTime(Server2.getServerTime());
    }

    /**
     * Records the offset between server time, given in ticks and converted by DateUtils, and the
     * local clock, and sets the system clock once enough samples exist. A non-positive time is
     * ignored. The new time is the local clock plus the filtered average gap; worked: local
     * 1,000,000 ms with an average gap of 5,000 gives 1,005,000. The samples are then cleared so
     * the next round starts fresh.
     */
    public static void setDateTime(long serverWelcomeTime) {
        if (serverWelcomeTime <= 0) return;
        if (!dateLock.tryAcquire()) return;

        long newGap = DateUtils.getMsFromTicks(serverWelcomeTime) - Calendar.getInstance().getTimeInMillis();
        LogUtils.log.debug("GetPlayerData Set Date Gap : " + newGap);
        dateGaps.add(newGap);
        // While SystemTime.synchronizationAddOn is on, the clock is set only from the fifth sample;
        // otherwise each sample applies at once.
        if (!SystemTime.synchronizationAddOn || dateGaps.size() >= 5) {
            // Captured before setting the clock so the size of the jump can be measured
            // afterwards.
            Calendar lastSystemDate = Calendar.getInstance();
            long utcSystemDiff = 0;
            try {
                if (SystemUtils.IsStix2400) {
                    // When this device flag is set, the time also shifts by the difference between
                    // the stored GMT zone, or "US/Central" when none is stored, and the device's
                    // default zone at the server instant.
                    TimeZone utcServerTimezone = TimeZone.getTimeZone(SharedData.getData(SharedData.GMT) != "" ? SharedData.getData(SharedData.GMT) : "US/Central");
                    utcSystemDiff = (long) utcServerTimezone.getOffset(DateUtils.getMsFromTicks(serverWelcomeTime)) - TimeZone.getTimeZone(TimeZone.getDefault().getID()).getOffset(DateUtils.getMsFromTicks(serverWelcomeTime));
                }
                long averageDateGap = averageDateGap();
                long systemTime = Calendar.getInstance().getTimeInMillis();
                long systemDate = systemTime + averageDateGap;
                SystemData.setTime(systemDate + utcSystemDiff);
                dateGaps.clear();
                // A jump of more than 5 seconds sends "xmlUpdated" to the player process.
                if (Math.abs(Calendar.getInstance().getTimeInMillis() - lastSystemDate.getTimeInMillis()) > TimeUnit.SECONDS.toMillis(5)) {
                    PlayerCommunication.send("xmlUpdated");
                }
                LogUtils.log.info("GetPlayerData Set Date Time");
            } catch (Exception ex) {
                LogUtils.log.error("GetPlayerData Set Date Time " + ex.getMessage());
            }
        }
        dateLock.release();
    }

    /**
     * Rebuilds the three results from the lists last written by commitDatabase, using the same
     * keys; any list that cannot be read becomes empty. The profile and status objects get no
     * fallback and may be null. applyChanges uses this as the base it merges trigger data into.
     */
    private static void loadDatabaseFromDisk() {
        playerData = new GetPlayerDataResult();
        scheduleData = new GetScheduleDataResult();
        bannerData = new GetBannerDataResult();

        playerData.playerProfil = (PlayerProfil) FileUtils.readDBObject("PlayerProfil", FileUtils.DBType.DATABASE);

        playerData.playerScreenList = (ArrayList) FileUtils.readDBObject("PlayerScreen", FileUtils.DBType.DATABASE);
        if (playerData.playerScreenList == null) {
            playerData.playerScreenList = new ArrayList<>();
        }

        playerData.playerProfilScreenList = (ArrayList) FileUtils.readDBObject("PlayerProfilScreen", FileUtils.DBType.DATABASE);
        if (playerData.playerProfilScreenList == null) {
            playerData.playerProfilScreenList = new ArrayList<>();
        }

        playerData.playerStatus = (View_PlayerStatus) FileUtils.readDBObject("PlayerStatus", FileUtils.DBType.DATABASE);

        playerData.twitterAppList = (ArrayList) FileUtils.readDBObject("TwitterApp", FileUtils.DBType.DATABASE);
        if (playerData.twitterAppList == null) {
            playerData.twitterAppList = new ArrayList<>();
        }

        playerData.facebookAppList = (ArrayList) FileUtils.readDBObject("FacebookApp", FileUtils.DBType.DATABASE);
        if (playerData.facebookAppList == null) {
            playerData.facebookAppList = new ArrayList<>();
        }

        playerData.tagPlayerList = (ArrayList) FileUtils.readDBObject("TagPlayer", FileUtils.DBType.DATABASE);
        if (playerData.tagPlayerList == null) {
            playerData.tagPlayerList =new ArrayList<>();
        }

        playerData.playerParamList = (ArrayList) FileUtils.readDBObject("PlayerParam", FileUtils.DBType.DATABASE);
        if (playerData.playerParamList == null) {
            playerData.playerParamList = new ArrayList<>();
        }

        scheduleData.ListSchedule = (ArrayList) FileUtils.readDBObject("Schedule", FileUtils.DBType.DATABASE);
        if (scheduleData.ListSchedule == null) {
            scheduleData.ListSchedule = new ArrayList<>();
        }

        scheduleData.ListPlaylist = (ArrayList) FileUtils.readDBObject("Playlist", FileUtils.DBType.DATABASE);
        if (scheduleData.ListPlaylist == null) {
            scheduleData.ListPlaylist = new ArrayList<>();
        }

        scheduleData.ListPlayListComponent = (ArrayList) FileUtils.readDBObject("PlayListComponent", FileUtils.DBType.DATABASE);
        if (scheduleData.ListPlayListComponent == null) {
            scheduleData.ListPlayListComponent = new ArrayList<>();
        }

        scheduleData.ListPlaylistBanner = (ArrayList) FileUtils.readDBObject("PlaylistBanner", FileUtils.DBType.DATABASE);
        if (scheduleData.ListPlaylistBanner == null) {
            scheduleData.ListPlaylistBanner = new ArrayList<>();
        }

        scheduleData.ListMedia = (ArrayList) FileUtils.readDBObject("Media", FileUtils.DBType.DATABASE);
        if (scheduleData.ListMedia == null) {
            scheduleData.ListMedia = new ArrayList<>();
        }

        scheduleData.ListTemplate = (ArrayList) FileUtils.readDBObject("Template", FileUtils.DBType.DATABASE);
        if (scheduleData.ListTemplate == null) {
            scheduleData.ListTemplate = new ArrayList<>();
        }

        scheduleData.ListZoneMedia = (ArrayList) FileUtils.readDBObject("ZoneMedia", FileUtils.DBType.DATABASE);
        if (scheduleData.ListZoneMedia == null) {
            scheduleData.ListZoneMedia = new ArrayList<>();
        }

        scheduleData.ListZonePlayList = (ArrayList) FileUtils.readDBObject("ZonePlayList", FileUtils.DBType.DATABASE);
        if (scheduleData.ListZonePlayList == null) {
            scheduleData.ListZonePlayList = new ArrayList<>();
        }

        scheduleData.ListZoneText = (ArrayList) FileUtils.readDBObject("ZoneText", FileUtils.DBType.DATABASE);
        if (scheduleData.ListZoneText == null) {
            scheduleData.ListZoneText = new ArrayList<>();
        }

        scheduleData.ListMediaPeriod = (ArrayList) FileUtils.readDBObject("MediaPeriod", FileUtils.DBType.DATABASE);
        if (scheduleData.ListMediaPeriod == null) {
            scheduleData.ListMediaPeriod = new ArrayList<>();
        }

        scheduleData.ListTemplateMedia = (ArrayList) FileUtils.readDBObject("TemplateMedia", FileUtils.DBType.DATABASE);
        if (scheduleData.ListTemplateMedia == null) {
            scheduleData.ListTemplateMedia = new ArrayList<>();
        }

        scheduleData.ListPlayerSpecificContent = (ArrayList) FileUtils.readDBObject("PlayerSpecificContent", FileUtils.DBType.DATABASE);
        if (scheduleData.ListPlayerSpecificContent == null) {
            scheduleData.ListPlayerSpecificContent = new ArrayList<>();
        }

        scheduleData.ListXmlMedia = (ArrayList) FileUtils.readDBObject("XmlMedia", FileUtils.DBType.DATABASE);
        if (scheduleData.ListXmlMedia == null) {
            scheduleData.ListXmlMedia = new ArrayList<>();
        }

        scheduleData.ListXmlFeed = (ArrayList) FileUtils.readDBObject("XmlFeed", FileUtils.DBType.DATABASE);
        if (scheduleData.ListXmlFeed == null) {
            scheduleData.ListXmlFeed = new ArrayList<>();
        }
        scheduleData.ListxmlMediaData = (ArrayList) FileUtils.readDBObject("XmlMediaData", FileUtils.DBType.DATABASE);
        if (scheduleData.ListxmlMediaData == null) {
            scheduleData.ListxmlMediaData = new ArrayList<>();
        }

        scheduleData.ListAttachedFile = (ArrayList) FileUtils.readDBObject("AttachedFile", FileUtils.DBType.DATABASE);
        if (scheduleData.ListAttachedFile == null) {
            scheduleData.ListAttachedFile = new ArrayList<>();
        }

        scheduleData.ListZoneShape = (ArrayList) FileUtils.readDBObject("ZoneShape", FileUtils.DBType.DATABASE);
        if (scheduleData.ListZoneShape == null) {
            scheduleData.ListZoneShape = new ArrayList<>();
        }

        scheduleData.ListZoneTemplateMedia = (ArrayList) FileUtils.readDBObject("ZoneTemplateMedia", FileUtils.DBType.DATABASE);
        if (scheduleData.ListZoneTemplateMedia == null) {
            scheduleData.ListZoneTemplateMedia = new ArrayList<>();
        }

        scheduleData.ListTagMedia = (ArrayList) FileUtils.readDBObject("TagMedia", FileUtils.DBType.DATABASE);
        if (scheduleData.ListTagMedia == null) {
            scheduleData.ListTagMedia = new ArrayList<>();
        }

        scheduleData.ListMediaConditionRow = (ArrayList) FileUtils.readDBObject("MediaConditionRow", FileUtils.DBType.DATABASE);
        if (scheduleData.ListMediaConditionRow == null) {
            scheduleData.ListMediaConditionRow = new ArrayList<>();
        }
        
        scheduleData.ListFont = (ArrayList) FileUtils.readDBObject("Font", FileUtils.DBType.DATABASE);
        if (scheduleData.ListFont == null) {
            scheduleData.ListFont = new ArrayList<>();
        }

        bannerData.ListBanner = (ArrayList) FileUtils.readDBObject("Banner", FileUtils.DBType.DATABASE);
        if (bannerData.ListBanner == null) {
            bannerData.ListBanner = new ArrayList<>();
        }

        bannerData.ListZoneShapes = (ArrayList) FileUtils.readDBObject("BannerZoneShape", FileUtils.DBType.DATABASE);
        if (bannerData.ListZoneShapes == null) {
            bannerData.ListZoneShapes = new ArrayList<>();
        }

        bannerData.ListZoneText = (ArrayList) FileUtils.readDBObject("BannerZoneText", FileUtils.DBType.DATABASE);
        if (bannerData.ListZoneText == null) {
            bannerData.ListZoneText = new ArrayList<>();
        }

        bannerData.ListZoneTemplateMedia = (ArrayList) FileUtils.readDBObject("BannerZoneTemplateMedia", FileUtils.DBType.DATABASE);
        if (bannerData.ListZoneTemplateMedia == null) {
            bannerData.ListZoneTemplateMedia = new ArrayList<>();
        }

        bannerData.ListTemplateMedia = (ArrayList) FileUtils.readDBObject("BannerTemplateMedia", FileUtils.DBType.DATABASE);
        if (bannerData.ListTemplateMedia == null) {
            bannerData.ListTemplateMedia = new ArrayList<>();
        }
        
        bannerData.ListXmlMedia = (ArrayList) FileUtils.readDBObject("BannerXmlMedia", FileUtils.DBType.DATABASE);
        if (bannerData.ListXmlMedia == null) {
            bannerData.ListXmlMedia = new ArrayList<>();
        }

        bannerData.ListXmlFeed = (ArrayList) FileUtils.readDBObject("BannerXmlFeed", FileUtils.DBType.DATABASE);
        if (bannerData.ListXmlFeed == null) {
            bannerData.ListXmlFeed = new ArrayList<>();
        }
        
        bannerData.ListxmlMediaData = (ArrayList) FileUtils.readDBObject("BannerXmlMediaData", FileUtils.DBType.DATABASE);
        if (bannerData.ListxmlMediaData == null) {
            bannerData.ListxmlMediaData = new ArrayList<>();
        }

        playerAddOns = (ArrayList) FileUtils.readDBObject("PlayerAddOnData", FileUtils.DBType.DATABASE);
        if (playerAddOns == null) {
            playerAddOns = new ArrayList<>();
        }
    }

    /**
     * Persists the current results as the player database. It first asks the player process to
     * copy the data and polls PlayerCommunication.canWriteDB ten times 200 ms apart, continuing
     * without the answer after that. It then moves the current database to Database_Old, converts
     * every remote path to its local path, unzips packaged HTML content, writes each list under
     * its key and sends "xmlUpdated". With recovery set, PlayerData.initPlayerData is not called.
     */
    private static boolean commitDatabase(boolean recovery) {
        LogUtils.log.debug("GetPlayerData validateData");
        int i = 0;
        // Cleared before the request so that only an answer to this request ends the wait early.
        PlayerCommunication.canWriteDB = false;
        PlayerCommunication.send("requestCopyData");
        //wait up to 2 seconds for the copy acknowledgement
        for (; i < 10 && !PlayerCommunication.canWriteDB; i++) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ex) {
                LogUtils.log.error("GetPlayerData " + ex.getMessage());
            }
        }
        // The previous backup is deleted, then the current folder is copied to Database_Old and
        // deleted, so Database_Old holds the last committed data while the new lists are written.
        FileUtils.deleteDirectory(FileUtils.DATA_PATH + "Database_Old/");
        FileUtils.copyDirectory(FileUtils.DATA_PATH + "Database/", FileUtils.DATA_PATH + "Database_Old/");
        FileUtils.deleteDirectory(FileUtils.DATA_PATH + "Database/");

        PlayerProfil playerProfil = playerData.playerProfil;
        if (playerProfil != null) {
            // Only paths are converted here; the download step placed the files in the same
            // folders.
            playerProfil.ContentMediaPath = MediaUtils.getLocalPath("Medias/Default/", 0L, playerProfil.ContentMediaPath);
        }

        if (scheduleData.ListMedia != null) {
            for (Media media : scheduleData.ListMedia) {
                // Web, TV and Stream media keep their remote path, and Local_HTML5 (13) media are
                // converted further down together with unzipping.
                if ((media.Type != null) && ((media.Type == 6L) || (media.Type == 10L) || (media.Type == 11L) || (media.Type == 13L))) {
                    continue;
                }
                media.MediaPath = MediaUtils.getLocalPath("Medias/Medias/", media.Id, media.MediaPath);
            }
        }

        if (scheduleData.ListAttachedFile != null) {
            for (AttachedFile attachedFile : scheduleData.ListAttachedFile) {
                String folder = (attachedFile.TypeId.longValue() == 3L) ? "Medias/Ticker/" : "Medias/Medias/";
                attachedFile.MediaPath = MediaUtils.getLocalPath(folder, attachedFile.MediaId, attachedFile.MediaPath);
            }
        }

        if (scheduleData.ListTemplateMedia != null) {
            for (TemplateMedia templateMedia : scheduleData.ListTemplateMedia) {
                templateMedia.MediaPath = MediaUtils.getLocalPath("Medias/Template/", templateMedia.Id, templateMedia.MediaPath);
            }
        }

        if (scheduleData.ListTemplate != null) {
            for (View_Template template : scheduleData.ListTemplate) {
                long backgroundMediaId = (template.backgroundMediaID != null) ? template.backgroundMediaID : 0L;
                String mediaPath = (template.MediaPath != null) ? template.MediaPath : "";
                // Templates use the background top layer's id and path; a missing id becomes 0 and
                // a missing path "".
                template.MediaPath = MediaUtils.getLocalPath("Medias/Template/", backgroundMediaId, mediaPath);
            }
        }

        if (bannerData.ListTemplateMedia != null) {
            for (TemplateMedia templateMedia : bannerData.ListTemplateMedia) {
                templateMedia.MediaPath = MediaUtils.getLocalPath("Medias/Ticker/", templateMedia.Id, templateMedia.MediaPath);
                // Packaged ticker layers are unzipped and the path points at their entry page
                // inside the folder. Worked: DefaultHTML "site\index.html" gives "<unzipped
                // folder>/site/index.html".
                if (templateMedia.MediaPath.endsWith(".zip")) {
                    templateMedia.MediaPath = FileUtils.unzip(templateMedia.MediaPath) + "/"
                            + ((templateMedia.DefaultHTML != null) ? templateMedia.DefaultHTML.replace("\\", "/") : "");
                }
                // Each banner top-layer zone that references this layer receives its final path.
                for (View_ZoneTemplateMedia zoneTemplateMedia : bannerData.ListZoneTemplateMedia) {
                    if (zoneTemplateMedia.TemplateMediaId.equals(templateMedia.Id)) {
                        zoneTemplateMedia.MediaPath = templateMedia.MediaPath;
                    }
                }
            }
        }

        if (scheduleData.ListMedia != null) {
            for (Media media : scheduleData.ListMedia) {
                // Local HTML5 media are converted and unzipped the same way and point at their
                // DefaultHTML page.
                if ((media.Type != null) && (media.Type == 13L)) {
                    media.MediaPath = MediaUtils.getLocalPath("Medias/Medias/", media.Id, media.MediaPath);
                    media.MediaPath = FileUtils.unzip(media.MediaPath) + "/"
                            + ((media.defaultHTML != null) ? media.defaultHTML.replace("\\", "/") : "");
                }
            }
        }

        if (scheduleData.ListxmlMediaData != null) {
            for (XMLMediaData xmlMediaData : scheduleData.ListxmlMediaData) {
                // Same prefix removal and local-path mapping as in downloadXmlMedia, so committed
                // feed texts point at the downloaded files.
                if ((xmlMediaData.Text != null) && xmlMediaData.Text.contains("LORDANIA_CONTENT/")) {
                    xmlMediaData.Text = xmlMediaData.Text.replace("LORDANIA_CONTENT/", "");
                    xmlMediaData.Text = MediaUtils.getLocalPath("Medias/Serverfeeds/", -1L, xmlMediaData.Text);
                }
            }
        }

        if (bannerData.ListxmlMediaData != null) {
            for (XMLMediaData xmlMediaData : bannerData.ListxmlMediaData) {
                if ((xmlMediaData.Text != null) && xmlMediaData.Text.contains("LORDANIA_CONTENT/")) {
                    xmlMediaData.Text = xmlMediaData.Text.replace("LORDANIA_CONTENT/", "");
                    xmlMediaData.Text = MediaUtils.getLocalPath("Medias/Serverfeeds/", -1L, xmlMediaData.Text);
                }
            }
        }

        // Each key written here is the one loadDatabaseFromDisk and downloadXmlMedia read back, so
        // a renamed key needs the same change there.
        FileUtils.writeDBObject("PlayerProfil", playerData.playerProfil, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("PlayerScreen", playerData.playerScreenList, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("PlayerProfilScreen", playerData.playerProfilScreenList, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("PlayerStatus", playerData.playerStatus, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("TwitterApp", playerData.twitterAppList, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("FacebookApp", playerData.facebookAppList, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("TagPlayer", playerData.tagPlayerList, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("PlayerParam", playerData.playerParamList, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("Schedule", scheduleData.ListSchedule, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("Playlist", scheduleData.ListPlaylist, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("PlayListComponent", scheduleData.ListPlayListComponent, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("PlaylistBanner", scheduleData.ListPlaylistBanner, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("Media", scheduleData.ListMedia, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("Template", scheduleData.ListTemplate, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("ZoneMedia", scheduleData.ListZoneMedia, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("ZonePlayList", scheduleData.ListZonePlayList, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("ZoneText", scheduleData.ListZoneText, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("MediaPeriod", scheduleData.ListMediaPeriod, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("TemplateMedia", scheduleData.ListTemplateMedia, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("PlayerSpecificContent", scheduleData.ListPlayerSpecificContent, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("XmlMedia", scheduleData.ListXmlMedia, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("XmlFeed", scheduleData.ListXmlFeed, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("XmlMediaData", scheduleData.ListxmlMediaData, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("AttachedFile", scheduleData.ListAttachedFile, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("ZoneShape", scheduleData.ListZoneShape, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("ZoneTemplateMedia", scheduleData.ListZoneTemplateMedia, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("TagMedia", scheduleData.ListTagMedia, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("MediaConditionRow", scheduleData.ListMediaConditionRow, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("Font", scheduleData.ListFont, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("Banner", bannerData.ListBanner, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("BannerZoneShape", bannerData.ListZoneShapes, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("BannerZoneText", bannerData.ListZoneText, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("BannerZoneTemplateMedia", bannerData.ListZoneTemplateMedia, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("BannerTemplateMedia", bannerData.ListTemplateMedia, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("BannerXmlMedia", bannerData.ListXmlMedia, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("BannerXmlFeed", bannerData.ListXmlFeed, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("BannerXmlMediaData", bannerData.ListxmlMediaData, FileUtils.DBType.DATABASE);
        FileUtils.writeDBObject("PlayerAddOnData", playerAddOns, FileUtils.DBType.DATABASE);

        // Recovery runs come from applyChanges and skip reinitialising PlayerData.
        if (!recovery) {
            PlayerData.initPlayerData(true);
        }
        // Sent after every commit, recovery or not.
        PlayerCommunication.send("xmlUpdated");
        LogUtils.log.info("GetPlayerData Database Written");
        return true;
    }

    /**
     * Fetches the status settings and applies the volume and the screen state, each only when its
     * bit is set in priorityModes.
     */
    public static void applyStatusSettings(int priorityModes) {
        GetStatusSettingsResult getStatusSettingsResult = Server.GetStatusSettings(Server2.getSession());
        if ((getStatusSettingsResult.errorMsg == null) && getStatusSettingsResult.GetStatusSettingsResult.value.equals(ErrorType.GOOD)) {
            if ((getStatusSettingsResult.status != null)) {
                if ((priorityModes & 0x800) > 0) {
                    AudioManager am = (AudioManager) MainService.context.getSystemService(Context.AUDIO_SERVICE);
                    // Worked: with a maximum of 15 and Volume 60, integer arithmetic gives 15 × 60
                    // / 100 = 9. The flags argument 0 requests no volume UI.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * getStatusSettingsResult.status.Volume / 100) , 0);
                }
                if ((priorityModes & 0x1000) > 0) {
                    ScreenEvent.setScreenStatus(getStatusSettingsResult.status.ScreenOn);
                }
            }
        }
    }

    /**
     * Bit flags returned by matchTags: SCREENMATCH means the player's tags satisfy the content,
     * PLAYERPRESENT means the content carries at least one tag row.
     */
    private static final int SCREENMATCH = 1;
    private static final int PLAYERPRESENT = 2;

    /**
     * Checks one content's tags against the player's tags. An exclude row (-1) matching a player
     * tag returns PLAYERPRESENT alone. For regular rows in all mode, the first tag the player
     * lacks returns without SCREENMATCH; in any mode one found tag is enough. A player without
     * tags gets PLAYERPRESENT alone at the first regular row. Worked, any mode, content tags A and
     * B, player tag B: A gives false, B makes eachMatch true, result 3.
     */
    private static int matchTags(Long contentID, Boolean toMatchTags) {
        // With no tag rows at all, every content counts as matching.
        if ((scheduleData.ListTagMedia == null) || (scheduleData.ListTagMedia.size() == 0)) { return SCREENMATCH  ; }

        int isMatching = 0 ;
        Boolean eachMatch = null;
        for (View_TagwordMedia tagwordMedia : scheduleData.ListTagMedia) {
            if (tagwordMedia.MediaId.equals(contentID)) {
                isMatching |= PLAYERPRESENT ;
                if ((tagwordMedia.TagType != null) &&  (tagwordMedia.TagType == -1)) {
                    for(View_TagwordPlayer tag : playerData.tagPlayerList) {
                        if (tagwordMedia.Name.equals(tag.Name)) {
                            return PLAYERPRESENT ;
                        }
                    }
                } else { //Regular tag operation
                    Boolean foundEach = false ;
                    if ((playerData.tagPlayerList != null) && (playerData.tagPlayerList.size() != 0)) {
                        for(View_TagwordPlayer tag : playerData.tagPlayerList) {
                            if (tag.Name.equals(tagwordMedia.Name)) {
                                foundEach = true ;
                                break;
                            }
                        }

                        if (toMatchTags) {
                            if (eachMatch != null) {
                                eachMatch = eachMatch & foundEach ;
                            }
                        } else {
                            if (eachMatch != null) {
                                eachMatch = eachMatch | foundEach ;
                            }
                        }

                        if (toMatchTags && !foundEach) {
                            return isMatching;
                        }

                        if (eachMatch == null) {
                            eachMatch = foundEach ;
                        }

                    } else {
                        return PLAYERPRESENT ;
                    }
                }
            }
        }

        // Content without regular rows, or whose rows matched, gets SCREENMATCH; content without
        // any rows therefore returns 1.
        if ((eachMatch == null) || (eachMatch)) {
            isMatching |= SCREENMATCH ;
        }

        return isMatching ;
    }

    /**
     * Decides whether a content's file should be downloaded under tag targeting. It notes whether
     * a schedule uses the content through a playlist and which templates contain it, directly or
     * through a zone playlist, with each template's tag mode. Scheduled content whose own tags
     * match is enabled. Otherwise it is enabled when a containing template carries tags and
     * matches, or carries none while the content itself matches.
     */
    private static Boolean isMediaEnabledForTags(long contentId) {
        if ((scheduleData.ListTagMedia == null) || (scheduleData.ListTagMedia.size() == 0)) { return true ; }

        boolean isInSchedule = false, isTemplate = false ;

        Map<Long, Boolean> templateTagList = new HashMap<Long, Boolean>();
        for(PlaylistComponent playlistComponent : scheduleData.ListPlayListComponent) {
            if (playlistComponent.MediaId.equals(contentId)) {
                for(View_ScheduleList scheduleList : scheduleData.ListSchedule) {
                    if (scheduleList.PlaylistId.equals(playlistComponent.PlaylistId)) {
                        isInSchedule = true ;
                        break;
                    }
                }
                for(View_ZonePlaylist zonePlaylist : scheduleData.ListZonePlayList) {
                    if (zonePlaylist.PlaylistId.equals(playlistComponent.PlaylistId)) {
                        isTemplate = true ;
                        if ((zonePlaylist.ParentId != null)&& (!templateTagList.containsKey(zonePlaylist.ParentId))) {
                            // A template's TagMode 0 means any tag may match; other values, or no
                            // matching template, mean all.
                            Boolean isToMatch = true ;
                            for(View_Template template : scheduleData.ListTemplate) {
                                if (template.Id.equals(zonePlaylist.ParentId)) {
                                    if (template.TagMode != null) {
                                        isToMatch = (template.TagMode != 0) ;
                                    }
                                }
                            }
                            templateTagList.put(zonePlaylist.ParentId, isToMatch) ;
                        }
                    }
                }
            }
        }

        for(View_ZoneMedia zoneMedia : scheduleData.ListZoneMedia) {
            if (zoneMedia.MediaId.equals(contentId)) {
                isTemplate = true ;
                if ((zoneMedia.ParentId != null)&& (!templateTagList.containsKey(zoneMedia.ParentId))) {
                	Boolean isToMatch = true ;
                    for(View_Template template : scheduleData.ListTemplate) {
                        if (template.Id.equals(zoneMedia.ParentId)) {
                            if (template.TagMode != null) {
                                isToMatch = (template.TagMode != 0) ;
                            }
                        }
                    }
                    templateTagList.put(zoneMedia.ParentId, isToMatch) ;
                }
            }
        }

        // The content's own TagMode chooses all or any; a content missing from the media list
        // keeps all.
        Boolean toMatchTags = true ; //Default value
        for(Media media : scheduleData.ListMedia) {
            if (media.Id.equals(contentId)) {
                if (media.TagMode != null) {
                    toMatchTags = (media.TagMode != 0) ;
                }
                break;
            }
        }

        int isMediaMatching = matchTags(contentId, toMatchTags) ;
        // Worked: content used only inside template 8 and without tags of its own matches alone
        // (1); if template 8 has no tags either, matchTags gives it 1 without PLAYERPRESENT, so
        // the second test returns true.
        if ((!isInSchedule && isTemplate) || ((isMediaMatching & SCREENMATCH) != SCREENMATCH)) {
            if (isTemplate) {
                for (Iterator<Long> mapIterator = templateTagList.keySet().iterator(); mapIterator.hasNext(); ) {
                    Long key = mapIterator.next();
                    int isTemplateMatching = matchTags(key, templateTagList.get(key));
                    if (((isTemplateMatching & PLAYERPRESENT) == PLAYERPRESENT) && ((isTemplateMatching & SCREENMATCH) == SCREENMATCH)) {
                        return true ;
                    }
                    if (((isTemplateMatching & PLAYERPRESENT) != PLAYERPRESENT) && ((isMediaMatching & SCREENMATCH) == SCREENMATCH)) {
                        return true ;
                    }
                }
            }
            return false ;
        }

        return true ;
    }

    /**
     * Compares two rows through reflection over their public fields. With isDB set only Id is
     * compared, otherwise every field except Id. ZoneId is never compared, two nulls count as
     * equal and a single null as different. Worked: two Media with Id 42 are equal under isDB
     * whatever their other fields hold.
     */
    private static <T> Boolean isAnyEquals(T objectRef, T objectVal, Boolean isDB) {
        try {
            for(Field field : objectRef.getClass().getFields()) {
                field.setAccessible(true);
                if (((isDB && field.getName().equals("Id")) || ((!isDB) && (!field.getName().equals("Id")))) &&
                    (!field.getName().equals("ZoneId"))) {
                    Object objField1 = field.get(objectRef) ;
                    Object objField2 = field.get(objectVal) ;

                    if ((objField1 == null) && (objField2 == null)) {
                        continue ;
                    } else if ((objField1 != null) && (objField2 == null)) {
                        return false ;
                    } else if ((objField1 == null) && (objField2 != null)) {
                        return false ;
                    }

                    //Media paths are compared by file name only
                     if (((objectRef.getClass().getSimpleName().equals("Media")) || (objectRef.getClass().getSimpleName().equals("View_ZoneMedia"))) &&
                         (field.getName().equals("MediaPath"))) { 
                        // Paths are compared from the last '/' on, so the same file name in
                        // different folders is equal; a path without '/' makes substring throw,
                        // and the field is then counted as equal.
                        try {
                            String mediaPath1 = (String) objField1 ;
                            String mediaPath2 = (String) objField2 ;
                            mediaPath1 = mediaPath1.substring(mediaPath1.lastIndexOf('/')) ;
                            mediaPath2 = mediaPath2.substring(mediaPath2.lastIndexOf('/')) ;
                            if (!mediaPath1.equals(mediaPath2)) { return false; }
                        } catch ( Exception ex ) {
                        }
                    } else if ((objectRef.getClass().getSimpleName().equals("XMLMediaData")) && (field.getName().equals("Text"))) { //Text is not compared
                    } else if ((objectRef.getClass().getSimpleName().equals("PlayerSpecificContent")) && (field.getName().equals("MediaId"))) {
                    } else if (!objField1.equals(objField2))  {
                        return false ;
                    }
                }
            }
        } catch ( Exception ex ) {
        }
        // Also reached when reflection throws: the exception ends the loop and the two rows count
        // as equal.
        return true ;
    }

    /**
     * Appends to the stored list every new item that has no equal there and returns whether
     * anything was added. Playlists with Id -1 and components of playlist -1 are never merged. For
     * Media the mode is chosen per item: specific content by fields, other media by id. Each item
     * is compared against the whole list, including items added earlier in the same call.
     */
    private static <T> Boolean mergeNewItems (ArrayList<T> workingListRef, ArrayList<T> newListVal, Boolean isDB)
    {
        Boolean isUpdated = false ;
        for(T itemVal : newListVal) {
            //Skip Playlists with id -1
            if (itemVal.getClass().getSimpleName().equals("Playlist")) {
                try {
                    Field f1 = itemVal.getClass().getField("Id") ;
                    f1.setAccessible(true);
                    if (((Long)f1.get(itemVal)).equals(-1L)) {
                        continue;
                    }
                } catch ( Exception ex ) {
                }
            }
            //Skip PlaylistComponents with PlaylistId -1
            if (itemVal.getClass().getSimpleName().equals("PlaylistComponent")) {
                try {
                    Field f1 = itemVal.getClass().getField("PlaylistId") ;
                    f1.setAccessible(true);
                    if (((Long)f1.get(itemVal)).equals(-1L)) {
                        continue;
                    }
                } catch ( Exception ex ) {
                }
            }

            //Specific content is compared by fields, other medias by Id
            if (itemVal.getClass().getSimpleName().equals("Media")) {
            	try {
                    Field f1 = itemVal.getClass().getField("IsSpecificContent") ;
                    f1.setAccessible(true);
                    isDB = ((Boolean)f1.get(itemVal)) ? false : true ;
            	} catch ( Exception ex ) {
            	}
            }

            Boolean foundRes = false ;
            for(T itemRef : workingListRef) {
                foundRes = isAnyEquals(itemRef, itemVal, isDB) ;
                if (foundRes) {
                    break;
                }
            }
            if (!foundRes) {
                workingListRef.add(itemVal) ;
                isUpdated = true ;
            }
        }
        return isUpdated ;
    }

    /**
     * Merges the trigger tables parsed by fetchTriggerDb into the database last committed to disk,
     * pairing each stored list with its trigger counterpart and comparing by id where the flag is
     * true and by content otherwise. If anything was added, a forced recovery update downloads the
     * new files and commits the merged lists, followed by a 2-second pause. previousScheduleData
     * and previousBannerData must already be set.
     */
    private static void applyChanges () {
        // Replaces the empty results left by fetchTriggerDb; the playerData read here is what
        // commitDatabase later writes back.
        loadDatabaseFromDisk();

        boolean isUpdated = false ;
        isUpdated |= mergeNewItems(scheduleData.ListPlaylist, previousScheduleData.ListPlaylist, true) ;
        isUpdated |= mergeNewItems(scheduleData.ListPlayListComponent, previousScheduleData.ListPlayListComponent, false) ;
        isUpdated |= mergeNewItems(scheduleData.ListPlaylistBanner, previousScheduleData.ListPlaylistBanner, false) ;
        isUpdated |= mergeNewItems(scheduleData.ListMedia, previousScheduleData.ListMedia, true) ;
        isUpdated |= mergeNewItems(scheduleData.ListTemplate, previousScheduleData.ListTemplate, true) ;
        isUpdated |= mergeNewItems(scheduleData.ListZoneMedia, previousScheduleData.ListZoneMedia, false) ;
        isUpdated |= mergeNewItems(scheduleData.ListZonePlayList, previousScheduleData.ListZonePlayList, false) ;
        isUpdated |= mergeNewItems(scheduleData.ListZoneText, previousScheduleData.ListZoneText, false) ;
        isUpdated |= mergeNewItems(scheduleData.ListMediaPeriod, previousScheduleData.ListMediaPeriod, false) ;
        isUpdated |= mergeNewItems(scheduleData.ListTemplateMedia, previousScheduleData.ListTemplateMedia, true) ;
        isUpdated |= mergeNewItems(scheduleData.ListPlayerSpecificContent, previousScheduleData.ListPlayerSpecificContent, false) ;
        isUpdated |= mergeNewItems(scheduleData.ListXmlMedia, previousScheduleData.ListXmlMedia, true) ;
        isUpdated |= mergeNewItems(scheduleData.ListXmlFeed, previousScheduleData.ListXmlFeed, true) ;
        isUpdated |= mergeNewItems(scheduleData.ListxmlMediaData, previousScheduleData.ListxmlMediaData, false) ;
        isUpdated |= mergeNewItems(scheduleData.ListAttachedFile, previousScheduleData.ListAttachedFile, false) ;
        isUpdated |= mergeNewItems(scheduleData.ListZoneShape, previousScheduleData.ListZoneShape, false) ;
        isUpdated |= mergeNewItems(scheduleData.ListZoneTemplateMedia, previousScheduleData.ListZoneTemplateMedia, false) ;
        isUpdated |= mergeNewItems(scheduleData.ListTagMedia, previousScheduleData.ListTagMedia, false) ;
        isUpdated |= mergeNewItems(scheduleData.ListMediaConditionRow, previousScheduleData.ListMediaConditionRow, false) ;

        isUpdated |= mergeNewItems(bannerData.ListBanner, previousBannerData.ListBanner, true) ;
        isUpdated |= mergeNewItems(bannerData.ListZoneShapes, previousBannerData.ListZoneShapes, false) ;
        isUpdated |= mergeNewItems(bannerData.ListZoneText, previousBannerData.ListZoneText, false) ;
        isUpdated |= mergeNewItems(bannerData.ListZoneTemplateMedia, previousBannerData.ListZoneTemplateMedia, false) ;
        isUpdated |= mergeNewItems(bannerData.ListTemplateMedia, previousBannerData.ListTemplateMedia, false) ;
        isUpdated |= mergeNewItems(bannerData.ListXmlMedia, previousBannerData.ListXmlMedia, true) ;
        isUpdated |= mergeNewItems(bannerData.ListXmlFeed, previousBannerData.ListXmlFeed, true) ;
        isUpdated |= mergeNewItems(bannerData.ListxmlMediaData, previousBannerData.ListxmlMediaData, false) ;

        if (isUpdated) {
	        //Update with the data resulted of the merge
	        runScheduleUpdate(true, false, true);
	        try {
	        	Thread.sleep(2000L);
	        } catch (InterruptedException e) {
	        	e.printStackTrace();
	        }
        }
    }

    /**
     * Main update driver, walking syncStep through player data, schedule, banner, media download
     * and commit. A non-forced call returns 0 while another run holds the lock. A trigger-driven
     * call first reads the stored TriggerOptions and stops when it is FOREVER. The lock is then
     * taken through requestCancel, which stops a running update; if that fails the call returns.
     * The result is resultCode: 0, or -1 after a disk write failure.
     */
    public static int runScheduleUpdate(boolean force, boolean fromTrigger, boolean recovery) {
        if (!force && isUpdateInProgress()) {
            return 0;
        }

        if (force) {
            // Status 2 is sent before the work starts; step 4 sends 0 when the commit is done.
            Server2.notifyUpdate(2);
            LogUtils.log.info("GetPlayerData Notify server : IN_DOWNLOAD");
        }

        resultCode = 0;

        // A stored FOREVER trigger blocks every trigger-driven update until applyTriggers deletes
        // or replaces that file.
        if (fromTrigger) {
            triggerOptions = (TriggerOptions) FileUtils.readDBObject("TriggerOptions", FileUtils.DBType.DATABASE);
            if ((triggerOptions != null) && (triggerOptions.triggerOption == TriggerOptions.TriggerTiming.FOREVER)) {
                Server2.notifyUpdate(0);
                LogUtils.log.info("GetPlayerData TriggerOption == Forever, don't do auto update, Notify server : NOTHING");
                return resultCode;
            }
        }

        if (!requestCancel()) {
        	return resultCode;
        }

        try {
            // Recovery jumps straight to the media step with the data already in memory; a forced
            // call or missing data restarts from step 0 and discards the previous results.
            // Otherwise the run resumes at the stored step, for instance downloads interrupted by
            // a busy server.
            if (recovery) {
                syncStep = 3;
            } else if (force || (playerData == null) || (scheduleData == null) || (bannerData == null)) {
                syncStep = 0;
                playerData = null;
                scheduleData = null;
                bannerData = null;
                triggerOptions = null;
            }

            if (syncStep == 0) {
                LogUtils.log.debug("GetPlayerData schedule() step == 0");
                // A successful XML database skips the schedule and banner calls; if it fails, the
                // service-call path is tried and advances one step.
                if (fetchPlayerDb()) {
                    syncStep = 3;
                } else if (downloadPlayerData()) {
                    syncStep++;
                }
            }

            Long currentDate = DateUtils.toNavDate(Calendar.getInstance());
            // The range spans 7 days for trigger runs, the profile's DayNumber when set and 20
            // days otherwise. Worked: today's value D without a profile gives D to D + 20.
            Long nbDays = 20L ;
            if (fromTrigger) {
                nbDays = 7L ;
            } else if ((playerData != null) && (playerData.playerProfil!= null) && (playerData.playerProfil.DayNumber!= null)) {
                nbDays = Long.valueOf(playerData.playerProfil.DayNumber);
            }

            Long localDateBeg = currentDate;
            Long localDateEnd = currentDate + nbDays;
            
            if (syncStep == 1) {
                LogUtils.log.debug("GetPlayerData schedule() step == 1");
                if (downloadScheduleData(localDateBeg, localDateEnd)) {
                    syncStep++;
                }
            }

            if (syncStep == 2) {
                LogUtils.log.debug("GetPlayerData schedule() step == 2");
                // Uses the playlist-banner links from the schedule step, which must have completed
                // in this or an earlier run.
                if (downloadBannerData(localDateBeg, localDateEnd, scheduleData.ListPlaylistBanner)) {
                    syncStep++;
                }
            }

            // Logged whatever step was reached.
            LogUtils.log.info("GetPlayerData All Database data retrieved from server");

            if (syncStep == 3) {
                LogUtils.log.debug("GetPlayerData schedule() step == 3");
                SetPlayerData.clearExpiredMediaList();

            //Download the font files
            downloadFontFiles();

                // A round that ends busy, cancelled or incomplete leaves syncStep at 3 for the
                // next call.
                if (downloadMedias()) {
                    syncStep++;
                }
            }

            if (syncStep == 4) {
                LogUtils.log.debug("GetPlayerData schedule() step == 4");
                // commitDatabase returns true in every case; the server notification, the
                // new-program event and sendPlayerInfo follow only when this run reached step 4.
                if (commitDatabase(recovery)) {
                    syncStep++;
                }

                Server2.notifyUpdate(0);
                LogUtils.log.info("GetPlayerData Notify server : NOTHING");

                if (!recovery) {
                    SetPlayerData.event(SetPlayerData.NEW_PROGRAM_RECEIVED_BY_PLAYER, "");
                    sendPlayerInfo(false);
                }
            }
        } catch (Exception ex) {
            LogUtils.log.error("GetPlayerData " + ex.getMessage());
        } finally {
            // Released on every path, including exceptions, because requestCancel handed the lock
            // to this call.
            updateLock.release();
            LogUtils.log.debug("GetPlayerData Release Semaphore");
        }
        return resultCode;
    }

    /**
     * Refreshes feed texts outside a full update. It returns when an update is running rather than
     * cancelling it, takes the lock through requestCancel, downloads feed data for today plus the
     * profile's DayNumber (or 20 days) and, on success, asks the player to reload the ticker and
     * sends update status 0. The lock is released in finally.
     */
    public static void refreshXmlFeeds() {
        if (isUpdateInProgress()) {
            return;
        }
        if (!requestCancel()) {
            return;
        }
        try {
            Long currentDate = DateUtils.toNavDate(Calendar.getInstance());
            Long defaultDateEnd = currentDate + 20L;
            PlayerProfil playerProfil = PlayerData.getPlayerProfil();
            if (downloadXmlMedia(currentDate, ((playerProfil != null) && (playerProfil.DayNumber != null))
                    ? Long.valueOf(currentDate.longValue() + playerProfil.DayNumber.intValue()) : defaultDateEnd)) {
                PlayerCommunication.send("reloadTicker");
                Server2.notifyUpdate(0);
                LogUtils.log.info("GetPlayerData Notify server : NOTHING");
            }
        } catch (Exception ex) {
            LogUtils.log.error("GetPlayerData " + ex.getMessage());
        } finally {
            updateLock.release();
        }
    }

    /**
     * Reports the player's address and system information when setIp is true, then fetches the NPK
     * value for this device's MAC address and stores it. Concurrent calls return without doing
     * anything. The NPK call is retried once after a session loss, and a GOOD answer without a
     * value is retried with the second argument of getMacAddress set to true. Only a non-empty NPK
     * replaces the stored one.
     */
    public static void sendPlayerInfo (Boolean setIp)
    {
        int releaseLock = 0 ;
        if(npkLock.tryAcquire())
        {
            releaseLock ++ ;
            if(setIp)
            {
                String IpAddress = SystemProperties.getIPAddress(true);
                // Each row pairs a fixed number from 8 to 15 with one system property string; the
                // list and the address go to the server in one call.
                ArrayList<PlayerPerformance> listperfo = new ArrayList<>();
                listperfo.add(new PlayerPerformance(1L, 8L, 1L, SystemProperties.getAndroidVersion()));
                listperfo.add(new PlayerPerformance(1L, 9L, 1L, SystemProperties.getModelNumber()));
                listperfo.add(new PlayerPerformance(1L, 10L, 1L, SystemProperties.getKernelVersion()));
                listperfo.add(new PlayerPerformance(1L, 11L, 1L, SystemProperties.getBuildNumber()));
                listperfo.add(new PlayerPerformance(1L, 12L, 1L, SystemProperties.getCPUName()));
                listperfo.add(new PlayerPerformance(1L, 13L, 1L, SystemProperties.getGPUName()));
                listperfo.add(new PlayerPerformance(1L, 14L, 1L, SystemData.getSpaceInternal(MainService.context)));
                listperfo.add(new PlayerPerformance(1L, 15L, 1L, SystemData.getSpaceExternal(MainService.context)));

                SetPlayerIpResult setPlayerIpResult = Server.SetPlayerIp(Server2.getSession(), IpAddress, listperfo, new ArrayList<>());
                if ((setPlayerIpResult.errorMsg == null) && (setPlayerIpResult.SetPlayerIpResult.value.equals(ErrorType.GOOD))) {
                    LogUtils.log.info("GetPlayerData Set IP Address : " + IpAddress);
                }
            }
            
            GetNPKResult getNPKResult = Server.GetNPK(Server2.getSession(), SystemUtils.getMacAddress(MainService.context, false), true);

            if ((getNPKResult.errorMsg == null) && (getNPKResult.GetNPKResult.value.equals(ErrorType.DISCONNECTED))) {
            	Server2.initSession();
                getNPKResult = Server.GetNPK(Server2.getSession(), SystemUtils.getMacAddress(MainService.context, false), true);
            }

            if ((getNPKResult.errorMsg == null) && (getNPKResult.GetNPKResult.value.equals(ErrorType.GOOD))) {
                if (getNPKResult.npk == null) {
                    getNPKResult = Server.GetNPK(Server2.getSession(), SystemUtils.getMacAddress(MainService.context, true), true);
                }
                if ((getNPKResult.npk != null) && !getNPKResult.npk.isEmpty()) {
                    SharedData.setData(SharedData.NPK, getNPKResult.npk);
                }
                SetPlayerData.checkMonitoring();
                LogUtils.log.info("GetPlayerData Get NPK");
            }

            // The counter makes sure only a call that acquired npkLock releases it.
            if (releaseLock > 0) {
                npkLock.release();
                releaseLock --;
            }
        }
    }

    /**
     * Applies a trigger pushed by the server: it parses the trigger database, merges it into the
     * stored database, picks what to play and asks the player to start it. It returns 0 without
     * doing anything while an update holds the lock, otherwise the resultCode left by the last
     * update. A FOREVER trigger is saved so trigger-driven updates are skipped later; for other
     * timings the stored file is removed.
     */
    public static int applyTriggers() {
        if (!updateLock.tryAcquire()) {
            return 0;
        }
        boolean ownsLock = true;

        try {
            // A non-null triggerOptions makes parseXmlDatabase continue the id counters and read
            // TriggerOption.
            triggerOptions = new TriggerOptions();
            fetchTriggerDb();
            // applyChanges may run a forced update, which takes the lock itself.
            updateLock.release();
            // ownsLock stops the finally block from releasing the lock a second time once it has
            // been given up here.
            ownsLock = false;
            applyChanges();

            // Playlists with a negative id only contribute their media; the first playlist with a
            // non-negative id is recorded and ends the loop. Worked: playlist -1 with media 7
            // (TypeId 1) and media 9 (TypeId 2), then playlist 5, gives media ids 7 and 9 with
            // types 0 and 1 and playlist 5; the playlist is then played and the media list is not
            // used.
            for(Playlist playlist : previousScheduleData.ListPlaylist) {
                if (playlist.Id >= 0) {
                    triggerOptions.playlistIds.add(playlist.Id);
                    break;
                }
                for(PlaylistComponent playlistComponent : previousScheduleData.ListPlayListComponent) {
                    if (playlistComponent.PlaylistId.equals(playlist.Id)) {
                        triggerOptions.mediaIds.add(playlistComponent.MediaId);
                        triggerOptions.mediaTypes.add((playlistComponent.TypeId == 1) ? 0 : 1);
                    }
                }
            }

            // A playlist takes precedence over the media list; NOW passes 1 as the last argument
            // and other timings 0, and with neither a playlist nor media the player is released.
            if (triggerOptions.playlistIds.size() > 0) {
                long triggerId = triggerOptions.playlistIds.get(0);
                MainService.lordaniaAPIBroadcastReceiver.PlayPlaylist(triggerId, (triggerOptions.triggerOption == TriggerOptions.TriggerTiming.NOW) ? 1 : 0);
            } else if (triggerOptions.mediaIds.size() > 0) {
                long[] triggerMediaIds = new long[triggerOptions.mediaIds.size()];
                for (int i=0; i<triggerOptions.mediaIds.size(); i++) {
                    triggerMediaIds[i] = triggerOptions.mediaIds.get(i);
                }
                int[] triggerMediaTypes = new int[triggerOptions.mediaTypes.size()];
                for (int i=0; i<triggerOptions.mediaTypes.size(); i++) {
                    triggerMediaTypes[i] = triggerOptions.mediaTypes.get(i);
                }
                MainService.lordaniaAPIBroadcastReceiver.PlayMediaList(triggerMediaIds, triggerMediaTypes, (triggerOptions.triggerOption == TriggerOptions.TriggerTiming.NOW) ? 1 : 0);
            } else {
                MainService.lordaniaAPIBroadcastReceiver.Release();
            }

            // The stored options are deleted every time and written back only for FOREVER, which
            // is what runScheduleUpdate checks on trigger-driven calls.
            File workingFile = new File(FileUtils.getPathFromType(FileUtils.DBType.DATABASE) + "TriggerOptions.dat");
            if (workingFile.exists()) {
                try {
                    workingFile.delete();
                } catch (Exception ex) {
                }
            }

            if (triggerOptions.triggerOption == TriggerOptions.TriggerTiming.FOREVER) {
                FileUtils.writeDBObject("TriggerOptions", triggerOptions, FileUtils.DBType.DATABASE);
            }
        } catch (Exception ex) {
            LogUtils.log.error("GetPlayerData " + ex.getMessage());
        } finally {
            if (ownsLock) {
                updateLock.release();
                LogUtils.log.debug("GetPlayerData Release Semaphore");
            }
        }
        return resultCode;
    }

    /**
     * Same call pattern as fetchPlayerDb for the trigger database: at most three calls, retrying
     * after each DISCONNECTED answer. On GOOD the parsed schedule and banner tables are kept as
     * previousScheduleData and previousBannerData for applyChanges, and the working results are
     * replaced with empty ones.
     */
    private static boolean fetchTriggerDb() {
        LogUtils.log.debug("GetPlayerData GetTriggerDB");
        GetTriggerDBResult getPlayerDBResult = Server.GetTriggerDB(Server2.getSession());

        if ((getPlayerDBResult.errorMsg == null) && (getPlayerDBResult.GetTriggerDBResult.value.equals(ErrorType.DISCONNECTED))) {
            Server2.initSession();
            getPlayerDBResult = Server.GetTriggerDB(Server2.getSession());
        }

        if ((getPlayerDBResult.errorMsg == null) && (getPlayerDBResult.GetTriggerDBResult.value.equals(ErrorType.DISCONNECTED))) {
            Server2.initSession();
            getPlayerDBResult = Server.GetTriggerDB(Server2.getSession());
        }

        if ((getPlayerDBResult.errorMsg == null) && (getPlayerDBResult.GetTriggerDBResult.value.equals(ErrorType.GOOD))) {
            parseXmlDatabase(getPlayerDBResult.db);

            //Keep the trigger data
            previousScheduleData = scheduleData ;
            previousBannerData = bannerData ;
            //Initialize the local variables
            playerData = new GetPlayerDataResult();
            scheduleData = new GetScheduleDataResult();
            bannerData = new GetBannerDataResult();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Downloads an update package into the Update folder, which is emptied first. The first device
     * flag that is set picks a suffix inserted before ".apk" in the remote path and the matching
     * local file name; with no flag set the default names are used. Worked: "apps/Conductor.apk"
     * with the flag whose suffix is "_2400" becomes "apps/Conductor_2400.apk" and is saved as
     * Conductor_2400.apk. String.replace changes every ".apk" in the path, not only the last.
     */
    public static Boolean downloadUpdateApk(String apkPath) {
    	FileUtils.deleteDirectory(FileUtils.DATA_PATH + "Update/");
        String localFile = "Conductor.apk" ;

        // The flags are tested in this order, so when several are set the earliest one in the
        // chain wins.
        if (SystemUtils.IS_STIX3500_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Stix3500.apk");	
			localFile = "Conductor_Stix3500.apk" ;
		}
		else if (SystemUtils.IS_STIX3700_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Stix3700.apk");
			localFile = "Conductor_Stix3700.apk" ;
		}
		else if (SystemUtils.IS_PANASONIC_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Panasonic.apk");
			localFile = "Conductor_Panasonic.apk" ;
		}
		else if (SystemUtils.IS_PHILIPS_DLINE_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Philips.apk");
			localFile = "Conductor_Philips.apk" ;
		}
		else if (SystemUtils.IS_PHILIPS_PLINE_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Philips_PL.apk");
			localFile = "Conductor_Philips_PL.apk" ;
		}
		else if (SystemUtils.IS_PHILIPS_QLINE_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Philips_QL.apk");
			localFile = "Conductor_Philips_QL.apk" ;
		}
		else if (SystemUtils.IS_PHILIPS_DLINE_2018_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Philips_DL_2018.apk");
			localFile = "Conductor_Philips_DL_2018.apk" ;
		}
		else if (SystemUtils.IS_PHILIPS_DLINE_2019_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Philips_DL_2019.apk");
			localFile = "Conductor_Philips_DL_2019.apk" ;
		}
		else if (SystemUtils.IS_PHILIPS_DLINE_4550_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Philips_DL_4550.apk");
			localFile = "Conductor_Philips_DL_4550.apk" ;
		}
		else if (SystemUtils.IS_PHILIPS_TLINE_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Philips_TL.apk");
			localFile = "Conductor_Philips_TL.apk" ;
		}
		else if (SystemUtils.IS_PHILIPS_TLINE_3051_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Philips_TL_3051.apk");
			localFile = "Conductor_Philips_TL_3051.apk" ;
		}
		else if (SystemUtils.IS_PHILIPS_TLINE_4551_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Philips_TL_4551.apk");
			localFile = "Conductor_Philips_TL_4551.apk" ;
		}

		else if (SystemUtils.IS_ELOTOUCH_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_EloTouch.apk");
			localFile = "Conductor_EloTouch.apk" ;
		}

		else if (SystemUtils.IS_ELOTOUCH_10_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_EloTouch_10.apk");
			localFile = "Conductor_EloTouch_10.apk" ;
		}

		
		else if (SystemUtils.IS_NEC_DRD2_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_NEC_DRD2.apk");
			localFile = "Conductor_NEC_DRD2.apk" ;
		}

		else if (SystemUtils.IS_BENQ_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_BENQ.apk");
			localFile = "Conductor_BenQ.apk" ;
		}
		else if (SystemUtils.IS_BENQ_SL490_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_BENQ_SL490.apk");
			localFile = "Conductor_BenQ_SL490.apk" ;
		}
		else if (SystemUtils.IS_SHARP_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Sharp.apk");
			localFile = "Conductor_Sharp.apk" ;
		}
		else if (SystemUtils.IS_IADEA_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_IAdea.apk");
			localFile = "Conductor_IAdea.apk" ;
		}
		else if (SystemUtils.IS_MINIX_X10_SYSTEM_APP){
			apkPath = apkPath.replace(".apk", "_Minix_X10.apk");
			localFile = "Conductor_Minix_X10.apk" ;
		}
		else if (SystemUtils.IS_LIAOKAI_SYSTEM_APP){
			apkPath = apkPath .replace(".apk", "_Liaokai.apk");
			localFile = "Conductor_Liaokai.apk" ;
		}
		else if (SystemUtils.IS_INNES_SYSTEM_APP){
			apkPath = apkPath .replace(".apk", "_Lanneren.apk");
			localFile = "Conductor_Lanneren.apk" ;
		}
		else if (SystemUtils.IsStix2400){
			apkPath = apkPath .replace(".apk", "_2400.apk");
			localFile = "Conductor_2400.apk" ;
		}
		else if (SystemUtils.IS_SONY_SYSTEM_APP){
			apkPath = apkPath .replace(".apk", "_Sony.apk");
			localFile = "Conductor_Sony.apk" ;
		}

    	String localPath = FileUtils.DATA_PATH + "Update/" + localFile;
        // The package is fetched packet by packet from blob storage when the stored status enables
        // it, with the server as per-packet fallback.
        return downloadFileFrom (apkPath, localPath);
    }
}
