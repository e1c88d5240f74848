package app.playlist;

import java.util.Comparator;

public class ItemGroupComparator implements Comparator<ItemGroup> {
    @Override
    //region compare
    //Used to sort the array of item groups per their priority
    public int compare(ItemGroup lhs, ItemGroup rhs) {
        return lhs.priority - rhs.priority;
    }
}
