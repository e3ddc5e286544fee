/*
 * Shows a list of the doctor's organisations and lets the user switch to a different one after a
 * confirmation prompt. newInstance hands in the organisations and the index of the current one,
 * and onCreateView builds the adapter over that same list and wires this dialog in as its
 * item-click listener. A confirmed choice updates the adapter and the stored index, then starts
 * the changeDoctorOrganize action. MyComponentCallback receives its result: success saves the
 * organisation name, starts a logout by token, calls Utils.reStartLogin and runs the broker
 * database action, while failure shows the error text.
 */
package com.dorsanix.client.component.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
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
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @ClassName DoctorOrgSelectDialog
 * @Description 医生机构选择dialog
 */
public class DoctorOrgSelectDialog extends DialogFragment implements DoctorOrgSelectAdapter.OnDoctorOrgSelectListener {

    public static final String APP_COMPONENT = "YZSAppComponent";
    public static final String TOKEN = "token";

    protected OnClickListenerMiss listener;
    private RecyclerView rv_doctor_organize_select;
    private DoctorOrgSelectAdapter doctorOrgSelectAdapter;
    private List<QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO> listDatas;
    private int currentDoctorOrgSelectPosition;
    private Dialog selectConfirmDialog;

    /**
     * Fields are assigned directly instead of through an arguments bundle.
     * currentDoctorOrgSelectPosition is an index into listDatas, and the adapter later receives
     * this same list object.
     */
    public static DoctorOrgSelectDialog newInstance(OnClickListenerMiss listener, List<QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO> listDatas, int currentDoctorOrgSelectPosition) {
        DoctorOrgSelectDialog dialog = new DoctorOrgSelectDialog();
        dialog.listener = listener;
        dialog.listDatas=listDatas;
        dialog.currentDoctorOrgSelectPosition=currentDoctorOrgSelectPosition;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listDatas == null) {
            dismissAllowingStateLoss(); // re-created by the system: the organisations and the selection are gone
        }
        setStyle(STYLE_NO_TITLE, R.style.dialog_common);
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // These window attributes set bottom-left gravity and full size, but onStart later calls
        // setLayout with wrap-content, which replaces this width and height.
        getDialog().getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.softInputMode =  WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        getDialog().getWindow().setAttributes(params);

        View v = inflater.inflate(R.layout.dialog_doctor_org_select, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // The adapter must exist before initListeners attaches to it and before initData attaches
        // it to the RecyclerView, so these calls must stay in this order.
        initVariables();
        initViews(v);
        initListeners();
        initData();


        return v;
    }
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any confirmation still on screen, because that dialog is separate from this
        // fragment's own dialog.
        if (selectConfirmDialog!=null&&selectConfirmDialog.isShowing()){
            selectConfirmDialog.dismiss();
        }
    }

    private void initVariables() {
        doctorOrgSelectAdapter=new DoctorOrgSelectAdapter(getContext(),listDatas,currentDoctorOrgSelectPosition);

    }

    private void initListeners() {
        doctorOrgSelectAdapter.setOnDoctorOrgSelectListener(this);
    }

    private void initViews(View v) {
        rv_doctor_organize_select=v.findViewById(R.id.rv_doctor_organize_select);
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_doctor_organize_select.setLayoutManager(layoutManager);
        rv_doctor_organize_select.setAdapter(doctorOrgSelectAdapter);
    }


    @Override
    public void onDoctorOrgSelectItemClick(int position) {
        // Tapping the organisation that is already current does nothing, so no confirmation
        // appears and no switch is requested.
        if (currentDoctorOrgSelectPosition==position){
            return;
        }
        // At most one confirmation is kept: an earlier one still showing is closed before the new
        // one replaces the field.
        if (selectConfirmDialog !=null&& selectConfirmDialog.isShowing()){
            selectConfirmDialog.dismiss();
        }

        // The confirmation cannot be cancelled by Back or an outside touch, so only the cancel or
        // OK button closes it. Cancel changes nothing.
        selectConfirmDialog=new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setMessage(getString(R.string.txt_select_org_confirm_tips))
                .setNegativeButton(getString(R.string.txt_cancel), (dialog, which) -> {

                    dialog.dismiss();

                })
                .setPositiveButton(getString(R.string.txt_ok), (dialog, which) -> {

                    // The adapter and the stored index move to the new row before the switch
                    // result is known, and a failed switch does not move them back.
                    doctorOrgSelectAdapter.setSelectedPosition(position);
                    currentDoctorOrgSelectPosition=position;
                    doDoctorOrgSelect(position);
                })
                .show();
    }
    /**
     * Reads the row at position and passes its caOrganizeId and organizeId. Its caOrganizeName
     * goes to the callback and is saved only if the switch succeeds.
     */
    private void doDoctorOrgSelect(int position) {
        //切换医生所属机构
        QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO dataDTO = listDatas.get(position);

        CC.obtainBuilder(APP_COMPONENT)
                .setActionName("changeDoctorOrganize")
                .addParam("caOrganizeId",dataDTO.getCaOrganizeId())
                .addParam("organizeId",dataDTO.getOrganizeId())
                .build()
                .callAsync(new DoctorOrgSelectDialog.MyComponentCallback(this,dataDTO.getCaOrganizeName()));
    }

    /**
     * Holds the dialog only weakly, so a pending switch does not keep a closed dialog in memory.
     * Results that arrive after the dialog or its activity has gone are dropped.
     */
    private static final class MyComponentCallback implements IComponentCallback {
        private WeakReference<DoctorOrgSelectDialog> doctorOrgSelectDialogWeakReference;
        private String caOrganizeName;
        MyComponentCallback(DoctorOrgSelectDialog target, String caOrganizeName) {
            doctorOrgSelectDialogWeakReference=new WeakReference<>(target);
            this.caOrganizeName=caOrganizeName;
        }

        @Override
        public void onResult(CC cc, CCResult result) {

            if (doctorOrgSelectDialogWeakReference==null) return;
            DoctorOrgSelectDialog doctorOrgSelectDialog = doctorOrgSelectDialogWeakReference.get();



            if (doctorOrgSelectDialog==null||doctorOrgSelectDialog.getActivity()==null) return;
            if (result.isSuccess()){
                // The toasts are posted with runOnUiThread, so they show on the main thread
                // whatever thread delivers the result.
                doctorOrgSelectDialog.getActivity().runOnUiThread(() -> {
                    //切换机构成功
                    ToastUtils.showText(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_doctor_org_select_succeed));
                });
                // The success steps run in order: save the new organisation name, start an async
                // logout with the stored token (empty string if none is stored), call
                // Utils.reStartLogin, then make a blocking call to the broker database action.
                SpUtils.put("currentCaOrganizeName",caOrganizeName);
                CC.obtainBuilder(APP_COMPONENT)
                        .setActionName("loseLoginAllByToken")
                        .addParam("token",SpUtils.get(TOKEN,""))
                        .build()
                        .callAsync();

                Utils.reStartLogin();

                LogUtil.log("DoctorOrgSelectDialog.MyComponentCallback.action_broker_db_destroy");
                CC.obtainBuilder("BrokerComponent").setActionName("action_broker_db_destroy").build().call();
            }else {
                doctorOrgSelectDialog.getActivity().runOnUiThread(() -> {
                    ToastUtils.showText(result.getErrorMessage());
                });
            }
        }
    }
    public interface OnClickListenerMiss {
        void setOnclickListener(String resultMessage);
    }
}
