// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.entity.entities;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public record Player(PageManager getPageManager) {
	private static final ComponentType<EntityStore, Player> TYPE = new ComponentType<>();

	public Player(PlayerRef playerRef) { this(new PageManager(playerRef)); }

	public static ComponentType<EntityStore, Player> getComponentType() { return TYPE; }
}
