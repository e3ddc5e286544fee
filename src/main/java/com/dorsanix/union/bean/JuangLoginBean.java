package com.dorsanix.union.bean;

import com.dorsanix.client.component.bean.LoginPwdbean;

/**
 * 极光一键登录返回，与密码登录的返回结构相同
 */
public class JuangLoginBean extends LoginPwdbean {

}
