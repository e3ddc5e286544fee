// Stand-in for the Tencent IM SDK (V2TIM) message element base class.
package com.tencent.imsdk.v2;

public class V2TIMElem {
}
