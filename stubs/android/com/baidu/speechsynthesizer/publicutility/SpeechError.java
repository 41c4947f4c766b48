package com.baidu.speechsynthesizer.publicutility;

/** Stand-in for the Baidu speech engine's error value (see SpeechSynthesizer). */
public class SpeechError {
	public int errorCode;
	public String errorDescription;

	public SpeechError(int errorCode, String errorDescription) {
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
	}
}
