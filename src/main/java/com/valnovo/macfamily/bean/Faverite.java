/*
 * Holds a single save-state flag, false until setSaveState is called.
 */
package com.valnovo.macfamily.bean;

public class Faverite {
	private boolean saveState;

	public boolean isSaveState() {
		return saveState;
	}

	public void setSaveState(boolean saveState) {
		this.saveState = saveState;
	}
	
}
