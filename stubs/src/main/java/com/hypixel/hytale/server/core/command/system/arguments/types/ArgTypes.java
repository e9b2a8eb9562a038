// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.command.system.arguments.types;

import java.util.function.Function;

public final class ArgTypes {
	public static final Function<String, Integer> INTEGER = Integer::valueOf;
	public static final Function<String, String> STRING = word -> word;
}
