package com.dorsanix.cloudbutler.contract;

import com.dorsanix.union.contract.YaoFaCaiContract;

/**
 * 云管家极光登录，与遥发财同一接口（YaoFaCaiLoginView 继承自 YaoFaCaiContract）
 */
public class YunGuanJiaContract extends YaoFaCaiContract {
}
