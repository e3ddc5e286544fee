/*
 * Gathers app-wide helpers, chiefly for the H5 bridge. Results are wrapped as ApiResult JSON, and
 * for V2 or app-pushed events the sn and command fields are added before the JSON goes to the
 * page. Other helpers restart the app at the launch screen, read the device serial, check
 * permissions and the camera, simulate taps, convert base64 images and show a dismissible
 * permission notice at the top of the window. Static state is limited to the last click time and a
 * weak reference to that notice view.
 */
package com.dorsanix.client.component.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.bean.PlistPackageBean;
import com.dorsanix.client.component.utils.yfcUtils.LocalWebInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Utils {
    public static final String TOKEN = "token";
    /**
     * Separates the original sn from the command in a V2 sn such as "getInfo,cb1".
     */
    public static final String COMMA = ",";
    /**
     * app主动通知H5的事件(sn为事件名),走 appCallWebV2,数据里带上 command
     */
    private static final Set<String> APP_CALL_WEB_EVENTS = new HashSet<>(Arrays.asList(
            "keyboardChange", "appSendDataToH5", "appNoticeBaseDataChanged", "appNoticeWindowStatusChange",
            "recivedTotalUnreadMessageCount", "onRecvMessageRevoked", "recivedCustomMessage",
            "recivedC2CTextMessage", "recivedGroupTextMessage", "recivedScanResult", "cmdLrtcAppNotifyH5"));
    /**
     * Clicks closer together than this count as a double click.
     */
    private static final long MIN_CLICK_DELAY_TIME = 1000L;
    private static long lastClickTime;
    /**
     * Weak, so the static field does not keep the notice view, and with it its activity, in memory
     * after the activity goes away.
     */
    private static WeakReference<View> permissionMsgView;

    private Utils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 成功结果 {"opFlag":true,"serviceResult":...}
     */
    public static String setAppWebData(Object serviceResult) {
        ApiResult<Object> apiResult = new ApiResult<>();
        apiResult.setOpFlag(true);
        apiResult.setServiceResult(serviceResult);
        // Serialized through the shared Gson, so org.json values in serviceResult come out as
        // their JSON content.
        return GsonUtils.getInstance().toJson(apiResult);
    }

    /**
     * 失败结果 {"opFlag":false,"error":msg}
     */
    public static String setAppErrorData(String error) {
        ApiResult<Object> apiResult = new ApiResult<>();
        apiResult.setOpFlag(false);
        apiResult.setError(error);
        return GsonUtils.getInstance().toJson(apiResult);
    }

    public static boolean isAppCallWeb(String sn) {
        return APP_CALL_WEB_EVENTS.contains(sn);
    }

    /**
     * 回给H5的数据: V1(普通sn)原样返回; V2(sn为 "原sn,command")及app主动通知的事件,
     * 在结果json里加上 sn 和 command,供 appCallWebV2 分发
     */
    public static String reportDataForProtocol(String sn, String data) {
        // For example, "getInfo" that is not a listed event returns data untouched, while
        // "getInfo,cb1" or "keyboardChange" gets the extra fields. sn must not be null.
        if (sn.split(COMMA).length <= 1 && !isAppCallWeb(sn)) {
            return data;
        }
        try {
            return reportDataForProtocolGetCache(sn, new JSONObject(data));
        } catch (JSONException e) {
            // Data that is not a JSON object cannot carry the extra fields, so it is returned as
            // it was.
            return data;
        }
    }

    public static String reportDataForProtocolGetCache(String sn, JSONObject data) {
        // Mutates the given JSONObject and returns its text. For "getInfo,cb1" it adds sn
        // "getInfo" and command "cb1", ignoring any parts after the second. For a listed event it
        // adds only command, equal to sn.
        String[] sns = sn.split(COMMA);
        try {
            if (sns.length > 1) {
                data.put("sn", sns[0]);
                data.put("command", sns[1]);
            } else if (isAppCallWeb(sn)) {
                data.put("command", sn);
            }
        } catch (JSONException e) {
            // A failed put is only logged, and the object is returned with whatever fields were
            // already added.
            LogUtil.log("Utils.reportDataForProtocolGetCache error:" + e.getMessage());
        }
        return data.toString();
    }

    /**
     * 用户行为日志的参数 {"event":..,"target":..,"data":[..]}
     */
    public static String setReportDataApp(String event, String target, List<?> data) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        map.put("target", target);
        map.put("data", data);
        return GsonUtils.getInstance().toJson(map);
    }

    /**
     * 相对今天偏移days天的日期 yyyyMMdd
     */
    public static String getDate(int days) {
        // For example, days -1 gives yesterday and 0 gives today, in the device's default time
        // zone.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(calendar.getTime());
    }

    public static String getReportTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 两个毫秒时间相差的小时数
     */
    public static long differHours(long startTime, long endTime) {
        // Integer division truncates toward zero, so 90 minutes gives 1, and an end before the
        // start gives zero or a negative count.
        return (endTime - startTime) / (60 * 60 * 1000L);
    }

    public static boolean isFastDoubleClick() {
        // elapsedRealtime is unaffected by wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_CLICK_DELAY_TIME;
        // Updated on every call, fast or not, so taps every 900 ms keep being reported as fast
        // after the first one.
        lastClickTime = now;
        return fast;
    }

    public static PlistPackageBean getPackageBean(String softwareId) {
        // Returns null when FileUtils yields null or an empty string for this id.
        String json = FileUtils.getDatafromFile(softwareId);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.getInstance().fromJson(json, PlistPackageBean.class);
    }

    public static PlistPackageBean getPackageBeanByPackageName(String packageName) {
        // A linear scan where the first matching bean wins; a null packageName matches a bean
        // whose package name is also null.
        for (PlistPackageBean bean : LocalWebInfoUtil.getAllPackageBeans()) {
            if (TextUtils.equals(packageName, bean.getApp_package_name())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 清除登录信息,从启动页重新进入(没有token时会进入登录页)
     */
    public static void reStartLogin() {
        // The token is cleared before the restart, so the launch screen finds none.
        SpUtils.put(TOKEN, "");
        reStartWelcome();
    }

    /**
     * 清空任务栈,从应用的启动页重新启动
     */
    public static void reStartWelcome() {
        Context context = DorsanixCloudApplication.getApplicationsContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            LogUtil.log("Utils.reStartWelcome: no launcher activity");
            return;
        }
        // NEW_TASK is needed to start from an application context, and CLEAR_TASK removes the
        // existing activities so the app starts fresh at the launch screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static String getSN(Context context) {
        String sn = null;
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            try {
                sn = Build.getSerial();
            } catch (SecurityException e) {
                LogUtil.log("Utils.getSN error:" + e.getMessage());
            }
        }
        // Falls back to the ro.serialno system property when the serial is unavailable, empty or
        // "unknown"; the result is Build.UNKNOWN if that property is unset too.
        if (TextUtils.isEmpty(sn) || Build.UNKNOWN.equalsIgnoreCase(sn)) {
            sn = SystemProperties.get("ro.serialno", Build.UNKNOWN);
        }
        return sn;
    }

    public static Intent getInstallApkIntent(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the installer read the APK through the URI built by FileUtils.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUtils.getPathUri(context, apkPath), "application/vnd.android.package-archive");
        return intent;
    }

    public static boolean checkSinglePermission(String permission) {
        return ContextCompat.checkSelfPermission(DorsanixCloudApplication.getApplicationsContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 摄像头能否打开(没有或被占用时返回false)
     */
    public static boolean isCameraCanUse(Context context) {
        // Checks the feature first, so devices with no camera skip the open attempt.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return false;
        }
        Camera camera = null;
        try {
            // Camera.open picks the first back-facing camera and returns null if there is none. It
            // throws when the camera is busy or access is denied.
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                // Released at once, so the check does not keep the camera locked for other users.
                camera.release();
            }
        }
    }

    public static void callTelephone(Activity activity, String phone) {
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 在屏幕坐标(x,y)处模拟一次点击(只能点到本应用的窗口)
     */
    public static void clickView(float x, float y) {
        // sendPointerSync waits for the event to be handled and cannot run on the main thread,
        // hence the worker thread.
        new Thread(() -> {
            try {
                Instrumentation instrumentation = new Instrumentation();
                long downTime = SystemClock.uptimeMillis();
                MotionEvent down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
                // Down and up share downTime and coordinates, so the pair reads as one tap at (x,
                // y).
                MotionEvent up = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
                instrumentation.sendPointerSync(down);
                instrumentation.sendPointerSync(up);
                down.recycle();
                up.recycle();
            } catch (RuntimeException e) {
                LogUtil.log("Utils.clickView error:" + e.getMessage());
            }
        }).start();
    }

    /**
     * base64(可带 "data:image/xxx;base64," 前缀)转图片
     */
    public static Bitmap base642Bitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(stripBase64Prefix(base64), Base64.DEFAULT);
            // Returns null for bad base64 and, through decodeByteArray, for bytes that are not an
            // image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * base64转图片,并按比例缩小到JPEG大小不超过maxSize字节
     *
     * @param filter 缩放时是否做双线性过滤
     */
    public static Bitmap base642BitmapAndCompress(String base64, int maxSize, boolean filter) {
        Bitmap bitmap = base642Bitmap(base64);
        if (bitmap == null) {
            return null;
        }
        // Each pass shrinks both sides to 80 percent and re-encodes to measure: 1000x800 becomes
        // 800x640, then 640x512. It stops once the JPEG fits in maxSize or a side reaches 1.
        while (jpegSize(bitmap) > maxSize && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.8f), (int) (bitmap.getHeight() * 0.8f), filter);
        }
        return bitmap;
    }

    static String stripBase64Prefix(String base64) {
        // Keeps only the text after the first "base64,", which strips a data-URL prefix for any
        // image type. Text without the marker is returned whole.
        int comma = base64.indexOf("base64,");
        return comma >= 0 ? base64.substring(comma + "base64,".length()) : base64;
    }

    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes the whole bitmap at quality 100 just to count bytes, so each loop pass costs a
        // full compression.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size();
    }

    /**
     * 把图片文件登记到系统相册
     */
    public static boolean savePhotoAlbum(Activity activity, String filePath, String fileName) {
        try {
            // insertImage adds the image to the media store and returns null on failure.
            // Exceptions such as a missing file are logged and turned into false.
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), filePath, fileName, null);
            return uri != null;
        } catch (Exception e) {
            LogUtil.log("Utils.savePhotoAlbum error:" + e.getMessage());
            return false;
        }
    }

    /**
     * 申请权限时在页面顶部说明权限用途
     *
     * @param onClickListener 点击说明框,可为null
     */
    public static void showPermissionMsgView(Activity activity, String title, String msg, View.OnClickListener onClickListener) {
        // A finishing activity gets no notice, since its window is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Runs on the UI thread because it builds and adds views. Any previous notice is removed
        // first, so only one shows at a time.
        activity.runOnUiThread(() -> {
            hidePermissionMsgView();
            float density = activity.getResources().getDisplayMetrics().density;
            // Sizes are in dp scaled by density; at density 3 the padding is 36 px and the top
            // margin 108 px.
            int padding = (int) (12 * density);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(padding, padding, padding, padding);
            layout.setElevation(8 * density);
            layout.setOnClickListener(onClickListener);
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            TextView msgView = new TextView(activity);
            msgView.setText(msg);
            msgView.setTextColor(Color.DKGRAY);
            msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            layout.addView(titleView);
            layout.addView(msgView);
            // The notice is added straight to the decor view, which is a FrameLayout, and pinned
            // to the top with a margin of three paddings.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            params.setMargins(padding, padding * 3, padding, 0);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(layout, params);
            permissionMsgView = new WeakReference<>(layout);
        });
    }

    public static void hidePermissionMsgView() {
        View view = permissionMsgView == null ? null : permissionMsgView.get();
        // Cleared first, so a second call does nothing for the same view.
        permissionMsgView = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            // Removal is posted to the parent's queue, so it runs on the UI thread even when this
            // method is called from elsewhere.
            parent.post(() -> parent.removeView(view));
        }
    }
}
