/*
 * Holds two callbacks for organization data: one delivers a CreateOrgBen or an error code, and the
 * other delivers a RefreshOrgBen or an error string.
 */
package com.dorsanix.client.component.interfacee.contract;

import com.dorsanix.client.component.bean.sildimenubean.CreateOrgBen;
import com.dorsanix.client.component.bean.sildimenubean.RefreshOrgBen;

public class OrgDataContract {
    public interface OrgDataView
    {
        void  onResponseSuccess(CreateOrgBen model);
        void  onResponseFailed(String errorCode);
    }

    public interface RefreshDataView{
        void  onRefreshSuccess(RefreshOrgBen responseBodyStr);
        void  onRefreshFailed(String errorStr);
    }
}
