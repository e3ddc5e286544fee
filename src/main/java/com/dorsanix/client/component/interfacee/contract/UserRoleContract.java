/*
 * Holds two callbacks for user role operations. One reports the result of adding a base role, and
 * the other reports an account role message query; each failure passes an error code string.
 */
package com.dorsanix.client.component.interfacee.contract;

import com.dorsanix.client.component.bean.AddUserBaseRoleBean;
import com.dorsanix.client.component.bean.QueryAccountRoleMessageBean;

public class UserRoleContract {
    public interface AddUserBaseRoleView
    {
        void  onAddUserBaseRoleSuccess(AddUserBaseRoleBean addUserBaseRoleBean);
        void  onAddUserBaseRoleFailed(String errorCode);
    }
    public interface QueryAccountRoleMessageView
    {
        void  onQueryAccountRoleMessageSuccess(QueryAccountRoleMessageBean queryAccountRoleMessageBean);
        void  onQueryAccountRoleMessageFailed(String errorCode);
    }
}
