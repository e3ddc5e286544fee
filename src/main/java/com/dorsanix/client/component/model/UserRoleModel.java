/*
 * Sends the two user-role requests with Retrofit's asynchronous enqueue and parses each raw
 * ResponseBody with Gson before handing the bean to the matching view. Both methods share the
 * token read once in the constructor and follow the same pattern. An HTTP success with a body
 * reports success, and an HTTP error reports the status message. A missing body, an exception
 * while reading or parsing, or a network failure reports a failure string. A null view makes the
 * callbacks return without reporting.
 */
package com.dorsanix.client.component.model;

import com.dorsanix.client.component.base.BaseModel;
import com.dorsanix.client.component.bean.AddUserBaseRoleBean;
import com.dorsanix.client.component.bean.QueryAccountRoleMessageBean;
import com.dorsanix.client.component.interfacee.contract.UserRoleContract;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.SpUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户角色模块 数据处理层
 */
public class UserRoleModel extends BaseModel {

    public static final String TOKEN_STR = "token=";

    public static final String TOKEN_NAME = "token";
    /**
     * Failure text used when the HTTP call succeeds but carries no body.
     */
    public static final String RESPONSE_BODY_IS_NULL = "response body is null";
    public static final String STRING = "==";

    UserRoleContract.QueryAccountRoleMessageView queryAccountRoleMessageView;
    UserRoleContract.AddUserBaseRoleView addUserBaseRoleView;
    /**
     * Read from SpUtils under the key "token" only at construction. A token saved later is not
     * seen by this instance, so a new model is needed after it changes.
     */
    private final String token;

    public UserRoleModel(UserRoleContract.QueryAccountRoleMessageView queryAccountRoleMessageView, UserRoleContract.AddUserBaseRoleView addUserBaseRoleView) {
        this.queryAccountRoleMessageView = queryAccountRoleMessageView;
        this.addUserBaseRoleView = addUserBaseRoleView;
        this.token = (String) SpUtils.get(TOKEN_NAME, "");

    }

    /**
     * The caller's json is sent as the body unchanged, so it must already be the request JSON the
     * endpoint expects.
     */
    public void queryAccountRoleMessage(String json) {
        RequestBody body = RequestBody.create(MediaType.parse(""), json);
        HTTP_SERVICE.queryAccountRoleMessage(token, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Checked inside the callback because the view can be null.
                if (queryAccountRoleMessageView == null) return;
                if (response.isSuccessful()) {
                    try {
                        if (response.body() != null) {
                            // string() reads and closes the body, so it can be read only once. A
                            // read failure here or a Gson parse error lands in the catch below.
                            String result = response.body().string();
                            QueryAccountRoleMessageBean queryAccountRoleMessageBean = GsonUtils.getInstance().fromJson(result, QueryAccountRoleMessageBean.class);
                            // The parsed bean goes to the success callback without checking its
                            // own status fields.
                            queryAccountRoleMessageView.onQueryAccountRoleMessageSuccess(queryAccountRoleMessageBean);
                        } else {
                            queryAccountRoleMessageView.onQueryAccountRoleMessageFailed(RESPONSE_BODY_IS_NULL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        queryAccountRoleMessageView.onQueryAccountRoleMessageFailed(e.getMessage());
                    }
                } else {
                    // response.message() is the HTTP reason phrase, for example the text that
                    // comes with a 404 or 500 status.
                    queryAccountRoleMessageView.onQueryAccountRoleMessageFailed(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (queryAccountRoleMessageView == null) return;
                // Network or conversion failures report the Throwable's message, which may be
                // null.
                queryAccountRoleMessageView.onQueryAccountRoleMessageFailed(t.getMessage());
            }
        });
    }

    /**
     * Same flow as queryAccountRoleMessage, sending the same token but reporting to
     * addUserBaseRoleView.
     */
    public void addUserBaseRole(String json) {
        RequestBody body = RequestBody.create(MediaType.parse(""), json);
        HTTP_SERVICE.addUserBaseRole(token, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (addUserBaseRoleView == null) return;
                if (response.isSuccessful()) {
                    try {
                        if (response.body() != null) {
                            String result = response.body().string();
                            // As in the query method, the bean is reported as a success without
                            // checking its own status fields.
                            AddUserBaseRoleBean addUserBaseRoleBean = GsonUtils.getInstance().fromJson(result, AddUserBaseRoleBean.class);
                            addUserBaseRoleView.onAddUserBaseRoleSuccess(addUserBaseRoleBean);
                        } else {
                            addUserBaseRoleView.onAddUserBaseRoleFailed(RESPONSE_BODY_IS_NULL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        addUserBaseRoleView.onAddUserBaseRoleFailed(e.getMessage());
                    }
                } else {
                    addUserBaseRoleView.onAddUserBaseRoleFailed(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (addUserBaseRoleView == null) return;
                addUserBaseRoleView.onAddUserBaseRoleFailed(t.getMessage());
            }
        });
    }


}
