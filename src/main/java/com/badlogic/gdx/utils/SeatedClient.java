package com.badlogic.gdx.utils;

/**
 * A client seated at the table: its network address and friendly name.
 */
public final class SeatedClient {
	private final String address;
	private final String name;

	public SeatedClient(String address, String name) {
		this.address = address;
		this.name = name;
	}

	/**
	 * The client's network address.
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * The client's friendly name.
	 */
	public String getName() {
		return name;
	}
}
