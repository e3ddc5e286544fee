/*
 * Runs camera capture, media picking and file picking for a caller identified by a serial string,
 * then uploads each chosen item to object storage and reports the resulting URLs. Each handle
 * method stores the serial and parsed arguments, checks bucketName and basePath, and launches a
 * system intent. The host activity must forward onRequestPermissionsResult and onActivityResult
 * here so the flow can continue. Results go through uploadNextFile, which for each URI fetches a
 * signature through OkHttpUtil, copies the content into the cache directory, posts it as a
 * multipart form and then moves to the next URI. The pending fields hold one request at a time,
 * and clearState resets them after every success, error or cancel.
 */
package com.dorsanix.client.component.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.OkHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps a single pending request in its fields, so a second handle call made before the first one
 * finishes overwrites pendingSn, pendingArgs and the bucket settings of the first.
 */
public class MediaPickerHelper {
    public static final String MEDIA_PICKER_HELPER = "MediaPickerHelper";
    private static final String ACTION_CAMERA = "camera";
    private static final String ACTION_MEDIA = "media";
    private static final String ACTION_FILE = "file";
    public static final String ARGS = "args";
    public static final String DATA = "data";
    public static final String FILE_URL = "fileUrl";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_SIZE = "fileSize";
    public static final String FILE_BASE_64 = "fileBase64";
    public static final String BUCKET_NAME = "bucketName";
    public static final String BASE_PATH = "basePath";
    // 权限请求
    public static final int PERMISSION_REQUEST_CAMERA = 4001;
    // 请求码
    private static final int REQUEST_CODE_CAMERA_IMAGE = 3001;
    private static final int REQUEST_CODE_CAMERA_VIDEO = 3002;
    private static final int REQUEST_CODE_CHOOSE_MEDIA = 3003;
    private static final int REQUEST_CODE_CHOOSE_FILE = 3004;

    public static final String TYPE = "*/*";
    public static final String IMAGE = "image/*";
    public static final String VIDEO = "video/*";

    public static final String IMAGE1 = "image";
    public static final String VIDEO1 = "video";
    public static final String MEDIA_TYPE = "mediaType";
    public static final String MULTIPLE = "multiple";
    public static final String SUFFIX = "/";
    public static final String POLICY = "policy";
    public static final String KEY = "key";
    public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";

    private String ossBucketName;
    private String ossBasePath;

    public static final String ERROR_MSG2 = "缺少必要参数 bucketName 或 basePath";

    /**
     * Client used only for the final multipart POST to the signed upload address; the signature
     * request goes through OkHttpUtil instead. Each of connect, write and read may take up to 30
     * seconds before onFailure fires.
     */
    private OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private Activity activity;
    private MediaPickerCallback callback;
    /**
     * Serial of the request in flight, passed back with every callback; null means nothing is
     * pending, and onActivityResult then drops any result.
     */
    private String pendingSn;
    private JSONObject pendingArgs;
    /**
     * Output location handed to the camera app; onActivityResult uploads this URI, because a
     * capture that uses EXTRA_OUTPUT does not have to return its data in the result intent.
     */
    private Uri cameraOutputUri;
    private File cameraOutputFile;
    /**
     * Checked only after a permission grant, so that openCameraForUse runs only when the grant
     * belongs to a camera request.
     */
    private String pendingAction;

    /**
     * The callback may be null; every use of it is guarded, so a null callback silently drops all
     * outcomes while state is still cleared.
     */
    public MediaPickerHelper(Activity activity, MediaPickerCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Unlike the other two handlers, the whole msg is taken as the argument object here, not its
     * "args" member.
     */
    public void handleUseCamera(String sn, String msg) {
        this.pendingSn = sn;
        try {
            // Invalid JSON falls back to an empty object, so bucketName reads as "" and the check
            // below ends the request with the missing-parameter error.
            pendingArgs = new JSONObject(msg);
        } catch (Exception e) {
            Http.sendLog("MediaPickerHelper.handleUseCamera()", "sn:" + sn + ", msg:" + msg, "error:" + e.getMessage(), "warn");
            pendingArgs = new JSONObject();
        }
        pendingAction = ACTION_CAMERA;
        // optString returns "" for an absent key, which TextUtils.isEmpty treats the same as an
        // explicit empty value.
        ossBucketName = pendingArgs.optString(BUCKET_NAME);
        ossBasePath = pendingArgs.optString(BASE_PATH);
        if (TextUtils.isEmpty(ossBucketName) || TextUtils.isEmpty(ossBasePath)) {
            if (callback != null) {
                callback.onError(pendingSn, ERROR_MSG2);
            }
            clearState();
            return;
        }
        // Without the grant, the flow pauses here and resumes in onRequestPermissionsResult with
        // request code PERMISSION_REQUEST_CAMERA.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        } else {
            openCameraForUse();
        }
    }

    public void handleChooseMedia(String sn, String msg) {
        this.pendingSn = sn;
        try {
            // getJSONObject throws when "args" is absent, so a message without it also lands on
            // the empty object and fails the bucket check.
            pendingArgs = new JSONObject(msg).getJSONObject(ARGS);
        } catch (Exception e) {
            Http.sendLog("MediaPickerHelper.handleChooseMedia()", "sn:" + sn + ", msg:" + msg, "error:" + e.getMessage(), "warn");
            pendingArgs = new JSONObject();
        }
        pendingAction = ACTION_MEDIA;
        ossBucketName = pendingArgs.optString(BUCKET_NAME);
        ossBasePath = pendingArgs.optString(BASE_PATH);
        if (TextUtils.isEmpty(ossBucketName) || TextUtils.isEmpty(ossBasePath)) {
            if (callback != null) {
                callback.onError(pendingSn, ERROR_MSG2);
            }
            clearState();
            return;
        }
        openMediaChooser();
    }

    public void handleChooseFile(String sn, String msg) {
        this.pendingSn = sn;
        try {
            pendingArgs = new JSONObject(msg).getJSONObject(ARGS);
        } catch (Exception e) {
            Http.sendLog("MediaPickerHelper.handleChooseFile()", "sn:" + sn + ", msg:" + msg, "error:" + e.getMessage(), "warn");
            pendingArgs = new JSONObject();
        }
        pendingAction = ACTION_FILE;
        ossBucketName = pendingArgs.optString(BUCKET_NAME);
        ossBasePath = pendingArgs.optString(BASE_PATH);
        if (TextUtils.isEmpty(ossBucketName) || TextUtils.isEmpty(ossBasePath)) {
            if (callback != null) {
                callback.onError(pendingSn, ERROR_MSG2);
            }
            clearState();
            return;
        }
        openFileChooser();
    }

    /**
     * Must be called by the host activity with its own permission result; other request codes are
     * ignored, so the host can forward every result here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.log("onRequestPermissionsResult() requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults);
        if (requestCode == PERMISSION_REQUEST_CAMERA) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial;
            // only the first entry is read because only CAMERA was requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant with no camera action pending does nothing and leaves state as it is.
                if (ACTION_CAMERA.equals(pendingAction)) {
                    openCameraForUse();
                }
            } else {
                if (callback != null) {
                    callback.onError(pendingSn, "相机权限被拒绝");
                }
                clearState();
            }
        }
    }

    /**
     * Chooses photo, video or both from the mediaType array. For example, ["image","video"] shows
     * a dialog, ["video"] goes straight to video capture, and [] or a missing array reports an
     * error.
     */
    private void openCameraForUse() {
        // 进入选择/拍照前，先清理全部临时文件
        cleanupAllTempFiles();

        // A missing mediaType becomes an empty array so the loops below run zero times and reach
        // the error branch.
        JSONArray mediaType = pendingArgs.optJSONArray(MEDIA_TYPE);
        if (mediaType == null) mediaType = new JSONArray();
        boolean chooseImage = false;
        for (int i = 0; i < mediaType.length(); i++) {
            if (IMAGE1.equals(mediaType.optString(i))) {
                chooseImage = true;
                break;
            }
        }
        boolean chooseVideo = false;
        for (int i = 0; i < mediaType.length(); i++) {
            if (VIDEO1.equals(mediaType.optString(i))) {
                chooseVideo = true;
                break;
            }
        }
        // Both kinds were requested, so the user picks one; index 0 of the items list is photo and
        // any other index is video.
        if (chooseImage && chooseVideo) {
            // 弹窗选择拍照或录像
            new AlertDialog.Builder(activity)
                    .setTitle("选择操作")
                    .setItems(new String[]{"拍照", "录像"}, (dialog, which) -> {
                        if (which == 0) {
                            startCameraImage();
                        } else {
                            startCameraVideo();
                        }
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        // The negative button reports a cancel, not an error, and clears state so
                        // a later activity result is ignored.
                        if (callback != null) {
                            callback.onCancel(pendingSn);
                        }
                        clearState();
                    })
                    .show();
        } else if (chooseImage) {
            startCameraImage();
        } else if (chooseVideo) {
            startCameraVideo();
        } else {
            // Reached when mediaType names neither "image" nor "video", for example ["audio"].
            if (callback != null) callback.onError(pendingSn, "mediaType参数错误");
            clearState();
        }
    }

    /**
     * Starts image capture into a fresh file under the app's external Pictures directory, or
     * reports an error and clears state when no app can handle the capture intent.
     */
    private void startCameraImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app can take the intent; starting it
        // anyway would throw.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = createImageFile();
            Uri photoUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(activity, DorsanixCloudApplication.getAppConfigDataBean().FILE_PROVIDER, photoFile);
            } else {
                photoUri = Uri.fromFile(photoFile);
            }
            // Stored before launch because onActivityResult reads this field, not the result
            // intent, to find the captured file.
            cameraOutputUri = photoUri;
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
            // These flags let the camera app open the FileProvider URI for writing.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            String cameraType;
            // "back" maps to 0 and any other value, including a missing cameraType, maps to 1.
            if ("back".equals(pendingArgs.optString("cameraType"))) {
                cameraType = "0";
            } else {
                cameraType = "1";
            }
            // The facing value is only an extra on the intent; the camera app decides whether to
            // honour it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.putExtra("android.intent.extras.CAMERA_FACING", Integer.parseInt(cameraType));
            }
            activity.startActivityForResult(intent, REQUEST_CODE_CAMERA_IMAGE);
        } else {
            if (callback != null) callback.onError(pendingSn, "没有相机应用");
            clearState();
        }
    }

    /**
     * Same flow as startCameraImage but for video, with no facing extra and output under the
     * Movies directory.
     */
    private void startCameraVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File videoFile = createVideoFile();
            Uri videoUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                videoUri = FileProvider.getUriForFile(activity, DorsanixCloudApplication.getAppConfigDataBean().FILE_PROVIDER, videoFile);
            } else {
                videoUri = Uri.fromFile(videoFile);
            }
            cameraOutputUri = videoUri;
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, videoUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CODE_CAMERA_VIDEO);
        } else {
            if (callback != null) callback.onError(pendingSn, "没有录像应用");
            clearState();
        }
    }

    /**
     * Opens the system content picker for images and videos; the choice returns through
     * onActivityResult with REQUEST_CODE_CHOOSE_MEDIA.
     */
    private void openMediaChooser() {
        // 进入选择/拍照前，先清理全部临时文件
        cleanupAllTempFiles();

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        JSONArray mediaType = pendingArgs.optJSONArray(MEDIA_TYPE);
        if (mediaType != null && mediaType.length() == 1) {
            // 只支持一种类型，直接设置MIME类型
            String type = mediaType.optString(0);
            if (IMAGE1.equals(type)) {
                intent.setType(IMAGE);
            } else if (VIDEO1.equals(type)) {
                intent.setType(VIDEO);
            } else {
                intent.setType(TYPE);
            }
        } else {
            // 支持多种类型，设置*/*并添加MIME类型过滤
            intent.setType(TYPE);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{IMAGE, VIDEO});
        }
        // optBoolean yields false when "multiple" is absent or not a boolean, so single selection
        // is the default.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pendingArgs.optBoolean(MULTIPLE));
        // Wrapping in a chooser lets the user pick among several picker apps; the request code
        // still reaches onActivityResult.
        activity.startActivityForResult(Intent.createChooser(intent, "选择媒体"), REQUEST_CODE_CHOOSE_MEDIA);
    }

    /**
     * Opens the system picker for any openable document, narrowed by the optional "extension"
     * list, and returns through REQUEST_CODE_CHOOSE_FILE.
     */
    private void openFileChooser() {
        // 进入选择/拍照前，先清理全部临时文件
        cleanupAllTempFiles();

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TYPE);
        // Extensions are mapped to MIME types through MimeTypeMap. For example, ["pdf","xyz"]
        // keeps application/pdf and drops the unknown "xyz".
        JSONArray extension = pendingArgs.optJSONArray("extension");
        if (extension != null && extension.length() > 0) {
            // 将扩展名转为MIME类型
            List<String> mimeTypes = new ArrayList<>();
            for (int i = 0; i < extension.length(); i++) {
                String ext = extension.optString(i);
                String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                if (mimeType != null) {
                    mimeTypes.add(mimeType);
                }
            }
            // When no extension maps to a type, no filter is added and every file stays
            // selectable.
            if (!mimeTypes.isEmpty()) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
            }
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pendingArgs.optBoolean(MULTIPLE));
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_CHOOSE_FILE);
    }

    /**
     * Creates the directory on demand but not the file itself; the camera app writes the content
     * to this path.
     */
    private File createImageFile() {
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir != null && !storageDir.exists()) {
            storageDir.mkdirs();
        }
        // The name comes from the current time in milliseconds, so two captures within the same
        // millisecond would get the same path.
        String imageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        return new File(storageDir, imageFileName);
    }

    /**
     * Video counterpart of createImageFile, placing the file under the app's external Movies
     * directory.
     */
    private File createVideoFile() {
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (storageDir != null && !storageDir.exists()) {
            storageDir.mkdirs();
        }
        String videoFileName = "VID_" + System.currentTimeMillis() + ".mp4";
        return new File(storageDir, videoFileName);
    }

    /**
     * Reads the whole content of the URI into memory in 8 KB chunks and returns it as Base64, or
     * null when opening or reading fails.
     */
    private String uriToBase64(Uri uri) {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = activity.getContentResolver().openInputStream(uri);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byte[] bytes = byteArrayOutputStream.toByteArray();
            // NO_WRAP keeps the output on one line, with no newline every 76 characters.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            com.dorsanix.client.component.utils.LogUtil.log(MEDIA_PICKER_HELPER, "uriToBase64 error: " + e.getMessage());
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns the display name and a data URI of the form "data:<mime>;base64,<content>", with the
     * MIME type resolved the same way as in getMimeType.
     */
    private Map<String, String> buildFileInfo(Uri uri) {
        Map<String, String> fileInfo = new HashMap<>();
        String fileName = getFileNameFromUri(uri);
        String fileBase64 = uriToBase64(uri);
        // 获取mimeType
        String mimeType = activity.getContentResolver().getType(uri);
        if (mimeType == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
            if (ext != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
            if (mimeType == null) mimeType = APPLICATION_OCTET_STREAM;
        }
        // 拼接data URI scheme
        String base64Prefix = "data:" + mimeType + ";base64,";
        // For a PNG the result begins "data:image/png;base64," followed by the encoded bytes.
        String base64WithPrefix = base64Prefix + fileBase64;
        fileInfo.put(FILE_NAME, fileName);
        fileInfo.put(FILE_BASE_64, base64WithPrefix);
        return fileInfo;
    }

    /**
     * Must be called by the host activity; it maps camera results and picker results onto one
     * upload list, and request codes this class did not issue fall through the switch untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No pending serial means the request was already cleared, for example after a cancel, so
        // late or unrelated results are dropped.
        if (pendingSn == null) return;
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_IMAGE:
            case REQUEST_CODE_CAMERA_VIDEO:
                // A non-OK result, such as the user backing out of the camera, is reported as a
                // cancel.
                if (resultCode == Activity.RESULT_OK && cameraOutputUri != null) {
                    List<Uri> cameraUriList = new ArrayList<>();
                    cameraUriList.add(cameraOutputUri);
                    uploadSelectedMedia(cameraUriList, pendingSn);
                } else {
                    if (callback != null) {
                        callback.onCancel(pendingSn);
                    }
                    clearState();
                }
                break;
            case REQUEST_CODE_CHOOSE_MEDIA:
            case REQUEST_CODE_CHOOSE_FILE:
                if (resultCode == Activity.RESULT_OK) {
                    // 收集所有选中的URI字符串
                    Set<String> uriSet = new HashSet<>();
                    // A picker may set both getData and ClipData with the same URI, so URIs are
                    // collected as strings in a set to drop duplicates.
                    if (data != null) {
                        if (data.getData() != null) {
                            uriSet.add(data.getData().toString());
                        }
                        // ClipData carries the items of a multiple selection; each item's URI is
                        // added.
                        if (data.getClipData() != null) {
                            int count = data.getClipData().getItemCount();
                            for (int i = 0; i < count; i++) {
                                uriSet.add(data.getClipData().getItemAt(i).getUri().toString());
                            }
                        }
                    }
                    // 转换为Uri列表
                    List<Uri> uriList = new ArrayList<>();
                    // HashSet iteration does not keep selection order, so files upload, and appear
                    // in the result list, in an order that may differ from the user's picks.
                    for (String uriStr : uriSet) {
                        uriList.add(Uri.parse(uriStr));
                    }
                    // An OK result with no URIs reaches uploadSelectedMedia as an empty list and
                    // ends with the "no file selected" error.
                    uploadSelectedMedia(uriList, pendingSn);
                } else {
                    if (callback != null) {
                        callback.onCancel(pendingSn);
                    }
                    clearState();
                }
                break;
        }
    }

    // 批量上传文件，逐个上传，全部成功后回调
    private void uploadSelectedMedia(List<Uri> uriList, String sn) {
        // Starts the sequential upload at index 0 with an empty result list; an empty or null list
        // is an error rather than a success with no files.
        if (uriList == null || uriList.isEmpty()) {
            if (callback != null) callback.onError(sn, "没有选择任何文件");
            clearState();
            return;
        }
        // The list passed here is filled by uploadNextFile and handed to onSuccess only once every
        // file has uploaded.
        uploadNextFile(uriList, sn, 0, new ArrayList<>());
    }

    // 递归上传文件，index为当前上传文件的索引
    private void uploadNextFile(List<Uri> uriList, String sn, int index, List<Map<String, String>> resultList) {
        // Uploads the file at index and on success calls itself with index + 1, so the uploads run
        // one after another. Any failure ends the whole batch with onError and clearState, and the
        // results gathered so far are not reported; with three files and a failure on the second,
        // the caller receives only the error.
        if (index >= uriList.size()) {
            if (callback != null) {
                callback.onSuccess(sn, resultList);
            }
            clearState();
            return;
        }
        Uri uri = uriList.get(index);
        String fileName = getFileNameFromUri(uri);
        // 1. 获取签名参数
        String manageProductId = pendingArgs.optString("manageProductId");
        String productId = pendingArgs.optString("productId");
        // Checked once per file, so missing IDs fail on the first file before any signature
        // request is made.
        if (TextUtils.isEmpty(manageProductId) || TextUtils.isEmpty(productId)) {
            if (callback != null) callback.onError(sn, "缺少必要参数 manageProductId 或 productId");
            clearState();
            return;
        }
        // Each file gets its own signature, built from the bucket, the base path, this file's name
        // and the two product IDs.
        OkHttpUtil.getInstance().getSign(ossBucketName, ossBasePath, fileName, manageProductId, productId, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getBoolean throws when "opFlag" is absent, which the catch below reports as
                    // a parse error.
                    if (!json.getBoolean("opFlag")) {
                        if (callback != null) callback.onError(sn, "获取上传签名接口失败");
                        clearState();
                        return;
                    }
                    JSONObject serviceResult = json.getJSONObject("serviceResult");
                    // When serviceResult has a "data" member, the fields are read from that nested
                    // object; otherwise they are read from serviceResult itself.
                    if (serviceResult.has("data")) {
                        serviceResult = serviceResult.getJSONObject("data");
                    }
                    if (serviceResult == null) {
                        if (callback != null) callback.onError(sn, "获取上传签名失败");
                        clearState();
                        return;
                    }
                    // getString throws when any of these keys is missing, so only present but
                    // empty values reach the isEmpty check.
                    String action = serviceResult.getString("action");
                    String key = serviceResult.getString("key");
                    String accessKeyId = serviceResult.getString("accessKeyId");
                    String signature = serviceResult.getString("signature");
                    String policy = serviceResult.getString("policy");
                    // The same failure ends the batch whichever of the five fields is empty.
                    if (TextUtils.isEmpty(action) || TextUtils.isEmpty(key) || TextUtils.isEmpty(accessKeyId) ||
                            TextUtils.isEmpty(signature) || TextUtils.isEmpty(policy)) {
                        if (callback != null) callback.onError(sn, "签名信息不完整");
                        clearState();
                        return;
                    }
                    // 获取mimeType
                    String mimeType = getMimeType(uri, fileName);
                    // 文件先复制到本地缓存目录
                    String localFileName = System.currentTimeMillis() + "_" + fileName;
                    // The timestamp prefix gives each cache copy its own name; copyUriToCache
                    // returns null on any failure, which ends the batch.
                    String localPath = copyUriToCache(uri, localFileName);
                    if (localPath == null) {
                        if (callback != null) callback.onError(sn, "复制文件到本地缓存失败");
                        clearState();
                        return;
                    }
                    File file = new File(localPath);
                    // The size is taken from the cache copy, in bytes, as a decimal string.
                    String fileSize = String.valueOf(file.length());
                    // The MIME type from getMimeType becomes the Content-Type of the file part.
                    RequestBody fileBody = RequestBody.create(MediaType.parse(mimeType), file);
                    // The signed key, access key id, policy and signature are sent as form fields
                    // together with the file, as the signature response supplied them.
                    MultipartBody.Builder builder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(KEY, key)
                            .addFormDataPart("OSSAccessKeyId", accessKeyId)
                            .addFormDataPart(POLICY, policy)
                            .addFormDataPart("Signature", signature)
                            .addFormDataPart("success_action_status", "201")
                            .addFormDataPart("file", fileName, fileBody);
                    // The display name goes into both the plain and the UTF-8 filename parameter
                    // of this extra form field.
                    builder.addFormDataPart("Content-Disposition", "attachment;filename=" + fileName + ";filename*=UTF-8''" + fileName);
                    Request request = new Request.Builder()
                            .url(action)
                            .post(builder.build())
                            .build();
                    // enqueue runs the POST off the calling thread, and OkHttp calls onFailure or
                    // onResponse on one of its own threads, so the next file's upload and the
                    // final callbacks also start there.
                    httpClient.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // 删除本地缓存文件
                            new File(localPath).delete();
                            // The cache copy is already deleted on both paths, so a failed upload
                            // leaves no file behind.
                            if (callback != null) {
                                callback.onError(sn, "上传文件失败: " + e.getMessage());
                            }
                            clearState();
                        }
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // 删除本地缓存文件
                            new File(localPath).delete();
                            // Only a 2xx status counts as success; the body is closed because it
                            // is not read.
                            if (response.isSuccessful()) {
                                response.close();
                                // The public address joins action and key with a single slash:
                                // action "A/" or "A" with key "k.jpg" both give "A/k.jpg".
                                String fileUrl = action + (action.endsWith(SUFFIX) ? "" : SUFFIX) + key;
                                Map<String, String> fileInfo = new HashMap<>();
                                fileInfo.put(FILE_NAME, fileName);
                                fileInfo.put(FILE_URL, fileUrl);
                                fileInfo.put(FILE_SIZE, fileSize);
                                fileInfo.put("mimeType", mimeType);
                                // The entry is added before the recursive call, so after the last
                                // file resultList holds one map per uploaded URI.
                                resultList.add(fileInfo);
                                // 递归上传下一个
                                uploadNextFile(uriList, sn, index + 1, resultList);
                            } else {
                                // The error body, read as text, is appended to the message
                                // together with the status code.
                                String errorBody = response.body() != null ? response.body().string() : "未知错误";
                                if (callback != null) {
                                    callback.onError(sn, "上传文件失败: HTTP " + response.code() + ", " + errorBody);
                                }
                                clearState();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches JSON errors from the signature response as well as runtime failures
                    // while building the request, and ends the batch.
                    if (callback != null) callback.onError(sn, "解析签名响应异常: " + e.getMessage());
                    clearState();
                }
            }
            @Override
            public void onFailure() {
                // A failed signature request stops the whole batch, even when earlier files have
                // already uploaded.
                if (callback != null) callback.onError(sn, "请求签名接口失败");
                clearState();
            }
        });
    }

    // 获取mimeType
    private String getMimeType(Uri uri, String fileName) {
        // Resolves a MIME type in three steps: the content resolver's type, then the extension of
        // fileName through MimeTypeMap, then application/octet-stream. For example, "a.png"
        // without a resolver type gives image/png, while a name with no extension ends at
        // application/octet-stream.
        String mimeType = activity.getContentResolver().getType(uri);
        if (mimeType == null) {
            // getFileExtensionFromUrl returns an empty string rather than null when there is no
            // extension, so the lookup then yields null and the fallback applies.
            String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
            if (ext != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
            if (mimeType == null) mimeType = APPLICATION_OCTET_STREAM;
        }
        return mimeType;
    }

    // 将uri复制到本地缓存目录，返回本地路径
    private String copyUriToCache(Uri uri, String localFileName) {
        // Copies the URI content into the app cache directory and returns the absolute path of the
        // copy, or null after logging on any failure.
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = activity.getContentResolver().openInputStream(uri);
            File cacheDir = activity.getCacheDir();
            // Slashes and backslashes become underscores, so "123_a/b.jpg" is stored as
            // "123_a_b.jpg" directly in the cache directory.
            File localFile = new File(cacheDir, localFileName.replace('/', '_').replace('\\', '_'));
            // The copy must sit directly in the cache directory after canonical resolution; a name
            // such as ".." would resolve elsewhere and is rejected with an IOException.
            if (!cacheDir.getCanonicalPath().equals(localFile.getCanonicalFile().getParent())) {
                throw new IOException("invalid file name: " + localFileName);
            }
            outputStream = new FileOutputStream(localFile);
            byte[] buf = new byte[8192];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            return localFile.getAbsolutePath();
        } catch (Exception e) {
            com.dorsanix.client.component.utils.LogUtil.log(MEDIA_PICKER_HELPER, "copyUriToCache error: " + e.getMessage());
            Http.sendLog("MediaPickerHelper.copyUriToCache()", "uri:" + uri + ";fileName:" + localFileName, "error:" + e.getMessage(), "warn");
            return null;
        } finally {
            if (inputStream != null) try { inputStream.close(); } catch (Exception ignored) {}
            if (outputStream != null) try { outputStream.close(); } catch (Exception ignored) {}
        }
    }

    // 从uri获取文件名
    private String getFileNameFromUri(Uri uri) {
        // For content URIs the display name is read from the provider; otherwise, or when the
        // query fails or lacks the column, the last path segment is used, and the result can be
        // null when the URI has no path.
        String result = null;
        // From Android N the camera output is a FileProvider content URI, so its name is also read
        // through this query.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DISPLAY_NAME);
                    if (idx != -1) {
                        result = cursor.getString(idx);
                    }
                }
            } catch (Exception e) {
                com.dorsanix.client.component.utils.LogUtil.log(MEDIA_PICKER_HELPER, "getFileNameFromUri error: " + e.getMessage());
            }
        }
        // For a pre-N camera file URI this yields the created name, such as "IMG_<millis>.jpg".
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    // 清理所有临时文件
    private void cleanupAllTempFiles() {
        // 1. 清理uploadNextFile生成的本地缓存文件
        File cacheDir = activity.getCacheDir();
        // Runs before every camera or picker launch and deletes every regular file directly in the
        // cache directory, not only files this class created; subdirectories and their contents
        // are left alone.
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
        // 2. 清理camera会话中的临时图片
        File externalImageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Deletes earlier camera photos under the app's external Pictures directory, which
        // getExternalFilesDir may return as null when external storage is unavailable.
        if (externalImageDir != null && externalImageDir.exists()) {
            File[] files = externalImageDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
        // 3. 清理camera会话中的临时视频
        File externalVideoDir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (externalVideoDir != null && externalVideoDir.exists()) {
            File[] files = externalVideoDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
    }

    // 清理状态
    private void clearState() {
        // Resets every pending field so that onActivityResult ignores later results and the next
        // handle call starts fresh; called after every success, error and cancel.
        pendingSn = null;
        pendingArgs = null;
        pendingAction = null;
        cameraOutputUri = null;
        cameraOutputFile = null;
        ossBucketName = null;
        ossBasePath = null;
    }
}
