/*
 * Orders ViewPager item records by ascending position; the result is negative when the left item
 * comes first.
 */
package widget;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator<ViewPager.ItemInfo> {
    ItemInfoComparator() {
    }

    public int compare(ViewPager.ItemInfo lhs, ViewPager.ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
