// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.command.system.arguments.system;

import com.hypixel.hytale.server.core.command.system.CommandContext;

import java.util.function.Function;

public record RequiredArg<T>(String name, Function<String, T> type) {
	public T get(CommandContext context) { return (T) context.values().get(this); }
}
