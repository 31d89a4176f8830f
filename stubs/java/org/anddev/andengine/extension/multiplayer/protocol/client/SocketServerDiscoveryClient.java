/*
 * Stand-in for AndEngine multiplayer extension's SocketServerDiscoveryClient: real UDP.
 * discoverAsync() sends one request from the local port to the broadcast address and waits up
 * to DISCOVERY_TIMEOUT_MILLISECONDS for one answer, all on its own thread, which then calls
 * onDiscovery, onTimeout or onException. After terminate() no callback is made.
 */
package org.anddev.andengine.extension.multiplayer.protocol.client;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.anddev.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;

public class SocketServerDiscoveryClient<T extends IDiscoveryData> {
	public static final int DISCOVERY_TIMEOUT_MILLISECONDS = 2000;
	private static final int RESPONSE_BUFFER_SIZE = 1024;

	private final InetAddress mDiscoveryAddress;
	private final int mDiscoveryPort;
	private final int mLocalPort;
	private final Class<T> mDiscoveryDataClass;
	private final ISocketServerDiscoveryClientListener<T> mListener;
	private DatagramSocket mDatagramSocket;
	private boolean mTerminated;

	public SocketServerDiscoveryClient(final byte[] pDiscoveryIPAddress, final int pDiscoveryPort, final int pLocalPort, final Class<T> pDiscoveryDataClass, final ISocketServerDiscoveryClientListener<T> pListener) throws UnknownHostException {
		this.mDiscoveryAddress = InetAddress.getByAddress(pDiscoveryIPAddress);
		this.mDiscoveryPort = pDiscoveryPort;
		this.mLocalPort = pLocalPort;
		this.mDiscoveryDataClass = pDiscoveryDataClass;
		this.mListener = pListener;
	}

	public void discoverAsync() {
		new Thread("SocketServerDiscoveryClient " + this.mLocalPort) {
			@Override
			public void run() {
				SocketServerDiscoveryClient.this.discover();
			}
		}.start();
	}

	private void discover() {
		T discoveryData = null;
		Throwable failure = null;
		try {
			final DatagramSocket datagramSocket = new DatagramSocket(null);
			synchronized (this) {
				if(this.mTerminated) {
					datagramSocket.close();
					return;
				}
				this.mDatagramSocket = datagramSocket;
			}
			try {
				datagramSocket.setReuseAddress(true);
				datagramSocket.setBroadcast(true);
				datagramSocket.setSoTimeout(DISCOVERY_TIMEOUT_MILLISECONDS);
				datagramSocket.bind(new InetSocketAddress(this.mLocalPort));
				datagramSocket.send(new DatagramPacket(new byte[1], 1, this.mDiscoveryAddress, this.mDiscoveryPort));
				final DatagramPacket response = new DatagramPacket(new byte[RESPONSE_BUFFER_SIZE], RESPONSE_BUFFER_SIZE);
				datagramSocket.receive(response);
				discoveryData = this.mDiscoveryDataClass.newInstance();
				discoveryData.read(new DataInputStream(new ByteArrayInputStream(response.getData(), response.getOffset(), response.getLength())));
			} finally {
				datagramSocket.close();
			}
		} catch (final Throwable t) {
			failure = t;
		}
		if(this.isTerminated()) {
			return;
		}
		if(failure instanceof SocketTimeoutException) {
			this.mListener.onTimeout(this, (SocketTimeoutException) failure);
		} else if(failure != null) {
			this.mListener.onException(this, failure);
		} else {
			this.mListener.onDiscovery(this, discoveryData);
		}
	}

	private synchronized boolean isTerminated() {
		return this.mTerminated;
	}

	public void terminate() {
		final DatagramSocket datagramSocket;
		synchronized (this) {
			this.mTerminated = true;
			datagramSocket = this.mDatagramSocket;
		}
		if(datagramSocket != null) {
			datagramSocket.close();
		}
	}

	public static interface ISocketServerDiscoveryClientListener<T extends IDiscoveryData> {
		public void onDiscovery(final SocketServerDiscoveryClient<T> pSocketServerDiscoveryClient, final T pDiscoveryData);

		public void onTimeout(final SocketServerDiscoveryClient<T> pSocketServerDiscoveryClient, final SocketTimeoutException pSocketTimeoutException);

		public void onException(final SocketServerDiscoveryClient<T> pSocketServerDiscoveryClient, final Throwable pThrowable);
	}
}
