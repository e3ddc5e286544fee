/*
 * Lets the user create an organization from a name and a remark, then switches the app to that
 * organization. confirm() puts the fields into a map with a fixed product id and type code, turns
 * it into JSON and passes it to OrgDataModel.createOrgDara. When that succeeds, onResponseSuccess
 * sends a second JSON request carrying the new organization's caid to refreshToken. When the
 * refresh succeeds, the app's launch intent is started and the current process is killed. A grid
 * shows ten fixed type labels, and classByOrentation picks the subclass that matches the app's
 * orientation setting.
 */
package com.dorsanix.client.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.adapter.MainOrganizationTypeAdapter;
import com.dorsanix.client.component.base.BaseActivity;
import com.dorsanix.client.component.bean.sildimenubean.CreateOrgBen;
import com.dorsanix.client.component.bean.sildimenubean.RefreshOrgBen;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.interfacee.contract.OrgDataContract;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.model.OrgDataModel;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddOragaizationActivity extends BaseActivity implements MainOrganizationTypeAdapter.OnListener, OrgDataContract.OrgDataView, OrgDataContract.RefreshDataView{
    private static final String TAG = AddOragaizationActivity.class.getSimpleName();
    /**
     * Number of grid columns for the type labels; ten labels give rows of 4, 4 and 2.
     */
    public static final int SPAN_COUNT = 4;

    private ArrayList<String> list = new ArrayList<String>();
    private MainOrganizationTypeAdapter orgadapter;
    private RecyclerView listType;
    private ImageView back;
    private EditText editTextName,editTextBZ;
    /**
     * Created in onCreate with this activity as both the create-result view and the refresh-result
     * view, so confirm() and the callbacks depend on onCreate having run.
     */
    private OrgDataModel dataModel;

    /**
     * Key that both request maps use for the product id, which is always 1 here.
     */
    public static final String PRODUCT_ID = "manageProductId";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_oragaization);
        // Fixed labels in display order; the list is an instance field, so each activity instance
        // fills its own copy once.
        list.add("诊所");
        list.add("药店");
        list.add("药厂");
        list.add("医院");
        list.add("医生");
        list.add("家庭");
        list.add("微信");
        list.add("终端");
        list.add("渠道");
        list.add("代理法人（公司）");
        listType = (RecyclerView) findViewById(R.id.id_add_organization_list_type);
        editTextBZ = (EditText) findViewById(R.id.id_add_organization_beizhu_et);
        editTextName = (EditText) findViewById(R.id.id_add_organization_name_et);

        back = (ImageView) findViewById(R.id.id_add_organization_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter reports tab and focus events back through the listener that this activity
        // registers on the next line.
        orgadapter = new MainOrganizationTypeAdapter(this, list);
        orgadapter.setOnMusicLibraryListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        listType.setLayoutManager(gridLayoutManager);
        listType.setAdapter(orgadapter);

        dataModel = new OrgDataModel(this, this);
    }

    @Override
    public void onTabSelected(String data) {

    }

    @Override
    public void onFocusSelected(int positon) {
    }

    /**
     * Serializes with the shared Gson instance. On any exception it prints the trace, sends a
     * warn-level remote log that includes the params, and returns null, which callers pass on to
     * the model unchanged.
     */
    private String toJson(Object params) {
        try {
            return GsonUtils.getInstance().toJson(params);
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("AddOragaizationActivity.toJson() error", "obj:" + params, "error: " + e.getMessage(), "warn");
        }
        return null;
    }

    @Override
    public void onResponseSuccess(CreateOrgBen ben) {
        // Builds the refresh request from the create response, for example
        // {"manageProductId":1,"dataOwnerOrgId":<caid>}, and passes the JSON to refreshToken.
        Map<String, Object> params = new HashMap<>();
        int manageProductId = 1;
        params.put(PRODUCT_ID, manageProductId);
        params.put("dataOwnerOrgId", ben.getServiceResult().getCaid());
        String json = toJson(params);
        //重新刷新token
        dataModel.refreshToken(json);
    }

    @Override
    public void onResponseFailed(String message) {
        Log.i("zuzhi---",message);
    }

    @Override
    public void onRefreshSuccess(RefreshOrgBen refreshD) {
        Log.d(TAG, "onRefreshSuccess=");
        Log.i("zuzhi---1", GsonUtils.getInstance().getGson().toJson(refreshD));
        // Restarts the app so it runs with the refreshed token: it starts its own launch intent
        // with CLEAR_TOP and then kills the current process.
        PackageManager packageManager = getPackageManager();
        Intent i = packageManager.getLaunchIntentForPackage(getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onRefreshFailed(String string) {
        // A failed refresh is shown to the user as a toast, while a failed create is only logged.
        ToastUtils.showLongText(string);
    }

    /**
     * Takes a View so it can serve as a click handler. Name and remark are trimmed and sent as
     * they are, even when empty, and the type code is fixed whatever the grid shows.
     */
    public void confirm(View view) {
        Map<String, Object> params = new HashMap<>();
        int manageProductId =1;
        params.put(PRODUCT_ID, manageProductId);
        params.put("name", editTextName.getText().toString().trim());
        params.put("organizetypecode", "001010");
        params.put("comments", editTextBZ.getText().toString().trim());
        String json = toJson(params);
        dataModel.createOrgDara(json);
    }

    /**
     * Auto orientation is checked first, then landscape, and portrait is the fallback; if both
     * checks held, auto would win.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        if (OrientationManager.isAppOrientationAuto(context)) {
            return AddOragaizationActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            return AddOragaizationActivityLandscape.class;
        } else {
            return AddOragaizationActivity.class;
        }
    }
}
