package com.baidu.speechsynthesizer.publicutility;

/** Stand-in for the Baidu speech engine's error value (see SpeechSynthesizer). */
public class SpeechError {
}
