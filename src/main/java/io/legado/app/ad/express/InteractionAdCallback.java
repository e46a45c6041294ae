/*
 * Callbacks for an interaction ad: ready to show, clicked, closed.
 */
package io.legado.app.ad.express;

public interface InteractionAdCallback {

    void onAdReady();

    void onAdClick();

    void onAdClose();
}
