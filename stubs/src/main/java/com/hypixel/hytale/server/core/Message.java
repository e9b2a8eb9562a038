// Stand-in for the game server's API.
package com.hypixel.hytale.server.core;

import java.util.*;

public class Message {
	public static final Map<String, String> TRANSLATIONS = new HashMap<>();
	private final String key;
	private final Map<String, String> params = new LinkedHashMap<>();
	private String inserted = "";

	private Message(String key) { this.key = key; }

	public static Message translation(String key) { return new Message(key); }

	/** Text that is no key shows as itself. */
	public static Message raw(String text) { return new Message(text); }

	public Message param(String name, String value) {
		params.put(name, value);
		return this;
	}

	public Message insert(Message child) {
		inserted += child.getText();
		return this;
	}

	public String getText() {
		String text = TRANSLATIONS.getOrDefault(key, key);
		for (var param : params.entrySet()) text = text.replace("{" + param.getKey() + "}", param.getValue());
		return text + inserted;
	}
}
