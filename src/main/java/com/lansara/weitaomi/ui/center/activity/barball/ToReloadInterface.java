package com.lansara.weitaomi.ui.center.activity.barball;

/**
 * Single callback with no arguments or result; implementers define the reload.
 */
public interface ToReloadInterface {
    void ToReload() ;
}
