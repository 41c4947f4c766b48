/*
 * Checks that WatcherLengthText, added to an EditText, writes the typed length into its counter
 * view: the bare count with no limit set, and count/limit once setLengthLimit is called, so 7
 * characters against a limit of 20 show "7/20".
 */
package com.wp.common.common;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatcherLengthTextTest {

    @Test
    public void countsTypedCharactersAgainstTheLimit() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        TextView counter = new TextView(RuntimeEnvironment.getApplication());
        WatcherLengthText watcher = new WatcherLengthText(editText);
        watcher.setTextView(counter);
        editText.addTextChangedListener(watcher);

        editText.setText("abcde");
        assertEquals("5", counter.getText().toString());

        watcher.setLengthLimit(20);
        editText.setText("abcdefg");
        assertEquals("7/20", counter.getText().toString());
    }
}
