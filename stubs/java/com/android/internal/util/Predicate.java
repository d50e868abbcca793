// Stand-in for com.android.internal.util.Predicate, which Fresco 1.1.0 calls and android-all 15 no longer holds.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
