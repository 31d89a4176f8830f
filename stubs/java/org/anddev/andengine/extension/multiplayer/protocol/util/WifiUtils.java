/*
 * Stand-in for AndEngine multiplayer extension's WifiUtils: there is no Wi-Fi here. The own
 * address comes from the system property jubmoo.lan.address (else the environment variable
 * JUBMOO_LAN_ADDRESS, else 127.0.0.1), the broadcast address from jubmoo.lan.broadcast (else
 * JUBMOO_LAN_BROADCAST, else 127.255.255.255, which reaches wildcard-bound sockets over
 * loopback on Linux).
 */
package org.anddev.andengine.extension.multiplayer.protocol.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class WifiUtils {
	public static final String PROPERTY_ADDRESS = "jubmoo.lan.address";
	public static final String PROPERTY_BROADCAST = "jubmoo.lan.broadcast";
	public static final String ENV_ADDRESS = "JUBMOO_LAN_ADDRESS";
	public static final String ENV_BROADCAST = "JUBMOO_LAN_BROADCAST";
	public static final String DEFAULT_ADDRESS = "127.0.0.1";
	public static final String DEFAULT_BROADCAST = "127.255.255.255";

	private WifiUtils() {
	}

	public static String getWifiIPv4Address(final Context pContext) throws UnknownHostException {
		return IPUtils.ipAddressToString(WifiUtils.getWifiIPv4AddressRaw(pContext));
	}

	/**
	 * pContext is ignored, unlike AndEngine, which asks the device's WifiManager.
	 */
	public static byte[] getWifiIPv4AddressRaw(final Context pContext) throws UnknownHostException {
		return WifiUtils.toIPv4(WifiUtils.setting(PROPERTY_ADDRESS, ENV_ADDRESS, DEFAULT_ADDRESS));
	}

	public static byte[] getBroadcastIPAddressRaw(final Context pContext) throws UnknownHostException {
		return WifiUtils.toIPv4(WifiUtils.setting(PROPERTY_BROADCAST, ENV_BROADCAST, DEFAULT_BROADCAST));
	}

	private static String setting(final String pProperty, final String pEnvironmentVariable, final String pDefault) {
		String value = System.getProperty(pProperty);
		if(value == null || value.trim().length() == 0) {
			value = System.getenv(pEnvironmentVariable);
		}
		if(value == null || value.trim().length() == 0) {
			value = pDefault;
		}
		return value.trim();
	}

	private static byte[] toIPv4(final String pAddress) throws UnknownHostException {
		final InetAddress address = InetAddress.getByName(pAddress);
		if(!(address instanceof Inet4Address)) {
			throw new UnknownHostException("Not an IPv4 address: " + pAddress);
		}
		return address.getAddress();
	}
}
