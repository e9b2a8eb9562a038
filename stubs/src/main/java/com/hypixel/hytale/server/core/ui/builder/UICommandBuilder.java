// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.ui.builder;

import com.hypixel.hytale.server.core.Message;

import java.util.*;

public class UICommandBuilder {
	public final List<String> documents = new ArrayList<>();
	public final Map<String, Message> values = new LinkedHashMap<>();

	public void append(String documentPath) { documents.add(documentPath); }

	public void set(String selector, Message value) { values.put(selector, value); }
}
