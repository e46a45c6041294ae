package io.legado.app.ad;

/**
 * Implementers must provide all five callbacks, since none has a default.
 */
public interface AdTimeoutListener {
    void onAdReady();

    void onAdFinish();

    void onAdStart();

    void onCountdown(int timeLeft);

    void onTimeout();
}
