/*
 * Moves items between inventories and payments. take first counts matching items across the given
 * containers and removes them only when enough are held, returning their summed weights. charge is
 * take applied to the currency item at weight 1. grantItem adds a stack only when the container
 * reports that it fits.
 */
package plugin.siren.Utils.Market;

import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;

import java.util.*;

import plugin.siren.Cultivation;

public final class MarketCurrency {
    /** Takes {@code price} currency items from this one container, or nothing when it holds fewer. */
    public static boolean charge(ItemContainer container, long price) {
        // The weight map makes only the currency item count, so any non-negative sum means paid. A
        // price of 0 succeeds and takes nothing.
        return take(List.of(container), Map.of(Cultivation.getMarketConfig().get().getCurrencyItemId(), 1.0f), (int) price) >= 0;
    }

    /** Returns the taken items' weights summed, or -1, taking nothing, when there are too few. */
    public static float take(List<ItemContainer> containers, Map<String, Float> weights, int amount) {
        // The first pass only counts, so a shortfall returns -1 with every container untouched.
        int held = 0;
        for (ItemContainer container : containers) {
            for (short slot = 0; slot < container.getCapacity(); slot++) held += count(container, slot, weights);
        }
        if (held < amount) return -1;
        float sum = 0;
        for (ItemContainer container : containers) {
            // Removes in container order, then slot order, until the amount is met, taking part of
            // a stack when less is needed. Example: needing 3 with 2 in slot 0 and 5 in slot 4
            // takes 2, then 1.
            for (short slot = 0; slot < container.getCapacity() && amount > 0; slot++) {
                int taken = Math.min(amount, count(container, slot, weights));
                if (taken == 0) continue;
                // The weight is looked up before removal, while the slot still holds the stack; at
                // weight 1.0 the sum equals the count taken.
                sum += taken * weights.get(container.getItemStack(slot).getItemId());
                container.removeItemStackFromSlot(slot, taken);
                amount -= taken;
            }
        }
        return sum;
    }

    private static int count(ItemContainer container, short slot, Map<String, Float> weights) {
        ItemStack stack = container.getItemStack(slot);
        // A slot counts only when its item id is a key of the weights map; empty slots and other
        // items count 0.
        return stack != null && weights.containsKey(stack.getItemId()) ? stack.getQuantity() : 0;
    }

    public static boolean grantItem(ItemContainer container, ItemStack stack) {
        // addItemStack is attempted only when canAddItemStack allows it, and the result's
        // succeeded flag decides the return.
        return container.canAddItemStack(stack) && container.addItemStack(stack).succeeded();
    }
}
