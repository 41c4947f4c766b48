package com.baidu.speechsynthesizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.speechsynthesizer.publicutility.SpeechError;

/**
 * Stand-in for the Baidu online speech engine (TTS, not rebuilt here). No audio is made: speak
 * reports start at once and finish after the text's speaking time (MS_PER_CHAR a character), both
 * posted on the main looper; a new speak replaces the one in progress; pause and cancel stop it and
 * report so; empty text reports an error.
 */
public class SpeechSynthesizer {
	private static final String TAG = "SpeechStandIn";
	private static final long MS_PER_CHAR = 200;
	private final SpeechSynthesizerListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean speaking;

	public SpeechSynthesizer(Context context, String license, SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	public void setApiKey(String apiKey, String secretKey) {
	}

	public void setAudioStreamType(int streamType) {
	}

	public int setParam(String key, String value) {
		return 0;
	}

	public int speak(final String text) {
		stop();
		if (text == null || text.length() == 0) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(SpeechSynthesizer.this, new SpeechError());
				}
			});
			return -1;
		}
		Log.i(TAG, "speak " + text.length() + " chars");
		speaking = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStartWorking(SpeechSynthesizer.this);
				listener.onSpeechStart(SpeechSynthesizer.this);
			}
		});
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				speaking = false;
				listener.onSpeechFinish(SpeechSynthesizer.this);
			}
		}, text.length() * MS_PER_CHAR);
		return 0;
	}

	public void pause() {
		if (stop()) listener.onSpeechPause(this);
	}

	public void cancel() {
		if (stop()) listener.onCancel(this);
	}

	private boolean stop() {
		boolean wasSpeaking = speaking;
		handler.removeCallbacksAndMessages(null);
		speaking = false;
		return wasSpeaking;
	}
}
