// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.inventory.transaction;

public record Transaction(boolean succeeded) {
}
