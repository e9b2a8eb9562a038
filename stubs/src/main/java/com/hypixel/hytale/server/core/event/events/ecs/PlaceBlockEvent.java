// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.event.events.ecs;

import com.hypixel.hytale.server.core.inventory.ItemStack;

import org.joml.Vector3i;

public record PlaceBlockEvent(ItemStack getItemInHand, Vector3i getTargetBlock) {
}
