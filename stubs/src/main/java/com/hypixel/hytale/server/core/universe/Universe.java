// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.server.core.universe.world.World;

import java.util.*;

public class Universe {
	private static Universe instance;
	public final Map<UUID, PlayerRef> players = new HashMap<>();
	public final World world = new World("default");

	public Universe() { instance = this; }

	public static Universe get() { return instance; }

	public PlayerRef getPlayer(UUID uuid) { return players.get(uuid); }
}
