package stubs.host;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host stand-in (Robolectric shadow): Robolectric's WebView renders no page, so it measures and lays
 * out to no size and reports a page of no height at no scale. Here the view takes the room its parent gives
 * it, as on a device, and a loaded page is taken to fill the view, as a short page does: its
 * content height is the view's height at the screen's density. So the app's picture of a page gets
 * the view's size. Declared for every run in robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowWebViewPage extends ShadowWebView {
    @RealObject
    private WebView web;

    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ReflectionHelpers.callInstanceMethod(View.class, web, "setMeasuredDimension",
                from(int.class, View.getDefaultSize(0, widthMeasureSpec)), from(int.class, View.getDefaultSize(0, heightMeasureSpec)));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return Shadow.directlyOn(web, View.class, "setFrame", from(int.class, left), from(int.class, top), from(int.class, right), from(int.class, bottom));
    }

    @Implementation
    protected int getContentHeight() {
        return (int) (web.getHeight() / getScale());
    }

    @Implementation
    protected float getScale() {
        return web.getResources().getDisplayMetrics().density;
    }
}
