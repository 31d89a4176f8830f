/*
 * Stand-in for AndEngine multiplayer extension's SocketConnectionServerConnector: a
 * ServerConnector over a SocketConnection. Reading begins with getConnection().start().
 */
package org.anddev.andengine.extension.multiplayer.protocol.client.connector;

import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class SocketConnectionServerConnector extends ServerConnector<SocketConnection> {
	public SocketConnectionServerConnector(final SocketConnection pSocketConnection, final ISocketConnectionServerConnectorListener pListener) {
		super(pSocketConnection, pListener);
	}

	public static interface ISocketConnectionServerConnectorListener extends IServerConnectorListener<SocketConnection> {
	}
}
