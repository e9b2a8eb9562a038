/*
 * Listens for block placements. When the item in hand is the cauldron item, it records the
 * player's cauldron as the world name and target block position, and a later placement replaces
 * the earlier record. Records live only in memory, in a static map keyed by player UUID.
 * getPersonal gives null for a player who has placed none.
 */
package plugin.siren.Utils.Alchemy;

import com.hypixel.hytale.component.*;
import com.hypixel.hytale.component.system.EntityEventSystem;
import com.hypixel.hytale.server.core.event.events.ecs.PlaceBlockEvent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.*;

/** A player's personal cauldron stands where they last placed the cauldron item. */
public final class CauldronManager extends EntityEventSystem<EntityStore, PlaceBlockEvent> {
    public static final String CAULDRON_ITEM_ID = "alchemy_cauldron";
    private static final Map<UUID, Cauldron> PERSONAL = new HashMap<>();

    public static Cauldron getPersonal(UUID player) { return PERSONAL.get(player); }

    @Override
    public void handle(Ref<EntityStore> ref, Store<EntityStore> store, PlaceBlockEvent event) {
        if (event.getItemInHand().getItemId().equals(CAULDRON_ITEM_ID)) {
            // The key is the UUID from the placing entity's PlayerRef component, and the position
            // is read from the event's target block.
            PERSONAL.put(store.getComponent(ref, PlayerRef.getComponentType()).getUuid(), new Cauldron(
                store.getExternalData().getWorld().getName(), event.getTargetBlock().x, event.getTargetBlock().y, event.getTargetBlock().z));
        }
    }
}
