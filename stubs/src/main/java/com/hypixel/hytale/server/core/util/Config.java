// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.util;

import com.google.gson.Gson;

import java.io.*;
import java.nio.file.*;

public class Config<T> {
	private final T value;

	public Config(Path file, Class<T> type) {
		try {
			value = new Gson().fromJson(Files.exists(file) ? Files.readString(file) : "{}", type);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public T get() { return value; }
}
