/*
 * Manages alchemy mastery. getOrCreate makes sure an entity has the component, and addXp adds XP
 * and spends it on level-ups along a cost curve of 50 × L × (L + 1).
 */
package plugin.siren.Utils.Alchemy;

import com.hypixel.hytale.component.*;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import plugin.siren.ECS.Components.AlchemyMasteryComponent;

public final class AlchemyMasteryManager {
    public static AlchemyMasteryComponent getOrCreate(Store<EntityStore> store, Ref<EntityStore> ref) {
        // The component is fetched again after putting, so the caller gets the object the store
        // holds.
        if (store.getComponent(ref, AlchemyMasteryComponent.getComponentType()) == null) {
            store.putComponent(ref, AlchemyMasteryComponent.getComponentType(), new AlchemyMasteryComponent());
        }
        return store.getComponent(ref, AlchemyMasteryComponent.getComponentType());
    }

    /** XP from {@code level} to the next: 100, 300, 600, ... */
    public static float getXpRequiredForNext(int level) { return 50.0f * level * (level + 1); }

    /** Returns whether the level rose. */
    public static boolean addXp(AlchemyMasteryComponent mastery, float xp) {
        int before = mastery.getLevel();
        mastery.setXp(mastery.getXp() + xp);
        // Each pass pays the current level's cost and moves up one level, stopping at level 10 or
        // when the remainder is short. Example: from level 1 with 0 XP, adding 450 pays 100 (level
        // 2, 350 left), then 300 (level 3, 50 left), then stops because 600 is needed.
        while (!mastery.isMaxLevel() && mastery.getXp() >= getXpRequiredForNext(mastery.getLevel())) {
            mastery.setXp(mastery.getXp() - getXpRequiredForNext(mastery.getLevel()));
            mastery.setLevel(mastery.getLevel() + 1);
        }
        // Comparing with the starting level gives true for one or several level-ups and false when
        // the player was already at 10.
        return mastery.getLevel() > before;
    }
}
