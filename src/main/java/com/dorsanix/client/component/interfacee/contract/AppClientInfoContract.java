/*
 * Holds the callback for an app client info query: the parsed QueryAppClientInfoBean on success,
 * or a message string on failure.
 */
package com.dorsanix.client.component.interfacee.contract;

import com.dorsanix.client.component.bean.QueryAppClientInfoBean;

public class AppClientInfoContract {

    /**
     *  Model与 Persenter
     */
    public interface QueryAppClientInfoContract{
        void  onQueryAppClientInfoContractSuccess(QueryAppClientInfoBean queryAppClientInfoBean);

        void  onQueryAppClientInfoContractFailed(String msg);
    }

}
