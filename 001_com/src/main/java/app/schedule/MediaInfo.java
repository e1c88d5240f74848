/*
 * Holds the url, title, checksum, MIME type, retry count, timestamp and etag of a media file.
 */
package app.schedule;

public class MediaInfo
{
    public String url;
    public String title;
    public String checksum;
    public String mimeType;
    public int retryCount;
    public long timestamp;
    public MediaItem.MediaType drmInfo;
    public String etag;
}
