/*
 * Builds each title-bar button in code: a 40 dp square with a padded icon and a red badge in the
 * top end corner. Binding reads the button name from its bottombar bean. A name containing the
 * chat string can show the unread badge, and one containing the switch-organization string is kept
 * as the view getSwitchOrgView returns. The unread count, icon tint and data list sit in fields,
 * and each setter redraws every button with notifyDataSetChanged.
 */
package com.dorsanix.client.component.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseAdapter;
import com.dorsanix.client.component.base.BaseViewHolder;
import com.dorsanix.client.component.bean.ToolBarBean;
import com.dorsanix.client.component.bean.ToolbarStyleBean;
import com.dorsanix.client.component.utils.ScreenUtil;

import java.util.List;

/**
 * 主页标题栏右侧的按钮(扫一扫、切换机构、聊天...),聊天按钮显示未读数
 */
public class MainTopRightAdapter extends BaseAdapter<MainTopRightAdapter.MyViewHolder, ToolBarBean.ServiceResultBean.FormsBean> {
    private final Context mContext;
    private OnListener onListener;
    private String iconColor;
    /**
     * Last count given to notifyMsg; it is shown on the chat button only.
     */
    private int unReadCount;
    /**
     * Item view of the last bound switch-organization button; null until such a button is bound.
     */
    private View switchOrgView;

    public MainTopRightAdapter(Context context, List<ToolBarBean.ServiceResultBean.FormsBean> data) {
        super(data);
        this.mContext = context;
    }

    public void dataNotify(List<ToolBarBean.ServiceResultBean.FormsBean> data) {
        // Keeps the caller's list itself, not a copy.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 刷新聊天按钮上的未读消息数
     */
    public void notifyMsg(int count, boolean isNewNotify) {
        // Stores the count and redraws every button; the badge text is formatted at bind time.
        unReadCount = count;
        notifyDataSetChanged();
    }

    public void setIconColor(String color) {
        iconColor = color;
        notifyDataSetChanged();
    }

    public void setOnMusicLibraryListener(OnListener listener) {
        this.onListener = listener;
    }

    /**
     * 切换机构按钮(机构选择弹窗的锚点)
     */
    public View getSwitchOrgView() {
        return switchOrgView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // dip2px turns 40 dp and 8 dp into pixels, so the button size does not change with screen
        // density.
        int size = ScreenUtil.dip2px(mContext, 40);
        FrameLayout item = new FrameLayout(mContext);
        item.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        ImageView icon = new ImageView(mContext);
        int padding = ScreenUtil.dip2px(mContext, 8);
        icon.setPadding(padding, padding, padding, padding);
        item.addView(icon, new FrameLayout.LayoutParams(size, size));
        TextView badge = new TextView(mContext);
        badge.setTextSize(9);
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.RED);
        badge.setGravity(Gravity.CENTER);
        item.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        return new MyViewHolder(item, icon, badge);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ToolBarBean.ServiceResultBean.FormsBean bean = mData.get(position);
        ToolBarBean.ServiceResultBean.FormsBean.BottombarBean bottombar = bean.getBottombar();
        // A missing bottombar or name becomes an empty string, which matches neither special
        // string; a null bottombar also loads no icon.
        String name = bottombar == null || bottombar.getName() == null ? "" : bottombar.getName();
        if (bottombar != null) {
            Glide.with(mContext).load(bottombar.getIcon()).into(holder.icon);
        }
        if (TextUtils.isEmpty(iconColor)) {
            holder.icon.clearColorFilter();
        } else {
            // Color.parseColor throws IllegalArgumentException for an unparseable string, so
            // iconColor must hold a color such as #RRGGBB.
            holder.icon.setColorFilter(Color.parseColor(iconColor));
        }
        holder.itemView.setContentDescription(name);
        // Needs both the chat name and a positive count; a count of 0 hides the badge even on the
        // chat button.
        boolean showUnRead = name.contains(mContext.getString(R.string.txt_chat)) && unReadCount > 0;
        holder.badge.setVisibility(showUnRead ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped in the text: 150 shows 99+, 7 shows 7.
        holder.badge.setText(unReadCount > 99 ? "99+" : String.valueOf(unReadCount));
        if (name.contains(mContext.getString(R.string.txt_switch_org))) {
            // If several names match, the last one bound is the anchor.
            switchOrgView = holder.itemView;
        }
        // The listener is read at click time, so one set after binding still receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (onListener != null) {
                onListener.onTopRightSelected(bean);
            }
        });
    }

    public static class MyViewHolder extends BaseViewHolder {
        private final ImageView icon;
        private final TextView badge;

        MyViewHolder(View view, ImageView icon, TextView badge) {
            super(view);
            this.icon = icon;
            this.badge = badge;
        }
    }

    /**
     * Receives button clicks and, through configNav, title bar style changes keyed by id.
     */
    public interface OnListener {
        void onTopRightSelected(ToolBarBean.ServiceResultBean.FormsBean formsBean);

        /**
         * 设置标题栏样式
         */
        void configNav(String id, ToolbarStyleBean styleBean);
    }
}
