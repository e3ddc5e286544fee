/*
 * Reuses YaoFaCaiModel unchanged, typed to take the login view of the YunGuanJia contract.
 */
package com.dorsanix.cloudbutler.model;

import com.dorsanix.cloudbutler.contract.YunGuanJiaContract;
import com.dorsanix.union.model.YaoFaCaiModel;

public class YunGuanJiaModel extends YaoFaCaiModel {

    public YunGuanJiaModel(YunGuanJiaContract.YaoFaCaiLoginView responseModel) {
        super(responseModel);
    }
}
