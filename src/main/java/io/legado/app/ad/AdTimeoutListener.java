/*
 * Callbacks for an ad becoming ready, finishing, failing, reporting its interaction type or timing
 * out.
 */
package io.legado.app.ad;

public interface AdTimeoutListener {
    void onAdReady();

    void onAdFinish();

    void onAdError();

    void onAdInteractionType(int interactionType);

    void onTimeout();
}
