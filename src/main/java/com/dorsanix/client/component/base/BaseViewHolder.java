/*
 * ViewHolder with no extra fields, so adapters can wrap any item view directly.
 */
package com.dorsanix.client.component.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
