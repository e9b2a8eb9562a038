/*
 * Builds the market page. It appends the page layout, then fills the #Listings text spans with one
 * translated line per active listing, or with the empty-market message when there are none.
 */
package plugin.siren.Utils.UI;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.entity.entities.player.pages.BasicCustomUIPage;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.universe.*;

import java.util.List;

import plugin.siren.Utils.Market.*;
import plugin.siren.Utils.Text;

public class MarketUIPage extends BasicCustomUIPage {
    public MarketUIPage(PlayerRef playerRef) { super(playerRef); }

    @Override
    public void build(UICommandBuilder commandBuilder) {
        commandBuilder.append("Pages/MarketPage.ui");
        List<AuctionListing> listings = AuctionManager.activeListings();
        // With listings present, rows starts as empty raw text and each entry is inserted onto it.
        Message rows = listings.isEmpty() ? Text.of("server.commands.market.list.playerMsg.empty") : Message.raw("");
        for (AuctionListing listing : listings) {
            // When no PlayerRef is found for the seller's UUID, the UUID string is shown in place
            // of a name.
            PlayerRef seller = Universe.get().getPlayer(listing.getSellerUuid());
            // The newline goes before every entry except the first, so no line break leads the
            // text. The identity check against get(0) works because the loop walks that same list.
            rows.insert(Message.raw(listing == listings.get(0) ? "" : "\n")).insert(Text.of("server.commands.market.list.playerMsg.entry")
                .param("id", listing.getListingId())
                .param("item", listing.getItem().getItemId())
                .param("quantity", String.valueOf(listing.getItem().getQuantity()))
                .param("price", String.valueOf(listing.getPrice()))
                .param("seller", seller != null ? seller.getUsername() : listing.getSellerUuid().toString()));
        }
        commandBuilder.set("#Listings.TextSpans", rows);
    }
}
