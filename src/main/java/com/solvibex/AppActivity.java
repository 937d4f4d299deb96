package com.solvibex;

import android.os.Bundle;

import com.solvibex.util.PreferenceUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. It registers the icon that local notifications show.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceUtil.instance(this).putResIcon(R.drawable.icon);
	}
}
