/*
 * Stand-in for AndEngine multiplayer extension's IPUtils: raw IP address bytes to text.
 */
package org.anddev.andengine.extension.multiplayer.protocol.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class IPUtils {
	private IPUtils() {
	}

	public static String ipAddressToString(final byte[] pIPAddress) throws UnknownHostException {
		return InetAddress.getByAddress(pIPAddress).getHostAddress();
	}
}
