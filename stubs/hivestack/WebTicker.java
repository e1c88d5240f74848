// Stand-in for the ad value of the Hivestack ad service client (not served here): the fields a
// playlist slot takes from an ad. The stand-in provider never makes one.
package hivestack;

import app.schedule.MediaItem;

public class WebTicker {
    public MediaItem.MediaType type;
    public String source;
    public int duration;
    public String id;
    public String name;
}
