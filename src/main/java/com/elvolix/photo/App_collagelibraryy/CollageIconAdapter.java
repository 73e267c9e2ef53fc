/*
 * Shows an array of drawable ids in a RecyclerView and marks one item as selected with a
 * background color. onAttachedToRecyclerView stores the RecyclerView, which onClick uses to turn
 * the tapped view into an adapter position. The adapter is registered as the click listener for
 * every item view. On each tap it clears the old highlight, reports to the listener and, if
 * toggling is on, records the new selection. onBindViewHolder reapplies the colors from
 * selectedPosition whenever rows are recycled.
 */
package com.elvolix.photo.App_collagelibraryy;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvolix.photo.editor.R;

@SuppressLint("InflateParams")
public class CollageIconAdapter extends CollageAdapter<CollageIconAdapter.IconViewHolder>
        implements View.OnClickListener {
    public int[] icons;
    /**
     * This starts at 0, so item 0 is drawn as selected until a tap or clearSelection changes it.
     */
    int selectedPosition;
    RecyclerView recyclerView;
    View selectedView;
    OnItemSelectedListener listener;
    boolean centerCrop = false;
    boolean toggleSelection = true;
    int selectedColor, normalColor;

    public CollageIconAdapter(int[] icons,
                              OnItemSelectedListener listener, int normalColor, int selectedColor, boolean centerCrop, boolean toggleSelection) {
        this.icons = icons;
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.centerCrop = centerCrop;
        this.toggleSelection = toggleSelection;
    }


    public int getItemCount() {
        return icons.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Example: item 2 selected, then item 5 tapped. Item 2's visible row goes back to normalColor,
     * and the listener gets icons[5] when centerCrop is set or 5 when it is not. With
     * toggleSelection on, item 5 is colored and becomes the selection. If the old row is off
     * screen, findViewHolderForAdapterPosition returns null, and only the later rebind fixes its
     * color.
     */
    @Override
    public void onClick(View v) {
        int pos = recyclerView.getChildAdapterPosition(v);
        View oldView = null;
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition );
        if (viewHolder != null) {
            oldView = viewHolder.itemView;
            if (oldView != null) {
                oldView.setBackgroundColor( normalColor);
            }
        }
        if (selectedView != null) {
            Log.d("Adapter", "selectedListItem " + pos);
        }
        if (centerCrop) {
            listener.onItemSelected(icons[pos]);
        } else {
            listener.onItemSelected(pos);
        }
        if (toggleSelection) {
            selectedPosition = pos;
            v.setBackgroundColor(selectedColor);
            selectedView = v;
        }

    }

    /**
     * Only the stored state changes. Rows already on screen keep their color until they are bound
     * again.
     */
    @Override
    public void clearSelection(){
        selectedView=null;
        selectedPosition=-1;
    }

    public void onBindViewHolder(IconViewHolder holder, int position) {
        holder.setIcon(icons[position]);
        holder.itemView.setBackgroundColor(selectedPosition == position ? selectedColor : normalColor);
    }
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent drops the layout params of the item's root, which is why
        // InflateParams is suppressed.
        View view = inflater.inflate(R.layout.recycler_view_item, null);
        IconViewHolder viewholder = new IconViewHolder(view, centerCrop);
        view.setOnClickListener( this);
        return viewholder;
    }
    /**
     * The array is only replaced here, so the caller has to notify the adapter for the rows to
     * refresh.
     */
    public void setIcons(int[] icons) {
        this.icons = icons;
    }
    public interface OnItemSelectedListener {
        void onItemSelected(int code);
    }
    public static class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        private int iconResId;
        public IconViewHolder(View itemView, boolean centerCrop) {
            super( itemView);
            iconView = itemView.findViewById(R.id.image_view_collage_icon);
            if (centerCrop) iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        public void setIcon(int resId) {
            iconResId = resId;
            iconView.setImageResource(iconResId);
        }
    }
}
