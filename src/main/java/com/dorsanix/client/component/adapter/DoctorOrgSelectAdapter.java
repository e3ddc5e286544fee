/*
 * Shows a list of organizations, each row with its name, a marker icon and a divider line. Only
 * the row whose index equals selectedPosition shows the icon and a bold name. The divider is
 * hidden on the last row. A click on a row only reports its position to the listener and leaves
 * the selection as it is, so the caller must call setSelectedPosition to move the highlight, which
 * redraws every row.
 */
package com.dorsanix.client.component.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseAdapter;
import com.dorsanix.client.component.base.BaseViewHolder;
import com.dorsanix.client.component.bean.QueryDoctorOrganizeBean;

import java.util.List;

public class DoctorOrgSelectAdapter extends BaseAdapter<DoctorOrgSelectAdapter.MyViewHolder, QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO> {
    private OnDoctorOrgSelectListener onDoctorOrgSelectListener;
    /**
     * Index of the highlighted row, compared by equality in onBindViewHolder, so a value outside 0
     * to size-1 highlights no row.
     */
    private int selectedPosition;
    public DoctorOrgSelectAdapter(Context context,List<QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO> data,int selectedPosition) {
        super(data);
        this.selectedPosition = selectedPosition;
    }

    public void setOnDoctorOrgSelectListener(OnDoctorOrgSelectListener listener){
        this.onDoctorOrgSelectListener = listener;
    }

    public class MyViewHolder extends BaseViewHolder {
        private ImageView img_doctor_org;
        private TextView iv_doctor_org_name;
        private View view_doctor_org_item_line;
        private LinearLayout rootView;
        public MyViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.ll_root);
            img_doctor_org = (ImageView) itemView.findViewById(R.id.img_doctor_org);
            iv_doctor_org_name = (TextView) itemView.findViewById(R.id.iv_doctor_org_name);
            view_doctor_org_item_line = itemView.findViewById(R.id.view_doct_org_item_line);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_doctor_org_select, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO bean = mData.get(position);
        myViewHolder.iv_doctor_org_name.setText(bean.getCaOrganizeName());
        // Both branches set the icon and the typeface because holders are recycled and may still
        // carry the previous row's bold or visible state.
        if (selectedPosition  == position) {
            myViewHolder.img_doctor_org.setVisibility(View.VISIBLE);
            myViewHolder.iv_doctor_org_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            myViewHolder.img_doctor_org.setVisibility(View.INVISIBLE);
            myViewHolder.iv_doctor_org_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // The divider only separates rows, so the last one drops it: with 3 items, position 2
        // hides its line and positions 0 and 1 show theirs.
        if (position == mData.size() - 1) {
            myViewHolder.view_doctor_org_item_line.setVisibility(View.GONE);
        } else {
            myViewHolder.view_doctor_org_item_line.setVisibility(View.VISIBLE);
        }
        // The position is captured when the row is bound, and the click is ignored while no
        // listener is set.
        myViewHolder.rootView.setOnClickListener(view -> {
            if(onDoctorOrgSelectListener != null){
                onDoctorOrgSelectListener.onDoctorOrgSelectItemClick(position);
            }
        });
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the old and the new highlighted rows both redraw.
     */
    public void setSelectedPosition(int selectedPositionVal) {
        selectedPosition = selectedPositionVal;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return null == mData ? 0 : mData.size();
    }

    public interface OnDoctorOrgSelectListener{
        void onDoctorOrgSelectItemClick(int position);
    }
}
