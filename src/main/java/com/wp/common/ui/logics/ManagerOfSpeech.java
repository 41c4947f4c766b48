package com.wp.common.ui.logics;

import android.app.Activity;
import android.media.AudioManager;
import android.text.TextUtils;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.wp.common.common.LogActs;

/**
 * Reads text aloud with the speech synthesizer library and reports through OnSpeechListener when
 * playback ends. startVoice lazily creates the synthesizer and speaks the first 350-character
 * chunk. subWords keeps the remainder in words, and each onSpeechFinish callback speaks the next
 * chunk until none is left. The end of the text, a pause, an error or a cancel all go through
 * onStopVoice, which clears isSpeak and palyId and notifies the listener.
 */
public class ManagerOfSpeech implements SpeechSynthesizerListener {
	/**
	 * 是否语音中
	 */
	protected boolean isSpeak = false;
	/**
	 * Set only by the two-argument startVoice and cleared in onStopVoice, so it names the item
	 * being read only while speech is active.
	 */
	public String palyId;
	private String words = null;
	/**
	 * Maximum characters passed to one speak call.
	 */
	private int len = 350;
	protected SpeechSynthesizer speechSynthesizer;
	Activity activity;

	private OnSpeechListener onSpeechListener;

	public ManagerOfSpeech(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Creates the synthesizer and sets its parameters only once. Later calls reuse the same
	 * instance.
	 */
	private void creatSpeech() {
		if (speechSynthesizer == null) {
			speechSynthesizer = new SpeechSynthesizer(activity.getApplicationContext(), "holder", this);
			// 此处需要将setApiKey方法的两个参数替换为你在百度开发者中心注册应用所得到的apiKey和secretKey
			speechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
			speechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			speechSynthesizer.setParam("per", "0");
			speechSynthesizer.setParam("spd", "5");
			speechSynthesizer.setParam("pit", "5");
			speechSynthesizer.setParam("aue", "1");
			speechSynthesizer.setParam("rate", "4");
		}
	}

	public void startVoice(String voiceString, String id) {
		this.palyId = id;
		startVoice(voiceString);
	}

	public void startVoice(String voice) {

		creatSpeech();
		if (speechSynthesizer != null) {

			speechSynthesizer.speak(subWords(voice));
		}

	}

	public void onStopVoice() {

		isSpeak = false;
		palyId = null;
		if (onSpeechListener != null) {
			onSpeechListener.onStop();
		}

	}

	/**
	 * A pause is reported through onSpeechPause, which resets state exactly as a stop does, so a
	 * pause cannot be resumed from this class's point of view.
	 */
	public void pauseVoice() {

		if (speechSynthesizer != null) {
			speechSynthesizer.pause();
		}

	}

	public void stopVoice() {
		if (speechSynthesizer != null) {
			speechSynthesizer.cancel();
		}

	}

	/**
	 * Example with 800 characters: returns 0–349 and keeps 450. The next call returns 350 and
	 * keeps 100. The call after that returns the last 100 and sets words to null.
	 */
	public String subWords(String words) {
		if (TextUtils.isEmpty(words)) {
			this.words = null;
			return null;
		}

		String textTemp;

		if (words.length() <= len) {
			textTemp = words;
			this.words = null;
		} else {
			textTemp = words.substring(0, len);
			this.words = words.substring(len, words.length());
		}

		return textTemp;
	}

	@Override
	public void onSynthesizeFinish(SpeechSynthesizer arg0) {
	}

	@Override
	public void onSpeechFinish(SpeechSynthesizer arg0) {
		// Empty words means the last chunk has finished, so playback ends here.
		if (TextUtils.isEmpty(words)) {
			onStopVoice();
		} else {
			speechSynthesizer.speak(subWords(words));
		}

	}

	@Override
	public void onStartWorking(SpeechSynthesizer arg0) {
		LogActs.d("onStartWorking-->");
	}

	@Override
	public void onSpeechStart(SpeechSynthesizer arg0) {
		// isSpeak becomes true only when the synthesizer reports audio starting, not when speak is
		// called.
		isSpeak = true;
		LogActs.d("onSpeechStart-->" + isSpeak);
	}

	@Override
	public void onBufferProgressChanged(SpeechSynthesizer arg0, int arg1) {
	}

	@Override
	public void onNewDataArrive(SpeechSynthesizer arg0, byte[] arg1, boolean arg2) {
	}

	@Override
	public void onSpeechResume(SpeechSynthesizer arg0) {
		LogActs.d("onSpeechResume-->");
	}

	@Override
	public void onSpeechPause(SpeechSynthesizer arg0) {
		onStopVoice();
	}

	@Override
	public void onError(SpeechSynthesizer arg0, SpeechError arg1) {
		onStopVoice();
	}

	@Override
	public void onCancel(SpeechSynthesizer arg0) {
		onStopVoice();
	}

	@Override
	public void onSpeechProgressChanged(SpeechSynthesizer arg0, int arg1) {
	}

	public OnSpeechListener getOnSpeechListener() {
		return onSpeechListener;
	}

	public void setOnSpeechListener(OnSpeechListener onSpeechListener) {
		this.onSpeechListener = onSpeechListener;
	}

	public interface OnSpeechListener {
		public void onStop();
	}
}
