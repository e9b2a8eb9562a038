/*
 * Market settings with defaults: enabled, at most 5 listings per seller, a price cap of 1000, and
 * spirit_stone as the currency item that AuctionManager and MarketCurrency pay in.
 */
package plugin.siren.Utils.Config;

public class MarketConfig {
    private boolean enabled = true;
    private int maxListingsPerPlayer = 5;
    private long maxPrice = 1000;
    private String currencyItemId = "spirit_stone";

    public boolean isEnabled() { return enabled; }

    public int getMaxListingsPerPlayer() { return maxListingsPerPlayer; }

    public long getMaxPrice() { return maxPrice; }

    public String getCurrencyItemId() { return currencyItemId; }
}
