// Stand-in for the game server's API.
package com.hypixel.hytale.component.system.tick;

import com.hypixel.hytale.component.*;

public abstract class EntityTickingSystem<ECS_TYPE> {
	public abstract ComponentType<ECS_TYPE, ?> getQuery();

	public abstract void tick(float dt, Ref<ECS_TYPE> ref, Store<ECS_TYPE> store);
}
