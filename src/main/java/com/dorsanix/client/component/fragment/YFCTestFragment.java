/*
 * Lets a user view and edit four page URLs kept in shared preferences through SpUtils. When the
 * view is created, each EditText is filled from its preference key, falling back to a default when
 * nothing is stored. The submit button's listener then writes the trimmed text of all four fields
 * back under the same keys and shows a long toast. initViews must run before initListeners,
 * because the listener reads the fields that initViews binds.
 */
package com.dorsanix.client.component.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.ToastUtils;

public class YFCTestFragment extends Fragment {
    private EditText et_workbanch_page_url, et_commodity_page_url,
        et_statistical_report_page_url, et_patient_manage_page_url;

    private Button btn_submit;

    /**
     * These keys are public and are read in initViews and written by the submit listener, so any
     * other code reading them sees the last submitted value.
     */
    public static final String SP_WORKBANCH_PAGE_URL = "sp_workbanch_page_url";
    public static final String SP_COMMODITY_PAGE_URL = "sp_commodity_page_url";
    public static final String SP_STATISTICAL_REPORT_PAGE_URL = "sp_statistical_report_page_url";
    public static final String SP_PATIENT_MANAGE_PAGE_URL = "sp_patient_manage_page_url";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_yfc_test, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        initListeners();
    }

    private void initViews(View view) {
        et_workbanch_page_url = view.findViewById(R.id.et_workbanch_page_url);
        // The cast expects SpUtils to return a String for this key. The first two fields fall back
        // to a hard-coded URL, and the last two fall back to empty text.
        et_workbanch_page_url.setText((String) SpUtils.get(SP_WORKBANCH_PAGE_URL, "http://192.168.0.102:5500/index.html#/main/work/register"));
        et_commodity_page_url = view.findViewById(R.id.et_commodity_page_url);
        et_commodity_page_url.setText((String) SpUtils.get(SP_COMMODITY_PAGE_URL, "http://192.168.0.102:5500/index.html#/main/testSql"));
        et_statistical_report_page_url = view.findViewById(R.id.et_statistical_report_page_url);
        et_statistical_report_page_url.setText((String) SpUtils.get(SP_STATISTICAL_REPORT_PAGE_URL, ""));
        et_patient_manage_page_url = view.findViewById(R.id.et_patient_manage_page_url);
        et_patient_manage_page_url.setText((String) SpUtils.get(SP_PATIENT_MANAGE_PAGE_URL, ""));

        btn_submit = view.findViewById(R.id.btn_submit);
    }

    private void initListeners() {
        btn_submit.setOnClickListener(v -> {
            // Text is trimmed before saving, so surrounding whitespace never reaches the stored
            // value. An empty field is stored as an empty string rather than removed.
            SpUtils.put(SP_WORKBANCH_PAGE_URL, et_workbanch_page_url.getText().toString().trim());
            SpUtils.put(SP_COMMODITY_PAGE_URL, et_commodity_page_url.getText().toString().trim());
            SpUtils.put(SP_STATISTICAL_REPORT_PAGE_URL, et_statistical_report_page_url.getText().toString().trim());
            SpUtils.put(SP_PATIENT_MANAGE_PAGE_URL, et_patient_manage_page_url.getText().toString().trim());

            // The toast appears after all four writes whatever the fields contain, since no URL
            // check is made.
            ToastUtils.showLongText("提交配置成功！！");
        });
    }
}
