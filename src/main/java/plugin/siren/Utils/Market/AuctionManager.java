/*
 * Runs the auction hall. list checks a request and stores it under a fresh numeric id, and cancel
 * sends the item to its seller's claim queue. buy runs caller-supplied charge and grant steps and
 * then queues currency, and claim hands queued stacks over through a caller-supplied grant. No
 * inventory is touched here directly: the predicates do that, so the caller decides which
 * containers pay and which receive. All state is static and in memory, held as insertion-ordered
 * listings and per-player claim lists.
 */
package plugin.siren.Utils.Market;

import com.hypixel.hytale.server.core.inventory.ItemStack;

import java.util.*;
import java.util.function.*;

import plugin.siren.Cultivation;
import plugin.siren.Utils.Config.MarketConfig;

/** The auction hall, in memory: listings, and per player what waits in claim. */
public final class AuctionManager {
    public enum Result {
        SUCCESS, DISABLED, TOO_MANY_LISTINGS, PRICE_INVALID, PRICE_TOO_HIGH, NO_SUCH_LISTING,
        NOT_SELLER, CANNOT_BUY_OWN_LISTING, INSUFFICIENT_FUNDS, BUYER_INVENTORY_FULL, BLOCKED
    }

    public record ListOutcome(Result result, AuctionListing listing) {}

    public record BuyOutcome(Result result, AuctionListing listing) {}

    public record ClaimOutcome(int claimed, int stillPending) {}

    /**
     * Insertion order is kept, so activeListings and the market page show the oldest listing
     * first.
     */
    private static final Map<String, AuctionListing> LISTINGS = new LinkedHashMap<>();
    private static final Map<UUID, List<ItemStack>> CLAIMABLES = new HashMap<>();
    /**
     * Pre-incremented, so the first id is "1"; ids are not reused after a cancel or a sale.
     */
    private static long lastId;

    public static boolean isEnabled() { return Cultivation.getMarketConfig().get().isEnabled(); }

    public static ListOutcome list(UUID seller, ItemStack stack, long price) {
        MarketConfig config = Cultivation.getMarketConfig().get();
        // Checks run in order and the first failure wins: market disabled, price not positive,
        // price above the cap, then the seller already at the listing limit. With the default
        // limit of 5, a seller with five listings gets TOO_MANY_LISTINGS.
        Result result = !config.isEnabled() ? Result.DISABLED
            : price <= 0 ? Result.PRICE_INVALID
            : price > config.getMaxPrice() ? Result.PRICE_TOO_HIGH
            : LISTINGS.values().stream().filter(l -> l.getSellerUuid().equals(seller)).count()
                >= config.getMaxListingsPerPlayer() ? Result.TOO_MANY_LISTINGS
            : Result.SUCCESS;
        AuctionListing listing = result == Result.SUCCESS ? new AuctionListing(String.valueOf(++lastId), seller, stack, price) : null;
        if (listing != null) LISTINGS.put(listing.getListingId(), listing);
        return new ListOutcome(result, listing);
    }

    public static Result cancel(UUID player, String id) {
        AuctionListing listing = LISTINGS.get(id);
        Result result = listing == null ? Result.NO_SUCH_LISTING
            : !listing.getSellerUuid().equals(player) ? Result.NOT_SELLER
            : Result.SUCCESS;
        // The item is queued for claim rather than put back into the inventory here.
        if (result == Result.SUCCESS) queue(player, LISTINGS.remove(id).getItem());
        return result;
    }

    /** The price waits in claim: the seller's, or the buyer's when the item does not fit. */
    public static BuyOutcome buy(UUID buyer, String id, LongPredicate charge, Predicate<ItemStack> grant) {
        AuctionListing listing = LISTINGS.get(id);
        // charge runs only when the listing exists and the buyer is not the seller, and grant runs
        // only after charge succeeds. A failed grant therefore leaves the buyer already charged.
        Result result = listing == null ? Result.NO_SUCH_LISTING
            : listing.getSellerUuid().equals(buyer) ? Result.CANNOT_BUY_OWN_LISTING
            : !charge.test(listing.getPrice()) ? Result.INSUFFICIENT_FUNDS
            : !grant.test(listing.getItem()) ? Result.BUYER_INVENTORY_FULL
            : Result.SUCCESS;
        // On success the listing is removed and its price is queued to the seller. On a full
        // inventory the listing stays up and the price is queued back to the buyer. Example: a
        // sale at 50 queues one stack of 50 currency items.
        if (result == Result.SUCCESS || result == Result.BUYER_INVENTORY_FULL) {
            queue(result == Result.SUCCESS ? LISTINGS.remove(id).getSellerUuid() : buyer,
                new ItemStack(Cultivation.getMarketConfig().get().getCurrencyItemId(), (int) listing.getPrice()));
        }
        return new BuyOutcome(result, listing);
    }

    public static ClaimOutcome claim(UUID player, Predicate<ItemStack> grant) {
        // For a player with nothing queued, the default list is not stored, so claim reports 0
        // claimed and 0 pending and adds no map entry.
        List<ItemStack> pending = CLAIMABLES.getOrDefault(player, new ArrayList<>());
        int before = pending.size();
        // Each pending stack is offered in turn; those granted leave the queue.
        pending.removeIf(grant);
        return new ClaimOutcome(before - pending.size(), pending.size());
    }

    /**
     * A snapshot copy, so callers can iterate it while listings change.
     */
    public static List<AuctionListing> activeListings() { return List.copyOf(LISTINGS.values()); }

    public static List<ItemStack> claimablesFor(UUID player) { return List.copyOf(CLAIMABLES.getOrDefault(player, List.of())); }

    /**
     * Creates the player's list on first use; stacks queue in arrival order.
     */
    private static void queue(UUID player, ItemStack stack) { CLAIMABLES.computeIfAbsent(player, uuid -> new ArrayList<>()).add(stack); }
}
