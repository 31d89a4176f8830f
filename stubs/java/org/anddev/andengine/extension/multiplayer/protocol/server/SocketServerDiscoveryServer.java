/*
 * Stand-in for AndEngine multiplayer extension's SocketServerDiscoveryServer: a real UDP
 * responder. start() binds the discovery port at once, then on its own thread answers every
 * datagram it gets with the bytes of onCreateDiscoveryResponse(), sent to the request's address
 * and port, and reports onDiscovered.
 */
package org.anddev.andengine.extension.multiplayer.protocol.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.anddev.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;

public abstract class SocketServerDiscoveryServer<T extends IDiscoveryData> {
	private static final int REQUEST_BUFFER_SIZE = 1024;

	private final int mDiscoveryPort;
	private final ISocketServerDiscoveryServerListener<T> mListener;
	private DatagramSocket mDatagramSocket;
	private boolean mTerminated;

	public SocketServerDiscoveryServer(final int pDiscoveryPort, final ISocketServerDiscoveryServerListener<T> pListener) {
		this.mDiscoveryPort = pDiscoveryPort;
		this.mListener = pListener;
	}

	protected abstract T onCreateDiscoveryResponse();

	public void start() {
		try {
			final DatagramSocket datagramSocket = new DatagramSocket(null);
			datagramSocket.setReuseAddress(true);
			datagramSocket.setBroadcast(true);
			datagramSocket.bind(new InetSocketAddress(this.mDiscoveryPort));
			this.mDatagramSocket = datagramSocket;
		} catch (final IOException e) {
			this.mListener.onException(this, e);
			this.terminate();
			return;
		}
		new Thread("SocketServerDiscoveryServer " + this.mDiscoveryPort) {
			@Override
			public void run() {
				SocketServerDiscoveryServer.this.mListener.onStarted(SocketServerDiscoveryServer.this);
				SocketServerDiscoveryServer.this.answerLoop();
			}
		}.start();
	}

	private void answerLoop() {
		final byte[] buffer = new byte[REQUEST_BUFFER_SIZE];
		while(!this.isTerminated()) {
			final DatagramPacket request = new DatagramPacket(buffer, buffer.length);
			try {
				this.mDatagramSocket.receive(request);
			} catch (final IOException e) {
				if(!this.isTerminated()) {
					this.mListener.onException(this, e);
					this.terminate();
				}
				return;
			}
			final InetAddress address = request.getAddress();
			final int port = request.getPort();
			try {
				final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				final DataOutputStream data = new DataOutputStream(bytes);
				this.onCreateDiscoveryResponse().write(data);
				data.flush();
				final byte[] response = bytes.toByteArray();
				this.mDatagramSocket.send(new DatagramPacket(response, response.length, address, port));
				this.mListener.onDiscovered(this, address, port);
			} catch (final IOException e) {
				if(!this.isTerminated()) {
					this.mListener.onException(this, e);
				}
			}
		}
	}

	private synchronized boolean isTerminated() {
		return this.mTerminated;
	}

	public void terminate() {
		synchronized (this) {
			if(this.mTerminated) {
				return;
			}
			this.mTerminated = true;
		}
		if(this.mDatagramSocket != null) {
			this.mDatagramSocket.close();
		}
		this.mListener.onTerminated(this);
	}

	public static interface ISocketServerDiscoveryServerListener<T extends IDiscoveryData> {
		public void onStarted(final SocketServerDiscoveryServer<T> pSocketServerDiscoveryServer);

		public void onTerminated(final SocketServerDiscoveryServer<T> pSocketServerDiscoveryServer);

		public void onException(final SocketServerDiscoveryServer<T> pSocketServerDiscoveryServer, final Throwable pThrowable);

		public void onDiscovered(final SocketServerDiscoveryServer<T> pSocketServerDiscoveryServer, final InetAddress pInetAddress, final int pPort);
	}
}
