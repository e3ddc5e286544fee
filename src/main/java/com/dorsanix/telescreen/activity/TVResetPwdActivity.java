/*
 * TV variant of the password reset screen that only supplies its own layout.
 */
package com.dorsanix.telescreen.activity;

import com.dorsanix.union.R;

public class TVResetPwdActivity extends ResetPwdActivity {

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_tv_reset_pwd;
	}
    
}
