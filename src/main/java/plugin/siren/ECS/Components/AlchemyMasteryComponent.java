/*
 * Per-entity alchemy mastery: a level starting at 1 and the XP carried toward the next level, both
 * advanced by AlchemyMasteryManager.addXp.
 */
package plugin.siren.ECS.Components;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import plugin.siren.Cultivation;

public class AlchemyMasteryComponent {
    private int level = 1;
    private float xp;

    public static ComponentType<EntityStore, AlchemyMasteryComponent> getComponentType() { return Cultivation.typeOf(AlchemyMasteryComponent.class); }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public float getXp() { return xp; }

    public void setXp(float xp) { this.xp = xp; }

    /**
     * Level 10 or above counts as max; addXp stops levelling there, so XP can keep growing past
     * the next threshold.
     */
    public boolean isMaxLevel() { return level >= 10; }
}
