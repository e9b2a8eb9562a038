/*
 * Finds the stack in the hotbar's active slot and returns it together with its container and slot
 * index, so a later step can address that exact slot.
 */
package plugin.siren.Utils.LifeBound;

import com.hypixel.hytale.component.*;
import com.hypixel.hytale.server.core.inventory.*;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public final class LifeBoundManager {
    /**
     * The slot is a short, the index type ItemContainer.getItemStack takes.
     */
    public record HeldItemLocation(ItemContainer container, short slot, ItemStack stack) {}

    /** Null without a hotbar or when its active slot is empty. */
    public static HeldItemLocation locateHeldItem(Store<EntityStore> store, Ref<EntityStore> ref) {
        InventoryComponent.Hotbar hotbar = store.getComponent(ref, InventoryComponent.Hotbar.getComponentType());
        ItemStack stack = hotbar == null ? null : hotbar.getInventory().getItemStack(hotbar.getActiveSlot());
        // The container and slot come from the same hotbar read, so they describe the held stack
        // only while the active slot stays unchanged.
        return stack == null ? null : new HeldItemLocation(hotbar.getInventory(), hotbar.getActiveSlot(), stack);
    }
}
