package com.dorsanix.client.component.utils;

import java.util.List;
import java.util.Map;

/**
 * 媒体选择结果回调接口
 */
public interface MediaPickerCallback {
    /**
     * 选择成功
     * @param type 选择类型
     * @param mediaInfo 包含媒体信息的Map列表
     */
    void onSuccess(String type, List<Map<String, String>> mediaInfo);

    /**
     * 选择取消
     * @param type 选择类型
     */
    void onCancel(String type);

    /**
     * 选择错误
     * @param error 错误信息
     * @param type 选择类型
     */
    void onError(String error, String type);
}
