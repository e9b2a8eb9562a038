// Stand-in for the game server's API.
package com.hypixel.hytale.component;

import java.util.*;

public class Store<ECS_TYPE> {
	public final Map<Ref<ECS_TYPE>, Map<ComponentType<ECS_TYPE, ?>, Object>> entities = new LinkedHashMap<>();
	private final ECS_TYPE externalData;

	public Store(ECS_TYPE externalData) { this.externalData = externalData; }

	public ECS_TYPE getExternalData() { return externalData; }

	public <T> T getComponent(Ref<ECS_TYPE> ref, ComponentType<ECS_TYPE, T> type) { return (T) entities.get(ref).get(type); }

	public <T> void putComponent(Ref<ECS_TYPE> ref, ComponentType<ECS_TYPE, T> type, T component) {
		entities.computeIfAbsent(ref, r -> new HashMap<>()).put(type, component);
	}
}
