// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.inventory;

public record ItemStack(String getItemId, int getQuantity) {
	@Override
	public String toString() { return getItemId + " x" + getQuantity; }
}
