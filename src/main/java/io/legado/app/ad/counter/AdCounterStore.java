/*
 * Holds a map from string keys to integer counts, which starts empty. The getter returns the live
 * map, and the setter replaces it whole.
 */
package io.legado.app.ad.counter;

import java.util.HashMap;

public class AdCounterStore {
    private HashMap<String, Integer> counters;

    public AdCounterStore() {
        counters=new HashMap<>();
    }

    public HashMap<String, Integer> getCounters() {
        return counters;
    }

    public void setCounters(HashMap<String, Integer> counters) {
        this.counters = counters;
    }
}
