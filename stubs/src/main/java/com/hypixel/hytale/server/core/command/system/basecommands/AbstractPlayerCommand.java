// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.component.*;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.*;
import java.util.function.Function;

public abstract class AbstractPlayerCommand {
	private final List<String> names = new ArrayList<>();
	private final List<AbstractPlayerCommand> subCommands = new ArrayList<>();
	private final List<RequiredArg<?>> args = new ArrayList<>();

	protected AbstractPlayerCommand(String name, String description) { names.add(name); }

	protected void addAliases(String... aliases) { names.addAll(List.of(aliases)); }

	protected void addSubCommand(AbstractPlayerCommand command) { subCommands.add(command); }

	// Console players hold every permission, as operators do: nothing to check.
	protected void requirePermission(String permission) {}

	protected void setPermissionGroups(String... groups) {}

	protected <T> RequiredArg<T> withRequiredArg(String name, String description, Function<String, T> type) {
		args.add(new RequiredArg<>(name, type));
		return (RequiredArg<T>) args.get(args.size() - 1);
	}

	protected abstract void execute(CommandContext context, Store<EntityStore> store, Ref<EntityStore> ref, PlayerRef playerRef, World world);

	public boolean matches(String word) { return names.contains(word); }

	public void run(String path, List<String> words, PlayerRef player, World world) {
		for (AbstractPlayerCommand sub : subCommands) {
			if (!words.isEmpty() && sub.matches(words.get(0))) {
				sub.run(path + " " + words.get(0), words.subList(1, words.size()), player, world);
				return;
			}
		}
		Map<RequiredArg<?>, Object> values = new HashMap<>();
		try {
			for (int i = 0; i < Math.max(args.size(), words.size()); i++) values.put(args.get(i), args.get(i).type().apply(words.get(i)));
		} catch (RuntimeException e) {
			for (RequiredArg<?> arg : args) path += " <" + arg.name() + ">";
			player.sendMessage(Message.raw("Usage: " + path));
			return;
		}
		execute(new CommandContext(values), player.getReference().getStore(), player.getReference(), player, world);
	}
}
