/*
 * Tests that drive the plugin through ServerConsole lines, capture System.out, and check that each
 * batch of lines prints an expected substring. Each test builds a console from target/classes, so
 * the plugin classes must be compiled first. The market tests cover selling, listing, buying,
 * claiming, cancelling and refusals. The alchemy test walks through placing a cauldron, a timed
 * refine, a cancel and qi running out. The last test calls the mastery curve and cauldron radius
 * directly.
 */
package plugin.siren;

import static org.junit.jupiter.api.Assertions.*;

import com.hypixel.hytale.server.core.plugin.ServerConsole;
import com.hypixel.hytale.server.core.universe.*;

import java.io.*;
import java.nio.file.Path;

import org.junit.jupiter.api.*;

import plugin.siren.ECS.Components.*;
import plugin.siren.Utils.Alchemy.*;

/** Plays the jobs through the stand-in server's console, as players type them. */
class CultivationTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ServerConsole console;

    @BeforeEach
    void load() throws Exception {
        // Standard output is redirected with autoflush, so the console's printed replies land in
        // out.
        System.setOut(new PrintStream(out, true));
        console = new ServerConsole(Path.of("target/classes"));
    }

    /** Fails unless what the lines print contains {@code expected}. */
    private String check(String expected, String... lines) {
        // Earlier output is cleared, so each check sees only what these lines print.
        out.reset();
        // Each line is split on spaces into the word array the console runs.
        for (String line : lines) console.run(line.split(" "));
        assertTrue(out.toString().contains(expected), out::toString);
        return out.toString();
    }

    private String sell(String seller, int price) {
        // Gives the seller 3 ginseng, sells them, and keeps only the digits after the last '#' in
        // the reply as the listing id.
        return check("Listed", seller + " give herb_ginseng 3", seller + " /market sell " + price).replaceAll("(?s).*#(\\d+).*", "$1");
    }

    @Test
    void sellListAndPage() {
        String id = sell("a", 50);
        // The seller's inventory is empty after selling, and b sees the listing with its quantity,
        // price and seller name.
        check("(holding 0): empty\nstorage: empty\n[b] #" + id + ": 3 herb_ginseng for 50 from a", "a inv", "b /market list");
        check("Label #Listings { Text: \"\"; }\n}\n[b] #Listings.TextSpans = #" + id, "b /market");
    }

    @Test
    void buyClaimAndCancel() {
        String id = sell("a", 50);
        // b pays 50 of 60, keeping 10 stones in slot 0, and receives the 3 ginseng in slot 1.
        check("0:spirit_stone x10 1:herb_ginseng x3", "b give spirit_stone 60", "b /market buy " + id, "b inv");
        // a's 50 stones arrive only through claim; the list output first reports one waiting.
        check("1 waiting in /market claim.\n[a] Claimed 1; 0 still waiting.\n[a] hotbar (holding 0): 0:spirit_stone x50",
            "a /market list", "a /market claim", "a inv");
        id = sell("a", 5);
        check("not yours", "b /market cancel " + id);
        // After a cancels, claim returns the 3 ginseng next to the 50 stones, and buying the
        // cancelled id finds no listing.
        check("x50 1:herb_ginseng x3\nstorage: empty\n[a] No listing has that id.", "a /market cancel " + id, "a /market claim", "a inv", "a /market buy " + id);
    }

    @Test
    void marketRefusals() {
        // Price 0 is not positive, 1001 is above the cap of 1000, and "x" fails integer parsing,
        // which prints the usage line.
        check("at least 1.\n[a] Price too high.\n[a] Usage: /market sell <price>", "a give x 1", "a /market sell 0", "a /market sell 1001", "a /market sell x");
        String id = sell("c", 50);
        check("cannot buy your own", "c /market buy " + id);
        // A failed charge takes nothing, so b still holds all 49 stones.
        check("Too few spirit stones.\n[b] hotbar (holding 0): 0:spirit_stone x49", "b give spirit_stone 49", "b /market buy " + id, "b inv");
        // 44 single junk items fill b's inventory so the bought stack cannot fit.
        for (int i = 0; i < 44; i++) console.run("b", "give", "junk" + i, "1");
        // With 51 stones the charge of 50 succeeds but the grant fails, so the 50 wait in b's
        // claim and the next line collects them.
        check("Inventory full", "b give spirit_stone 2", "b /market buy " + id);
        check("Claimed 1", "b /market claim");
        // c already has one listing; four more reach the limit of 5, so the next sale is refused.
        for (int i = 0; i < 4; i++) sell("c", 1);
        check("Too many listings.", "c give x 1", "c /market sell 1");
    }

    @Test
    void statusRefineCancelAndQi() {
        // A fresh player starts at mastery level 1 with 0 of 100 XP and no cauldron.
        check("level 1, XP 0/100.\n[a] You have no cauldron.", "a /pill");
        check("Cauldron: default 2 64 0.", "a give alchemy_cauldron 1", "a tp 2.6 64 0", "a place", "a /cauldron");
        // One herb is short of the 3 required, and "heal" is not a recipe key, while "healing" is.
        check("You need 3 herbs.\n[a] No pill has that effect.", "a give stone 800", "a give herb_spirit_grass 1",
            "a /alchemy refine qi", "a /alchemy refine heal");
        // At 9 64 0 the player is 7 blocks from the cauldron at 2 64 0, beyond the default 5-block
        // radius; the next spot, 3 64 3, is about 3.2 away.
        check("Too far", "a give herb_ginseng 2", "a tp 9 64 0", "a /alchemy refine qi");
        check("30 seconds.\n[a] hotbar (holding 0): 0:stone x100", "a tp 3 64 3", "a /alchemy refine qi", "a inv");
        // 15 of the 30 seconds is 50%.
        check("Refining: 50%.", "tick 15", "a /alchemy");
        // The second 15 seconds completes the ritual. Herbs with qualities 1.0, 1.5 and 1.5
        // average 4/3, giving 3 × 4/3 × 10 = 40 XP, short of the 100 needed for level 2.
        check("XP +40.\n[a] Alchemy mastery level 1, XP 40/100.", "tick 15", "a /alchemy");
        check("8:pill_qi_gathering x1", "a inv");
        assertFalse(check("Ritual cancelled", "a give herb_ginseng 3", "a /alchemy refine qi", "a /alchemy cancel", "a /alchemy").contains("Refining"));
        check("You are not refining.", "a /alchemy cancel");
        check("begins", "a give herb_lingzhi 6", "a /alchemy refine healing");
        // Takes player a, the only player this test creates, and sets their qi to 10 directly in
        // the store.
        var a = Universe.get().players.values().iterator().next();
        a.getReference().getStore().getComponent(a.getReference(), CultivationComponent.getComponentType()).setQi(10);
        // An 11-second tick would cost 11 qi at 1 per second, more than the 10 held, so the ritual
        // ends and qi stays at 10.
        assertFalse(check("Qi ran dry", "tick 11", "a /alchemy").contains("Refining"));
        // 10 qi is below the 20 needed to start.
        check("You need 20 qi.", "a /alchemy refine healing");
    }

    @Test
    void masteryCurveAndRadius() {
        AlchemyMasteryComponent mastery = new AlchemyMasteryComponent();
        // 99 XP is short of the 100 needed for level 2.
        assertFalse(AlchemyMasteryManager.addXp(mastery, 99));
        // A total of 450 pays 100 and then 300, reaching level 3 with 50 left.
        assertTrue(AlchemyMasteryManager.addXp(mastery, 351) && mastery.getLevel() == 3 && mastery.getXp() == 50);
        // Even a huge grant stops at the level cap of 10.
        assertTrue(AlchemyMasteryManager.addXp(mastery, 1e9f) && mastery.isMaxLevel() && mastery.getLevel() == 10);
        // The squared distance 9 + 16 = 25 equals 5 squared, so a point on the boundary counts as
        // within.
        assertTrue(new Cauldron("w", 0, 64, 0).isWithin("w", 3, 68, 0, 5));
        // The same point in another world is never within.
        assertFalse(new Cauldron("w", 0, 64, 0).isWithin("v", 0, 64, 0, 5));
    }
}
