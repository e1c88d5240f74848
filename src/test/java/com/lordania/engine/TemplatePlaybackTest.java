/*
 * Checks that a template with two zones plays each zone's own image playlist and also shows the
 * template's static text zone. The test turns on the template flag, adds the layout and its text
 * zone to the scheduler's data under the same id 9, then plays a MosaicItem whose two regions
 * split the screen in half. It polls the activity's zone fragments for each named image and walks
 * the template fragment's view tree for the text. Teardown clears the flag because it is static
 * and would carry over into later tests.
 */
package com.lordania.engine;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.schedule.MediaItem;
import app.schedule.MosaicItem;
import app.schedule.MosaicRegion;
import app.schedule.Playlist2;

import com.lordania.server.View_Template;
import com.lordania.server.View_ZoneText;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Behind the gate: a template with two zones, each with its own image playlist, and a text zone shows them all. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePlaybackTest {
    @After
    public void stop() {
        PlayerScheduler.hasTemplateFeature = false;
        PlayerScheduler.reset();
    }

    @Test
    public void templateShowsBothZones() throws Exception {
        PlayerMainActivity activity = EngineTestSupport.startBehindGate();
        // The template add-on, as an accepted licence sets it, and the template in the schedule data.
        PlayerScheduler.hasTemplateFeature = true;
        // Id 9 ties this layout to the MosaicItem's mediaId and to the text zone's ParentId below.
        View_Template layout = new View_Template();
        layout.Id = 9L;
        layout.Name = "Lobby template";
        layout.SizeWidth = 1920;
        layout.SizeHeight = 1080;
        PlayerScheduler.scheduleData.ListTemplate.add(layout);
        // And a static text zone of the template (no feed: XMLFeedId absent, as the data reads it).
        View_ZoneText welcome = EngineTestSupport.zoneText("Welcome to the lobby");
        welcome.ParentId = 9L;
        welcome.ZoneId = 31L;
        welcome.TypeId = 1L;
        welcome.XMLFeedId = null;
        PlayerScheduler.scheduleData.ListZoneText.add(welcome);

        MosaicItem template = new MosaicItem();
        template.mediaId = 9;
        template.name = "Lobby template";
        template.backgroundPath = "";
        template.backgroundColor = Color.DKGRAY;
        template.enabled = true;
        // Bounds are fractions of the screen: the left half spans 0 to 0.5 across, the right half
        // 0.5 to 1, both at full height.
        template.regions.add(region(0, new RectF(0f, 0f, 0.5f, 1f), image("left.png", 21, Color.GREEN)));
        template.regions.add(region(1, new RectF(0.5f, 0f, 1f, 1f), image("right.png", 22, Color.YELLOW)));
        // The template is the only item in the main playlist; its regions carry their own
        // playlists.
        EngineTestSupport.play(activity, EngineTestSupport.playlist("Lobby", template));

        // The first wait is the longest because it includes the start of playback; the later waits
        // only cover the remaining zones.
        assertTrue("left zone", EngineTestSupport.waitFor(15000, () -> zoneShowing(activity, "left.png")));
        assertTrue("right zone", EngineTestSupport.waitFor(5000, () -> zoneShowing(activity, "right.png")));
        assertTrue("text zone", EngineTestSupport.waitFor(5000, () -> textShowing(activity.templateFragment.getView(), "Welcome to the lobby")));
    }

    /**
     * Depth-first search that stops at any view that is not visible, so text under a hidden parent
     * never counts. A null view, such as a fragment with no view yet, gives false.
     */
    private static boolean textShowing(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (textShowing(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static MosaicRegion region(int index, RectF bounds, MediaItem item) {
        // Each region gets a one-item playlist named after its index; for example, index 0 gives
        // "zone 0" holding left.png.
        Playlist2 list = EngineTestSupport.playlist("zone " + index, item);
        MosaicRegion region = new MosaicRegion();
        region.index = index;
        region.bounds = bounds;
        region.visible = true;
        region.playlists.add(list);
        return region;
    }

    /** A zone player whose item on screen is the named image, shown in a visible image view. */
    private static boolean zoneShowing(PlayerMainActivity activity, String name) {
        for (ZonePlaybackFragment zone : activity.zoneFragments) {
            // Zones playing some other item are skipped, so only the zone whose current item has
            // this name can match.
            if (zone.previousMedia == null || !name.equals(zone.previousMedia.name)) continue;
            // A container that is hidden or fully transparent does not count, even when its image
            // view is ready.
            if (zone.container.getVisibility() != View.VISIBLE || zone.container.getAlpha() == 0f) continue;
            for (int i = 0; i < zone.container.getChildCount(); i++) {
                View child = zone.container.getChildAt(i);
                if (child instanceof ImageView && child.getVisibility() == View.VISIBLE && ((ImageView) child).getDrawable() != null)
                    return true;
            }
        }
        return false;
    }

    private static MediaItem image(String name, long id, int color) throws Exception {
        // Every zone image has the same 10000 ms duration; only the name, id and colour differ.
        return EngineTestSupport.image(name, id, color, 10000);
    }
}
