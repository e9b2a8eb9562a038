/*
 * One auction entry: its id string, seller UUID, the stack for sale and its price in currency
 * items.
 */
package plugin.siren.Utils.Market;

import com.hypixel.hytale.server.core.inventory.ItemStack;

import java.util.UUID;

public record AuctionListing(String getListingId, UUID getSellerUuid, ItemStack getItem, long getPrice) {
}
