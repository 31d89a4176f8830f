/*
 * Stand-in for AndEngine multiplayer extension's SocketConnectionClientConnector: a
 * ClientConnector over a SocketConnection.
 */
package org.anddev.andengine.extension.multiplayer.protocol.server.connector;

import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class SocketConnectionClientConnector extends ClientConnector<SocketConnection> {
	public SocketConnectionClientConnector(final SocketConnection pSocketConnection) {
		super(pSocketConnection);
	}

	public static interface ISocketConnectionClientConnectorListener extends IClientConnectorListener<SocketConnection> {
	}
}
