// Stand-in for the Alibaba NUI speech SDK (native engine + Alibaba cloud): init needs a token and an app key; a dialog recognises the text set with setResult.
package com.alibaba.idst.nui;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * initialize returns SUCCESS when its parameters carry a token and an app_key, else ERROR_INIT_FAILED.
 * After a successful initialize the other calls return SUCCESS, and stopDialog calls back EVENT_ASR_RESULT
 * with {"payload":{"result":text}}, text being what setResult set (empty when none); before it they
 * return ERROR_NOT_INITIALIZED.
 */
public class NativeNui {
    public static final int SUCCESS = 0;
    public static final int ERROR_NOT_INITIALIZED = 240002;
    public static final int ERROR_INIT_FAILED = 240011;

    private static volatile String result = "";

    private boolean initialized;
    private INativeNuiCallback callback;

    /** What the user says into the microphone: the text the next dialogs recognise. */
    public static void setResult(String text) {
        result = text;
    }

    public int initialize(INativeNuiCallback callback, String parameters, Constants.LogLevel level, boolean saveLog) {
        this.callback = callback;
        try {
            JSONObject p = new JSONObject(parameters);
            initialized = !p.optString("token").isEmpty() && !p.optString("app_key").isEmpty();
        } catch (JSONException e) {
            initialized = false;
        }
        return initialized ? SUCCESS : ERROR_INIT_FAILED;
    }

    public int setParams(String params) {
        return status();
    }

    public int startDialog(Constants.VadMode vadMode, String dialogParams) {
        return status();
    }

    public int stopDialog() {
        if (!initialized) return ERROR_NOT_INITIALIZED;
        AsrResult asr = new AsrResult();
        asr.asrResult = new JSONObject(Collections.singletonMap("payload", Collections.singletonMap("result", result))).toString();
        callback.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_RESULT, SUCCESS, 0, null, asr);
        return SUCCESS;
    }

    public int release() {
        initialized = false;
        return SUCCESS;
    }

    private int status() {
        return initialized ? SUCCESS : ERROR_NOT_INITIALIZED;
    }
}
