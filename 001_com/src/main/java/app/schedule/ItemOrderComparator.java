/*
 * Sorts scheduled items in ascending order of their order field.
 */
package app.schedule;

public class ItemOrderComparator implements java.util.Comparator<ScheduledItem> {
    @Override
    public int compare(ScheduledItem i1, ScheduledItem i2) {
        return i1.order - i2.order;
    }
}
