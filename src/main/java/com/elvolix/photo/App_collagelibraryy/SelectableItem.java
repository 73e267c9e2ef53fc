package com.elvolix.photo.App_collagelibraryy;

/**
 * An item that an ItemSelector chooses among.
 */
public class SelectableItem {
}
