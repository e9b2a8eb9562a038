/*
 * Shorthand that turns a translation key into a Message for player-facing text.
 */
package plugin.siren.Utils;

import com.hypixel.hytale.server.core.Message;

import javax.annotation.Nonnull;

public final class Text {
    private Text() {}

    @Nonnull
    public static Message of(@Nonnull String key) { return Message.translation(key); }
}
