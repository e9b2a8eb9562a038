// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.inventory;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public abstract class InventoryComponent {
	private final ItemContainer inventory;

	InventoryComponent(int capacity) { inventory = new ItemContainer(capacity); }

	public ItemContainer getInventory() { return inventory; }

	public static final class Hotbar extends InventoryComponent {
		private static final ComponentType<EntityStore, Hotbar> TYPE = new ComponentType<>();
		public short activeSlot;

		public Hotbar() { super(9); }

		public static ComponentType<EntityStore, Hotbar> getComponentType() { return TYPE; }

		public short getActiveSlot() { return activeSlot; }
	}

	public static final class Storage extends InventoryComponent {
		private static final ComponentType<EntityStore, Storage> TYPE = new ComponentType<>();

		public Storage() { super(36); }

		public static ComponentType<EntityStore, Storage> getComponentType() { return TYPE; }
	}
}
