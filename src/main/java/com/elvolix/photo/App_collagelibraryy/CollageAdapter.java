/*
 * Base adapter with no items and no holders by default; subclasses supply the real binding, and
 * clearSelection is an empty hook they may override.
 */
package com.elvolix.photo.App_collagelibraryy;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public  class CollageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public void onBindViewHolder(VH holder, int position) { }
    @Override
    public int getItemCount() { return 0; }
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
    public void clearSelection() {}
}
