// Stand-in for the game server's API; the console raises only PlaceBlockEvent.
package com.hypixel.hytale.component.system;

import com.hypixel.hytale.component.*;

public abstract class EntityEventSystem<ECS_TYPE, EventType> {
	public abstract void handle(Ref<ECS_TYPE> ref, Store<ECS_TYPE> store, EventType event);
}
