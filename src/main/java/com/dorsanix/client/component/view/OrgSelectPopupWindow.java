/*
 * Shows a popup list of organizations, asks the user to confirm a change, then switches
 * organization through a component call. init wires everything in order: it stores the list and
 * the current index, inflates the layout, then builds the adapter, finds the RecyclerView,
 * registers this class as the adapter's click listener, and attaches the adapter. A tap on a
 * different row opens a confirmation dialog. Confirming sends the selected ids to
 * "changeYgjStaffOrganize" asynchronously. MyComponentCallback then either resets the login
 * session or shows the error text.
 */
package com.dorsanix.client.component.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.adapter.DoctorOrgSelectAdapter;
import com.dorsanix.client.component.bean.QueryDoctorOrganizeBean;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.ScreenUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrgSelectPopupWindow extends PopupWindow implements DoctorOrgSelectAdapter.OnDoctorOrgSelectListener {
    protected DoctorOrgSelectDialog.OnClickListenerMiss listener;
    private Context context;
    /**
     * Default width in dp; the only constructor overwrites it before init reads it.
     */
    private int width = 250;

    public OrgSelectPopupWindow(Context context, List<QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO> listDatas,
                                int currentDoctorOrgSelectPosition, int width) {
        super(context);
        // Must be assigned before init, because init converts this value into the popup width.
        this.width = width;
        init(context, listDatas, currentDoctorOrgSelectPosition);
    }

    private RecyclerView rv_doctor_organize_select;
    private List<QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO> listDatas;
    private Dialog selectConfirmDialog;

    private DoctorOrgSelectAdapter doctorOrgSelectAdapter;

    /**
     * Index into listDatas of the organization in effect. It seeds the adapter's highlighted row
     * and changes only when the user confirms a new choice.
     */
    private int currentDoctorOrgSelectPosition;

    private void init(Context context, List<QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO> listDatas, int currentDoctorOrgSelectPosition) {
        this.context = context;
        this.listDatas = listDatas;
        this.currentDoctorOrgSelectPosition = currentDoctorOrgSelectPosition;
        View view = View.inflate(context, R.layout.dialog_doctor_org_select, null);
        setContentView(view);
        setOutsideTouchable(true);
        // Positive values are dp and get converted, e.g. 250 becomes ScreenUtil.dip2px(context,
        // 250) pixels. Zero or negative values, such as ViewGroup.LayoutParams.WRAP_CONTENT (-2),
        // are passed through unchanged.
        setWidth(width > 0 ? ScreenUtil.dip2px(context, width) : width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        // Order matters: the adapter must exist before initListeners and initData use it, and
        // initViews must find the RecyclerView before initData sets its adapter.
        initVariables();
        initViews(view);
        initListeners();
        initData();
    }

    private void initVariables() {
        doctorOrgSelectAdapter = new DoctorOrgSelectAdapter(context, listDatas, currentDoctorOrgSelectPosition);
    }

    private void initListeners() {
        doctorOrgSelectAdapter.setOnDoctorOrgSelectListener(this);
    }

    private void initViews(View view) {
        rv_doctor_organize_select = (RecyclerView) view.findViewById(R.id.rv_doctor_organize_select);
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_doctor_organize_select.setLayoutManager(linearLayoutManager);
        rv_doctor_organize_select.setAdapter(doctorOrgSelectAdapter);
    }

    @Override
    public void onDoctorOrgSelectItemClick(int position) {
        // Tapping the row that is already in effect does nothing, so no dialog and no component
        // call.
        if (currentDoctorOrgSelectPosition == position)
            return;
        // Closes any confirmation still on screen so that only one is open at a time.
        if (this.selectConfirmDialog != null && this.selectConfirmDialog.isShowing())
            this.selectConfirmDialog.dismiss();

        selectConfirmDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(context.getString(R.string.txt_select_org_confirm_tips))
                .setNegativeButton(context.getString(R.string.txt_cancel), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(context.getString(R.string.txt_ok), (dialog, which) -> {
                    // The adapter highlight and the stored index are updated before the
                    // asynchronous call is made. Cancelling instead leaves both unchanged.
                    doctorOrgSelectAdapter.setSelectedPosition(position);
                    currentDoctorOrgSelectPosition = position;
                    doDoctorOrgSelect(position);
                })
                .show();
    }

    public static final String APP_COMPONENT = "AppComponent";

    private void doDoctorOrgSelect(int position) {
        // The position comes from the adapter, which was built on this same list, so it indexes
        // listDatas directly.
        QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO dataDTO = listDatas.get(position);
        // The organization name travels with the callback so it can be saved once the switch
        // succeeds.
        CC.obtainBuilder(APP_COMPONENT).setActionName("changeYgjStaffOrganize")
                .addParam("caOrganizeId", dataDTO.getCaOrganizeId())
                .addParam("organizeId", dataDTO.getOrganizeId())
                .build().callAsync(new MyComponentCallback(this, dataDTO.getCaOrganizeName()));
    }

    public static final String TOKEN = "token";

    private static final class MyComponentCallback implements IComponentCallback {
        /**
         * A weak reference lets the popup be garbage collected while the call is pending. If it
         * has been collected, onResult returns early and the result is dropped.
         */
        private WeakReference<OrgSelectPopupWindow> doctorOrgSelectDialogWeakReference;
        private String caOrganizeName;

        MyComponentCallback(OrgSelectPopupWindow doctorOrgSelectDialog, String caOrganizeName) {
            doctorOrgSelectDialogWeakReference = new WeakReference<OrgSelectPopupWindow>(doctorOrgSelectDialog);
            this.caOrganizeName = caOrganizeName;
        }

        @Override
        public void onResult(CC cc, CCResult result) {
            if (doctorOrgSelectDialogWeakReference == null)
                return;
            OrgSelectPopupWindow orgSelectPopupWindow = doctorOrgSelectDialogWeakReference.get();
            if (orgSelectPopupWindow == null)
                return;
            // On success the steps run in this order: toast, save the new name, ask
            // "loseLoginAllByToken" to drop the session for the stored token (empty if none),
            // restart login, then call the broker component synchronously.
            if (result.isSuccess()) {
                DorsanixCloudApplication.handler.post(() -> ToastUtils.showText(DorsanixCloudApplication.getApplicationsContext().
                        getString(R.string.txt_doctor_org_select_succeed)));
                SpUtils.put("currentCaOrganizeName", caOrganizeName);
                CC.obtainBuilder(APP_COMPONENT).setActionName("loseLoginAllByToken")
                        .addParam(TOKEN, SpUtils.get(TOKEN, "")).build().callAsync();
                Utils.reStartLogin();
                LogUtil.log("OrgSelectPopupWindow.MyComponentCallback.action_broker_db_destroy");
                CC.obtainBuilder("BrokerComponent").setActionName("action_broker_db_destroy").build().call();
            } else {
                String error = result.getErrorMessage();
                // The error text is captured first, and the toast is posted to the application
                // handler just as the success toast is.
                DorsanixCloudApplication.handler.post(() -> ToastUtils.showText(error));
            }
        }
    }
}
