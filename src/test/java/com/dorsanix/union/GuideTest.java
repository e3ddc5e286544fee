/*
 * Robolectric tests of which screen the first-run guide and the telescreen bind screen start next,
 * read with TestSupport.nextStarted. Each test starts from fresh preferences, so an earlier token
 * or guide flag cannot change the target screen.
 */
package com.dorsanix.union;

import android.app.Activity;
import android.content.Intent;

import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.telescreen.activity.PhoneLoginActivity;
import com.dorsanix.telescreen.activity.WxBandActivity;
import com.dorsanix.union.activity.GuideActivity;
import com.dorsanix.union.activity.LoadingActivity;
import com.dorsanix.union.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

import static com.dorsanix.union.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() {
        TestSupport.freshPrefs();
    }

    /** "Skip" on the guide goes to the login screen without a token, to loading with one; the guide is marked seen. */
    @Test
    public void skipGoesToLoginOrLoading() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Skipping with no token stored must start PhoneLoginActivity and set the isGuide flag.
        guide.findViewById(R.id.jump).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(SharedPreferencesUtil.getBoolData("isGuide", false));

        // A second guide is built after the token is stored, and skipping now starts
        // LoadingActivity.
        SpUtils.put("token", "abc");
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.jump).performClick();
        assertEquals(LoadingActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    /** The telescreen bind screen sends an unknown phone to register through the CC "AppComponent". */
    @Test
    public void appComponentOpensRegisterForAnUnknownPhone() throws Exception {
        BackendServer backend = TestSupport.backend();
        // The bind screen is given a unionid extra, as a launch for a new account would carry.
        Activity a = Robolectric.buildActivity(WxBandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WxBandActivity.class).putExtra("unionid", "wx-new")).setup().get();
        // type, from LoginTest, enters the phone number into the bind screen's field.
        type(a, R.id.username_resetpwd_band, "13900000009");
        a.findViewById(R.id.sendSms_resetpwd_band).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The register screen gets wxband 4; the default 0 would show the extra was missing.
        assertEquals(4, next.getIntExtra("wxband", 0));
        // The start intent must carry FLAG_ACTIVITY_NEW_TASK, checked with a bit mask.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
