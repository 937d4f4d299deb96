/*
 * Wraps TextToSpeech to speak text in Korean. The constructor starts the engine and speaks at
 * once, before initialisation can finish, so onInit speaks the current text again after setting
 * the language. Each speak call stores the text and queues it behind earlier utterances; empty or
 * null text speaks a fixed prompt.
 */
package com.solvibex;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TTS implements TextToSpeech.OnInitListener {
	
	private TextToSpeech textToSpeech;
	String _text = null;
	TTS(){
		textToSpeech = new TextToSpeech(Cocos2dxActivity.getContext(),this);
		convertTextToSpeech();
	}
	@Override	
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int result = textToSpeech.setLanguage(Locale.KOREA);
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("error", "This Language is not supported");
			} else {
				convertTextToSpeech();
			}
		} else {
			Log.e("error", "Initilization Failed!");
		}
	
	}
	public void speak(String text_) {
		_text = text_;
		convertTextToSpeech();
	}
	private void convertTextToSpeech() {
		String text = _text;
		if (null == text || "".equals(text)) {
			text = "Please give some input.";
		}
		textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
	}
}
