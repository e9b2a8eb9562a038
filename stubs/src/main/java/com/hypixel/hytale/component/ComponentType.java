// Stand-in for the game server's API.
package com.hypixel.hytale.component;

public final class ComponentType<ECS_TYPE, T> {
}
