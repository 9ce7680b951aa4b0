/*
 * Empty type used only as the listener parameter type of Component.getView.
 */
package com.tallera.android.lib.fragments;

public class ComponentPageFragment {
}
