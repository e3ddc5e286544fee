/*
 * Sends three asynchronous requests through one shared Retrofit service, each with a
 * caller-supplied token and an OkHttp request body. Each reply becomes either a parsed bean or an
 * error message for the matching view interface given to the constructor. All three methods follow
 * the same path: build the body, enqueue the call, then in the callback check that the view is
 * set, check the HTTP status, read and parse the body, and report success or failure. The methods
 * themselves change no fields, so they can be called in any order and more than once, with each
 * reply arriving whenever its call finishes.
 */
package com.dorsanix.cloudbutler.model;

import com.dorsanix.client.component.bean.ChangeDoctorOrganizeBean;
import com.dorsanix.client.component.bean.QueryDoctorOrganizeBean;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.cloudbutler.bean.QueryCurrentLoginHumanInfoByToken;
import com.dorsanix.cloudbutler.contract.DoctorOrganizeContract;
import com.dorsanix.cloudbutler.httpservice.HttpPlatformService;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorOrganizeModel {

    /**
     * Empty JSON object sent as the body of the two requests that take no parameters beyond the
     * token.
     */
    private static final String KUO_HAO = "{}";
    /**
     * Reported when the status is successful but the response carries no body.
     */
    private static final String FAIL_MESSAGE_RESPONSE_IS_NULL = "response body is null";


    /**
     * Created once when the class loads and shared by every instance, so all models send through
     * the same service object.
     */
    protected static HttpPlatformService HTTP_SERVICE = Http.getInstance().getApiService(HttpPlatformService.class);
    /**
     * Any of these three views may be null; a request whose view is null still goes out, but its
     * result is dropped.
     */
    DoctorOrganizeContract.QueryDoctorOrganizeListDataView queryDoctorOrganizeListDataView;
    DoctorOrganizeContract.ChangeDoctorOrganizeDataView changeDoctorOrganizeDataView;
    DoctorOrganizeContract.QueryCurrentLoginHumanInfoByTokenView queryCurrentLoginHumanInfoByTokenView;

    /**
     * Pass null for a view whose request this instance will never make.
     */
    public DoctorOrganizeModel(DoctorOrganizeContract.QueryDoctorOrganizeListDataView queryDoctorOrganizeListDataView,
                               DoctorOrganizeContract.ChangeDoctorOrganizeDataView changeDoctorOrganizeDataView,
                               DoctorOrganizeContract.QueryCurrentLoginHumanInfoByTokenView queryCurrentLoginHumanInfoByTokenView
    ) {
        this.queryDoctorOrganizeListDataView = queryDoctorOrganizeListDataView;
        this.changeDoctorOrganizeDataView = changeDoctorOrganizeDataView;
        this.queryCurrentLoginHumanInfoByTokenView = queryCurrentLoginHumanInfoByTokenView;
    }

    /**
     * 获取部署了测量包的机构信息
     */
    public void queryDoctorOrganize(String token) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), KUO_HAO);
        // Returns at once; the outcome is delivered later to exactly one of onResponse or
        // onFailure.
        HTTP_SERVICE.queryDoctorOrganize(token, requestBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (null != queryDoctorOrganizeListDataView) {
                            // Only 2xx status codes count as success; any other code goes to the
                            // failure branch with the status text.
                            if (response.isSuccessful()) {
                                try {
                                    if (response.body() != null) {
                                        // Reads the whole body into a string; an I/O error here is
                                        // caught below and reported as a failure.
                                        String body = response.body().string();
                                        // Malformed JSON makes the parser throw, which the catch
                                        // below turns into a failure with the parser's message.
                                        QueryDoctorOrganizeBean data = GsonUtils.getInstance().fromJson(body, QueryDoctorOrganizeBean.class);
                                        queryDoctorOrganizeListDataView.onQueryDoctorOrganizeListDataResponseSuccess(data);
                                    } else {
                                        queryDoctorOrganizeListDataView.onQueryDoctorOrganizeListDataFailed(FAIL_MESSAGE_RESPONSE_IS_NULL);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // The exception message can be null, and that null is passed
                                    // to the view as-is.
                                    queryDoctorOrganizeListDataView.onQueryDoctorOrganizeListDataFailed(e.getMessage());
                                }
                            } else {
                                // Reports the HTTP status text, not the body, so a 500 reply gives
                                // its reason phrase rather than any server error details.
                                queryDoctorOrganizeListDataView.onQueryDoctorOrganizeListDataFailed(response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (null != queryDoctorOrganizeListDataView) {
                            queryDoctorOrganizeListDataView.onQueryDoctorOrganizeListDataFailed(t.getMessage());
                        }
                    }
                });
    }

    /**
     * 更改医生所属机构
     */
    public void changeDoctorOrganize(String token, String changeDoctorOrganizeRequestBody) {
        // The caller must supply the complete body string already serialized; it is sent unchanged
        // with no check of its content.
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), changeDoctorOrganizeRequestBody);
        HTTP_SERVICE.changeDoctorOrganize(token, requestBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (null != changeDoctorOrganizeDataView) {
                            // Same status handling as the organization query: non-2xx goes to the
                            // failure callback with the status text.
                            if (response.isSuccessful()) {
                                try {
                                    if (response.body() != null) {
                                        String body = response.body().string();
                                        // The changed-organization result is parsed from the body
                                        // exactly as returned, with no check of its fields before
                                        // it reaches the view.
                                        ChangeDoctorOrganizeBean data = GsonUtils.getInstance().fromJson(body, ChangeDoctorOrganizeBean.class);
                                        changeDoctorOrganizeDataView.onChangeDoctorOrganizeDataResponseSuccess(data);
                                    } else {
                                        changeDoctorOrganizeDataView.onChangeDoctorOrganizeDataFailed(FAIL_MESSAGE_RESPONSE_IS_NULL);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    changeDoctorOrganizeDataView.onChangeDoctorOrganizeDataFailed(e.getMessage());
                                }
                            } else {
                                changeDoctorOrganizeDataView.onChangeDoctorOrganizeDataFailed(response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (null != changeDoctorOrganizeDataView) {
                            changeDoctorOrganizeDataView.onChangeDoctorOrganizeDataFailed(t.getMessage());
                        }
                    }
                });
    }

    /**
     * 轻量级便携化一体机调用平台令牌校验用户合法性接口
     */
    public void queryCurrentLoginHumanInfoByToken(String token) {
        // Like the organization query, this sends only the empty JSON object, so the token
        // argument is the only input that varies.
        RequestBody requestBody = RequestBody.create(MediaType.parse(""), KUO_HAO);
        HTTP_SERVICE.queryCurrentLoginHumanInfoByToken(token, requestBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (null != queryCurrentLoginHumanInfoByTokenView) {
                            if (response.isSuccessful()) {
                                try {
                                    // A successful status with a null body is reported as a
                                    // failure rather than as a success with null data.
                                    if (response.body() != null) {
                                        String body = response.body().string();
                                        // The parsed result goes to the view without any check of
                                        // its content.
                                        QueryCurrentLoginHumanInfoByToken data = GsonUtils.getInstance().fromJson(body, QueryCurrentLoginHumanInfoByToken.class);
                                        queryCurrentLoginHumanInfoByTokenView.onQueryCurrentLoginHumanInfoByTokenResponseSuccess(data);
                                    } else {
                                        queryCurrentLoginHumanInfoByTokenView.onQueryCurrentLoginHumanInfoByTokenFailed(FAIL_MESSAGE_RESPONSE_IS_NULL);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Parse and read errors reach the view through the same
                                    // failure method as HTTP and network errors, so the view
                                    // cannot tell the causes apart except by the message.
                                    queryCurrentLoginHumanInfoByTokenView.onQueryCurrentLoginHumanInfoByTokenFailed(e.getMessage());
                                }
                            } else {
                                queryCurrentLoginHumanInfoByTokenView.onQueryCurrentLoginHumanInfoByTokenFailed(response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Nothing is retried here; a failed call is reported once, and any retry
                        // is up to the view.
                        if (null != queryCurrentLoginHumanInfoByTokenView) {
                            queryCurrentLoginHumanInfoByTokenView.onQueryCurrentLoginHumanInfoByTokenFailed(t.getMessage());
                        }
                    }
                });
    }
}
