/*
 * Plugin entry point. The constructor binds the Alchemy and Market config files, and setup
 * registers three components, the ritual ticking system, the cauldron placement system, a
 * player-ready hook and the two commands. Each registered component type is stored in a map keyed
 * by its class, and each component's static getComponentType reads it back through typeOf. These
 * lookups give null until setup has run. Configs and types are static, so the managers reach them
 * without holding a plugin reference.
 */
package plugin.siren;

import com.hypixel.hytale.component.*;
import com.hypixel.hytale.server.core.event.events.player.PlayerReadyEvent;
import com.hypixel.hytale.server.core.plugin.*;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.util.Config;

import java.util.*;
import java.util.function.Supplier;

import plugin.siren.Commands.Cultivation.Alchemy.AlchemyCmd;
import plugin.siren.Commands.Cultivation.Market.MarketCmd;
import plugin.siren.ECS.Components.*;
import plugin.siren.Utils.Alchemy.*;
import plugin.siren.Utils.Config.*;

public class Cultivation extends JavaPlugin {
    private static final Map<Class<?>, ComponentType<EntityStore, ?>> TYPES = new HashMap<>();
    private static Config<AlchemyConfig> alchemyConfig;
    private static Config<MarketConfig> marketConfig;

    public Cultivation(JavaPluginInit init) {
        super(init);
        alchemyConfig = withConfig("Alchemy", AlchemyConfig.class);
        marketConfig = withConfig("Market", MarketConfig.class);
    }

    @Override
    protected void setup() {
        register(CultivationComponent.class, CultivationComponent::new);
        register(AlchemyMasteryComponent.class, AlchemyMasteryComponent::new);
        register(AlchemyRitualComponent.class, AlchemyRitualComponent::new);
        getEntityStoreRegistry().registerSystem(new AlchemyManager());
        getEntityStoreRegistry().registerSystem(new CauldronManager());
        // Gives a player who becomes ready a cultivation component with default qi only when none
        // is present, so an existing component and its qi are kept.
        getEventRegistry().registerGlobal(PlayerReadyEvent.class, event -> {
            Ref<EntityStore> ref = event.getPlayerRef();
            if (ref.getStore().getComponent(ref, CultivationComponent.getComponentType()) == null) {
                ref.getStore().putComponent(ref, CultivationComponent.getComponentType(), new CultivationComponent());
            }
        });
        getCommandRegistry().registerCommand(new MarketCmd());
        getCommandRegistry().registerCommand(new AlchemyCmd());
    }

    /**
     * Stores the type the registry returns under its class; registering the same class twice would
     * overwrite the earlier entry.
     */
    private <T> void register(Class<T> type, Supplier<T> supplier) {
        TYPES.put(type, getEntityStoreRegistry().registerComponent(type, supplier));
    }

    /**
     * The cast is unchecked; it holds because register only pairs a class with the type registered
     * for that same class.
     */
    public static <T> ComponentType<EntityStore, T> typeOf(Class<T> type) { return (ComponentType<EntityStore, T>) TYPES.get(type); }

    public static Config<AlchemyConfig> getAlchemyConfig() { return alchemyConfig; }

    public static Config<MarketConfig> getMarketConfig() { return marketConfig; }
}
