/*
 * Checks that TTS picks Korean once the engine initialises, speaks the given text, and replaces
 * empty text with a fixed prompt.
 */
package com.solvibex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

public class TTSTest extends AppTest {

	@Test
	public void speaksTheTextInKoreanOrThePromptForNone() {
		// Korean must be marked available before init, or the language could not be set.
		ShadowTextToSpeech.addLanguageAvailability(Locale.KOREA);
		TTS tts = new TTS();
		ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The shadow engine never initialises by itself, so the test fires the success callback.
		engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(Locale.KOREA, engine.getCurrentLanguage());
		tts.speak("안녕하세요");
		assertEquals("안녕하세요", engine.getLastSpokenText());
		// Empty input is spoken as the prompt, not skipped.
		tts.speak("");
		assertEquals("Please give some input.", engine.getLastSpokenText());
	}
}
