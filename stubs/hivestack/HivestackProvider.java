// Stand-in for the client of the Hivestack programmatic ad service (not served here): it offers
// no ad, so a Hivestack slot in a playlist is skipped as the player does when no ad comes.
package hivestack;

public class HivestackProvider {
    public static String apiKey;

    public static void enable(boolean demo) {
    }

    public static void disable() {
    }

    public static WebTicker getNextAd() {
        return null;
    }
}
