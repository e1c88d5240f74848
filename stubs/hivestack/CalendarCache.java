// Stand-in for the schedule cache of the Hivestack ad service client (not served here): holds
// nothing, so clearing it does nothing.
package hivestack;

public class CalendarCache {
    public static void clear() {
    }
}
