/*
 * Stand-in for AndEngine multiplayer extension's IServerMessage: a message the server sends to
 * a client.
 */
package org.anddev.andengine.extension.multiplayer.protocol.adt.message.server;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;

public interface IServerMessage extends IMessage {
}
