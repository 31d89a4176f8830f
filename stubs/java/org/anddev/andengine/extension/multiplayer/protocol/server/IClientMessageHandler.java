/*
 * Stand-in for AndEngine multiplayer extension's IClientMessageHandler: handles a message a
 * client sent, on that client connector's reading thread.
 */
package org.anddev.andengine.extension.multiplayer.protocol.server;

import java.io.IOException;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public interface IClientMessageHandler<C extends SocketConnection> {
	public void onHandleMessage(final ClientConnector<C> pClientConnector, final IClientMessage pClientMessage) throws IOException;
}
