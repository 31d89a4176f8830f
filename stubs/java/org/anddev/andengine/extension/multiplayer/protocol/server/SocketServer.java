/*
 * Stand-in for AndEngine multiplayer extension's SocketServer: a real TCP server. start() binds
 * the port at once, then accepts on its own thread; every accepted socket becomes a
 * SocketConnection, a connector through newClientConnector, gets the connector listener and
 * starts reading. terminate() closes the port and every connector.
 */
package org.anddev.andengine.extension.multiplayer.protocol.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector.ISocketConnectionClientConnectorListener;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public abstract class SocketServer<CC extends SocketConnectionClientConnector> {
	private final int mPort;
	private final ISocketConnectionClientConnectorListener mClientConnectorListener;
	private final ISocketServerListener<CC> mSocketServerListener;
	private final ArrayList<CC> mClientConnectors = new ArrayList<CC>();
	private ServerSocket mServerSocket;
	private boolean mTerminated;

	public SocketServer(final int pPort, final ISocketConnectionClientConnectorListener pClientConnectorListener, final ISocketServerListener<CC> pSocketServerListener) {
		this.mPort = pPort;
		this.mClientConnectorListener = pClientConnectorListener;
		this.mSocketServerListener = pSocketServerListener;
	}

	protected abstract CC newClientConnector(final SocketConnection pSocketConnection) throws IOException;

	public void start() {
		try {
			final ServerSocket serverSocket = new ServerSocket();
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(this.mPort));
			this.mServerSocket = serverSocket;
		} catch (final IOException e) {
			this.mSocketServerListener.onException(this, e);
			this.terminate();
			return;
		}
		new Thread("SocketServer " + this.mPort) {
			@Override
			public void run() {
				SocketServer.this.mSocketServerListener.onStarted(SocketServer.this);
				SocketServer.this.acceptLoop();
			}
		}.start();
	}

	private void acceptLoop() {
		while(!this.isTerminated()) {
			final Socket socket;
			try {
				socket = this.mServerSocket.accept();
			} catch (final IOException e) {
				if(!this.isTerminated()) {
					this.mSocketServerListener.onException(this, e);
					this.terminate();
				}
				return;
			}
			try {
				final CC clientConnector = this.newClientConnector(new SocketConnection(socket));
				clientConnector.setClientConnectorListener(this.mClientConnectorListener);
				final boolean added;
				synchronized (this) {
					added = !this.mTerminated;
					if(added) {
						this.removeTerminatedClientConnectors();
						this.mClientConnectors.add(clientConnector);
					}
				}
				if(added) {
					clientConnector.getConnection().start();
				} else {
					SocketServer.closeQuietly(socket);
				}
			} catch (final IOException e) {
				SocketServer.closeQuietly(socket);
				this.mSocketServerListener.onException(this, e);
			}
		}
	}

	private static void closeQuietly(final Socket pSocket) {
		try {
			pSocket.close();
		} catch (final IOException e) {
			// Dropping this client anyway.
		}
	}

	private void removeTerminatedClientConnectors() {
		for(final Iterator<CC> it = this.mClientConnectors.iterator(); it.hasNext();) {
			if(it.next().getConnection().isTerminated()) {
				it.remove();
			}
		}
	}

	private synchronized boolean isTerminated() {
		return this.mTerminated;
	}

	/** Sends to every live connector; one that fails is terminated, the others still get it, then the first failure is thrown. */
	public void sendBroadcastServerMessage(final IServerMessage pServerMessage) throws IOException {
		final ArrayList<CC> clientConnectors;
		synchronized (this) {
			this.removeTerminatedClientConnectors();
			clientConnectors = new ArrayList<CC>(this.mClientConnectors);
		}
		IOException failure = null;
		for(final CC clientConnector : clientConnectors) {
			try {
				clientConnector.sendServerMessage(pServerMessage);
			} catch (final IOException e) {
				if(failure == null) {
					failure = e;
				}
			}
		}
		if(failure != null) {
			throw failure;
		}
	}

	public void terminate() {
		final ArrayList<CC> clientConnectors;
		synchronized (this) {
			if(this.mTerminated) {
				return;
			}
			this.mTerminated = true;
			clientConnectors = new ArrayList<CC>(this.mClientConnectors);
			this.mClientConnectors.clear();
		}
		if(this.mServerSocket != null) {
			try {
				this.mServerSocket.close();
			} catch (final IOException e) {
				// Closing anyway.
			}
		}
		for(final CC clientConnector : clientConnectors) {
			clientConnector.terminate();
		}
		this.mSocketServerListener.onTerminated(this);
	}

	public static interface ISocketServerListener<CC extends SocketConnectionClientConnector> {
		public void onStarted(final SocketServer<CC> pSocketServer);

		public void onTerminated(final SocketServer<CC> pSocketServer);

		public void onException(final SocketServer<CC> pSocketServer, final Throwable pThrowable);
	}
}
