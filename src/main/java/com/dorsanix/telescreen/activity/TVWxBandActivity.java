/*
 * TV variant of WxBandActivity that only swaps in its own TV layout resource.
 */
package com.dorsanix.telescreen.activity;

import com.dorsanix.union.R;

public class TVWxBandActivity extends WxBandActivity {
    @Override
    protected int getActivityLayoutResId() {
        return R.layout.activity_tv_wx_band;
    }
}
