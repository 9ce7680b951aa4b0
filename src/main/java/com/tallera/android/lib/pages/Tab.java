/*
 * Empty type used as Component's holder argument, which the constructor ignores.
 */
package com.tallera.android.lib.pages;

public class Tab {
}
