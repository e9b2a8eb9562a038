// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.event.events.player;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public record PlayerReadyEvent(Ref<EntityStore> getPlayerRef) {
}
