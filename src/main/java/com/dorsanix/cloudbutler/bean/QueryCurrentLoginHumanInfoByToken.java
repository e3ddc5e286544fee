package com.dorsanix.cloudbutler.bean;

import java.io.Serializable;

/**
 * 平台令牌校验用户合法性接口的返回
 */
public class QueryCurrentLoginHumanInfoByToken implements Serializable {
}
