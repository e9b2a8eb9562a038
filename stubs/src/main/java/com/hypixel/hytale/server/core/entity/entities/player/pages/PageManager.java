// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.hypixel.hytale.component.*;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.io.InputStream;
import java.util.Scanner;

public record PageManager(PlayerRef playerRef) {
	/**
	 * Sends the page's UI documents and set values back as chat text, unlike the game server,
	 * which opens the page in the player's client.
	 */
	public void openCustomPage(Ref<EntityStore> ref, Store<EntityStore> store, BasicCustomUIPage page) {
		UICommandBuilder builder = new UICommandBuilder();
		page.build(builder);
		for (String document : builder.documents) {
			InputStream in = page.getClass().getClassLoader().getResourceAsStream("Common/UI/Custom/" + document);
			if (in == null) {
				playerRef.sendMessage(Message.raw("Page failed to open: no UI document " + document));
				return;
			}
			playerRef.sendMessage(Message.raw(document + ":\n" + new Scanner(in).useDelimiter("\\A").next().strip()));
		}
		builder.values.forEach((selector, value) -> playerRef.sendMessage(Message.raw(selector + " = " + value.getText())));
	}
}
