/*
 * Declares an empty generic interface over S and V with no methods.
 */
package com.dranonix.kembojasari.function;

public interface Callback<S, V> {
}
