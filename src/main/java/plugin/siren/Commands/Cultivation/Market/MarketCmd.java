/*
 * Registers the player-market command. The root opens a MarketUIPage, and the list, sell, buy,
 * cancel and claim subcommands call static AuctionManager operations keyed by the player's UUID.
 * Every handler first checks AuctionManager.isEnabled; for list, the check sits inside the list
 * helper. Sell creates the listing first and only then removes the held stack, cancelling the new
 * listing if removal fails. Buy and claim pass the manager callbacks that charge currency and
 * grant items against the player's hotbar, then their storage. Any non-success Result becomes a
 * localized message through errorMessage, which is public, as is grantItemHotbarThenStorage.
 */
package plugin.siren.Commands.Cultivation.Market;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgTypes;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractPlayerCommand;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.Universe;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.List;

import javax.annotation.Nonnull;

import plugin.siren.Utils.LifeBound.LifeBoundManager;
import plugin.siren.Utils.Market.AuctionListing;
import plugin.siren.Utils.Market.AuctionManager;
import plugin.siren.Utils.Market.MarketCurrency;
import plugin.siren.Utils.Text;
import plugin.siren.Utils.UI.MarketUIPage;

/**
 * {@code market} — the player-market (auction hall) command.
 *
 * <p>Without a subcommand it opens the market page. {@code buy} and
 * {@code cancel} take the <em>listing id</em>, so two same-named
 * listings stay unambiguous. Pending items are collected with
 * {@code claim}.</p>
 */
public class MarketCmd extends AbstractPlayerCommand {

    /**
     * The same permission node is set on the root and again on each subcommand, so all of them
     * must be changed together.
     */
    public MarketCmd() {
        super("market", "server.commands.market.desc");

        addSubCommand(new ListCmd());
        addSubCommand(new SellCmd());
        addSubCommand(new BuyCmd());
        addSubCommand(new CancelCmd());
        addSubCommand(new ClaimCmd());

        requirePermission("cultivation.market");
        setPermissionGroups("hytale:None");
    }

    @Override
    protected void execute(@Nonnull CommandContext commandContext,
                           @Nonnull Store<EntityStore> store,
                           @Nonnull Ref<EntityStore> ref,
                           @Nonnull PlayerRef playerRef,
                           @Nonnull World world) {
        // The disabled check comes first, so no page is opened while the market is off.
        if (!AuctionManager.isEnabled()) {
            playerRef.sendMessage(Text.of("server.commands.market.playerMsg.disabled"));
            return;
        }
        Player player = store.getComponent(ref, Player.getComponentType());
        // If the entity has no Player component, nothing happens and no message is sent.
        if (player != null) {
            player.getPageManager().openCustomPage(ref, store, new MarketUIPage(playerRef));
        }
    }

    /** {@code market list} — browse active listings. */
    private static final class ListCmd extends AbstractPlayerCommand {
        private ListCmd() {
            super("list", "server.commands.market.list.desc");
            requirePermission("cultivation.market");
            setPermissionGroups("hytale:None");
        }

        @Override
        protected void execute(@Nonnull CommandContext commandContext,
                               @Nonnull Store<EntityStore> store,
                               @Nonnull Ref<EntityStore> ref,
                               @Nonnull PlayerRef playerRef,
                               @Nonnull World world) {
            // The enabled check for this subcommand lives inside list(), not here.
            list(playerRef);
        }
    }

    /** {@code market sell <price>} — list the held item. */
    private static final class SellCmd extends AbstractPlayerCommand {
        /**
         * The argument type only ensures an integer. Whether the price is in range is decided by
         * AuctionManager.list, not by this command.
         */
        private final RequiredArg<Integer> priceArg =
            withRequiredArg("price", "server.commands.market.sell.arg.price.desc",
                ArgTypes.INTEGER);

        private SellCmd() {
            super("sell", "server.commands.market.sell.desc");
            requirePermission("cultivation.market");
            setPermissionGroups("hytale:None");
        }

        @Override
        protected void execute(@Nonnull CommandContext commandContext,
                               @Nonnull Store<EntityStore> store,
                               @Nonnull Ref<EntityStore> ref,
                               @Nonnull PlayerRef playerRef,
                               @Nonnull World world) {
            if (!AuctionManager.isEnabled()) {
                playerRef.sendMessage(Text.of("server.commands.market.playerMsg.disabled"));
                return;
            }
            // The located item carries its container, slot and stack. Null means the hand is
            // empty.
            LifeBoundManager.HeldItemLocation held = LifeBoundManager.locateHeldItem(store, ref);
            if (held == null) {
                playerRef.sendMessage(Text.of("server.commands.market.sell.playerMsg.nothingHeld"));
                return;
            }
            int price = priceArg.get(commandContext);
            // The listing is built from the held stack while the item is still in the player's
            // hand.
            AuctionManager.ListOutcome outcome =
                AuctionManager.list(playerRef.getUuid(), held.stack(), price);
            // On failure nothing has been removed from the hand, so there is nothing to undo.
            if (outcome.result() != AuctionManager.Result.SUCCESS) {
                sendError(playerRef, outcome.result());
                return;
            }
            // Listed — now take the item off the hand; if that fails, roll
            // the listing back.
            if (!held.container().removeItemStackFromSlot(held.slot()).succeeded()) {
                // The rollback goes through the same cancel path as market cancel, using the
                // seller's UUID and the new listing id. The player is then shown the blocked
                // message.
                AuctionManager.cancel(playerRef.getUuid(), outcome.listing().getListingId());
                playerRef.sendMessage(Text.of("server.commands.market.playerMsg.blocked"));
                return;
            }
            // The confirmation takes every value from the stored listing, including the id the
            // player needs for buy or cancel.
            playerRef.sendMessage(Text.of("server.commands.market.sell.playerMsg.listed")
                .param("id", outcome.listing().getListingId())
                .param("item", outcome.listing().getItem().getItemId())
                .param("quantity", String.valueOf(outcome.listing().getItem().getQuantity()))
                .param("price", String.valueOf(outcome.listing().getPrice())));
        }
    }

    /** {@code market buy <id>} — purchase a listing. */
    private static final class BuyCmd extends AbstractPlayerCommand {
        private final RequiredArg<String> idArg =
            withRequiredArg("id", "server.commands.market.arg.id.desc", ArgTypes.STRING);

        private BuyCmd() {
            super("buy", "server.commands.market.buy.desc");
            requirePermission("cultivation.market");
            setPermissionGroups("hytale:None");
        }

        @Override
        protected void execute(@Nonnull CommandContext commandContext,
                               @Nonnull Store<EntityStore> store,
                               @Nonnull Ref<EntityStore> ref,
                               @Nonnull PlayerRef playerRef,
                               @Nonnull World world) {
            if (!AuctionManager.isEnabled()) {
                playerRef.sendMessage(Text.of("server.commands.market.playerMsg.disabled"));
                return;
            }
            // The id is trimmed so surrounding spaces do not break the match. Buying is by listing
            // id, not item name.
            String id = idArg.get(commandContext).trim();
            // The manager is handed the charge and grant callbacks.
            AuctionManager.BuyOutcome outcome = AuctionManager.buy(
                playerRef.getUuid(), id,
                price -> chargeHotbarThenStorage(store, ref, price),
                stack -> grantItemHotbarThenStorage(store, ref, stack));
            // Failures such as INSUFFICIENT_FUNDS or BUYER_INVENTORY_FULL are shown through
            // errorMessage. The success message below reads the item and price from the returned
            // listing.
            if (outcome.result() != AuctionManager.Result.SUCCESS) {
                sendError(playerRef, outcome.result());
                return;
            }
            playerRef.sendMessage(Text.of("server.commands.market.buy.playerMsg.bought")
                .param("item", outcome.listing().getItem().getItemId())
                .param("quantity", String.valueOf(outcome.listing().getItem().getQuantity()))
                .param("price", String.valueOf(outcome.listing().getPrice())));
        }
    }

    /** {@code market cancel <id>} — pull your own listing. */
    private static final class CancelCmd extends AbstractPlayerCommand {
        private final RequiredArg<String> idArg =
            withRequiredArg("id", "server.commands.market.arg.id.desc", ArgTypes.STRING);

        private CancelCmd() {
            super("cancel", "server.commands.market.cancel.desc");
            requirePermission("cultivation.market");
            setPermissionGroups("hytale:None");
        }

        @Override
        protected void execute(@Nonnull CommandContext commandContext,
                               @Nonnull Store<EntityStore> store,
                               @Nonnull Ref<EntityStore> ref,
                               @Nonnull PlayerRef playerRef,
                               @Nonnull World world) {
            if (!AuctionManager.isEnabled()) {
                playerRef.sendMessage(Text.of("server.commands.market.playerMsg.disabled"));
                return;
            }
            // The id is trimmed as in buy.
            String id = idArg.get(commandContext).trim();
            // The caller's UUID is passed so the manager can tell the seller from anyone else,
            // which is what NOT_SELLER reports.
            AuctionManager.Result result = AuctionManager.cancel(playerRef.getUuid(), id);
            if (result != AuctionManager.Result.SUCCESS) {
                sendError(playerRef, result);
                return;
            }
            playerRef.sendMessage(Text.of("server.commands.market.cancel.playerMsg.cancelled"));
        }
    }

    /** {@code market claim} — collect pending claims. */
    private static final class ClaimCmd extends AbstractPlayerCommand {
        private ClaimCmd() {
            super("claim", "server.commands.market.claim.desc");
            requirePermission("cultivation.market");
            setPermissionGroups("hytale:None");
        }

        @Override
        protected void execute(@Nonnull CommandContext commandContext,
                               @Nonnull Store<EntityStore> store,
                               @Nonnull Ref<EntityStore> ref,
                               @Nonnull PlayerRef playerRef,
                               @Nonnull World world) {
            if (!AuctionManager.isEnabled()) {
                playerRef.sendMessage(Text.of("server.commands.market.playerMsg.disabled"));
                return;
            }
            // Claims go through the same hotbar-then-storage grant that buy uses.
            AuctionManager.ClaimOutcome outcome =
                AuctionManager.claim(playerRef.getUuid(),
                    stack -> grantItemHotbarThenStorage(store, ref, stack));
            // There are three outcomes. Nothing pending at all; items pending but none could be
            // granted; or some granted, with the count still pending. For example, 3 pending with
            // room for 2 gives claimed=2 and pending=1, which takes the last branch.
            if (outcome.claimed() == 0 && outcome.stillPending() == 0) {
                playerRef.sendMessage(Text.of("server.commands.market.claim.playerMsg.nothing"));
            } else if (outcome.claimed() == 0) {
                // Something pending but nothing could be granted.
                playerRef.sendMessage(Text.of("server.commands.market.claim.playerMsg.stillFull")
                    .param("count", String.valueOf(outcome.stillPending())));
            } else {
                playerRef.sendMessage(Text.of("server.commands.market.claim.playerMsg.claimed")
                    .param("count", String.valueOf(outcome.claimed()))
                    .param("pending", String.valueOf(outcome.stillPending())));
            }
        }
    }

    /** Renders the active listings plus a pending-claim hint. */
    private static void list(@Nonnull PlayerRef playerRef) {
        if (!AuctionManager.isEnabled()) {
            playerRef.sendMessage(Text.of("server.commands.market.playerMsg.disabled"));
            return;
        }
        // An empty list still falls through to the claimable hint below.
        List<AuctionListing> listings = AuctionManager.activeListings();
        if (listings.isEmpty()) {
            playerRef.sendMessage(Text.of("server.commands.market.list.playerMsg.empty"));
        } else {
            for (AuctionListing listing : listings) {
                // The seller's name is looked up live. If the seller is offline or the reference
                // is invalid, the raw UUID string is shown instead.
                PlayerRef sellerRef = Universe.get().getPlayer(listing.getSellerUuid());
                String sellerName = sellerRef != null && sellerRef.isValid()
                    ? sellerRef.getUsername()
                    : listing.getSellerUuid().toString();
                playerRef.sendMessage(Text.of("server.commands.market.list.playerMsg.entry")
                    .param("id", listing.getListingId())
                    .param("item", listing.getItem().getItemId())
                    .param("quantity", String.valueOf(listing.getItem().getQuantity()))
                    .param("price", String.valueOf(listing.getPrice()))
                    .param("seller", sellerName));
            }
        }
        // The hint appears after the listings, or after the empty message, whenever the player has
        // at least one claimable item.
        int pending = AuctionManager.claimablesFor(playerRef.getUuid()).size();
        if (pending > 0) {
            playerRef.sendMessage(Text.of("server.commands.market.list.playerMsg.claimableHint")
                .param("count", String.valueOf(pending)));
        }
    }

    /** Grants an item stack hotbar-first, falling back to {@code Storage}. */
    public static boolean grantItemHotbarThenStorage(@Nonnull Store<EntityStore> store,
                                                      @Nonnull Ref<EntityStore> ref,
                                                      @Nonnull ItemStack stack) {
        // The whole stack is offered to the hotbar first. Only if that grant returns false is
        // storage tried. The method returns false when both grants fail or when both inventory
        // components are missing.
        InventoryComponent.Hotbar hotbar =
            store.getComponent(ref, InventoryComponent.Hotbar.getComponentType());
        if (hotbar != null && MarketCurrency.grantItem(hotbar.getInventory(), stack)) {
            return true;
        }
        InventoryComponent.Storage storage =
            store.getComponent(ref, InventoryComponent.Storage.getComponentType());
        return storage != null && MarketCurrency.grantItem(storage.getInventory(), stack);
    }

    /** Deducts a price hotbar-first, falling back to {@code Storage}. */
    private static boolean chargeHotbarThenStorage(@Nonnull Store<EntityStore> store,
                                                   @Nonnull Ref<EntityStore> ref,
                                                   long price) {
        // Each inventory is asked for the full price on its own. For a price of 50, a false result
        // from the hotbar leads to a separate charge of 50 against storage. The method returns
        // true if either call does.
        InventoryComponent.Hotbar hotbar =
            store.getComponent(ref, InventoryComponent.Hotbar.getComponentType());
        if (hotbar != null && MarketCurrency.charge(hotbar.getInventory(), price)) {
            return true;
        }
        InventoryComponent.Storage storage =
            store.getComponent(ref, InventoryComponent.Storage.getComponentType());
        return storage != null && MarketCurrency.charge(storage.getInventory(), price);
    }

    /** Maps a business {@link AuctionManager.Result} to a reason message. */
    @Nonnull
    public static Message errorMessage(@Nonnull AuctionManager.Result result) {
        // BLOCKED and the default branch share one key, so any Result without a case of its own
        // shows the blocked message.
        String key = switch (result) {
            case DISABLED -> "server.commands.market.playerMsg.disabled";
            case TOO_MANY_LISTINGS -> "server.commands.market.playerMsg.tooManyListings";
            case PRICE_INVALID -> "server.commands.market.playerMsg.priceInvalid";
            case PRICE_TOO_HIGH -> "server.commands.market.playerMsg.priceTooHigh";
            case NO_SUCH_LISTING -> "server.commands.market.playerMsg.noSuchListing";
            case NOT_SELLER -> "server.commands.market.playerMsg.notSeller";
            case CANNOT_BUY_OWN_LISTING -> "server.commands.market.playerMsg.cannotBuyOwnListing";
            case INSUFFICIENT_FUNDS -> "server.commands.market.playerMsg.insufficientFunds";
            case BUYER_INVENTORY_FULL -> "server.commands.market.playerMsg.buyerInventoryFull";
            case BLOCKED -> "server.commands.market.playerMsg.blocked";
            default -> "server.commands.market.playerMsg.blocked";
        };
        return Text.of(key);
    }

    /**
     * Shared by sell, buy and cancel, so every failure text comes from errorMessage.
     */
    private static void sendError(@Nonnull PlayerRef playerRef, @Nonnull AuctionManager.Result result) {
        playerRef.sendMessage(errorMessage(result));
    }
}
