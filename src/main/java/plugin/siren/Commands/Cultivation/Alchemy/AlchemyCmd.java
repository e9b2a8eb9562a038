/*
 * Shows a player's alchemy status and lets them start or cancel a pill-refining ritual, which is
 * kept as an AlchemyRitualComponent on the player's entity. The root command reports three things:
 * mastery level and XP, the personal cauldron looked up by the player's UUID, and the progress of
 * any active ritual. The refine subcommand passes its argument to start(). That method runs a
 * fixed chain of checks, then consumes herbs, and only after that calls ritual.start with values
 * from AlchemyConfig. Because herb consumption is the last check, a refine that fails any earlier
 * check spends nothing. The cancel subcommand only clears an active ritual.
 */
package plugin.siren.Commands.Cultivation.Alchemy;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.command.system.CommandContext;
import com.hypixel.hytale.server.core.command.system.arguments.system.RequiredArg;
import com.hypixel.hytale.server.core.command.system.arguments.types.ArgTypes;
import com.hypixel.hytale.server.core.command.system.basecommands.AbstractPlayerCommand;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.Locale;

import javax.annotation.Nonnull;

import org.joml.Vector3d;

import plugin.siren.Cultivation;
import plugin.siren.ECS.Components.AlchemyMasteryComponent;
import plugin.siren.ECS.Components.AlchemyRitualComponent;
import plugin.siren.ECS.Components.CultivationComponent;
import plugin.siren.Utils.Alchemy.AlchemyManager;
import plugin.siren.Utils.Alchemy.AlchemyMasteryManager;
import plugin.siren.Utils.Alchemy.Cauldron;
import plugin.siren.Utils.Alchemy.CauldronManager;
import plugin.siren.Utils.Config.AlchemyConfig;
import plugin.siren.Utils.Text;

/**
 * {@code alchemy} — the pill-crafting entry point.
 *
 * <p>Without a subcommand it reports alchemy mastery, the personal
 * cauldron and any active refining ritual. The aliases {@code pill} and
 * {@code cauldron} show the same status.</p>
 */
public class AlchemyCmd extends AbstractPlayerCommand {

    /**
     * The two aliases reach the same execute as the main name, so each of them shows the status
     * report. The refine and cancel subcommands repeat the same permission setup, so changing
     * access means editing every constructor.
     */
    public AlchemyCmd() {
        super("alchemy", "server.commands.cultivation.alchemy.desc");
        addAliases("pill");
        addAliases("cauldron");

        addSubCommand(new RefineCmd());
        addSubCommand(new CancelCmd());

        requirePermission("cultivation");
        setPermissionGroups("hytale:None");
    }

    @Override
    protected void execute(@Nonnull CommandContext commandContext,
                           @Nonnull Store<EntityStore> store,
                           @Nonnull Ref<EntityStore> ref,
                           @Nonnull PlayerRef playerRef,
                           @Nonnull World world) {
        sendStatus(store, ref, playerRef);
    }

    private static void sendStatus(@Nonnull Store<EntityStore> store,
                                   @Nonnull Ref<EntityStore> ref,
                                   @Nonnull PlayerRef playerRef) {
        if (!AlchemyManager.isEnabled()) {
            playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.disabled"));
            return;
        }
        // Mastery is fetched through getOrCreate and then dereferenced without a null check.
        // Viewing status can therefore be the first thing that gives a player a mastery record.
        AlchemyMasteryComponent mastery = AlchemyMasteryManager.getOrCreate(store, ref);
        float required = AlchemyMasteryManager.getXpRequiredForNext(mastery.getLevel());
        // XP and the requirement are cast to int, so 12.9 XP shows as 12. At max level the
        // requirement shows as "-" instead of a number.
        playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.masteryStatus")
            .param("level", String.valueOf(mastery.getLevel()))
            .param("xp", String.valueOf((int) mastery.getXp()))
            .param("required", mastery.isMaxLevel() ? "-" : String.valueOf((int) required)));

        Cauldron cauldron = CauldronManager.getPersonal(playerRef.getUuid());
        // A missing cauldron only swaps one line of the report. The ritual section below still
        // runs.
        if (cauldron == null) {
            playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.noCauldron"));
        } else {
            // Coordinates are rounded with Math.round, which rounds half up. For example, 10.5
            // becomes 11 and -10.5 becomes -10.
            playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.cauldronStatus")
                .param("world", cauldron.getWorld())
                .param("x", String.valueOf(Math.round(cauldron.getX())))
                .param("y", String.valueOf(Math.round(cauldron.getY())))
                .param("z", String.valueOf(Math.round(cauldron.getZ()))));
        }

        AlchemyRitualComponent ritual = store.getComponent(ref, AlchemyRitualComponent.getComponentType());
        // The ritual line appears only when the component exists and is active. A cleared
        // component shows nothing.
        if (ritual != null && ritual.isActive()) {
            // The guard avoids dividing by a zero or negative target, which with floats would give
            // Infinity or NaN, not an exception. The ratio is capped at 1. For example, 45 s of a
            // 60 s target gives 0.75, shown as 75. 70 s of 60 s is capped and shown as 100.
            int percent = ritual.getTargetDurationSeconds() <= 0.0f
                ? 0
                : Math.round(Math.min(1.0f, ritual.getProgressSeconds()
                / ritual.getTargetDurationSeconds()) * 100.0f);
            playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.ritualStatus")
                .param("percent", String.valueOf(percent)));
        }
    }

    /**
     * {@code refine <effect>} begins brewing.
     */
    private static final class RefineCmd extends AbstractPlayerCommand {
        /**
         * The effect name is taken as a single raw string. Normalisation and validation happen in
         * start, not in the argument type.
         */
        private final RequiredArg<String> effectArg =
            withRequiredArg("effect", "server.commands.cultivation.alchemy.refine.arg.effect.desc",
                ArgTypes.STRING);

        private RefineCmd() {
            super("refine", "server.commands.cultivation.alchemy.refine.desc");
            requirePermission("cultivation");
            setPermissionGroups("hytale:None");
        }

        @Override
        protected void execute(@Nonnull CommandContext commandContext,
                               @Nonnull Store<EntityStore> store,
                               @Nonnull Ref<EntityStore> ref,
                               @Nonnull PlayerRef playerRef,
                               @Nonnull World world) {
            start(store, ref, playerRef, world, effectArg.get(commandContext));
        }
    }

    private static final class CancelCmd extends AbstractPlayerCommand {
        private CancelCmd() {
            super("cancel", "server.commands.cultivation.alchemy.cancel.desc");
            requirePermission("cultivation");
            setPermissionGroups("hytale:None");
        }

        @Override
        protected void execute(@Nonnull CommandContext commandContext,
                               @Nonnull Store<EntityStore> store,
                               @Nonnull Ref<EntityStore> ref,
                               @Nonnull PlayerRef playerRef,
                               @Nonnull World world) {
            AlchemyRitualComponent ritual = store.getComponent(ref, AlchemyRitualComponent.getComponentType());
            // A missing component and an inactive one are treated the same, as not refining.
            if (ritual == null || !ritual.isActive()) {
                playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.notRefining"));
                return;
            }
            // The ritual is cleared in place and the component stays on the entity, so a later
            // refine reuses it. This handler gives back none of the herbs consumed when the ritual
            // began.
            ritual.clear();
            playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.cancelled"));
        }
    }

    /**
     * Checks run in a fixed order. Each failure sends one message and returns, except a missing
     * cultivation or transform component, which returns silently.
     */
    private static void start(@Nonnull Store<EntityStore> store,
                              @Nonnull Ref<EntityStore> ref,
                              @Nonnull PlayerRef playerRef,
                              @Nonnull World world,
                              String effectName) {
        if (!AlchemyManager.isEnabled()) {
            playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.disabled"));
            return;
        }
        // Lower-casing with Locale.ROOT makes the result independent of the server's locale, and
        // trimming drops stray spaces. With this, "Vitality " and "vitality" resolve to the same
        // effect. The normalised string is also what is later passed to consumeHerbs and stored in
        // the ritual.
        String effect = effectName == null ? "" : effectName.toLowerCase(Locale.ROOT).trim();
        // A null item id is how an unknown effect is detected.
        String itemId = AlchemyManager.pillItemIdForEffect(effect);
        if (itemId == null) {
            playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.unknownEffect"));
            return;
        }
        Cauldron cauldron = CauldronManager.getPersonal(playerRef.getUuid());
        if (cauldron == null) {
            playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.noCauldron"));
            return;
        }
        CultivationComponent component = store.getComponent(ref, CultivationComponent.getComponentType());
        AlchemyRitualComponent ritual = store.getComponent(ref, AlchemyRitualComponent.getComponentType());
        TransformComponent transform = store.getComponent(ref, TransformComponent.getComponentType());
        // This return sends no message to the player.
        if (component == null || transform == null) return;
        // The component is created and attached before the remaining checks. A refine that then
        // fails can leave an inactive ritual component on the entity.
        if (ritual == null) {
            ritual = new AlchemyRitualComponent();
            store.putComponent(ref, AlchemyRitualComponent.getComponentType(), ritual);
        }
        // This check stops a second refine from restarting, and so overwriting, a ritual that is
        // already in progress.
        if (ritual.isActive()) {
            playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.alreadyRefining"));
            return;
        }
        AlchemyConfig config = Cultivation.getAlchemyConfig().get();
        Vector3d position = transform.getPosition();
        // isWithin is given the player's world name and position plus the configured radius, so it
        // can reject a cauldron in a different world.
        if (!cauldron.isWithin(world.getName(), position.x, position.y, position.z,
            config.getCauldronInteractionRadiusBlocks())) {
            playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.notNearCauldron"));
            return;
        }
        if (component.getQi() < config.getRefineMinimumQiToStart()) {
            playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.notEnoughQi")
                .param("cost", String.valueOf((int) config.getRefineMinimumQiToStart())));
            return;
        }
        // Herbs are consumed only after every other check has passed. A null result means there
        // were not enough herbs for this effect.
        AlchemyManager.HerbConsumeResult herbs = AlchemyManager.consumeHerbs(
            store, ref, config.getHerbsRequiredPerRefine(), effect);
        if (herbs == null) {
            playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.notEnoughHerbs")
                .param("required", String.valueOf(config.getHerbsRequiredPerRefine())));
            return;
        }
        // The ritual is anchored to the cauldron's world and coordinates, not the player's
        // position. It records the average quality and count of the herbs, the duration and the qi
        // drain rate.
        ritual.start(cauldron.getWorld(), cauldron.getX(), cauldron.getY(), cauldron.getZ(),
            effect, herbs.getQualityAvg(), herbs.getCount(),
            config.getRefineDurationSeconds(), config.getRefineQiDrainPerSecond());
        // The duration is truncated to whole seconds for display.
        playerRef.sendMessage(Text.of("server.cultivation.alchemy.playerMsg.refineBegins")
            .param("seconds", String.valueOf((int) config.getRefineDurationSeconds())));
    }
}
