/*
 * Downloads a remote feed, flattens its XML into lists of text values keyed by element name, and
 * serves those values to display code. refresh() runs on a background thread. It fetches either an
 * XML or RSS document, or JSON from the Twitter search API that it converts to XML. It then parses
 * the document with this object as the SAX handler, so startElement, characters and endElement
 * fill a scratch map. When parsing yields any values, the scratch map replaces the published map
 * and registered Parser and XmlMediaHandler objects are notified. Each refresh schedules the next
 * one on a Timer, with a shorter randomized delay after a failure.
 */
package com.lordania.ticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.lordania.engine.PlayerScheduler;
import com.lordania.server.TwitterApp;
import app.device.AppStorage;

import com.lordania.engine.PlayerBroadcastReceiver;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;
import org.json.XML;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The instance is its own SAX handler, so the parse-time fields (isItem, currentBuilder, xmlNodes,
 * attributeMap, feedMapTemp) belong to whichever refresh is running; refresh() is synchronized so
 * two parses never share them.
 */
public class FeedManager extends DefaultHandler
  {
    /**
     * Trimmed, with spaces turned into %20, at construction; in Twitter mode it is the search
     * query, not a fetchable address.
     */
    private String feedUrl;
    /**
     * Gate for text collection: characters() and endElement() record nothing while it is false,
     * and startElement() sets it once the first item or statuses element opens.
     */
    private boolean isItem;
    private Boolean isTwitter;
    /**
     * Published result: element name to the values seen for it, in document order. Readers only
     * see whole maps, because refresh() replaces the reference rather than filling it in place.
     */
    private Map<String, List<String>> feedMap = new HashMap<String, List<String>>();
    /**
     * Scratch map filled during a parse; it is swapped into feedMap only when it ends up
     * non-empty, so a feed that parses to nothing leaves the old values showing.
     */
    private Map<String, List<String>> feedMapTemp = new HashMap<String, List<String>>();
    /**
     * Delay in milliseconds from the end of a successful refresh to the next one, passed straight
     * to Timer.schedule.
     */
    private int refreshTime;
    public Timer timerRefresh;
    private String contentFeed = "";
    private ArrayList<Parser> parserList = new ArrayList<Parser>();
    private Boolean hideImage;
    private boolean hideHTML;
    private String referent;
    /**
     * Element name to the first attribute value that looks like an image URL. It is cleared only
     * at the start of refresh(), so during a parse the stored URL replaces the text of every later
     * element with the same name.
     */
    private Map<String, String> attributeMap = new HashMap<String, String>();
    /**
     * Downloaded image bytes keyed by the URL string as given to GetBitmap; it is emptied after
     * each successful refresh, so images are fetched again for each new set of feed values.
     */
    private Map<String, byte[]> imageByteArrayList = new HashMap<String, byte[]>();
    byte[] buff;
    private StringBuilder currentBuilder;
    /**
     * Names of the open elements, used only in Twitter mode; it is created fresh just before each
     * Twitter parse.
     */
    private Stack<String> xmlNodes;
    /**
     * Number of retweeted_status elements opened since the current statuses element began;
     * endElement uses it to keep a status's own fields ahead of retweet fields already added.
     */
    private int insertedRetweetNumber = 0;
    private static String TAG = "com.lordania.FeedManager";

    /**
     * Starts the first refresh immediately on its own thread, so a Parser added after this call is
     * notified only if it is registered before that refresh finishes.
     */
    public FeedManager(String feedUrl, boolean hideHTML, Integer RefreshTime, Boolean hideImage, Boolean isTwitter) 
      {
        this.refreshTime = RefreshTime;
        this.feedUrl = feedUrl.trim().replaceAll(" ", "%20");
        this.hideHTML = hideHTML;
        this.hideImage = hideImage;
        this.currentBuilder = new StringBuilder();
        this.isTwitter = isTwitter;
        refreshAsync();
      }

    /**
     * Duplicate registrations are ignored; each registered Parser gets FeedRefreshed() on every
     * successful refresh, just before the maps are swapped.
     */
    public void AddParser(Parser parser) 
      {
        if(!parserList.contains(parser))
            parserList.add(parser);
      }

    public void RemoveParser(Parser parser) 
      {
        parserList.remove(parser);
      }

    /**
     * A cancelled Timer cannot schedule again, so the field is nulled; the next refresh(), from
     * refreshAsync or refresh2, then creates a new Timer and the periodic cycle resumes.
     */
    public void PurgeTimer()
      {
        if(timerRefresh != null)
          {
            timerRefresh.cancel();
            timerRefresh.purge();
            timerRefresh = null;
          }
      }

    public void setReferent(String refer) 
      {
        referent = refer;
      }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
      {
        // Only the first attribute that passes isImageUrl is kept for this element name; later
        // matching attributes on the same element are skipped by the break.
        for (int i = 0; i < attributes.getLength(); i++)
          {
            String text = attributes.getValue(i);
            text = text.trim();
            if (isImageUrl(text))
              {
                attributeMap.put(qName, text);
                break;
              }
          }
        // The comparison ignores case, so ITEM or Item also opens collection; once true it stays
        // true for the rest of the parse.
        if (qName != null && (qName.toLowerCase().equals("item") || qName.toLowerCase().equals("statuses")) && !isItem)
            isItem = true;
        if(isTwitter) 
          {
            // Pushed before the retweet bookkeeping so the stack depth matches the element
            // nesting; endElement pops it again.
            xmlNodes.push(qName);
            if (qName != null) 
              {
                if (qName.equals("statuses")) 
                  {
                    // Each statuses element in the converted JSON is one tweet, so the retweet
                    // count restarts per tweet.
                    insertedRetweetNumber = 0;
                  }
                if (qName.equals("retweeted_status")) 
                  {
                    insertedRetweetNumber++;
                  }
              }
          }
      }

    public static boolean isImageUrl(String path)
      {
        String pathTemp = path.toLowerCase();
        return (pathTemp.startsWith("http://") || pathTemp.startsWith("https://"))
              && (pathTemp.endsWith(".gif") || pathTemp.endsWith(".jpg") || pathTemp.endsWith(".jpeg") || pathTemp.endsWith(".png"));
      }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
      {
        // Text is appended across multiple callbacks for one element, since SAX may split a text
        // node; endElement reads and then clears the builder.
        if (isItem)
            currentBuilder.append(ch, start, length);
      }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException 
      {
        if(isTwitter) 
          {
            // Popping first makes peek() return the parent of the element that just closed, which
            // the filter below tests.
            xmlNodes.pop();
          }
          
        if (isItem) 
          {
            Boolean isRetweet = false;
            if (isTwitter) 
              {
                String parentNode = "";
                if (!xmlNodes.isEmpty()) 
                  {
                    parentNode = xmlNodes.peek();
                  }
                // Keeps only fields directly under a tweet, a retweeted tweet or its user; the
                // user's created_at is excluded. Deeper values such as entity or metadata fields
                // are dropped, and their text is discarded.
                if (parentNode.equals("statuses") || parentNode.equals("retweeted_status") || (parentNode.equals("user") && !qName.equals("created_at"))) 
                  {
                    for (String node : xmlNodes) 
                      {
                        if (node.equals("retweeted_status")) 
                          {
                            isRetweet = true;
                            break;
                          }
                      }
                  } 
                else 
                  {
                    // Without this reset, the dropped element's text would be prefixed to the next
                    // recorded value.
                    currentBuilder.setLength(0);
                    return;
                  }
                }

            List<String> listContent = new ArrayList<String>();
            // An existing list is reused so values for a repeated element name accumulate in
            // document order; a new list is only stored in the map at the end.
            if (feedMapTemp.containsKey(qName)) 
                listContent = feedMapTemp.get(qName);
            // A stored image URL takes priority over the element's text; either way the value
            // passes through parseHTML, which depends on hideHTML.
            String parsedContent = parseHTML(attributeMap.containsKey(qName) ? attributeMap.get(qName) : currentBuilder.toString());
            // With hideHTML on, http and https links, with any one preceding whitespace character,
            // are stripped from tweet text, leaving only the words.
            if (isTwitter && localName.equals("text") && hideHTML) 
              {
                String urlRegex = "\\s?http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
                parsedContent = parsedContent.replaceAll(urlRegex, "");
              }
            if(!hideImage && qName.toLowerCase(Locale.getDefault()).compareTo("description") == 0 && !attributeMap.containsKey(qName)) 
              {
                String urlImage = getURLImage(currentBuilder.toString());
                if (urlImage.trim().compareTo("") != 0) 
                    parsedContent = parsedContent.concat("|").concat(urlImage);
              }

            // Example: a tweet whose retweet already added 3 values to a 5-entry text list, with
            // insertedRetweetNumber 1, gets its own text at index 4, ahead of the last retweet
            // value. The index is clamped at 0 when the count exceeds the list size.
            if(isTwitter && !isRetweet) 
              {
                // Original tweets go before the retweets already inserted for the current status
                int index = listContent.size() - insertedRetweetNumber;
                if(index < 0) 
                    index = 0;
                listContent.add(index, parsedContent);
              }
            else 
              {
                listContent.add(parsedContent);
              }
            // A list that was newly created above is added to the map only here, after the value
            // was inserted.
            if(!feedMapTemp.containsKey(qName))
                feedMapTemp.put(qName, listContent);
            // Clearing here is what separates one element's text from the next, since characters()
            // only appends.
            currentBuilder.setLength(0);
          }
      }

    /**
     * Runs in three stages: line-break and paragraph tags become newlines, all remaining tags are
     * removed and listed numeric entities are decoded, then newlines are either removed or
     * collapsed depending on hideHTML.
     */
    private String parseHTML(String contentHTML) 
      {
        // Turn line breaks and paragraphs into a single CR, dropping the white space around them
        contentHTML = contentHTML.trim().replace("\n<br>", "\n")
                            .replace("\n<br/>", "\n")
                            .replace("\n<br />", "\n")
                            .replace("\n<p>", "\n")
                            .replace("\n <br>", "\n")
                            .replace("\n <br/>", "\n")
                            .replace("\n <br />", "\n")
                            .replace("\n <p>", "\n")
                            .replace("<br>\n", "\n")
                            .replace("<br/>\n", "\n")
                            .replace("<br />\n", "\n")
                            .replace("<p>\n", "\n")
                            .replace("<br> \n", "\n")
                            .replace("<br/> \n", "\n")
                            .replace("<br /> \n", "\n")
                            .replace("<p> \n", "\n")
                            .replace("<br>", "\n")
                            .replace("<br/>", "\n")
                            .replace("<br />", "\n")
                            .replace("<p>", "\n");

        // The tag-stripping pattern runs after the break conversion above, so <br> and <p> survive
        // as newlines while every other tag, including closing </p>, disappears.
        contentHTML = contentHTML.replaceAll("<[^>]*>", "")
                            .replaceAll("&#8211;", "–")
                            .replaceAll("&#8212;", "—")
                            .replaceAll("&#161;", "¡")
                            .replaceAll("&#191;", "¿")
                            .replaceAll("&#8216;", "‘")
                            .replaceAll("&#8217;", "’")
                            .replaceAll("&#171;", "«")
                            .replaceAll("&#187;", "»")
                            .replaceAll("&#160;", "")
                            .replaceAll("&#38;", "&")
                            .replaceAll("&#162;", "¢")
                            .replaceAll("&#169;", "©")
                            .replaceAll("&#247;", "÷")
                            .replaceAll("&#62;", ">")
                            .replaceAll("&#60;", "<")
                            .replaceAll("&#181;", "µ")
                            .replaceAll("&#183;", "·")
                            .replaceAll("&#182;", "¶")
                            .replaceAll("&#177;", "±")
                            .replaceAll("&#8364;", "€")
                            .replaceAll("&#163;", "£")
                            .replaceAll("&#174;", "®")
                            .replaceAll("&#167;", "§")
                            .replaceAll("&#153;", "™")
                            .replaceAll("&#165;", "¥")
                            .replaceAll("&#225;", "á")
                            .replaceAll("&#193;", "Á")
                            .replaceAll("&#224;", "à")
                            .replaceAll("&#192;", "À")
                            .replaceAll("&#226;", "â")
                            .replaceAll("&#194;", "Â")
                            .replaceAll("&#229;", "å")
                            .replaceAll("&#197;", "Å")
                            .replaceAll("&#227;", "ã")
                            .replaceAll("&#195;", "Ã")
                            .replaceAll("&#228;", "ä")
                            .replaceAll("&#196;", "Ä")
                            .replaceAll("&#230;", "æ")
                            .replaceAll("&#198;", "Æ")
                            .replaceAll("&#231;", "ç")
                            .replaceAll("&#199;", "Ç")
                            .replaceAll("&#233;", "é")
                            .replaceAll("&#201;", "É")
                            .replaceAll("&#232;", "è")
                            .replaceAll("&#200;", "È")
                            .replaceAll("&#234;", "ê")
                            .replaceAll("&#202;", "Ê")
                            .replaceAll("&#235;", "ë")
                            .replaceAll("&#203;", "Ë")
                            .replaceAll("&#237;", "í")
                            .replaceAll("&#205;", "Í")
                            .replaceAll("&#236;", "ì")
                            .replaceAll("&#204;", "Ì")
                            .replaceAll("&#238;", "î")
                            .replaceAll("&#206;", "Î")
                            .replaceAll("&#239;", "ï")
                            .replaceAll("&#207;", "Ï")
                            .replaceAll("&#241;", "ñ")
                            .replaceAll("&#209;", "Ñ")
                            .replaceAll("&#243;", "ó")
                            .replaceAll("&#211;", "Ó")
                            .replaceAll("&#242;", "ò")
                            .replaceAll("&#210;", "Ò")
                            .replaceAll("&#244;", "ô")
                            .replaceAll("&#212;", "Ô")
                            .replaceAll("&#248;", "ø")
                            .replaceAll("&#216;", "Ø")
                            .replaceAll("&#245;", "õ")
                            .replaceAll("&#213;", "Õ")
                            .replaceAll("&#246;", "ö")
                            .replaceAll("&#214;", "Ö")
                            .replaceAll("&#223;", "ß")
                            .replaceAll("&#250;", "ú")
                            .replaceAll("&#218;", "Ú")
                            .replaceAll("&#249;", "ù")
                            .replaceAll("&#217;", "Ù")
                            .replaceAll("&#251;", "û")
                            .replaceAll("&#219;", "Û")
                            .replaceAll("&#252;", "ü")
                            .replaceAll("&#220;", "Ü")
                            .replaceAll("&#255;", "ÿ")
                            .replaceAll("&#180;", "´")
                            .replaceAll("&#96;", "`")
                            .replaceAll("&#039;", "'")
                            .replaceAll("&#032;", " ")
                            .replaceAll("&#033;", "!")
                            .replaceAll("&#34;", "\"")
                            .replaceAll("&#39;", "'")
                            .replaceAll("&quot;", "'");
        // This runs after the known entities are decoded, so any other entity not listed above
        // is removed entirely, and &amp; then becomes '&'. Only a single entity token is matched.
        contentHTML = contentHTML.toString().trim().replaceAll("&(?!amp;)#?[A-Za-z0-9]+;", "").replace("&amp;", "&");
        // With hideHTML, lines are joined with nothing between them, so "a\nb" becomes "ab".
        if (hideHTML)
            contentHTML = contentHTML.replace("\r", "").replace("\n", "");
        else 
          {
          // CRLF and lone CR become LF first, so the loop below only needs to collapse LF runs;
          // for example "a\r\n\r\n\nb" ends as "a\nb".
          contentHTML = contentHTML.replace("\r\n", "\n").replace("\r", "\n");
          String orgStripped;
          // Each pass halves runs of blank lines; the loop repeats until a pass leaves the string
          // as it was.
          do
            {
              orgStripped = contentHTML ;
              contentHTML = contentHTML.replace("\n\n", "\n");
            } while ( contentHTML != orgStripped );
          }

        return contentHTML;
      }

    /**
     * Starts a new thread on every call; since refresh() is synchronized, overlapping calls wait
     * and then run one after the other.
     */
    public void refreshAsync()
      {       
        Thread t = new Thread() 
          {
            public void run() 
              {
                refresh();
              }
          };
        t.start();
      }
    
    /**
     * Clears the scratch state, fetches and parses the source, publishes the result when
     * non-empty, and always ends by scheduling the next refresh. A normal pass waits refreshTime;
     * an exception waits 15 to 75 seconds.
     */
    private synchronized void refresh()
      {
        // purge() only drops cancelled tasks from the queue; pending refresh tasks stay scheduled.
        if (timerRefresh != null)
            timerRefresh.purge();
        feedMapTemp.clear();
        attributeMap.clear();
        contentFeed = "";
        try
          {
            // Any typeId other than 2 from the second constructor lands in this branch and is read
            // as XML from the URL.
            if (!isTwitter) 
              {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(feedUrl).openConnection();
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(180000);
                urlConnection.connect();
            
                String contentType = urlConnection.getContentType();
                // Starts as true, so every element is collected unless the source is judged to be
                // RSS, in which case collection waits for the first item.
                isItem = true;
                // A URL that looks like RSS by name skips the extra download; any other URL is
                // fetched once through readContent and sniffed for "<rss". That text is also kept
                // in contentFeed for getEncoding.
                if(!feedUrl.toLowerCase(Locale.getDefault()).endsWith("rss") && !feedUrl.toLowerCase(Locale.getDefault()).contains("rss.aspx") && !feedUrl.toLowerCase(Locale.getDefault()).contains("rssfeeds") && !feedUrl.toLowerCase(Locale.getDefault()).contains("feeds."))
                  {
                    // A separate request from urlConnection; the parse below reads the first
                    // connection's stream, not this text.
                    contentFeed = readContent();
                    if(checkIsRSS(contentFeed))
                        isItem = false;
                  }
                else
                    isItem = false;
                
                // The charset comes from the Content-Type header, otherwise from the document's
                // XML declaration; utf-8 is used when both give nothing or the lookup throws.
                String encoding = getEncoding(contentType);
                if (encoding.trim().equals(""))
                    encoding = "utf-8";
                // This stream belongs to the connection opened at the top of this branch, whose
                // response was not consumed by readContent.
                java.io.InputStream myInputSteeam = new BufferedInputStream(urlConnection.getInputStream());
                InputSource sourceStream = new InputSource(myInputSteeam);
                sourceStream.setEncoding(encoding);
                if (SAXParserFactory.newInstance() != null) 
                  {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    try
                      {
                        // External entity resolution is switched off where the parser supports
                        // these features; a parser that rejects them throws, the exception is
                        // ignored and parsing goes ahead with its defaults.
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                      }
                    catch (Exception e) {}
                    SAXParser parser = factory.newSAXParser();
                    // Parsing drives startElement, characters and endElement on this object, which
                    // fill feedMapTemp.
                    parser.parse(sourceStream, this);
                  }
                myInputSteeam.close();
              } 
            else 
              {
                // LoadTwitterFeed returns null or an error phrase on failure; a body that is not a
                // JSON object makes the conversion throw, which leaves xml empty.
                String result = LoadTwitterFeed();
                String xml = "";
                if (result != null && result.length() > 0) 
                  {
                    try
                      {
                        JSONObject jsonObj = new JSONObject(result);
                        xml = XML.toString(jsonObj);
                      } 
                    catch (Exception e) {}
                  }
              // Wrapping in a single root gives the converted JSON, which may have several
              // top-level elements, the single root element SAX needs; with nothing loaded the
              // parse sees an empty root and records no values.
              xml = "<?xml version=\"1.0\" standalone=\"no\"?><root>" + xml + "</root>";
              InputStream is = new ByteArrayInputStream(xml.getBytes());
              if (SAXParserFactory.newInstance() != null) 
                {
                  SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
                  xmlNodes = new Stack<String>();
                  parser.parse(is, this);
                }
            }
            // Nothing is published when the parse produced no values, so a failed or empty fetch
            // keeps the previous values visible.
            if(feedMapTemp.size() > 0)
              {
                // The wait is bounded to 1 second, and the swap goes ahead even if the semaphore
                // was not acquired. Listeners are told before the maps are swapped.
                boolean acquired = Parser.FeedUpdateSemaphore.tryAcquire(1000, TimeUnit.MILLISECONDS);
                for(Parser hParser : parserList)
                    hParser.FeedRefreshed();
                // The old map is emptied before being dropped, so a caller still holding it from
                // getItemMap() sees it become empty.
                feedMap.clear();
                feedMap = feedMapTemp;
                feedMapTemp = new HashMap<String, List<String>>();
                // Cached images belong to the old values and are dropped with them.
                imageByteArrayList.clear();
                for(XmlMediaHandler handler : handlerList)
                    handler.notifyListeners();
                if (acquired) Parser.FeedUpdateSemaphore.release();
              }
            // A null timer here means this is the first refresh or PurgeTimer ran, so a new one is
            // created.
            if (timerRefresh == null)
                timerRefresh = new Timer();
            TimerRefresh refreshtimer = new TimerRefresh();
            // One-shot task; the periodic cycle comes from each refresh scheduling its successor.
            timerRefresh.schedule(refreshtimer, refreshTime);
          } 
        catch (Exception e)
          {
            // Any exception, from network, parsing or the semaphore wait, is reported with the
            // feed URL before the retry is scheduled.
            PlayerBroadcastReceiver.sendFeedError("data feed " + feedUrl + " not available");
            if (timerRefresh == null)
                timerRefresh = new Timer();
            TimerRefresh refreshtimer = new TimerRefresh();
            Random random = new Random();
            int randTime = random.nextInt(60000);
            timerRefresh.schedule(refreshtimer, 15000 + randTime); //try reloading after between 15 and 75 seconds
          }
      }
    
    /**
     * Timer callback that hands the refresh to a new thread, so the Timer thread is not blocked by
     * network work or the refresh lock.
     */
    public class TimerRefresh extends TimerTask 
      {
        @Override
        public void run() 
          {
            refreshAsync();
          }
      }

    /**
     * Uses the app-only OAuth2 flow: POST the encoded key and secret as Basic credentials to get a
     * bearer token, then GET the search endpoint with it. Credential pairs are tried round-robin
     * from a random start, and the first token response yields the result; null is returned when
     * all fail or none are configured.
     */
    private String LoadTwitterFeed() 
      {
        String s = null;
        String TwitterTokenURL = "https://api.twitter.com/oauth2/token";
        String TwitterStreamURL = "https://api.twitter.com/1.1/search/tweets.json?q=";
        if(PlayerScheduler.playerData.twitterAppList == null || PlayerScheduler.playerData.twitterAppList.size() == 0)
            return null;
        int size = PlayerScheduler.playerData.twitterAppList.size();
        Random random = new Random();
        // With 3 pairs and a random start of 2, the order tried is 2, 0, 1, each at most once.
        int index = random.nextInt(size);
        for (int i = 0; i < size; i++) 
          {
            String CONSUMER_KEY = PlayerScheduler.playerData.twitterAppList.get(index).APIkey;
            String CONSUMER_SECRET = PlayerScheduler.playerData.twitterAppList.get(index).APIsecret;
            index++;
            if (index == size)
                index = 0;
            try 
              {
                // Both parts are URL-encoded before joining with ':' and Base64 encoding, as the
                // token endpoint's Basic credential format requires.
                String urlApiKey = URLEncoder.encode(CONSUMER_KEY, "UTF-8");
                String urlApiSecret = URLEncoder.encode(CONSUMER_SECRET, "UTF-8");
                String combined = urlApiKey + ":" + urlApiSecret;
                String base64Encoded = Base64.encodeToString(combined.getBytes(), Base64.NO_WRAP);
                HttpPost httpPost = new HttpPost(TwitterTokenURL);
                httpPost.setHeader("Authorization", "Basic " + base64Encoded);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.setEntity(new StringEntity("grant_type=client_credentials"));
                // A non-200 reply returns only the reason phrase, which is not JSON, so rawJSON is
                // null and the next credential pair is tried.
                String rawAuthorization = getResponseBody(httpPost);
                JSONObject rawJSON = jsonToJSONObject(rawAuthorization);
                if (rawJSON != null) 
                  {
                    String token_type = rawJSON.getString("token_type");
                    String access_token = rawJSON.getString("access_token");
                    // The returned token_type must be "bearer" exactly; any other value falls
                    // through to the next pair.
                    if (token_type.equals("bearer")) 
                      { // Apply the received token to the request
                        // The query is decoded before encoding so the %20 inserted by the
                        // constructor is not encoded a second time as %2520.
                        HttpGet httpGet = new HttpGet(TwitterStreamURL + URLEncoder.encode(URLDecoder.decode(feedUrl, "UTF-8"), "UTF-8"));
                        httpGet.setHeader("Authorization", "Bearer " + access_token);
                        httpGet.setHeader("Content-Type", "application/json");
                        return getResponseBody(httpGet);
                      }
                  }
              } 
            catch (Exception e) {}
          }
          return s;
      }

    /**
     * Returns null for null, empty or unparseable input instead of throwing.
     */
    private JSONObject jsonToJSONObject(String rawAuthorization) 
      {
        JSONObject jsonObj = null;
        if (rawAuthorization != null && rawAuthorization.length() > 0)
            try
              {
                jsonObj = new JSONObject(rawAuthorization);
              }
            catch (Exception e){}
        return jsonObj;
      }

    /**
     * Returns the body with line breaks removed on HTTP 200, the reason phrase on any other
     * status, and whatever was read so far, possibly "", on an I/O or protocol exception.
     */
    private String getResponseBody(HttpRequestBase request) 
      {
        StringBuilder sb = new StringBuilder();
        try 
          {
            DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
            HttpResponse response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            String reason = response.getStatusLine().getReasonPhrase();
            if (statusCode == 200) 
              {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                String line = null;
                // readLine strips line terminators, so the body is concatenated without newlines;
                // JSON parsing is unaffected.
                while ((line = bReader.readLine()) != null)
                    sb.append(line);
              } 
            else
                sb.append(reason);
          } 
        catch (UnsupportedEncodingException ex){} 
        catch (ClientProtocolException ex1){} 
        catch (IOException ex2){}
      
          return sb.toString();
      }
        
    private String getURLImage(String content)
      {
        int indexBegin = content.toLowerCase(Locale.getDefault()).indexOf("img src=\"");
        if (indexBegin != -1)
          {
            String imageURL = content.substring(indexBegin + 9);
            int indexEnd = imageURL.indexOf("\"");
            if (indexEnd != -1)
                return imageURL.substring(0, indexEnd);
          }
        return "";
      }    

    /**
     * Counts the values of the element named by referent; 0 when no referent is set or that
     * element never appeared.
     */
    public int getFeedSize()
      {
        int feedSize = 0;
        List<String> listItems = feedMap.get(referent);
        if (listItems != null)
            feedSize = listItems.size();
        return feedSize;
      }

    /**
     * True only when the tag has at least one non-null, non-empty value, so a feed that yields
     * only blank strings for it counts as not loaded.
     */
    public Boolean FeedIsLoaded(String tag)
      {
        if(feedMap.size() == 0)
            return false;
        List<String> tagList = feedMap.get(tag);
        if (tagList != null)
            for (String item : tagList)
                if (item != null && !item.isEmpty())
                    return true;
        return false;
      }

    /**
     * Returns null when nothing is loaded or the tag is unknown or out of scope. Otherwise it
     * returns the value at row positions after currentIndex wrapped by the list size, or "" when
     * that passes the list end or endScope.
     */
    public String getValue(String tag, int row, int beginScope, int endScope, int currentIndex)
      {
        String ss = null;
        List<String> tagList;
        int i;
        
        if(feedMap.size() == 0)
            return ss;
        tagList = feedMap.get(tag);
        if (tagList != null && !tagList.isEmpty() && beginScope <= tagList.size()&& beginScope <= endScope)
          {
            // Example: 5 values, currentIndex 7, row 1 gives i = 2 and index 3, returned if
            // endScope is at least 3; row 3 gives index 5, which is past the end, so "".
            i = currentIndex % tagList.size();
            ss = i + row < tagList.size() && i + row <= endScope ? tagList.get(i + row) : "";
          }
        return ss;
      }

    /**
     * Any exception, including one from reading the body or parsing the declaration, is swallowed
     * and yields "", which refresh() replaces with utf-8.
     */
    private String getEncoding(String contentType)
      {
        String charSet = "";
        try 
          {
            charSet = getEncodingFromContentType(contentType);
            if (charSet.trim().equals(""))
              {
                if (contentFeed.equals(""))
                    contentFeed = readContent();
                charSet = getEncodingFromContent(contentFeed);
              }
          } 
        catch (Exception e){}
        return charSet;
      }

    /**
     * Reads the encoding from the XML declaration in the text before the first simple element.
     */
    private String getEncodingFromContent(String content)
      {
        // Matches an element whose only content is text, such as <title>x</title>; the first piece
        // of the split is everything before the first such element, where the declaration sits.
        String regex = "<([^<>]+)>([^<>]+)</\\1>";
        String Enc = "";
        String[] baliseXML = content.split(regex);
        if (baliseXML != null && baliseXML.length > 0)
          {
            int indexEnc = baliseXML[0].indexOf("encoding=");
            if (indexEnc != -1)
              {
                // Skips the nine characters of "encoding=" plus the opening quote; for example
                // encoding="ISO-8859-1" gives ISO-8859-1.
                String startEnc = baliseXML[0].substring(indexEnc + 10);
                int endEnc = startEnc.indexOf("\"");
                int endEnc2 = startEnc.indexOf("'");
                // Whichever closing quote comes first ends the value, so both single- and
                // double-quoted declarations work.
                if (endEnc2 != -1 && (endEnc == -1 || endEnc2 < endEnc))
                    endEnc = endEnc2;
                Enc = startEnc.substring(0, endEnc);
              }
          }
        return Enc;
      }


    /**
     * Example: "text/xml; charset=ISO-8859-1" gives "ISO-8859-1" from the second '='-separated
     * piece of the token naming the charset; the piece is returned untrimmed.
     */
    private String getEncodingFromContentType(String contentType)
      {
        String charset = "";
        if (contentType != null && contentType.trim().compareTo("") != 0)
          {
            String[] splitted = contentType.split(";");
            String charSetTokens[];
            if (splitted != null)
              {
                for(String token : splitted)
                    if(token.toLowerCase(Locale.getDefault()).contains("charset"))
                      {
                        charSetTokens = token.split("=");
                        if(charSetTokens.length >= 2)
                            return charSetTokens[1];
                      }
              }
          }
        return charset;
      }

    /**
     * Opens its own connection and returns the body with line breaks removed, decoded with the
     * platform default charset; on an I/O error it returns whatever was read, possibly "".
     */
    private String readContent()
      {
        StringBuilder total = new StringBuilder();
        try
          {
            URL url = new URL(feedUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(180000);
            BufferedInputStream bInputSteeam = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(bInputSteeam));
            String line = br.readLine();
            while (line != null)
              {
                total.append(line);
                line = br.readLine();
              }
            br.close();
          }
        catch (IOException ex){}
        return total.toString();
      }

    /**
     * A plain substring test that ignores case; any "<rss" in the text, even inside other content,
     * counts.
     */
    private boolean checkIsRSS(String content)
      {
        return content.toLowerCase(Locale.getDefault()).contains("<rss");
      }

    /**
     * Downloads the image bytes only off the UI thread, and only once per URL until the next
     * successful refresh. It then decodes them with a power-of-two sample size, so the result is
     * at least as large as the requested box where possible. On the UI thread, an uncached URL
     * returns null.
     */
    public Bitmap GetBitmap(String imageurl, int width, int height, Boolean onUIThread)
      {
        Bitmap bitmap = null;
        // The download step is skipped on the UI thread, so there only already cached bytes can
        // produce a bitmap.
        if (!onUIThread && !imageByteArrayList.containsKey(imageurl))
          {
            try
              {
                URL url = new URL(imageurl.trim().replaceAll(" ", "%20"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(2000);
                connection.setReadTimeout(3000);
                connection.connect();
                InputStream input = connection.getInputStream();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Reads in 5 KB chunks into memory; the whole image is held in the cache.
                byte[] buff = new byte[5 * 1024];
                int len = 0;
                while ((len = input.read(buff)) != -1)
                    outputStream.write(buff, 0, len);
                outputStream.flush();
                input.close();
                connection.disconnect();
                imageByteArrayList.put(imageurl, outputStream.toByteArray());
                outputStream.close();
              } 
            catch (Exception e)
              {
                e.printStackTrace();
              }

          }
        // A failed download leaves no entry, so this is skipped and null is returned.
        if (imageByteArrayList.containsKey(imageurl))
          {
           byte[] byteArray = imageByteArrayList.get(imageurl);
                int scale = 1;
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, o);
                // Example for a 300x300 box: a 1000x1000 image goes 1000, then 500, stopping at
                // scale 4 when 250 is no longer larger; since 250 is below 300, the step below
                // backs off to scale 2.
                while (o.outWidth / scale > width && o.outHeight / scale > height)
                    scale *= 2;
                // Undoing the last doubling keeps the decoded image from being smaller than the
                // requested box.
                if (scale >= 2 && (o.outWidth / scale < width || o.outHeight / scale < height))
                  {
                    scale /= 2;
                  }
              // Decode with inSampleSize
              o.inJustDecodeBounds = false;
              o.inSampleSize = scale;
              bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, o);                
          }
        return bitmap;
      }
      // The members below are those the live ticker and template code calls (shaped like
    // MediaSource's): type 2 is Twitter, every other type is read from its URL as XML.
    public static String authToken;
    public static String googleServiceAccount;
    public static String googlePrivateKey;
    /**
     * XmlMediaHandler listeners notified after each successful swap; duplicates are ignored on
     * add.
     */
    private ArrayList<XmlMediaHandler> handlerList = new ArrayList<XmlMediaHandler>();
    private List<String> keys = new ArrayList<String>();

    /**
     * Only typeId 2 selects Twitter mode; the login, password, mailbox and persistence arguments
     * are accepted but not used here.
     */
    public FeedManager(String feedUrl, Boolean hideHTML, Integer refreshTime, Boolean hideImage, long typeId, String login, String password, String mailbox, boolean dataPersistence)
      {
        this(feedUrl, hideHTML, refreshTime, hideImage, typeId == 2);
      }

    public void addKey(String key)
      {
        if(!keys.contains(key))
            keys.add(key);
      }

    public Boolean hasValue(String key)
      {
        return FeedIsLoaded(key);
      }

    /**
     * Returns the live published list, not a copy; an unknown key gets a new empty list.
     */
    public List<String> getItemValues(String key)
      {
        return feedMap.containsKey(key) ? feedMap.get(key) : new ArrayList<String>();
      }

    public int getItemCount()
      {
        return getFeedSize();
      }

    public void setFieldName(String key)
      {
        setReferent(key);
      }

    public String getFieldName()
      {
        return referent;
      }

    /**
     * Exposes the current published map itself; a later successful refresh empties this map and
     * publishes a new one.
     */
    public Map<String, List<String>> getItemMap()
      {
        return feedMap;
      }

    /**
     * Without conditions this is getValue. With conditions, the index comes from
     * ConditionEvaluator over the field name's rows and is applied to key's list; -1 gives "".
     */
    public String pickText(String key, int index, int start, int end, List<ConditionEvaluator.Condition> conditions, int position)
      {
        // Unlike getValue, the conditional path returns "" rather than null when the key has no
        // values.
        if(conditions == null || conditions.size() == 0)
            return getValue(key, index, start, end, position);
        List<String> texts = feedMap.get(key);
        int i = ConditionEvaluator.nextMatchingIndex(feedMap, referent, end, conditions, position, index);
        return (i != -1 && texts != null && i < texts.size()) ? texts.get(i) : "";
      }

    public Bitmap loadBitmap(String url, int width, int height, Boolean onUIThread)
      {
        return GetBitmap(url, width, height, onUIThread);
      }

    /**
     * Runs the refresh on the caller's thread, and like refreshAsync it schedules the next timed
     * refresh when done.
     */
    public void refresh2()
      {
        refresh();
      }

    public void cancelTimer()
      {
        PurgeTimer();
      }

    /**
     * True for a feed served by the management server this player was activated on.
     */
    public boolean isLordaniaService()
      {
        // An empty stored server path never matches; otherwise any feed URL containing that path
        // as a substring counts.
        String server = AppStorage.getSharedString("serverPath");
        return !server.isEmpty() && feedUrl.contains(server);
      }

    public void addListener(XmlMediaHandler handler)
      {
        if(!handlerList.contains(handler))
            handlerList.add(handler);
      }

    public void removeListener(XmlMediaHandler handler)
      {
        handlerList.remove(handler);
      }
  }
