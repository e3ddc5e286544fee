/*
 * Base RecyclerView adapter that counts its rows from a held data list, turns on stable ids, and
 * uses each row's position as its id.
 */
package com.dorsanix.client.component.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<VH extends BaseViewHolder,T> extends RecyclerView.Adapter<VH> {

    protected List<T> mData;

    protected BaseAdapter(List<T> data){
        this.mData = data;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items rather than failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
