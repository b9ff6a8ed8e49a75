package com.zenbefen.android.factory.drag;

/**
 * Adapter of a ListContainer2DragGridView: moves the item at fromPosition to toPosition.
 */
public interface ListContainer2DragAdapterInterface {

    void reOrder(int fromPosition, int toPosition);
}
