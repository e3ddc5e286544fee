/*
 * Callbacks a view implements to learn how the jgOauth login ended: the parsed bean on success, or
 * an error text on failure.
 */
package com.hospital.cloudbutler.interfacee.contract;

import com.hospital.cloudbutler.bean.JuangLoginBean;


public class YaoFaCaiContract {
    public interface YaoFaCaiLoginView {
       void onJgLoginSuccess(JuangLoginBean juangLoginBean);

       void onJgLoginFatal(String fatal);
    }
}
