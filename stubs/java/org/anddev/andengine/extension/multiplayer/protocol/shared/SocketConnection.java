/*
 * Stand-in for AndEngine multiplayer extension's SocketConnection: a real TCP socket. start()
 * runs a reading thread that calls its connector's onStarted, then reads message after message
 * (flag, then the message's data) until the stream ends, a read fails or terminate() is called;
 * then the socket is closed and the connector's onTerminated runs once.
 */
package org.anddev.andengine.extension.multiplayer.protocol.shared;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;

public class SocketConnection {
	private final Socket mSocket;
	private final DataInputStream mDataInputStream;
	private final OutputStream mOutputStream;
	private Connector<?, ?> mConnector;
	private boolean mTerminated;

	public SocketConnection(final Socket pSocket) throws IOException {
		this.mSocket = pSocket;
		this.mDataInputStream = new DataInputStream(new BufferedInputStream(pSocket.getInputStream()));
		this.mOutputStream = pSocket.getOutputStream();
	}

	public Socket getSocket() {
		return this.mSocket;
	}

	void setConnector(final Connector<?, ?> pConnector) {
		this.mConnector = pConnector;
	}

	public void start() {
		new Thread("SocketConnection " + this.mSocket.getRemoteSocketAddress()) {
			@Override
			public void run() {
				try {
					SocketConnection.this.mConnector.onStarted();
					while(!SocketConnection.this.isTerminated()) {
						final short flag = SocketConnection.this.mDataInputStream.readShort();
						SocketConnection.this.mConnector.onReadMessage(flag, SocketConnection.this.mDataInputStream);
					}
				} catch (final Throwable t) {
					// The end of the stream or a closed socket ends the connection quietly.
					if(!(t instanceof IOException)) {
						t.printStackTrace();
					}
				} finally {
					SocketConnection.this.terminate();
				}
			}
		}.start();
	}

	public synchronized boolean isTerminated() {
		return this.mTerminated;
	}

	public void terminate() {
		synchronized (this) {
			if(this.mTerminated) {
				return;
			}
			this.mTerminated = true;
		}
		try {
			this.mSocket.close();
		} catch (final IOException e) {
			// Closing anyway.
		}
		if(this.mConnector != null) {
			this.mConnector.onTerminated();
		}
	}

	/** Writes the flag and the message's data in one piece; a failed write ends the connection. */
	void write(final IMessage pMessage) throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream data = new DataOutputStream(bytes);
		data.writeShort(pMessage.getFlag());
		pMessage.write(data);
		data.flush();
		synchronized (this.mOutputStream) {
			try {
				bytes.writeTo(this.mOutputStream);
				this.mOutputStream.flush();
			} catch (final IOException e) {
				this.terminate();
				throw e;
			}
		}
	}
}
