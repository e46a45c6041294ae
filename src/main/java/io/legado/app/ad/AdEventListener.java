/*
 * Callbacks for an ad's load, show, click, close, error, reward and skip events.
 */
package io.legado.app.ad;

public interface AdEventListener {
    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdError();

    void onAdReward();

    void onAdSkip();
}
