/*
 * Stand-in for AndEngine multiplayer extension's ClientMessage: subclasses give getFlag and
 * their onReadTransmissionData/onWriteTransmissionData, and need a public no-arg constructor.
 */
package org.anddev.andengine.extension.multiplayer.protocol.adt.message.client;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.Message;

public abstract class ClientMessage extends Message implements IClientMessage {
}
