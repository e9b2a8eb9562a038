// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;

import java.util.Map;

public record CommandContext(Map<RequiredArg<?>, Object> values) {
}
