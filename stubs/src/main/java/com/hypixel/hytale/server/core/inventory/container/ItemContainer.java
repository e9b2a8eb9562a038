// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.inventory.container;

import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.transaction.Transaction;

public class ItemContainer {
	public static final int MAX_STACK = 100;
	private final ItemStack[] slots;

	public ItemContainer(int capacity) { slots = new ItemStack[capacity]; }

	public short getCapacity() { return (short) slots.length; }

	public ItemStack getItemStack(short slot) { return slots[slot]; }

	private int room(int slot, String itemId) {
		ItemStack held = slots[slot];
		return held == null ? MAX_STACK : held.getItemId().equals(itemId) ? MAX_STACK - held.getQuantity() : 0;
	}

	public boolean canAddItemStack(ItemStack stack) {
		int room = 0;
		for (int slot = 0; slot < slots.length; slot++) room += room(slot, stack.getItemId());
		return room >= stack.getQuantity();
	}

	public Transaction addItemStack(ItemStack stack) {
		if (!canAddItemStack(stack)) return new Transaction(false);
		int left = stack.getQuantity();
		for (int slot = 0; slot < slots.length && left > 0; slot++) {
			int put = Math.min(left, room(slot, stack.getItemId()));
			if (put > 0) slots[slot] = new ItemStack(stack.getItemId(), MAX_STACK - room(slot, stack.getItemId()) + put);
			left -= put;
		}
		return new Transaction(true);
	}

	public Transaction removeItemStackFromSlot(short slot) {
		return removeItemStackFromSlot(slot, slots[slot] == null ? 1 : slots[slot].getQuantity());
	}

	public Transaction removeItemStackFromSlot(short slot, int quantity) {
		ItemStack held = slots[slot];
		if (held == null || held.getQuantity() < quantity) return new Transaction(false);
		slots[slot] = held.getQuantity() == quantity ? null : new ItemStack(held.getItemId(), held.getQuantity() - quantity);
		return new Transaction(true);
	}
}
