/*
 * Declares an empty class with no fields or methods.
 */
package io.legado.app.ad.counter;

public class AdSlotHolder {
}
