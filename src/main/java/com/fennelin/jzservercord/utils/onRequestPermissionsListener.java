/*
 * A callback contract with two no-argument hooks; the caller decides when each one runs.
 */
package com.fennelin.jzservercord.utils;

public interface onRequestPermissionsListener {
    void onRequestBefore();

    void onRequestLater();
}
