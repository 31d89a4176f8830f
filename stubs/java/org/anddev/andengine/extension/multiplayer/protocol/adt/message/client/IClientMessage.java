/*
 * Stand-in for AndEngine multiplayer extension's IClientMessage: a message a client sends to
 * the server.
 */
package org.anddev.andengine.extension.multiplayer.protocol.adt.message.client;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;

public interface IClientMessage extends IMessage {
}
