/*
 * Holds the logic behind the test routes; the handler classes registered by TestControllerAdapter
 * call into one shared instance. Most methods echo their input back. login marks the session so
 * that routes guarded by LoginInterceptor accept later requests, and upload stores the posted file
 * under the app's cache directory.
 */
package com.dorsanix.client.component.controller;

import android.content.Context;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.component.LoginInterceptor;
import com.dorsanix.client.component.model.web.UserInfo;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.cookie.Cookie;
import com.yanzhenjie.andserver.http.multipart.MultipartFile;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * 本机 web 服务的测试接口（路径见 TestControllerAdapter）
 */
public class TestController {

    String info(String userId) {
        return userId;
    }

    /**
     * 登录：在会话里做登录标记，并下发 account cookie
     */
    String login(HttpRequest request, HttpResponse response, String account, String password) {
        // Sets the same key that LoginInterceptor.isLogin checks, so guarded routes such as
        // /user/userInfo pass on later requests in this session.
        request.getValidSession().setAttribute(LoginInterceptor.LOGIN_ATTRIBUTE, true);
        response.addCookie(new Cookie("account", account + "=" + password));
        return "Login successful.";
    }

    /**
     * Builds a UserInfo whose id is the given account and whose name is always AndServer.
     */
    UserInfo userInfo(String account) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(account);
        userInfo.setUserName("AndServer");
        return userInfo;
    }

    /**
     * 保存上传的文件，返回保存路径
     */
    String upload(MultipartFile file) throws IOException {
        Context context = DorsanixCloudApplication.getApplicationsContext();
        File dir = new File(context.getCacheDir(), "upload");
        // A failed mkdirs while the directory still does not exist becomes an IOException here,
        // rather than a failure later in transferTo.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Only the last path segment of the client's filename is kept, and a random UUID prefix
        // keeps names unique. For example, "a/b.txt" is saved as <uuid>_b.txt, and a null filename
        // becomes the text "null".
        File localFile = new File(dir, UUID.randomUUID() + "_" + new File(String.valueOf(file.getFilename())).getName());
        file.transferTo(localFile);
        return localFile.getAbsolutePath();
    }

    String produce() {
        return "Produce is successful";
    }

    String include(String name) {
        return name;
    }

    String getMustKey(String name) {
        return name;
    }

    String postMustKey(String name) {
        return name;
    }

    String noName() {
        return "NoName is successful.";
    }

    String forPart(UserInfo userInfo) {
        return userInfo.toString();
    }

    String jsonBody(UserInfo userInfo) {
        return userInfo.toString();
    }

    String jsonBody(List<UserInfo> infoList) {
        return infoList.toString();
    }
}
