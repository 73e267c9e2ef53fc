/*
 * Holds the selected position in an array of SelectableItem, with -1 meaning none;
 * setSelectedIndex ignores out-of-range values and needs items to be set.
 */
package com.elvolix.photo.App_collagelibraryy;

public class ItemSelector {
     int selectedIndex = -1;
     SelectableItem[] items;

    public ItemSelector() {
        // Default constructor
    }

     public ItemSelector(SelectableItem[] items) {
        this.items = items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.length) {
            this.selectedIndex = index;
        }
    }
}
