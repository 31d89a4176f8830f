/*
 * Stand-in for AndEngine multiplayer extension's ServerMessage: subclasses give getFlag and
 * their onReadTransmissionData/onWriteTransmissionData, and need a public no-arg constructor.
 */
package org.anddev.andengine.extension.multiplayer.protocol.adt.message.server;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.Message;

public abstract class ServerMessage extends Message implements IServerMessage {
}
