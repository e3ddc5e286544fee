// Stand-in for the Honor push SDK: a data message delivered by the Honor push service (none arrive here).
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
}
