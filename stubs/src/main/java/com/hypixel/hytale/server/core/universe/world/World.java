// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class World {
	private final String name;
	private final EntityStore entityStore = new EntityStore(this);

	public World(String name) { this.name = name; }

	public String getName() { return name; }

	public EntityStore getEntityStore() { return entityStore; }
}
