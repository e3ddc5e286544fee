/*
 * Both directions use the shared GsonUtils instance that AppExceptionResolver also uses, so
 * success and error replies share the ApiResult shape. A null return value is still wrapped, with
 * opFlag true and a null serviceResult.
 */
package com.dorsanix.client.component.component;

import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.utils.GsonUtils;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.body.JsonBody;
import com.yanzhenjie.andserver.http.ResponseBody;
import com.yanzhenjie.andserver.util.IOUtils;
import com.yanzhenjie.andserver.util.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 本机 web 服务的 json 转换：接口返回值包成 {opFlag:true, serviceResult}，请求体按 json 解析
 */
public class AppMessageConverter implements MessageConverter {

    @Override
    public ResponseBody convert(Object output, MediaType mediaType) {
        ApiResult<Object> result = new ApiResult<>();
        result.setOpFlag(true);
        result.setServiceResult(output);
        return new JsonBody(GsonUtils.getInstance().toJson(result));
    }

    @Override
    public <T> T convert(InputStream stream, MediaType mediaType, Type type) throws IOException {
        // Falls back to UTF-8 when there is no media type or it names no charset, for example a
        // bare application/json.
        Charset charset = mediaType == null || mediaType.getCharset() == null ? StandardCharsets.UTF_8 : mediaType.getCharset();
        // The whole body is read into one string before parsing, so memory use grows with the body
        // size.
        return GsonUtils.getInstance().getGson().fromJson(IOUtils.toString(stream, charset), type);
    }
}
