/*
 * Snapshots a list's scroll state so it can be restored after the data reloads: the id of every
 * adapter row, the layout manager's first-visible index, and a pixel offset. The state is
 * Parcelable, so it can travel through saved-instance bundles. Capture it while the list is laid
 * out with its adapter. Call restorePosition once new data is in the adapter; it finds the saved
 * first row by id, even if that row moved, and scrolls back to it.
 */
package ru.bravilia.twiner.ui.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.bravilia.twiner.utils.Helper;

public class RecyclerViewPositionState implements Parcelable {
    /**
     * Indexed by adapter position at capture time; only the entry at firstVisiblePosition is read
     * back.
     */
    private long[] itemIds;
    private int firstVisiblePosition;
    /**
     * Stored as list height minus the child's top offset, so restore can rebuild the top offset
     * from the current height. Stays 0 when no row was visible.
     */
    private int offsetFromTop;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other garbles the restored state.
     */
    private RecyclerViewPositionState(Parcel in) {
        itemIds = in.createLongArray();
        firstVisiblePosition = in.readInt();
        offsetFromTop = in.readInt();
    }

    public RecyclerViewPositionState(RecyclerView listView) {
        // Checked before the cast below, so a wrong layout manager fails with a clear
        // IllegalArgumentException.
        ensureLinearLayoutManager(listView);
        RecyclerView.Adapter adapter = listView.getAdapter();
        LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();

        // One id per adapter row; an empty adapter gives an empty array.
        itemIds = new long[adapter.getItemCount()];
        for (int i = 0; i < itemIds.length; i++) {
            itemIds[i] = adapter.getItemId(i);
        }

        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePosition != RecyclerView.NO_POSITION) {
            View firstVisibleChild = layoutManager.findViewByPosition(firstVisiblePosition);
            // Example: height 1000 with the child's top offset at -40 stores 1040.
            offsetFromTop = listView.getHeight() - Helper.getOffsetTopWithin(firstVisibleChild, listView);
        }
    }

    private static void ensureLinearLayoutManager(RecyclerView listView) {
        RecyclerView.LayoutManager lm = listView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("RecyclerView must have LinearLayoutManager as LayoutManager");
        }
    }

    public void restorePosition(RecyclerView listView) {
        ensureLinearLayoutManager(listView);
        if (firstVisiblePosition != RecyclerView.NO_POSITION) {
            // The saved id is taken from the capture-time snapshot, not from the current adapter,
            // which may already hold different rows.
            long savedFirstItemId = itemIds[firstVisiblePosition];
            RecyclerView.Adapter adapter = listView.getAdapter();
            LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
            int newVisibleIndex = RecyclerView.NO_POSITION;

            // The item may have moved; look it up by its id if it is no longer at the saved position
            if (adapter.getItemCount() > firstVisiblePosition && adapter.getItemId(firstVisiblePosition) == savedFirstItemId) {
                newVisibleIndex = firstVisiblePosition;
            } else {
                // A linear scan that keeps the first match; if several rows share an id
                // (SimpleAdapter's default is NO_ID for all), the earliest wins.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItemId(i) == savedFirstItemId) {
                        newVisibleIndex = i;
                        break;
                    }
                }
            }

            // If the saved row no longer exists, the list is left where it is.
            if (newVisibleIndex != RecyclerView.NO_POSITION) {
                // Rebuilds the offset from the current height: with 1040 saved and height still
                // 1000 it passes -40, putting the row back where it was.
                layoutManager.scrollToPositionWithOffset(newVisibleIndex, listView.getHeight() - offsetFromTop);
            }
        }
    }

    public static final Creator<RecyclerViewPositionState> CREATOR = new Creator<RecyclerViewPositionState>() {
        @Override
        public RecyclerViewPositionState createFromParcel(Parcel in) {
            return new RecyclerViewPositionState(in);
        }

        @Override
        public RecyclerViewPositionState[] newArray(int size) {
            return new RecyclerViewPositionState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLongArray(itemIds);
        dest.writeInt(firstVisiblePosition);
        dest.writeInt(offsetFromTop);
    }
}
