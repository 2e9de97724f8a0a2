// Stand-in for youth Banner 1.4.x (not served): told which image was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
