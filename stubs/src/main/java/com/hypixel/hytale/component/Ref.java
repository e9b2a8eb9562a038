// Stand-in for the game server's API.
package com.hypixel.hytale.component;

public final class Ref<ECS_TYPE> {
	private final Store<ECS_TYPE> store;

	public Ref(Store<ECS_TYPE> store) { this.store = store; }

	public Store<ECS_TYPE> getStore() { return store; }
}
