package com.ss.union.gamecommon.network;

/**
 * One name and value pair, used for form fields and headers.
 */
public class NameValue {
	private final String name;
	private final String value;

	public NameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
