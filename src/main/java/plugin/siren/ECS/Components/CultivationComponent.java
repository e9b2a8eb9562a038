/*
 * Holds an entity's qi, starting at 100, which alchemy rituals drain per second; setQi does not
 * clamp, and the ritual tick never drains more than is held.
 */
package plugin.siren.ECS.Components;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import plugin.siren.Cultivation;

public class CultivationComponent {
    private float qi = 100.0f;

    public static ComponentType<EntityStore, CultivationComponent> getComponentType() { return Cultivation.typeOf(CultivationComponent.class); }

    public float getQi() { return qi; }

    public void setQi(float qi) { this.qi = qi; }
}
