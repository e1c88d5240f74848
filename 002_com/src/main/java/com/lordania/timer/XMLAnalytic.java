/*
 * Keeps a static map of named integer analytics and exchanges it as XML documents whose Feed
 * element holds one integer child per name. After refresh, a timer downloads a Feed from
 * PlayerDataUpdater.managerUrl every second and merges it into the live map with setMaxAnalytics.
 * createXMLAnalytics serialises and empties the live map, while updateXMLAnalytics folds the live
 * map into an incoming Feed, summing count entries and averaging the others weighted by a referent
 * total. analyticSemaphore is held around the merges and the serialise-and-clear, and
 * downloadSemaphore allows one download at a time. AnalyticsTool converts between map and XML and
 * caches the referent key until refresh clears it.
 */
package com.lordania.timer;

import com.lordania.common.CommonUtils;
import com.lordania.common.LogUtils;
import com.lordania.common.ProxyManager;
import app.player.PlayerDataUpdater;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLAnalytic {

    // XML Parameters
    private static final String FEED_TAG  = "Feed";
    /**
     * A key containing "total" but not "ots", compared in lower case, qualifies as the referent
     * key whose value weights averages.
     */
    private static final String TOTAL_TAG  = "total";
    private static final String OTS_TAG  = "ots";
    /**
     * Keys containing this text are summed in updateXMLAnalytics instead of averaged.
     */
    private static final String COUNT_TAG  = "count";

    private static final String TAG  = "XMLAnalytic";

    private static Timer analyticTimer;
    
    // Store value (EXCEL FORMAT)
    private static Map<String, Integer> aquajiLiveValues = new HashMap<>();

    /**
     * One permit each; callers wait up to one second, and on timeout or interruption skip their
     * work instead of blocking.
     */
    private static Semaphore analyticSemaphore = new Semaphore(1);
    private static Semaphore downloadSemaphore = new Semaphore(1);

    XMLAnalytic() {
    }

    /**
     * Clearing the cached referent key lets the next map choose it again; the timer is restarted
     * only when managerUrl is set.
     */
    public static void refresh(){
        if (analyticTimer != null){
            try{
                analyticTimer.cancel();
                analyticTimer = null;
            }catch (Exception e)
            {
                LogUtils.log.error(TAG + e.getMessage());
            }
        }
        AnalyticsTool.clearReferentKey();
        reScheduleTimer();
    }

    public static String createXMLAnalytics(){
        // The semaphore is tried before the XML is built. The live values are only read and
        // cleared while it is held, so each sample is reported once at most.
        try {
            if(!analyticSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS)) {
                // On timeout the caller gets an empty Feed and the live values stay for a later
                // call.
                return AnalyticsTool.dictionnary2XML(new HashMap<String, Integer>());
            }
        }catch(Exception e){
            return AnalyticsTool.dictionnary2XML(new HashMap<String, Integer>());
        }
        String ret = AnalyticsTool.dictionnary2XML(aquajiLiveValues);
        aquajiLiveValues.clear();
        analyticSemaphore.release();
        return ret;
    }

    /**
     * The result holds only keys present in the live map; keys found only in sXML are dropped.
     * Blank input, or input that parses to no entries, falls back to createXMLAnalytics.
     */
    public static String updateXMLAnalytics(String sXML){
        if(sXML == null || sXML.trim().isEmpty()){
            return createXMLAnalytics();
        }
        Map<String, Integer> updatedExcelValues = new HashMap<>();
        Map<String, Integer> externalExcelValues = AnalyticsTool.xml2Dictionary(sXML);
        if(externalExcelValues.size() == 0){
            return createXMLAnalytics();
        }
        // The cached key is used when set; otherwise the live map is searched for one.
        String referentKey = AnalyticsTool.getReferentKey(aquajiLiveValues);
        // Without a referent key or its live total no average can be weighted, so the input is
        // returned unchanged and the live values are dropped.
        if(referentKey == null || referentKey.isEmpty() || !aquajiLiveValues.containsKey(referentKey)){
            aquajiLiveValues.clear();
            return sXML;
        }
        if(!externalExcelValues.containsKey(referentKey))
        {
            // A missing external total counts as 0, so each averaged result equals the live value:
            // weights 0 and 50 give the live value back.
            externalExcelValues.put(referentKey, 0);
        }
        try {
            if(!analyticSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS)) {
                return sXML;
            }
        }catch(Exception e){
            return sXML;
        }
        for (String key : aquajiLiveValues.keySet()) {
            if(!externalExcelValues.containsKey(key))
            {
                externalExcelValues.put(key, 0);
            }
            if(key.trim().toLowerCase().contains(COUNT_TAG)){
                updatedExcelValues.put(key, externalExcelValues.get(key) + aquajiLiveValues.get(key));
            }else{
                // Weighted average of both values, weighted by their referent totals
                int currentValue;
                // Both totals at 0 would divide by zero, so the result is set to 0 instead.
                if(externalExcelValues.get(referentKey)+aquajiLiveValues.get(referentKey) == 0){
                    currentValue = 0;
                }else {
                    // Example: external total 100, live total 50, external value 40, live value 10
                    // gives (4000 + 500) / 150 = 30; the referent itself gives 12500 / 150,
                    // rounded to 83. The products are summed as int, then made float so the
                    // division keeps its fraction before rounding.
                    currentValue = Math.round((float) (externalExcelValues.get(key) * externalExcelValues.get(referentKey)
                            + aquajiLiveValues.get(key) * aquajiLiveValues.get(referentKey))/(externalExcelValues.get(referentKey)+aquajiLiveValues.get(referentKey)));
                }
                updatedExcelValues.put(key, currentValue);
            }
        }
        // Clearing here means each live sample reaches at most one merged result.
        aquajiLiveValues.clear();
        analyticSemaphore.release();
        String ret = AnalyticsTool.dictionnary2XML(updatedExcelValues);
        return ret;

    }
    /**
     * Timer.cancel does not stop a task already running, so after refresh an old download can
     * overlap a new timer; the semaphore makes the later one return at once.
     */
    private static void loadXMLAnalytic() {
        boolean isAvailable;
        try {
            isAvailable = downloadSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
        }catch(Exception e){
            return;
        }
        if(!isAvailable){
            return;
        }
        String XMLAnalytic = "";
        String token = CommonUtils.getAquajiToken();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                // Any failure in the request or read returns before merging, and the finally below
                // releases downloadSemaphore on both paths.
                HttpURLConnection connection = ProxyManager.getConnexion(PlayerDataUpdater.managerUrl);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Token", token);
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(60000);
                InputStream is = new BufferedInputStream(connection.getInputStream());

                InputSource in = new InputSource(is);
                in.setEncoding("UTF-8");
                byte[] data = new byte[1024];
                int count;
                while ((count = is.read(data)) != -1) {
                    bos.write(data, 0, count);
                }
                XMLAnalytic = bos.toString("UTF-8");
                // All whitespace, including whitespace between tags, is removed, because
                // xml2Dictionary stops at a child whose text Integer.parseInt rejects, and a
                // whitespace text node would be such a child.
                XMLAnalytic = XMLAnalytic.replace("\n", "").replaceAll("\\s+", "");
            } finally {
                bos.close();
            }
        } catch (Exception e) {
            return;
        }finally{
            downloadSemaphore.release();
        }

        Map<String, Integer> downloadedExcelValues = AnalyticsTool.xml2Dictionary(XMLAnalytic);
        setMaxAnalytics(downloadedExcelValues);
    }

    // Take max (excel)
    private static void setMaxAnalytics(Map<String, Integer> downloadedExcelValues){
        // The referent key is looked up in the downloaded map before the semaphore is taken,
        // unless one is cached already.
        String referentKey = AnalyticsTool.getReferentKey(downloadedExcelValues);
        boolean hasRefenceChanged = false;
        try {
            if(!analyticSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS)) {
                return;
            }
        }catch(Exception e){
            return;
        }
        // The live referent total only rises: a downloaded total of 80 replaces a live 50, but 40
        // leaves it.
        if((referentKey != null && !referentKey.isEmpty() && downloadedExcelValues.containsKey(referentKey)) && (!aquajiLiveValues.containsKey(referentKey) || downloadedExcelValues.get(referentKey) > aquajiLiveValues.get(referentKey))){
            aquajiLiveValues.put(referentKey, downloadedExcelValues.get(referentKey));
            hasRefenceChanged = true;
        }
        for (String key : downloadedExcelValues.keySet()) {
            if(key.equalsIgnoreCase(referentKey)){
                continue;
            }
            if(!aquajiLiveValues.containsKey(key)){
                aquajiLiveValues.put(key, 0);
            }
            // Ratio entries are copied only when the referent total was just replaced, so they
            // stay paired with the total they came with; a downloaded ratio 12 arriving with a
            // lower total is ignored.
            if(key.trim().toLowerCase().contains("ratio")){
                if(hasRefenceChanged){
                    aquajiLiveValues.put(key, downloadedExcelValues.get(key));
                }
            }else {
                // Other keys keep the larger value; a new key starts at 0, so a negative
                // downloaded value leaves it at 0.
                if (downloadedExcelValues.get(key) > aquajiLiveValues.get(key)) {
                    aquajiLiveValues.put(key, downloadedExcelValues.get(key));
                }
            }
        }
        analyticSemaphore.release();
    }

    private static void reScheduleTimer(){
        if(PlayerDataUpdater.managerUrl == null || PlayerDataUpdater.managerUrl.isEmpty()){
            return;
        }
        // The first run is immediate and later runs come every 1000 ms; a Timer runs its tasks one
        // after another on its own thread.
        analyticTimer = new Timer("AnalyticTimer");
        AnalyticsTask dtt = new AnalyticsTask();
        try
        {
            // Cancelled during refresh (if running), to set again in refresh.
            analyticTimer.schedule(dtt, 0, 1000);
        }
        catch (Exception ignored)
        {
        }
    }

    private static class AnalyticsTask extends TimerTask {
        public void run()
        {
            XMLAnalytic.loadXMLAnalytic();
        }
    }

    static class AnalyticsTool{

        /**
         * Once set, this key is used for every map, even one that lacks it, until clearReferentKey
         * runs.
         */
        private static String referentKey = "";

        /**
         * Reads the direct children of the first Feed element, keyed by element name, with a later
         * duplicate name replacing an earlier one. Any exception ends the parse and returns the
         * entries read so far, possibly none.
         */
        public static Map<String, Integer> xml2Dictionary(String xml){
            Map<String, Integer> excelValues = new HashMap<>();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // Documents with a DOCTYPE are rejected; parsers without this feature ignore
                    // the request.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (Exception ignored) {
                }
                factory.setExpandEntityReferences(false);
                Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName(FEED_TAG);
                if (nodeList.getLength() > 0){
                    NodeList children = nodeList.item(0).getChildNodes();
                    for (int i = 0; i < children.getLength(); ++i){
                        Node node = children.item(i);
                        excelValues.put(node.getNodeName(), Integer.parseInt(node.getTextContent()));
                    }
                }
            }
            catch (Exception error){
            }
            return excelValues;
        }

        /**
         * Element names come straight from the keys, so a key that is not a valid XML name or a
         * null value makes the whole result an empty string.
         */
        public static String dictionnary2XML(Map<String, Integer> excelValues)
        {
            String xml = "";
            try {
                StringWriter stringWriter = new StringWriter();

                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                org.w3c.dom.Document doc = db.newDocument();

                Element root = doc.createElement(FEED_TAG);
                doc.appendChild(root);

                // Populate document with Feed values
                for (Map.Entry<String, Integer> entry : excelValues.entrySet()) {
                    Element element = doc.createElement(entry.getKey());
                    element.appendChild(doc.createTextNode(entry.getValue().toString()));
                    root.appendChild(element);
                }

                Transformer transformer = transformerFactory.newTransformer();
                DOMSource source = new DOMSource(doc);
                StreamResult result = new StreamResult(stringWriter);
                transformer.transform(source, result);
                xml = stringWriter.toString();
            } catch (Exception error) {
            }
            return xml;
        }

        /**
         * Without a cached key, the first qualifying key in HashMap iteration order wins, so among
         * several candidates the choice does not follow insertion order. "TotalViews" qualifies,
         * "TotalOts" does not; with no match the empty string is returned and not cached.
         */
        public static String getReferentKey(Map<String, Integer> excelValues)
        {
            if(referentKey != null && !referentKey.trim().isEmpty()) {
                return referentKey;
            }
            for (String key : excelValues.keySet()) {
                if(key.trim().toLowerCase().contains(TOTAL_TAG) && !key.trim().toLowerCase().contains(OTS_TAG)) {
                    referentKey = key;
                    break;
                }
            }
            return referentKey;
        }

        public static void clearReferentKey(){
            referentKey = "";
        }

    }

}
