package stubs.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in (Robolectric shadow): on SDK 35, LocalActivityManager (FrameActivity's tabs) asks
 * SdkSandboxActivityAuthority whether an intent is an SDK-sandbox activity, which needs system
 * services that Robolectric lacks. No activity of this app is one, so the answer is false.
 * Declared for every run in robolectric.properties.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
