// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.component.*;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.UUID;

public record PlayerRef(UUID getUuid, String getUsername, Ref<EntityStore> getReference) {
	private static final ComponentType<EntityStore, PlayerRef> TYPE = new ComponentType<>();

	public static ComponentType<EntityStore, PlayerRef> getComponentType() { return TYPE; }

	public boolean isValid() { return true; }

	/**
	 * Prints to standard output, unlike the game server, which delivers the message to the
	 * player's client.
	 */
	public void sendMessage(Message message) { System.out.println("[" + getUsername + "] " + message.getText()); }
}
