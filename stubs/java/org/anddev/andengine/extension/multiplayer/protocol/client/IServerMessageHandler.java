/*
 * Stand-in for AndEngine multiplayer extension's IServerMessageHandler: handles a message the
 * server sent, on the server connector's reading thread.
 */
package org.anddev.andengine.extension.multiplayer.protocol.client;

import java.io.IOException;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public interface IServerMessageHandler<C extends SocketConnection> {
	public void onHandleMessage(final ServerConnector<C> pServerConnector, final IServerMessage pServerMessage) throws IOException;
}
