/*
 * Parcel creator callbacks for ViewPager saved state: one rebuilds a state from a parcel using the
 * given class loader, the other allocates typed arrays.
 */
package widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<ViewPager.SavedState> {
    SavedStateCreator() {
    }

    public ViewPager.SavedState createFromParcel(Parcel source, ClassLoader loader) {
        return new ViewPager.SavedState(source, loader);
    }

    public ViewPager.SavedState[] newArray(int size) {
        return new ViewPager.SavedState[size];
    }
}
