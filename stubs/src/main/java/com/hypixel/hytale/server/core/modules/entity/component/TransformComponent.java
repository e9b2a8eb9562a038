// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.modules.entity.component;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;

public record TransformComponent(Vector3d getPosition) {
	private static final ComponentType<EntityStore, TransformComponent> TYPE = new ComponentType<>();

	public static ComponentType<EntityStore, TransformComponent> getComponentType() { return TYPE; }
}
