package com.dorsanix.client.component.bean;

import com.google.gson.reflect.TypeToken;
import com.dorsanix.client.component.bean.argsbean.ArgsOpenUrl;

class WebJsFunction$14 extends TypeToken<BaseArgs<ArgsOpenUrl>> {
    final WebJsFunction webJsFunction;

    WebJsFunction$14(WebJsFunction webJsFunction) {
        this.webJsFunction = webJsFunction;
    }
}
