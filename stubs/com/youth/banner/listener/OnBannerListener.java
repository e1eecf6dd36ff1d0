// Stand-in for Banner 1.4.x (com.youth.banner): a tap on a page; position counts from 0.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
