package com.hospital.cloudbutler.component;

import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dorsanix.union.activity.LoginActivity;
import com.dorsanix.union.activity.RegisterActivity;
import com.dorsanix.union.activity.WelcomeActivity;

public class AppComponent implements IComponent {



    @Override
    public String getName() {
        return AppComponent.class.getSimpleName();
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        Context context = cc.getContext();
        switch (actionName) {
            case "showLoginActivity":
                Intent intent = new Intent(context, LoginActivity.class);
                int flags = 0;
                if (cc.getParamItem("flags") != null) {
                    flags = (int) cc.getParamItem("flags");
                }
                if (flags > 0) {
                    intent.addFlags(flags);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
            case "showWelcomeActivity":
                Intent intent1 = new Intent(context, WelcomeActivity.class);
                int flags1 = 0;
                if (cc.getParamItem("flags") != null) {
                    flags1 = (int) cc.getParamItem("flags");
                }
                if (flags1 > 0) {
                    intent1.addFlags(flags1);
                } else {
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent1);
                break;
            case "showRegistActivity":
                Intent intent2 = new Intent(context, RegisterActivity.class);
                intent2.putExtra("wxband", 4);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
                break;
        }
        //通知结果
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        return false;
    }


}
