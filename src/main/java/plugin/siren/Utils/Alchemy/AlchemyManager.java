/*
 * Refining runs in two steps. consumeHerbs removes a recipe's herbs from hotbar and then storage
 * and reports their average quality weight. The tick, which runs for entities with a ritual
 * component, drains qi for the elapsed seconds and, once progress reaches the target, grants the
 * pill and mastery XP. The recipe map ties an effect key to a pill item id and to per-herb quality
 * weights, and only herbs named in that map are taken.
 */
package plugin.siren.Utils.Alchemy;

import com.hypixel.hytale.component.*;
import com.hypixel.hytale.component.system.tick.EntityTickingSystem;
import com.hypixel.hytale.server.core.inventory.*;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.*;

import plugin.siren.Commands.Cultivation.Market.MarketCmd;
import plugin.siren.Cultivation;
import plugin.siren.ECS.Components.*;
import plugin.siren.Utils.Market.MarketCurrency;
import plugin.siren.Utils.Text;

/** The recipe table, the herbs a refine takes, and the ticking system that runs rituals. */
public final class AlchemyManager extends EntityTickingSystem<EntityStore> {
    /**
     * herbQualities maps herb item ids to quality weights; any mix of the listed herbs counts
     * toward the required number.
     */
    private record Recipe(String pillItemId, Map<String, Float> herbQualities) {}

    public record HerbConsumeResult(int getCount, float getQualityAvg) {}

    /**
     * Only the keys "qi" and "healing" resolve; any other effect string has no recipe.
     */
    private static final Map<String, Recipe> RECIPES = Map.of(
        "qi", new Recipe("pill_qi_gathering", Map.of("herb_spirit_grass", 1.0f, "herb_ginseng", 1.5f)),
        "healing", new Recipe("pill_healing", Map.of("herb_red_lotus", 1.0f, "herb_lingzhi", 2.0f)));

    public static boolean isEnabled() { return Cultivation.getAlchemyConfig().get().isEnabled(); }

    /**
     * Null for an effect with no recipe; the tick passes the result straight into a new ItemStack.
     */
    public static String pillItemIdForEffect(String effect) {
        Recipe recipe = RECIPES.get(effect);
        return recipe == null ? null : recipe.pillItemId();
    }

    /** Takes {@code required} herbs, hotbar first; null, taking nothing, when there are fewer. */
    public static HerbConsumeResult consumeHerbs(Store<EntityStore> store, Ref<EntityStore> ref, int required, String effect) {
        // RECIPES.get(effect) must find a recipe, or this throws before anything is taken.
        // Example: one spirit grass (1.0) and two ginseng (1.5) with required 3 give a sum of 4.0
        // and an average of about 1.33.
        float qualitySum = MarketCurrency.take(List.of(
            store.getComponent(ref, InventoryComponent.Hotbar.getComponentType()).getInventory(),
            store.getComponent(ref, InventoryComponent.Storage.getComponentType()).getInventory()),
            RECIPES.get(effect).herbQualities(), required);
        return qualitySum < 0 ? null : new HerbConsumeResult(required, qualitySum / required);
    }

    @Override
    public ComponentType<EntityStore, AlchemyRitualComponent> getQuery() { return AlchemyRitualComponent.getComponentType(); }

    /** Qi pays for each second of a ritual; at its end come the pill and mastery XP. */
    @Override
    public void tick(float dt, Ref<EntityStore> ref, Store<EntityStore> store) {
        AlchemyRitualComponent ritual = store.getComponent(ref, AlchemyRitualComponent.getComponentType());
        if (!ritual.isActive()) return;
        CultivationComponent cultivation = store.getComponent(ref, CultivationComponent.getComponentType());
        PlayerRef playerRef = store.getComponent(ref, PlayerRef.getComponentType());
        // Qi pays only for the seconds the ritual still needs.
        float seconds = Math.max(0, Math.min(dt, ritual.getTargetDurationSeconds() - ritual.getProgressSeconds()));
        // A tick whose cost exceeds the qi held ends the ritual without draining anything. When
        // progress already equals the target the cost is 0, so a pill still waiting for inventory
        // room never fails here.
        if (seconds * ritual.getQiDrainPerSecond() > cultivation.getQi()) {
            ritual.clear();
            playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.qiExhausted"));
            return;
        }
        cultivation.setQi(cultivation.getQi() - seconds * ritual.getQiDrainPerSecond());
        ritual.addProgress(seconds);
        // With defaults, a 30-second target at 1 qi per second, two 15-second ticks drain 15 qi
        // each, and the second tick reaches 30 and goes on to the pill.
        if (ritual.getProgressSeconds() < ritual.getTargetDurationSeconds()) return;
        // With no room for the pill, the ritual tries again next tick.
        ItemStack pill = new ItemStack(pillItemIdForEffect(ritual.getEffect()), 1);
        if (!MarketCmd.grantItemHotbarThenStorage(store, ref, pill)) return;
        // Cleared before the XP is computed; clear keeps herb count and quality, so the XP still
        // uses them.
        ritual.clear();
        // Herb count times average quality times 10: three herbs averaging 4/3 give 40.
        float xp = ritual.getHerbCount() * ritual.getQualityAvg() * 10;
        // getOrCreate adds a mastery component on the first refine, so addXp always has one to
        // update.
        AlchemyMasteryManager.addXp(AlchemyMasteryManager.getOrCreate(store, ref), xp);
        playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.pillRefined")
            .param("item", pill.getItemId()).param("xp", String.valueOf((int) xp)));
    }
}
