package com.chinamobile.ots.util.common;

/**
 * Size units with their suffix.
 */
public enum SizeUnit {
	B_UNIT("B"), KB_UNIT("KB"), MB_UNIT("MB");

	public final String value;

	SizeUnit(String value) {
		this.value = value;
	}
}
