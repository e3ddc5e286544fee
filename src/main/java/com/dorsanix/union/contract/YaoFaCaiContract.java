/*
 * Callbacks through which the view receives the JiGuang login bean or a failure message.
 */
package com.dorsanix.union.contract;

import com.dorsanix.union.bean.JuangLoginBean;

public class YaoFaCaiContract {
    public interface YaoFaCaiLoginView {
        void onJgLoginSuccess(JuangLoginBean juangLoginBean);

        void onJgLoginFatal(String msg);
    }
}
