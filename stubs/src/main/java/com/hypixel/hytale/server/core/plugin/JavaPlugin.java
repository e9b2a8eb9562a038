// Stand-in for the game server's API; the registries are the plug-in itself.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractPlayerCommand;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.Config;

import java.util.*;
import java.util.function.*;

public abstract class JavaPlugin {
	private final JavaPluginInit init;
	final List<AbstractPlayerCommand> commands = new ArrayList<>();
	final List<Object> systems = new ArrayList<>();
	final List<Consumer<Object>> handlers = new ArrayList<>();

	protected JavaPlugin(JavaPluginInit init) { this.init = init; }

	protected void setup() {}

	protected void start() {}

	protected <T> Config<T> withConfig(String name, Class<T> type) { return new Config<>(init.dataDirectory().resolve(name + ".json"), type); }

	public JavaPlugin getCommandRegistry() { return this; }

	public JavaPlugin getEntityStoreRegistry() { return this; }

	public JavaPlugin getEventRegistry() { return this; }

	public void registerCommand(AbstractPlayerCommand command) { commands.add(command); }

	/**
	 * Ignores both arguments and returns a new, unregistered type on each call, unlike the game
	 * server, which registers the component.
	 */
	public <T> ComponentType<EntityStore, T> registerComponent(Class<T> type, Supplier<T> supplier) { return new ComponentType<>(); }

	public void registerSystem(Object system) { systems.add(system); }

	/** The console raises only PlayerReadyEvent. */
	public <E> void registerGlobal(Class<E> type, Consumer<E> handler) { handlers.add((Consumer<Object>) handler); }
}
