/*
 * Main screen that, given a stored token whose saved login time passes a 360 check, requests the
 * bottom-bar menu, logs in to the IM SDK and reports the device once per app version; otherwise it
 * forces a re-login. The menu reply flows through setToolBarData, addGroupView and showFragment,
 * which build one RadioButton and one fragment entry per centre item, sharing indices so a button
 * id is also its fragmentList position. Package lists delivered to onHtmlSuccess are split into
 * normal and forced packages. If every forced package is already downloaded, updateState is false,
 * the menu is shown at once and packages are checked in the background; otherwise a blocking
 * dialog waits until every package has finished. Packages go through ifPackage and a download,
 * then ZipTask posts its result to the main-thread handler, and sizePageUI counts finished
 * packages in packageForceSize against packList's size to decide when to refresh the menu and
 * report.
 */
package com.dorsanix.client.component.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseWebActivity;
import com.dorsanix.client.component.bean.AppClientUpdateBean;
import com.dorsanix.client.component.bean.AppLog;
import com.dorsanix.client.component.bean.AppZipBean;
import com.dorsanix.client.component.bean.ImLoginBean;
import com.dorsanix.client.component.bean.PlistPackageBean;
import com.dorsanix.client.component.bean.QueryDoctorOrganizeBean;
import com.dorsanix.client.component.bean.SaveClientDevicesBean;
import com.dorsanix.client.component.bean.ToolBarBean;
import com.dorsanix.client.component.bean.ToolBarBeanMy;
import com.dorsanix.client.component.bean.UpdateInfoVBean;
import com.dorsanix.client.component.bean.YfcUserBean;
import com.dorsanix.client.component.bean.event.TencentIMEvent;
import com.dorsanix.client.component.bean.sildimenubean.HumanOrganizationBean;
import com.dorsanix.client.component.bean.updatebean.UpdateCurPackBean;
import com.dorsanix.client.component.databases.bean.LocalZipEntity;
import com.dorsanix.client.component.databases.bean.WebVersionEntity;
import com.dorsanix.client.component.databases.tabutils.LocalZipUtils;
import com.dorsanix.client.component.databases.tabutils.WebVersionUtils;
import com.dorsanix.client.component.fragment.WebFragment;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.DownloadUtil;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.interfacee.contract.HtmlContract;
import com.dorsanix.client.component.interfacee.contract.ImLoginContract;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.model.HtmlZipModel;
import com.dorsanix.client.component.model.web.IMLoginModel;
import com.dorsanix.client.component.utils.DensityUtils;
import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.SystemUtil;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.utils.fileUtils.ZipTask;
import com.dorsanix.client.component.view.DoctorOrgSelectDialog;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主Activity界面
 */
public class MainScreenActivity extends BaseWebActivity implements RadioGroup.OnCheckedChangeListener, HtmlContract.HtmlCodeView, HtmlContract.UpdateJsonInfoCodeView, HtmlContract.QueryToolBarMenusInfoCodeView,//
        HtmlContract.OrganizationInfoCodeView, HtmlContract.YaoFaCaiInfoView, HtmlContract.AppClientUpdate, ImLoginContract.SaveClientDevicesView, View.OnClickListener {

    /**
     * Intent extra keys read in onCreate: the index of the chosen organisation (default 0) and the
     * serializable organisation list passed to the selector dialog.
     */
    public static final String EXTRA_CURRENT_DOCTOR_ORG_SELECT_POSITION = "extra_current_doctor_org_select_position";
    public static final String EXTRA_DOCTOR_ORGANIZE_LIST = "extra_doctor_organize_list";

    /**
     * Preference key holding the app version name for which device info was last saved; onCreate
     * compares it with the current version, so saveClientDevices runs again only after the version
     * changes.
     */
    public static final String SAVE_DEVICES = "saveDevices";
    /**
     * One entry per centre menu item, in the same order as the RadioButtons; entries whose
     * bottombar type is not "2" get no fragment set in showFragment.
     */
    private final List<ToolBarBeanMy> fragmentList = new ArrayList<>();
    private RadioGroup rg_menu;
    private HtmlZipModel htmlZipModel;
    /**
     * Index into fragmentList of the item now shown; replaceFragment writes it, and
     * onCheckedChanged and onKeyDown read it as the current item.
     */
    private int fragmentTag;
    /**
     * Non-cancelable loading dialog for forced updates; it is set to null on dismissal so
     * updateDialog builds a fresh one next time.
     */
    private Dialog forceDialog;
    private ImageView mHeaderChrysanthemumIv;
    private RotateAnimation rotate;
    private String token;
    /**
     * Packages that are served from a local zip, not an online URL, de-duplicated with contains;
     * sizePageUI finishes when its count reaches this list's size.
     */
    private ArrayList<PlistPackageBean> packList;
    /**
     * Subset of the local packages flagged force_update, compared in onHtmlSuccess with the
     * downloaded versions stored in the database.
     */
    private ArrayList<PlistPackageBean> frocePackage;
    /**
     * Packages unzipped during this update, filled from the main-thread handler and sent as JSON
     * once all packages are counted.
     */
    private List<UpdateCurPackBean> updateCurPackBeanList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keeps the file error dialog to at most one showing per activity instance; nothing in this
     * class resets it.
     */
    private boolean showDialog  = false;
    private IMLoginModel imLoginModel;
    /**
     * Number of packages that reached sizePageUI while updateState was true, whether up to date,
     * skipped, failed to download or unzipped.
     */
    private int packageForceSize = 0;
    /**
     * Number of forced packages matched by a downloaded database row with the same software id and
     * version.
     */
    private int forceSize = 0;
    /**
     * True while a blocking forced update runs; it makes sizePageUI count, and makes a downloaded
     * web-app zip be unzipped at once instead of only being recorded.
     */
    private boolean updateState;
    /**
     * 日志上报及包路径相关参数
     */
    public static final String AN_DYFC_0002400001 = "ANDyfc0002400001";
    public static final String WARN = "warn";
    public static final String SERVICE = "service";
    /**
     * "2" is both the align value of a centre menu item and the bottombar type that is shown in a
     * WebFragment; "3" is the software_type of a resource package.
     */
    public static final String NUMBER1 = "2";
    public static final String NUMBER2 = "3";
    /**
     * Path pieces: packages unzip into filesDir/App/<package>/<version> (resource packages drop
     * the version level), and cached zips sit at cacheDir/<package>/<version>.zip.
     */
    public static final String APP = "/App/";
    public static final String STRING4 = "/";
    public static final String ZIP1 = ".zip";
    public static final String ZIP2 = "Zip";
    /**
     * Bundle key under which ZipTask result messages carry the package, read by the handler.
     */
    public static final String PACKAGE_BEAN = "packageBean";

    private final String TAG = "MainScreenActivity";
    private ImageView icon_logo;
    /**
     * Current organisation selector; it is replaced on each click and dismissed in onResume.
     */
    private DoctorOrgSelectDialog doctorOrgSelectDialog;
    private ImageView img_doctor_org_select;

    /**
     * Null when the intent carries no list; the selector icon is shown only for more than one
     * entry.
     */
    private List<QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO> doctorOrganizes;
    private int currentDoctorOrgSelectPosition;

    @Override
    protected boolean isNeedDoImEventBusMessage() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        // Unchecked cast of the serializable extra; a missing extra gives null, which initView
        // handles.
        doctorOrganizes = (List<QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO>) getIntent().getSerializableExtra(EXTRA_DOCTOR_ORGANIZE_LIST);
        currentDoctorOrgSelectPosition = getIntent().getIntExtra(EXTRA_CURRENT_DOCTOR_ORG_SELECT_POSITION, 0);
        initView();
        token = (String) SpUtils.get("token", "");
        // The login time is stored as a String; Long.parseLong throws NumberFormatException if it
        // is not numeric, and "10000" is used only when the key is absent.
        String spFloat = (String) SpUtils.get("curTimeMillis", "10000");
        long curTime = System.currentTimeMillis();
        // Both a non-empty token and a Utils.differHours result under 360 are needed; if either
        // fails, the screen shows only the re-login dialog and sends a warn log.
        if (!TextUtils.isEmpty(token) && Utils.differHours(Long.parseLong(spFloat), curTime) < 360) {
            // This activity implements all six HtmlContract view interfaces, so every model
            // callback lands in the methods below.
            htmlZipModel = new HtmlZipModel(this, this, this, this, this, this);
            imLoginModel = new IMLoginModel(this, this);
            /*请求菜单数据*/
            htmlZipModel.queryToolBar(token);
            //获取加速链接
            OkHttpUtil.getInstance().getAcceleratedLink(token);
            /*访问ImLogin接口*/
            ImLoginBean.ServiceResultBean imLoginInfo = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
            // A cached IM login lets the SDK log in without the server, and only when it is not
            // logged in already; with no cache, imLogin is called and onImLoginSuccess logs in and
            // stores the cache.
            if (imLoginInfo != null) {
                int loginStatus = V2TIMManager.getInstance().getLoginStatus();
                if (loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {//1 表示已登录
                    initLoginChatSDK(imLoginInfo.getUserId(), imLoginInfo.getUserSig());
                }
            } else {
                imLoginModel.imLogin(token);
            }
            // The saved version defaults to "", so a first start with a known version name always
            // saves the device info.
            String saveDevices = (String) SpUtils.get(SAVE_DEVICES, "");
            String versionName = SystemUtil.getAppVersionName(this);
            if (!TextUtils.isEmpty(versionName) && (!saveDevices.equals(versionName))) {
                imLoginModel.saveClientDevices(this, token);

                // The brand is read from the system property; for one brand value the device
                // serial is also reported.
                String sn = SystemProperties.get("ro.product.brand");
                if (!TextUtils.isEmpty(sn)) {
                    if ("SUNMI".equals(sn)) {
                        OkHttpUtil.getInstance().reportSunMiSn(Utils.getSN(this));
                    }
                }
            }
            // EventBus registration happens only on the valid-token path.
            EventBus.getDefault().register(this);
        } else {
            // Checking isFinishing keeps the dialog from being shown on a window that is being
            // torn down.
            if (!isFinishing()) {
                new AlertDialog.Builder(this).setCancelable(false).setMessage("您的登录信息已失效,请退出重新登录").setPositiveButton("确定", (dialog, which) -> reStartLogin()).show();
            }
            Http.sendLog(TAG + " token expiration", "token:" + token, TAG + " token", WARN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any selector still showing when the screen comes back to the front.
        dissDoctorOrgSelectDialog();
    }

    private void initView() {
        rg_menu = findViewById(R.id.rg_menu);

        img_doctor_org_select = findViewById(R.id.img_doctor_org_select);
        // The selector icon is shown only when there is more than one organisation to choose from.
        img_doctor_org_select.setVisibility(doctorOrganizes != null && doctorOrganizes.size() > 1 ? View.VISIBLE : View.GONE);
        img_doctor_org_select.setOnClickListener(this);
        icon_logo = findViewById(R.id.icon_logo);
        // The logo is swapped when the configured process name contains "com.pharmacy"; otherwise
        // the layout's logo stays.
        if (DorsanixCloudApplication.getAppConfigDataBean().APP_PROCESS_NAME.contains("com.pharmacy")) {
            icon_logo.setImageResource(R.drawable.yyf_logo);
        }
    }

    /*添加底部菜单的view*/
    private void addGroupView(RadioGroup group, List<ToolBarBean.ServiceResultBean.FormsBean> list) {
        // The buttons are rebuilt from scratch so a second menu reply does not append duplicates.
        group.removeAllViews();
        int nowIndex = 0;
        for (ToolBarBean.ServiceResultBean.FormsBean serviceResultBean : list) {
            ToolBarBean.ServiceResultBean.FormsBean.BottombarBean bottombarBean = serviceResultBean.getBottombar();
            RadioButton radioButton = new RadioButton(this);
            setRaidBtnAttribute(radioButton, bottombarBean.getName(), nowIndex, bottombarBean);
            group.addView(radioButton);
            nowIndex++;
        }
        // The listener is set after the buttons are added, so checking button 0 in
        // setRaidBtnAttribute fires no callback; showFragment shows item 0 directly instead.
        rg_menu.setOnCheckedChangeListener(this);
        /*添加fragment*/
        showFragment(centerList);
    }

    /*添加布局信息*/
    private void setRaidBtnAttribute(RadioButton codeBtn, String text, int nowIndex, ToolBarBean.ServiceResultBean.FormsBean.BottombarBean bottombarBean) {
        if (codeBtn == null)
            return;
        codeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(14));

        // An empty StateListDrawable replaces the default radio circle, leaving just text and the
        // top icon.
        codeBtn.setButtonDrawable(new StateListDrawable());
        codeBtn.setId(nowIndex);
        if (nowIndex == 0)
            codeBtn.setChecked(true);
        codeBtn.setText(text);
        codeBtn.setPadding(DensityUtils.dp2px(9), DensityUtils.dp2px(5), DensityUtils.dp2px(9), DensityUtils.dp2px(2.5f));
        codeBtn.setGravity(Gravity.CENTER);
        StateListDrawable drawable = new StateListDrawable();
        //设置选中图标
        Glide.with(DorsanixCloudApplication.getApplicationsContext()).asBitmap().load(bottombarBean.getIcon_hover())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapDrawable hoverDrawable = new BitmapDrawable(getResources(), resource);
                        // The checked state is added first, so a checked button matches the hover
                        // bitmap before the unchecked entry is considered.
                        drawable.addState(new int[]{android.R.attr.state_checked}, hoverDrawable);
                        //设置默认状态图标
                        Glide.with(DorsanixCloudApplication.getApplicationsContext()).asBitmap().load(bottombarBean.getIcon()).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                BitmapDrawable defaultDrawable = new BitmapDrawable(getResources(), resource);
                                drawable.addState(new int[]{-android.R.attr.state_checked}, defaultDrawable);
                                // setCompoundDrawables uses the drawable's own bounds, so they
                                // must be set (32x32 dp) or the icon would not show.
                                drawable.setBounds(0, 0, DensityUtils.dp2px(32), DensityUtils.dp2px(32));
                                codeBtn.setCompoundDrawables(null, drawable, null, null);
                                // Fixed 82x76 dp size with weight 1, so the buttons share the
                                // group's width.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new RadioGroup.LayoutParams(DensityUtils.dp2px(82), DensityUtils.dp2px(76), 1));
                                codeBtn.setLayoutParams(layoutParams);
                            }
                        });
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Guards the window after fragmentList is cleared in doTencentIMOnlineStatusAction, where
        // rg_menu.check(0) would otherwise index an empty list.
        if (fragmentList.size() == 0)
            return;
        // checkedId works as an index only because setRaidBtnAttribute assigns ids equal to
        // positions.
        ToolBarBeanMy toolBarBean = fragmentList.get(checkedId);
        replaceFragment(fragmentList.get(fragmentTag).getFragment(), toolBarBean.getFragment(), checkedId);
    }

    /**
     * Menu items whose bottombar align is "2", kept so showFragment can rebuild the fragments
     * after a package update.
     */
    private ArrayList<ToolBarBean.ServiceResultBean.FormsBean> centerList = new ArrayList<ToolBarBean.ServiceResultBean.FormsBean>();
    private void setToolBarData(ToolBarBean toolBarBeans) {
        if (null == toolBarBeans)
            return;
        // With aligns "2", "1", "" and "2", items 0 and 3 are kept and become buttons 0 and 1.
        List<ToolBarBean.ServiceResultBean.FormsBean> centerArrayList = toolBarBeans.getServiceResult().getForms();
        // The list is cleared before the null check, so a null forms list leaves centerList empty
        // and the old buttons untouched.
        centerList.clear();
        if (null == centerArrayList) {
            return;
        }
        for (int i = 0; i < centerArrayList.size(); i++) {
            ToolBarBean.ServiceResultBean.FormsBean serviceResultBean = centerArrayList.get(i);
            ToolBarBean.ServiceResultBean.FormsBean.BottombarBean bottombarBean = serviceResultBean.getBottombar();
            if (null == bottombarBean) {
                continue;
            }
            String align = bottombarBean.getAlign();
            if (TextUtils.isEmpty(align)) {
                continue;
            } else {
                //放在中间的
                if (NUMBER1.equals(align)) {
                    centerList.add(serviceResultBean);
                }
            }
        }
        addGroupView(rg_menu, centerList);
    }

    /*添加fragment内容*/
    private void showFragment(List<ToolBarBean.ServiceResultBean.FormsBean> fragmentBeans) {
        // Rebuilds every entry, so fragments created earlier are dropped from the list and
        // replaced.
        fragmentList.clear();
        for (int i = 0; i < fragmentBeans.size(); i++) {
            ToolBarBean.ServiceResultBean.FormsBean mServiceResultBean = fragmentBeans.get(i);
            ToolBarBean.ServiceResultBean.FormsBean.BottombarBean bean = mServiceResultBean.getBottombar();
            if (null != bean) {
                ToolBarBeanMy toolBarBeanMy = new ToolBarBeanMy(bean.getId(), bean.getForm_id(), bean.getName(),
                        bean.getType(), bean.getWeb_app_id(), bean.getUrl_path(),
                        bean.getIcon(), bean.getIcon_hover(), bean.getAlign(), bean.getToolbar_type());
                //采用webView的形式显示
                if (bean.getType().equals(NUMBER1)) {
                    // A fragment left over from an earlier build with the same item id as tag is
                    // removed synchronously first, so the container does not hold two fragments
                    // under one tag.
                    try {
                        String id = bean.getId();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        Fragment webFragment = fragmentManager.findFragmentByTag(id);
                        if (webFragment != null) {
                            fragmentManager.beginTransaction().remove(webFragment).commitNowAllowingStateLoss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Http.sendLog("MainScrennActivity.showFragment()", "serviceResultBean:" + GsonUtils.getInstance().toJson(bean), "error:" + e.getMessage(), WARN);
                    }
                    //采用webFragment加载
                    WebFragment webFragment = new WebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("toolBarBean", toolBarBeanMy);
                    // The position i passed to the fragment equals its index in fragmentList,
                    // since every centerList item has a bottombar.
                    bundle.putInt("id", i);
                    webFragment.setArguments(bundle);
                    toolBarBeanMy.setFragment(webFragment);
                }
                fragmentList.add(toolBarBeanMy);
            }
        }
        // Item 0 is shown with from == to, which adds it or shows it without hiding anything.
        if (fragmentList.size() > 0)
            replaceFragment(fragmentList.get(0).getFragment(), fragmentList.get(0).getFragment(), 0);
        //添加全局所需日志
        initAllLog();
    }

    private void replaceFragment(Fragment from, Fragment to, int id) {
        // The field is updated before the isFinishing return; the local of the same name holds the
        // item id used as the fragment tag that showFragment later looks up.
        fragmentTag = id;
        String fragmentTag = fragmentList.get(id).getId();
        if (isFinishing()) {
            Log.e("TAG", "MainActivity have no init finished and getActivity() == null");
            return;
        }
        try {
            // Four cases: a switch hides the old fragment and then adds the new one (first visit)
            // or shows it (later visits); the same fragment is only added or shown.
            if (from != to) {
                if (!to.isAdded()) {
                    // commitAllowingStateLoss lets the switch go through even after the state is
                    // saved, at the cost of losing it on restore.
                    getSupportFragmentManager().beginTransaction().hide(from).add(R.id.main_sys_content, to, fragmentTag).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(from).show(to).commitAllowingStateLoss();
                }
            } else {
                if (!to.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.main_sys_content, to, fragmentTag).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().show(to).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("MainActivity.replaceFragment error: " + e.getMessage());
        }
    }

    private void visiUpdateUi(String origin) {

        // Any open loading dialog is closed and forgotten before updateDialog builds and shows a
        // new one.
        if (null != forceDialog && !isFinishing()) {
            mHeaderChrysanthemumIv.clearAnimation();
            rotate = null;
            forceDialog.dismiss();
            forceDialog = null;
        }
        updateDialog(origin);
    }

    private void inviscidUpdateUi() {
        // Posted to the UI thread because it is also reached from download callbacks whose thread
        // is not fixed here.
        runOnUiThread(() -> {
            if (null != forceDialog && !isFinishing()) {
                mHeaderChrysanthemumIv.clearAnimation();
                rotate = null;
                forceDialog.dismiss();
                forceDialog = null;
            }
        });
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {

        // One full turn about the icon centre every 2000 ms, repeated without end (-1), at
        // constant speed.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(2000);
        rotate.setRepeatCount(-1);//设置重复次数
        rotate.setFillAfter(true);
        rotate.setStartOffset(10);

        mHeaderChrysanthemumIv.setAnimation(rotate);
    }

    /**
     * Builds the loading dialog if needed and shows it; an origin of "Broker" only shows the data
     * text, while any other origin, such as "App" from onHtmlSuccess, shows the resource text and
     * starts the package checks.
     */
    private void updateDialog(String origin) {
        //构建Dialog
        if (null == forceDialog) {
            forceDialog = new Dialog(this, R.style.mainDownLoadStyle);
            forceDialog.setContentView(R.layout.dialog_appupdate);
            forceDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            Window window = forceDialog.getWindow();
            // Removing the dim flag keeps the screen behind the dialog at full brightness.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
            LinearLayout downloading_ll = window.findViewById(R.id.downloading_ll);

            // The icon is looked up again each time because the dialog may have been rebuilt, and
            // initAnimation needs it.
            mHeaderChrysanthemumIv = window.findViewById(R.id.id_loading_iv);
            TextView loadingText = window.findViewById(R.id.loading_text);
            initAnimation();
            downloading_ll.setVisibility(View.VISIBLE);
            forceDialog.show();
            if (!"Broker".equals(origin)) {
                loadingText.setText(getText(R.string.loading_resources));
                calculationData();
            } else {
                loadingText.setText(getText(R.string.loading_data));
            }
        }
    }

    /*更新css/js文件时,更新ui*/
    private void sizePageUI() {
        // Counts only during a forced update; in background mode the menu is already shown, so
        // nothing waits for this count.
        if (!updateState)
            return;
        packageForceSize++;
        // Only exact equality finishes; for example with 3 packages, one already current, one
        // failed download and one unzipped each call this once, and the third call refreshes the
        // menu, reports the update time, closes the dialog and sends the unzipped list.
        if (packageForceSize == packList.size()) {
            //更新Fragment内容
            showFragment(centerList);
            //发送Post请求，更新应用更新时间
            htmlZipModel.updateApp(token);
            //取消Dialog弹出框
            inviscidUpdateUi();
            //上报已更新的包信息
            if (updateCurPackBeanList.size() > 0) {
                String s = GsonUtils.getInstance().getGson().toJson(updateCurPackBeanList);
                htmlZipModel.updatePackageInfo(token, s);
            }
        }
    }

    /*逐个检查更新包*/
    private void calculationData() {
        try {
            // An exception from one package is only logged and ends the loop, so the packages
            // after it are not checked in this pass.
            for (int i = 0; i < packList.size(); i++) {
                PlistPackageBean packageBean = packList.get(i);
                ifPackage(packageBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(TAG + ".calculationData() error:" + e.getMessage());
        }
    }

    /*判断版本号是否一致*/
    private void ifPackage(PlistPackageBean packBean) {
        // The last saved record for this software id; an empty result means it was never
        // installed, so it is downloaded.
        String dataPackage = FileUtils.getDatafromFile(packBean.getSoftware_id());
        if (!TextUtils.isEmpty(dataPackage)) {
            Gson gson = GsonUtils.getInstance().getGson();
            PlistPackageBean bean = gson.fromJson(dataPackage, PlistPackageBean.class);
            String unZipPath = getFilesDir().getAbsolutePath() + APP + packBean.getApp_package_name() + STRING4 + packBean.getVersion();
            // Resource packages ("3") unzip straight into the package folder, so for them only the
            // saved version decides whether it is current.
            if (!TextUtils.isEmpty(packBean.getSoftware_type()) && packBean.getSoftware_type().equals(NUMBER2)) {
                unZipPath = getFilesDir().getAbsolutePath() + APP + packBean.getApp_package_name();
            }
            File unZipFile = new File(unZipPath);
            // A package is current only if the record exists, the unzip folder exists and the
            // saved version equals the new one; for example saved "1.2" and new "1.3" leads to a
            // download.
            if (unZipFile.exists()) {
                if (bean.getVersion().equals(packBean.getVersion())) {
                    // The record is rewritten with the new list's data even when the version
                    // matches.
                    FileUtils.saveDataToFile(packBean, gson.toJson(packBean));
                    //更新ui
                    sizePageUI();
                } else {
                    //下载zip包并对本地信息进行更新
                    downLoadPackage(packBean);
                }
            } else {
                //下载zip包并对本地信息进行更新
                downLoadPackage(packBean);
            }
        } else {
            //下载zip包并对本地信息进行更新
            downLoadPackage(packBean);
        }
    }

    /*判断ZIP包类型并下载*/
    private void downLoadPackage(PlistPackageBean packageBean) {
        if (null == packageBean)
            return;
        // software_type is never null here because onHtmlSuccess replaces an empty value with "".
        if (packageBean.getSoftware_type().equals(NUMBER2)) {
            downLoadResourcePackage(packageBean);
        } else {
            downLoadWebAppPackage(packageBean);
        }
    }

    /*下载资源包*/
    private void downLoadResourcePackage(PlistPackageBean packageBean) {
        // An empty zip path has nothing to fetch, so the package just counts as done.
        if (!TextUtils.isEmpty(packageBean.getZip_path())) {
            if (!packageBean.isUsing_online_url()) {
                String unZipPath = getFilesDir().getAbsolutePath() + APP + packageBean.getApp_package_name() + STRING4;
                String zipPath = getCacheDir().getAbsolutePath() + STRING4 + packageBean.getApp_package_name() + STRING4 + packageBean.getVersion() + ZIP1;
                // Package name and version come from the server; a path that resolves outside the
                // app's files or cache folder is skipped and counted as done.
                if (!isInsideDir(getFilesDir(), unZipPath) || !isInsideDir(getCacheDir(), zipPath)) {
                    sizePageUI();
                    return;
                }
                String fileMd5 = FileUtils.getFileMD5(new File(zipPath));
                // A cached zip is reused only when the server gave a non-empty hash that equals
                // its MD5; otherwise it is downloaded again into filesDir/Zip.
                if (!TextUtils.isEmpty(packageBean.getFile_hash_code()) && packageBean.getFile_hash_code().equals(fileMd5)) {
                    // Resource packages are unzipped whatever updateState is, unlike web-app
                    // packages.
                    new ZipTask(zipPath, unZipPath, packageBean, handler).execute();
                } else {
                    DownloadUtil.getInstance().downloadSingleFile(packageBean, this.getFilesDir() + File.separator + ZIP2, new DownloadUtil.DownloadCallBack() {
                        @Override
                        public void onError(String msg) {
                            sizePageUI();
                        }

                        @Override
                        public void onSuccess(PlistPackageBean bean, String saveFilePa) {
                            //解压文件(执行ZIP)
                            new ZipTask(saveFilePa, unZipPath, packageBean, handler).execute();
                        }
                    });
                }
            } else {
                // This local list shadows the field, so a package using an online URL is reported
                // on its own and not added to the batch sent by sizePageUI.
                List<UpdateCurPackBean> updateCurPackBeanList = new ArrayList<>();
                updateCurPackBeanList.add(new UpdateCurPackBean(packageBean.getSoftware_id(), packageBean.getVersion_id()));
                String s = GsonUtils.getInstance().getGson().toJson(updateCurPackBeanList);
                htmlZipModel.updatePackageInfo(token, s);
            }
        } else {
            sizePageUI();
        }
    }

    /*下载模板包*/
    private void downLoadWebAppPackage(PlistPackageBean packageBean) {
        // Same path checks and cache reuse as resource packages, but always with a version folder.
        if (!packageBean.isUsing_online_url()) {
            String unZipPath = getFilesDir().getAbsolutePath() + APP + packageBean.getApp_package_name() + STRING4 + packageBean.getVersion();
            String zipPath = getCacheDir().getAbsolutePath() + STRING4 + packageBean.getApp_package_name() + STRING4 + packageBean.getVersion() + ZIP1;
            if (!isInsideDir(getFilesDir(), unZipPath) || !isInsideDir(getCacheDir(), zipPath)) {
                sizePageUI();
                return;
            }
            String fileMd5 = FileUtils.getFileMD5(new File(zipPath));
            if (!TextUtils.isEmpty(packageBean.getFile_hash_code()) && (fileMd5.equals(packageBean.getFile_hash_code()))) {
                new ZipTask(zipPath, unZipPath, packageBean, handler).execute();
            } else {
                DownloadUtil.getInstance().downloadSingleFile(packageBean, this.getFilesDir() + File.separator + ZIP2, new DownloadUtil.DownloadCallBack() {
                    @Override
                    public void onError(String msg) {
                        // A failed download still counts as finished so a forced update can
                        // complete, then the failure is reported to the log service.
                        sizePageUI();
                        AppLog appLog = OkHttpUtil.getInstance().getPhoneInfo(DorsanixCloudApplication.getApplicationsContext());
                        appLog.setReqUrl(packageBean.getZip_path());
                        appLog.setReqParam(packageBean.getZip_path());
                        appLog.setErrLevel(WARN);
                        appLog.setErrMsg(msg);
                        appLog.setEventName("H5资源包下载失败");
                        appLog.setErrCode(AN_DYFC_0002400001);
                        appLog.setRemark(SERVICE);
                        OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, appLog);
                        // Only a forced package shows the error dialog, at most once, and not
                        // while the activity is finishing.
                        if (packageBean.isForce_update() && !isFinishing() && !showDialog) {
                            showFileErrorDialog();
                            showDialog = true;
                        }
                    }

                    @Override
                    public void onSuccess(PlistPackageBean bean, String saveFilePa) {
                        // In background mode the zip is only recorded in the local database with
                        // the package JSON, with no unzip and no count.
                        if (!updateState) {
                            //非强制更新时仅记录已下载的zip包
                            LocalZipEntity zipEntity = new LocalZipEntity();
                            zipEntity.setPath(saveFilePa);
                            zipEntity.setSoftware_id(bean.getSoftware_id());
                            zipEntity.setVersion(bean.getVersion());
                            zipEntity.setJson(GsonUtils.getInstance().getGson().toJson(packageBean));
                            LocalZipUtils.getInstance().insert(zipEntity);
                        } else {
                            //强制更新时直接解压
                            new ZipTask(saveFilePa, unZipPath, packageBean, handler).execute();
                        }
                    }
                });
            }
        } else {
            List<UpdateCurPackBean> updateCurPackBeanList = new ArrayList<>();
            updateCurPackBeanList.add(new UpdateCurPackBean(packageBean.getSoftware_id(), packageBean.getVersion_id()));
            String s = GsonUtils.getInstance().getGson().toJson(updateCurPackBeanList);
            htmlZipModel.updatePackageInfo(token, s);
        }
    }

    /**
     * Canonical paths resolve ".." and links before the check, and the separator suffix requires a
     * path strictly below base; for base /data/files, /data/files/App/x passes while
     * /data/files/../x and /data/filesX fail.
     */
    private boolean isInsideDir(File base, String path) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Bound to the main looper so ZipTask results can touch views and the shared lists on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                //解压成功
                case ZipTask.MSG_UNZIP_SUCCESS:
                    Bundle dataPackage = msg.getData();
                    if (null == dataPackage) {
                        // With no result data the package cannot be identified, so the loading
                        // dialog is closed.
                        inviscidUpdateUi();
                        return;
                    }
                    PlistPackageBean packageBean = dataPackage.getParcelable(PACKAGE_BEAN);
                    //记录已更新的包
                    updateCurPackBeanList.add(new UpdateCurPackBean(packageBean.getSoftware_id(), packageBean.getVersion_id()));
                    String dataJson = GsonUtils.getInstance().getGson().toJson(packageBean);
                    // Saving the record is what lets ifPackage see this version as installed next
                    // time.
                    FileUtils.saveDataToFile(packageBean, dataJson);
                    //删除旧的版本
                    FileUtils.deleteOldFile(MainScreenActivity.this, packageBean);
                    //更新ui
                    if (updateState)
                        sizePageUI();
                    break;
                //解压失败
                case ZipTask.MSG_UNZIP_FAILED:
                    // A failure is reported with the task's "error" text; it does not call
                    // sizePageUI, so a forced update cannot reach its count and the error dialog
                    // is shown instead.
                    Bundle error = msg.getData();
                    if (null == error) {
                        inviscidUpdateUi();
                        return;
                    }
                    PlistPackageBean errorBean = error.getParcelable(PACKAGE_BEAN);
                    AppLog appLog = OkHttpUtil.getInstance().getPhoneInfo(DorsanixCloudApplication.getApplicationsContext());
                    appLog.setReqUrl(errorBean.getZip_path());
                    appLog.setReqParam(errorBean.getZip_path());
                    appLog.setErrLevel("warn");
                    appLog.setErrMsg(error.getString("error"));
                    appLog.setEventName("H5资源包解压失败");
                    appLog.setErrCode(AN_DYFC_0002400001);
                    appLog.setRemark(SERVICE);
                    OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, appLog);
                    // The dialog shows at most once and not on a finishing activity.
                    if (isFinishing() || showDialog) {
                        return;
                    }
                    showFileErrorDialog();
                    showDialog = true;
                    break;
            }
        }

        ;
    };

    /**
     * 处理模板包、资源包信息
     *
     * @param homePageZip
     */

    @Override
    public void onHtmlSuccess(AppZipBean homePageZip) {
        if (null == homePageZip)
            return;
        AppZipBean.ServiceResultBean serviceResultBean = homePageZip.getServiceResult();
        if (null == serviceResultBean)
            return;
        List<AppZipBean.ServiceResultBean.WebAppsBean> webApps = serviceResultBean.getWebApps();
        // The lists are reused and cleared on the UI thread before the worker thread fills them
        // again.
        if (null == packList) {
            packList = new ArrayList<>();
        } else {
            packList.clear();
        }
        if (null == frocePackage) {
            frocePackage = new ArrayList<>();
        } else {
            frocePackage.clear();
        }
        forceSize = 0;
        // Building the beans and querying the version table run off the UI thread; the result is
        // handed back with runOnUiThread.
        new Thread(() -> {
            for (int i = 0; i < webApps.size(); i++) {
                PlistPackageBean bean = new PlistPackageBean();
                // Each missing string becomes "", so later equals calls and path building get no
                // null.
                bean.setSoftware_id(TextUtils.isEmpty(webApps.get(i).getSoftware_id()) ? "" : webApps.get(i).getSoftware_id());
                bean.setSoftware_name(TextUtils.isEmpty(webApps.get(i).getSoftware_name()) ? "" : webApps.get(i).getSoftware_name());
                bean.setApp_package_name(TextUtils.isEmpty(webApps.get(i).getApp_package_name()) ? "" : webApps.get(i).getApp_package_name());
                bean.setWebapp_url(TextUtils.isEmpty(webApps.get(i).getWebapp_url()) ? "" : webApps.get(i).getWebapp_url());
                bean.setLocal_path(webApps.get(i).getLocal_path() == null ? "" : webApps.get(i).getLocal_path().toString());
                bean.setZip_path(TextUtils.isEmpty(webApps.get(i).getZip_path()) ? "" : webApps.get(i).getZip_path());
                bean.setVersion(TextUtils.isEmpty(webApps.get(i).getVersion()) ? "" : webApps.get(i).getVersion());
                bean.setVersion_id(webApps.get(i).getVersion_id() == null ? "" : webApps.get(i).getVersion_id());
                bean.setForce_update(webApps.get(i).isForce_update());
                bean.setSoftware_type(TextUtils.isEmpty(webApps.get(i).getSoftware_type()) ? "" : webApps.get(i).getSoftware_type());
                bean.setFile_hash_code(TextUtils.isEmpty(webApps.get(i).getFile_hash_code()) ? "" : webApps.get(i).getFile_hash_code());
                bean.setUsing_online_url(webApps.get(i).isUsing_online_url());
                // Packages that use an online URL need no local files, so their record is saved at
                // once and they never enter packList.
                if(!bean.isUsing_online_url()){
                    if (!packList.contains(bean)) {
                        packList.add(bean);
                    }
                    if (bean.isForce_update()) {
                        frocePackage.add(bean);
                    }
                }else{
                    //直接保存到本地
                    String dataJson = GsonUtils.getInstance().getGson().toJson(bean);
                    FileUtils.saveDataToFile(bean, dataJson);
                }
            }
            List<WebVersionEntity> versionList = WebVersionUtils.getInstance().queryAllDevices();
            if (null != versionList && versionList.size() > 0) {
                for (int j = 0; j < versionList.size(); j++) {
                    String softwareId = versionList.get(j).getSoftware_id();
                    String version = versionList.get(j).getVersion();
                    // A forced package counts once for each downloaded row with the same id and
                    // version; for example with forced A 2 and B 1, and rows A 2 downloaded and B
                    // 0, forceSize is 1.
                    for (int i = 0; i < frocePackage.size(); i++) {
                        if (versionList.get(j).isIs_downloaded()) {
                            if ((softwareId.equals(frocePackage.get(i).getSoftware_id()) && version.equals(frocePackage.get(i).getVersion()))) {
                                forceSize++;
                            }
                        }
                    }
                }
            }
            runOnUiThread(() -> {
                // With no forced packages 0 equals 0, so the menu is shown at once; the example
                // above gives 1 against 2 and opens the blocking dialog.
                if (forceSize == frocePackage.size()) {
                    // Every forced package is already present, so the menu is shown first and the
                    // checks run in background mode.
                    updateState = false;
                    //更新Fragment内容
                    showFragment(centerList);
                    //计算数据
                    calculationData();
                    //发送Post请求，更新应用更新时间
                    htmlZipModel.updateApp(token);
                } else {
                    // Set before visiUpdateUi because updateDialog starts calculationData, whose
                    // results rely on it.
                    updateState = true;
                    visiUpdateUi("App");
                }
            });
        }).start();
    }

    @Override
    public void onHtmlFaile(String msg) {
        // On failure no packages are checked and no dialog is shown.
        Log.e(TAG, TAG + ".onHtmlFaile():" + msg);
    }
    @Override
    public void onSaveSuccess(UpdateInfoVBean msg) {
        Log.e(TAG, TAG + ".onSaveSuccess():" + msg);
    }

    @Override
    public void onSaveFaile(String msg) {
        Log.e(TAG, TAG + ".onSaveFaile():" + msg);
    }

    /**
     * 订阅发布更新菜单数据
     *
     * @param toolBarBeans
     */
    @Override
    public void onQuerySuccess(ToolBarBean toolBarBeans) {
        if (null == toolBarBeans)
            return;
        if (null == toolBarBeans.getServiceResult()) {
            return;
        }
        //取出菜单数据
        setToolBarData(toolBarBeans);
        //查询用户信息接口
        htmlZipModel.getYFCUserInfoData(token);
        //组织信息
        htmlZipModel.getOrganizationList(token);

    }

    @Override
    public void onQueryFaile(String msg) {
        Log.e(TAG, TAG + ".onQueryFaile():" + msg);
    }


    @Override
    public void onOrganizationSuccss(HumanOrganizationBean snActivateBean) {
        Log.e(TAG, TAG + ".onOrganizationSuccss():" + snActivateBean);
    }

    @Override
    public void onOrganizationFaile(String msg) {
        Log.e(TAG, TAG + ".onOrganizationFaile():" + msg);
    }

    /**
     * 查询用户信息接口请求
     *
     * @param yfcUserBean
     */
    @Override
    public void onYaoFaCaiInfoSuccess(YfcUserBean yfcUserBean) {
        Log.e(TAG, TAG + ".onYaoFaCaiInfoSuccess():" + yfcUserBean);
    }

    @Override
    public void onYaoFaCaiInfoFaile(String msg) {
        Log.e(TAG, TAG + ".onYaoFaCaiInfoFaile():" + msg);
    }

    @Override
    public void onUpdateSuccess(AppClientUpdateBean appClientUpdateBean) {
        Log.e(TAG, TAG + ".onUpdateSuccess():" + appClientUpdateBean);
    }

    @Override
    public void onUpdateFaile(String msg) {
        Log.e(TAG, TAG + ".onUpdateFaile():" + msg);
    }

    /**
     * Storing the version name is what makes onCreate skip the device save until the app version
     * changes.
     */
    @Override
    public void onSaveDevicesSuccess(SaveClientDevicesBean bean) {
        String appVersionName = SystemUtil.getAppVersionName(this);
        SpUtils.put(SAVE_DEVICES, appVersionName);
    }

    @Override
    public void onSaveDevicesFaile(String msg) {
        Log.e(TAG, TAG + ".onSaveDevicesFaile():" + msg);
    }

    @Override
    public void onImLoginSuccess(ImLoginBean bean) {
        if (null == bean)
            return;
        if (null == bean.getServiceResult()) {
            return;
        }
        // The login info is stored after logging in, so the next start can skip the server call in
        // onCreate.
        initLoginChatSDK(bean.getServiceResult().getUserId(), bean.getServiceResult().getUserSig());
        SpUtils.setObject("imLoginInfo", bean.getServiceResult());
    }

    @Override
    public void onImLoginFatal(String msg) {
        Log.e(TAG, TAG + ".onImLoginFatal():" + msg);
    }

    /**
     * Time of the back press that showed the exit toast; 0 means none yet.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragmentList.size() <= 0) {
            return super.onKeyDown(keyCode, event);
        }
        // Cast to WebFragment; the entry for the current index is the fragment built in
        // showFragment.
        WebFragment webFragment = (WebFragment) fragmentList.get(fragmentTag).getFragment();
        if (keyCode == KeyEvent.KEYCODE_BACK) {//两次返回键退出程序
            if (webFragment != null && !webFragment.isHidden() && event.getAction() == KeyEvent.ACTION_DOWN)  {
                long secondTime = System.currentTimeMillis();
                // Presses more than 2000 ms apart only show the toast; for example with a press at
                // 10000 ms and the next at 11500 ms, the second goes to super and the screen
                // closes, while a press at 13000 ms shows the toast again.
                if (secondTime - firstTime > 2000) {
                    ToastUtils.showLongText("再按一次退出程序");
                    firstTime = secondTime;
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The package counter and the IM online time are reset along with the instance.
        packageForceSize = 0;
        startTimeMillions = 0L;
        EventBus.getDefault().unregister(this);
        if (null != forceDialog && forceDialog.isShowing())
            forceDialog.dismiss();
        // Drops any ZipTask results still queued so they are not handled after destruction.
        handler.removeCallbacksAndMessages(null);
        LogUtil.log(TAG + ".onDestroy()");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_doctor_org_select) {
            dissDoctorOrgSelectDialog();
            // The old selector is closed first, so only one is open at a time.
            doctorOrgSelectDialog = DoctorOrgSelectDialog.newInstance(null, doctorOrganizes, currentDoctorOrgSelectPosition);
            doctorOrgSelectDialog.show(getSupportFragmentManager(), "DoctorOrgSelectDialog");
        }
    }

    private void dissDoctorOrgSelectDialog(){
        if (null != doctorOrgSelectDialog && doctorOrgSelectDialog.isVisible()) {
            doctorOrgSelectDialog.dismiss();
        }
    }

    /**
     * Time of the last online event; 0 means none yet, which blocks the refresh below.
     */
    private long startTimeMillions = 0;

    @Override
    protected void doTencentIMOnlineStatusAction(TencentIMEvent imEvent) {
        // Status 200 means online; only the time is recorded then.
        boolean onlineStatus = imEvent.getStatus() == 200;//200 已上线
        if (onlineStatus) {
            startTimeMillions = System.currentTimeMillis();
            return;
        }else{
            //IM未在线时尝试重新登录; 距上次上线超过4分钟则刷新数据
            ImLoginBean.ServiceResultBean imLoginInfo = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
            // When offline, a cached login is retried, but only if the SDK reports it is not
            // logged in.
            if (imLoginInfo != null) {
                int loginStatus = V2TIMManager.getInstance().getLoginStatus();
                if (loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {//1 表示已登录
                    initLoginChatSDK(imLoginInfo.getUserId(), imLoginInfo.getUserSig());
                }
            }
            long mLastTimeMillions = System.currentTimeMillis();
            // Refreshes when more than 240000 ms (4 minutes) have passed since going online; for
            // example online at 1000000 and offline at 1300000 gives 300000, so it refreshes.
            if (startTimeMillions > 0 && ((mLastTimeMillions - startTimeMillions)) > 240000L) {
                if (!TextUtils.isEmpty(token) && null != htmlZipModel) {
                    // The count and list are cleared first, so check(0) hits the empty-list return
                    // in onCheckedChanged and the new package round starts from zero.
                    packageForceSize = 0;
                    fragmentList.clear();
                    rg_menu.check(0);
                    htmlZipModel.updateZipSetting(token);
                }
            }
        }
    }

    /**
     * Chooses the screen class by orientation setting; auto is tested first, so it wins over
     * landscape, and this class is the default.
     */
    public static Class<? extends Activity> classByOrentation(Context activity) {
        Class<? extends Activity> targetClass = MainScreenActivity.class;
        if (OrientationManager.isAppOrientationAuto(activity)) {
            targetClass = MainScreenActivityAuto.class;
        }else if (OrientationManager.isAppOrientationLandscape(activity)) {
            targetClass = MainScreenActivityLandscape.class;
        }
        return targetClass;
    }

}
