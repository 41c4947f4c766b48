// Replacement for the Banner library's OnBannerListener, written for this app: told the 0-based index of a tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
