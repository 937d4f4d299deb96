/*
 * Checks that launching the app makes the activity the engine's context and stores the
 * notification icon in preferences.
 */
package com.solvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.solvibex.util.PreferenceUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;

public class AppActivityTest extends AppTest {
	@Test
	public void startsAsTheEnginesContextWithTheNotificationIcon() {
		assertSame(activity, Cocos2dxActivity.getContext());
		// onCreate stored this value through putResIcon.
		assertEquals(R.drawable.icon, PreferenceUtil.instance(activity).resIcon());
	}
}
