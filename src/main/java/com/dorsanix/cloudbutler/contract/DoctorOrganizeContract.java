/*
 * Groups three callback interfaces. Each pairs a success method, which receives the parsed
 * response bean, with a failure method, which receives a message string. Whoever runs the matching
 * request reports each outcome through one method of the pair.
 */
package com.dorsanix.cloudbutler.contract;

import com.dorsanix.client.component.bean.ChangeDoctorOrganizeBean;
import com.dorsanix.client.component.bean.QueryDoctorOrganizeBean;
import com.dorsanix.cloudbutler.bean.QueryCurrentLoginHumanInfoByToken;

public class DoctorOrganizeContract {


    /**
     * 校验token
     */
    public interface QueryCurrentLoginHumanInfoByTokenView {
        void onQueryCurrentLoginHumanInfoByTokenResponseSuccess(QueryCurrentLoginHumanInfoByToken responseData);

        /**
         * The message can be null, because failures may pass on an exception's own message
         * unchanged.
         */
        void onQueryCurrentLoginHumanInfoByTokenFailed(String message);
    }

    /**
     * 更改医生所属机构
     */
    public interface ChangeDoctorOrganizeDataView {
        void onChangeDoctorOrganizeDataResponseSuccess(ChangeDoctorOrganizeBean responseData);

        void onChangeDoctorOrganizeDataFailed(String message);
    }

    /**
     * 获取部署了测量包的机构信息
     */
    public interface QueryDoctorOrganizeListDataView {
        void onQueryDoctorOrganizeListDataResponseSuccess(QueryDoctorOrganizeBean responseData);

        void onQueryDoctorOrganizeListDataFailed(String message);
    }
}
