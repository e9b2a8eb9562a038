// Stand-in for the game server's API.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;

public abstract class BasicCustomUIPage {
	protected BasicCustomUIPage(PlayerRef playerRef) {}

	public abstract void build(UICommandBuilder commandBuilder);
}
