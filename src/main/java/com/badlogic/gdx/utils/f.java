package com.badlogic.gdx.utils;

/**
 * A client seated at the table: its network address and friendly name.
 */
public final class f {
	private final String address;
	private final String name;

	public f(String address, String name) {
		this.address = address;
		this.name = name;
	}

	/**
	 * The client's network address.
	 */
	public String a() {
		return address;
	}

	/**
	 * The client's friendly name.
	 */
	public String b() {
		return name;
	}
}
