/*
 * Base for page elements built from one JSON object: subclasses supply the view, the compatibility
 * check and command handling, while this class reads the shared "visible" and "compatibility" keys
 * and holds the neighbour types a caller sets; the holder argument is not stored.
 */
package com.tallera.android.lib.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tallera.android.lib.fragments.ComponentPageFragment;
import com.tallera.android.lib.pages.Tab;

import org.json.simple.JSONObject;

public abstract class Component {

	public enum Sibling {
		NONE, HR, COMPONENT
	}

	private final JSONObject jsonObject;
	private Sibling previousSiblingType = Sibling.NONE;
	private Sibling nextSiblingType = Sibling.NONE;

	public Component(final JSONObject componentData, final Tab holder) {
		jsonObject = componentData;
	}

	public abstract String receiveCommand(Context context, String command);

	public abstract boolean isCompatible();

	public abstract View getView(Context context, ViewGroup container, ComponentPageFragment listener);

	public boolean isVisible() {
		// A missing key gives true; a present value that is not a Boolean makes the cast throw
		// ClassCastException.
		return (Boolean) jsonObject.getOrDefault("visible", true);
	}

	public int getCompatibility() {
		// A missing key gives 0; any JSON number is truncated, so 2.7 gives 2.
		return ((Number) jsonObject.getOrDefault("compatibility", 0)).intValue();
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public Sibling getPreviousSiblingType() {
		return previousSiblingType;
	}

	public Sibling getNextSiblingType() {
		return nextSiblingType;
	}

	public void setSiblingTypes(final Sibling previous, final Sibling next) {
		previousSiblingType = previous;
		nextSiblingType = next;
	}
}
