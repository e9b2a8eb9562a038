// Stand-in for the game server: its console.
package com.hypixel.hytale.server.core.plugin;

import com.google.gson.*;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.system.EntityEventSystem;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.event.events.ecs.PlaceBlockEvent;
import com.hypixel.hytale.server.core.event.events.player.PlayerReadyEvent;
import com.hypixel.hytale.server.core.inventory.*;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.*;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.*;
import java.net.*;
import java.nio.file.Path;
import java.util.*;

import org.joml.*;

public final class ServerConsole {
	private final Universe universe = new Universe();
	private final com.hypixel.hytale.component.Store<EntityStore> store = universe.world.getEntityStore().getStore();
	private final JavaPlugin plugin;

	public ServerConsole(Path pluginPath) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {pluginPath.toUri().toURL()}, getClass().getClassLoader());
		JsonObject manifest = JsonParser.parseString(read(loader, "manifest.json")).getAsJsonObject();
		for (String line : read(loader, "Server/Languages/en-US/server.lang").split("\n")) {
			String[] entry = line.split("=", 2);
			if (entry.length == 2) Message.TRANSLATIONS.put("server." + entry[0].trim(), entry[1].trim());
		}
		plugin = (JavaPlugin) loader.loadClass(manifest.get("Main").getAsString()).getConstructor(JavaPluginInit.class)
			.newInstance(new JavaPluginInit(Path.of("mods", manifest.get("Group").getAsString() + "_" + manifest.get("Name").getAsString())));
		plugin.setup();
		plugin.start();
	}

	private static String read(URLClassLoader loader, String name) throws IOException {
		return new String(loader.findResource(name).openStream().readAllBytes());
	}

	public static void main(String[] args) throws Exception {
		ServerConsole console = new ServerConsole(Path.of(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			try {
				if (!line.isBlank()) console.run(line.trim().split("\\s+"));
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
	}

	public void run(String... words) {
		if (words[0].equals("tick")) {
			for (Object system : plugin.systems) {
				for (Ref<EntityStore> ref : List.copyOf(store.entities.keySet())) {
					if (system instanceof EntityTickingSystem ticking && store.getComponent(ref, ticking.getQuery()) != null) {
						ticking.tick(Float.parseFloat(words[1]), ref, store);
					}
				}
			}
			return;
		}
		PlayerRef player = universe.players.values().stream().filter(p -> p.getUsername().equals(words[0])).findFirst()
			.orElseGet(() -> join(words[0]));
		Ref<EntityStore> ref = player.getReference();
		var hotbar = store.getComponent(ref, InventoryComponent.Hotbar.getComponentType());
		ItemContainer storage = store.getComponent(ref, InventoryComponent.Storage.getComponentType()).getInventory();
		Vector3d position = store.getComponent(ref, TransformComponent.getComponentType()).getPosition();
		String action = words.length > 1 ? words[1] : "", reply = null;
		var command = plugin.commands.stream().filter(c -> action.startsWith("/") && c.matches(action.substring(1))).findFirst();
		if (action.equals("give")) {
			ItemStack stack = new ItemStack(words[2], Integer.parseInt(words[3]));
			if (!hotbar.getInventory().addItemStack(stack).succeeded() && !storage.addItemStack(stack).succeeded()) reply = "No room";
		} else if (action.equals("hold")) {
			hotbar.activeSlot = Short.parseShort(words[2]);
		} else if (action.equals("tp")) {
			position.set(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
		} else if (action.equals("place") && hotbar.getInventory().getItemStack(hotbar.activeSlot) != null) {
			ItemStack held = hotbar.getInventory().getItemStack(hotbar.activeSlot);
			Vector3i block = new Vector3i(position, RoundingMode.FLOOR);
			for (Object system : plugin.systems) {
				if (system instanceof EntityEventSystem handler) {
					handler.handle(ref, store, new PlaceBlockEvent(held, block));
				}
			}
			hotbar.getInventory().removeItemStackFromSlot(hotbar.activeSlot, 1);
			reply = "Placed " + held.getItemId() + " at " + block.x + " " + block.y + " " + block.z;
		} else if (action.equals("inv")) {
			reply = "hotbar (holding " + hotbar.activeSlot + "):" + slots(hotbar.getInventory()) + "\nstorage:" + slots(storage);
		} else if (command.isPresent()) {
			command.get().run(action, List.of(words).subList(2, words.length), player, universe.world);
		} else {
			reply = "Unknown: " + action;
		}
		if (reply != null) player.sendMessage(Message.raw(reply));
	}

	private PlayerRef join(String name) {
		Ref<EntityStore> ref = new Ref<>(store);
		PlayerRef player = new PlayerRef(UUID.randomUUID(), name, ref);
		store.putComponent(ref, PlayerRef.getComponentType(), player);
		store.putComponent(ref, Player.getComponentType(), new Player(player));
		store.putComponent(ref, InventoryComponent.Hotbar.getComponentType(), new InventoryComponent.Hotbar());
		store.putComponent(ref, InventoryComponent.Storage.getComponentType(), new InventoryComponent.Storage());
		store.putComponent(ref, TransformComponent.getComponentType(), new TransformComponent(new Vector3d(0, 64, 0)));
		universe.players.put(player.getUuid(), player);
		plugin.handlers.forEach(handler -> handler.accept(new PlayerReadyEvent(ref)));
		return player;
	}

	private static String slots(ItemContainer container) {
		String text = "";
		for (short slot = 0; slot < container.getCapacity(); slot++) {
			if (container.getItemStack(slot) != null) text += " " + slot + ":" + container.getItemStack(slot);
		}
		return text.isEmpty() ? " empty" : text;
	}
}
