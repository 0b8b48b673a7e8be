// Replacement for the image banner library com.youth.banner, written for this app:
// only the members the app calls.
package com.youth.banner.listener;

/** Told which page of a Banner was tapped, counted from 0. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
