package com.dorsanix.telescreen.contract;

import com.dorsanix.telescreen.bean.JuangLoginBean;

public class YaoFaCaiContract {
    public interface YaoFaCaiLoginView {
        void onJgLoginSuccess(JuangLoginBean juangLoginBean);

        void onJgLoginFatal(String msg);
    }
}
