/*
 * Lists strings as selectable type entries, with the selected entry's text in the accent color and
 * the others in black. selectedPosition starts at 0, so the first entry is highlighted before any
 * click. Clicking an entry moves the selection to it, redraws the list, then passes the entry's
 * string to the listener. drawerNotify swaps in a new list without touching the selection.
 */
package com.dorsanix.client.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseAdapter;
import com.dorsanix.client.component.base.BaseViewHolder;

import java.util.List;

public class MainOrganizationTypeAdapter extends BaseAdapter<MainOrganizationTypeAdapter.MyViewHolder, String> {
    private Context mContext;
    private OnListener onMusicLibraryListener;
    private int selectedPosition = 0;

    public MainOrganizationTypeAdapter(Context context, List<String> data) {
        super(data);
        this.mContext = context;
    }

    /**
     * The selection index is kept, so if the new list is shorter it may match no row: with index 4
     * and a new list of 3 entries, no row gets the accent color.
     */
    public void drawerNotify(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 设置回调监听
     */
    public void setOnMusicLibraryListener(OnListener listener) {
        this.onMusicLibraryListener = listener;
    }


    /**
     * Also callable from outside to set the highlight, which redraws every row without calling the
     * listener.
     */
    public void setLibrarySelectedPosition(int val) {
        this.selectedPosition = val;
        notifyDataSetChanged();
    }

    public interface OnListener {
        void onTabSelected(String bean);
        void onFocusSelected(int position);
    }


    public class MyViewHolder extends BaseViewHolder {
        private LinearLayout rootView;
        private TextView tvText;

        public MyViewHolder(View view) {
            super(view);
            rootView = (LinearLayout) view.findViewById(R.id.id_item_main_add_org_rootview);
            tvText = (TextView) view.findViewById(R.id.id_item_main_org_type_name);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_org_type, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        final String leftBean = mData.get(position);
        // The color is set in both branches so a recycled holder loses the accent of the row it
        // showed before.
        if (selectedPosition == myViewHolder.getLayoutPosition()) {
            myViewHolder.tvText.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            myViewHolder.tvText.setTextColor(mContext.getResources().getColor(R.color.color_black));
        }
        myViewHolder.tvText.setText(leftBean);
        myViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated and a redraw requested before the listener hears of the
                // click.
                setLibrarySelectedPosition(position);
                onMusicLibraryListener.onTabSelected(leftBean);
            }


        });
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return null == mData ? 0 : mData.size();
    }
}
