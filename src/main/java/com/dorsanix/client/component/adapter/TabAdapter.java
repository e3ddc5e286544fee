/*
 * Binds a list of bottom-bar entries to RecyclerView rows, each showing either a text label or,
 * for two titles under one configured process name, an icon. One index, selectedPosition, drives
 * the selected state of every row: setSelectedPosition moves it and rebinds only the old and new
 * rows, and onBindViewHolder turns that state into visibility, selector states and a scale
 * animation. Text color and indicator drawable come from the optional ToolbarStyleBean, falling
 * back to the app config's color_radiobutton color state list. The isLandscapeScreen flag is read
 * at bind time to widen rows and wrap long labels, and row taps go out through OnTabClickListener.
 */
package com.dorsanix.client.component.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.bean.ToolBarBean;
import com.dorsanix.client.component.bean.ToolbarStyleBean;
import com.dorsanix.client.component.utils.DrawableUtil;
import com.dorsanix.client.component.utils.ScreenUtil;

import java.util.List;

/**
 * Row layout is R.layout.item_main_tab; each ViewHolder caches its child views and last target
 * scale so rebinding does not restart a running animation.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> {



    /**
     * 该包名的应用中，底部菜单部分项以图标替代文字：com.dorsanix.telescreen
     */
    public static final String PACKAGE_NAME_OF_ZHIYI_YOUYANG = "com.dorsanix.telescreen";

    /*底部菜单“优氧”、“优波”项使用图标替代文字*/
    public static final String YOU_YANG ="优氧";
    public static final String YOU_BO ="优波";

    private Context context;
    private List<ToolBarBean.ServiceResultBean.FormsBean.BottombarBean> tabList;
    /**
     * Starts at 0, so the first row is drawn selected before any call to setSelectedPosition.
     */
    private int selectedPosition = 0;
    private OnTabClickListener onTabClickListener;
    /**
     * Null means text and indicator use the app config colors and the plain sel_face_main
     * drawable.
     */
    private ToolbarStyleBean currentStyleBean; // 当前样式设置
    /**
     * Only read inside onBindViewHolder, so a change takes effect on rows bound after it is set.
     */
    public boolean isLandscapeScreen = false;


    public TabAdapter(Context context, List<ToolBarBean.ServiceResultBean.FormsBean.BottombarBean> tabList) {
        this.context = context;
        this.tabList = tabList;
    }

    /**
     * Every row's colors and indicator depend on the style bean, so all rows are rebound rather
     * than one.
     */
    public void setStyleBean(ToolbarStyleBean styleBean) {
        this.currentStyleBean = styleBean;
        notifyDataSetChanged();
    }

    /**
     * Out-of-range indices, including any index while the list is null or empty, leave the
     * selection unchanged.
     */
    public void setSelectedPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return; // 无效位置直接返回
        }
        // The old index is kept so its row can be rebound and lose its selected look; selecting
        // the already-selected index rebinds that same row twice.
        int oldPosition = this.selectedPosition;
        this.selectedPosition = position;

        // 仅当旧位置有效时刷新

        if (oldPosition >= 0 && oldPosition < getItemCount()) {
            notifyItemChanged(oldPosition);
        }

        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public List<ToolBarBean.ServiceResultBean.FormsBean.BottombarBean> getTabList() {
        return tabList;
    }

    /**
     * Does nothing for a null view or an out-of-range index; otherwise it animates the list until
     * the selected row is on screen.
     */
    public void scrollToSelectedPosition(RecyclerView recyclerView) {
        if (recyclerView == null) return;

        // 仅处理有效位置
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            recyclerView.smoothScrollToPosition(selectedPosition);
        }

    }

    /**
     * Inflates with the adapter's own context and attachToRoot false, as RecyclerView adds the
     * view itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_main_tab, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String itemTitle =  tabList.get(position).getName();

        // This one flag feeds the selected state, indicator visibility and the 1.2 versus 1.0
        // scale further down.
        boolean selected = (position == selectedPosition);

        // 特定包名下的图标菜单项-----------------------------------------------------------
        if (PACKAGE_NAME_OF_ZHIYI_YOUYANG.equals(DorsanixCloudApplication.getAppConfigDataBean().APP_PROCESS_NAME)
                && (itemTitle.contains(YOU_YANG) || itemTitle.contains(YOU_BO))) {

            /**
             * 处理底部菜单项文字换成图标逻辑
             */
            // 图标显示，文字不显示
            holder.tabText.setVisibility(View.GONE);
            // Icon branch runs only when the app config's APP_PROCESS_NAME equals
            // PACKAGE_NAME_OF_ZHIYI_YOUYANG and the title contains YOU_YANG or YOU_BO; neither the
            // style bean nor the landscape layout is applied here, and the selector image follows
            // the setSelected call below.
            holder.tabImage.setVisibility(View.VISIBLE);

            // YOU_YANG is tested first, so a title containing both strings gets the YOU_YANG icon.
            if(itemTitle.contains(YOU_YANG)){
                // 使用图标替代文字-优氧图标
                holder.tabImage.setImageResource(R.drawable.icon_tab_youyang_selector);// selector 动态切换

            }else if(itemTitle.contains(YOU_BO)){
                // 使用图标替代文字-优波图标
                holder.tabImage.setImageResource(R.drawable.icon_tab_youbo_selector);// selector 动态切换

            }

        }else{
            // Visibility is set both ways in each branch because a recycled holder may have last
            // shown the other form.
            holder.tabText.setVisibility(View.VISIBLE);
            holder.tabImage.setVisibility(View.GONE);

            holder.tabText.setText(itemTitle);

            // 横屏底部菜单模式下，调整条目布局
            if (isLandscapeScreen){


                // In landscape the container and text fill the parent's width and get 10 vertical
                // padding on each side, each converted through ScreenUtil.dip2px, with minimum
                // sizes of 32 wide and 20 high.
                ViewGroup.LayoutParams layoutParam = holder.tabContainer.getLayoutParams();
                if(layoutParam !=null){
                    layoutParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    holder.tabContainer.setLayoutParams(layoutParam);
                    holder.tabContainer.setPadding(0, ScreenUtil.dip2px(context, 10),0, ScreenUtil.dip2px(context, 10));

                }
                holder.tabContainer.setMinimumWidth(ScreenUtil.dip2px(context, 32));
                holder.lay_content.setMinimumHeight(ScreenUtil.dip2px(context,20));

                ViewGroup.LayoutParams layoutParam2 = holder.tabText.getLayoutParams();
                if(layoutParam2!=null){
                    layoutParam2.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParam2.height =LinearLayout.LayoutParams.WRAP_CONTENT;
                    holder.tabText.setLayoutParams(layoutParam2);
                }

                //四个字及以下，一行显示，五个字及以上，最多三行显示
                //防止五个字的情况，无法单行折断，造成显示文字不全
                if (itemTitle.length()<=4){
                    // Short titles stay on one line, while a five-character title such as "ABCDE"
                    // has length 5 and takes the wrapping branch with up to three lines. On API 26
                    // and above short labels also auto-size between 12 and 15 sp in 1 sp steps.
                    holder.tabText.setSingleLine(true);//支持单行
                    holder.tabText.setMaxLines(1);
                    //===========文字大小-动态
                    if (Build.VERSION.SDK_INT >= 26){
                        // API 26 及以上，支持
                        holder.tabText.setAutoSizeTextTypeUniformWithConfiguration(12, 15, 1, TypedValue.COMPLEX_UNIT_SP);
                    }
                    //===========
                }else{
                    //===========
                    holder.tabText.setSingleLine(false);//支持折断
                    holder.tabText.setMaxLines(3);
                    //===========
                }
            }

            // Text color priority: the style bean's color state list, then its font color string
            // parsed by safeParseColor, then the app config's color_radiobutton color state list.
            if (currentStyleBean != null) {
                if (currentStyleBean.getFontColorStateList() != null){
                    holder.tabText.setTextColor(currentStyleBean.getFontColorStateList());
                }else{
                    if (!TextUtils.isEmpty(currentStyleBean.getFontColor())){
                        holder.tabText.setTextColor(safeParseColor(currentStyleBean.getFontColor()));
                    }else{
                        holder.tabText.setTextColor(context.getResources().getColorStateList(DorsanixCloudApplication.getAppConfigDataBean().color_radiobutton));
                    }
                }
                // With a non-empty font color string, the indicator shows the drawable that
                // DrawableUtil.getChangeColorDrawable returns for sel_face_main and that string;
                // otherwise sel_face_main unchanged.
                Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.sel_face_main);
                Drawable changedColorDrawable = defaultDrawable;
                if (!TextUtils.isEmpty(currentStyleBean.getFontColor())){
                    changedColorDrawable  = DrawableUtil.getChangeColorDrawable(defaultDrawable, currentStyleBean.getFontColor());
                }
                holder.tabIndicator.setImageDrawable(changedColorDrawable);
            } else {
                holder.tabText.setTextColor(context.getResources().getColorStateList(DorsanixCloudApplication.getAppConfigDataBean().color_radiobutton));
                holder.tabIndicator.setImageResource(R.drawable.sel_face_main);
            }

        }
        //-----------------------------------------------------------

        // 状态绑定
        holder.tabContainer.setSelected(selected);
        holder.tabImage.setSelected(selected);
        holder.tabText.setSelected(selected);

        // INVISIBLE rather than GONE keeps the indicator's space, so rows stay the same size
        // whether selected or not.
        holder.tabIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.tabIndicator.setSelected(selected);//horizontal scroll view:item indicator

        // Selected rows are animated to 1.2, others back to 1.0; a difference of 0.01 or less
        // skips the animation, e.g. a row rebound while already at 1.2 gets no new animation,
        // while deselecting it (1.2 to 1.0, difference 0.2) does.
        float targetScale = selected ? 1.2F : 1.0F;
        if (Math.abs(holder.currentScale - targetScale) > 0.01F) { // 避免动画冲突
            // 捕获 targetScale 副本
            final float finalScale = targetScale;
            // The target is stored before the animation starts, so a rebind in the 200 ms window
            // sees the new value and does not start a competing animation.
            holder.currentScale = targetScale; // 动画开始时即记录目标缩放值
            ViewCompat.animate(holder.lay_content)
                    .setDuration(200L)
                    .scaleX(targetScale)
                    .scaleY(targetScale)
                    .withEndAction(() -> {
                        holder.currentScale = finalScale; // 动画结束后记录缩放值
                    })
                    .start();
        }


        // The listener gets the position captured at this bind and is looked up at click time, so
        // a listener set after binding is still used.
        holder.tabContainer.setOnClickListener(v -> {
            if (onTabClickListener != null) {
                onTabClickListener.onTabClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also makes setSelectedPosition and
        // scrollToSelectedPosition no-ops.
        return tabList != null ? tabList.size() : 0;
    }

    /**
     * All lookups assume item_main_tab defines every one of these ids; lay_content is the view
     * that gets scaled.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout tabContainer;
        FrameLayout lay_content;
        TextView tabText;
        ImageView tabImage;
        ImageView tabIndicator;
        /**
         * Holds the last target scale handed to the animator, compared against in onBindViewHolder
         * to decide whether to animate.
         */
        float currentScale = 1.0f;


        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tabContainer = itemView.findViewById(R.id.tab_container);
            lay_content = itemView.findViewById(R.id.lay_content);
            tabText = itemView.findViewById(R.id.tab_text);
            tabImage = itemView.findViewById(R.id.tab_image);
            tabIndicator = itemView.findViewById(R.id.tab_indicator);
            // Starts from the view's actual scale so the first comparison matches what is on
            // screen.
            currentScale = lay_content.getScaleX();
        }
    }

    //------------------------------------------------------------------------------
    private static final String HEX_PREFIX = "#";
    //------------------------------------------------------------------------------
    //主动处理错误情况，避免闪退；无法解析时返回黑色
    private int safeParseColor(String colorStr) {
        //------------------------------------------------------------------------------
        if (colorStr != null && colorStr.startsWith(HEX_PREFIX)) {
            // 如果颜色是 #RGB 格式，转换为 #RRGGBB 格式
            try {
                // A four-character string is expanded by doubling each digit, e.g. "#1a3" becomes
                // "#11aa33"; other lengths go to Color.parseColor unchanged.
                if (colorStr.length() == 4) { // #RGB
                    char r = colorStr.charAt(1);
                    char g = colorStr.charAt(2);
                    char b = colorStr.charAt(3);
                    colorStr = "#" + r + r + g + g + b + b; // 转换为 #RRGGBB
                }
                // Color.parseColor throws for strings it cannot parse, such as "#12345"; that
                // exception is caught and black is returned.
                return Color.parseColor(colorStr);
            } catch (Exception e) {
                return Color.BLACK; // 默认值
            }

        }

        // Null input and any string not starting with "#", including color names, also yield
        // black.
        return Color.BLACK; // 默认值
    }
}
