/*
 * Stand-in for AndEngine multiplayer extension's IDiscoveryData: what a discovery server sends
 * back, read and written as plain bytes. DefaultDiscoveryData carries the server's IP address
 * and port.
 */
package org.anddev.andengine.extension.multiplayer.protocol.shared;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface IDiscoveryData {
	public void read(final DataInputStream pDataInputStream) throws IOException;

	public void write(final DataOutputStream pDataOutputStream) throws IOException;

	public static class DefaultDiscoveryData implements IDiscoveryData {
		private byte[] mServerIP;
		private int mServerPort;

		public DefaultDiscoveryData() {
		}

		public DefaultDiscoveryData(final byte[] pServerIP, final int pServerPort) {
			this.mServerIP = pServerIP;
			this.mServerPort = pServerPort;
		}

		public byte[] getServerIP() {
			return this.mServerIP;
		}

		public int getServerPort() {
			return this.mServerPort;
		}

		@Override
		public void read(final DataInputStream pDataInputStream) throws IOException {
			final int length = pDataInputStream.readUnsignedByte();
			this.mServerIP = new byte[length];
			pDataInputStream.readFully(this.mServerIP);
			this.mServerPort = pDataInputStream.readInt();
		}

		@Override
		public void write(final DataOutputStream pDataOutputStream) throws IOException {
			pDataOutputStream.writeByte(this.mServerIP.length);
			pDataOutputStream.write(this.mServerIP);
			pDataOutputStream.writeInt(this.mServerPort);
		}
	}
}
