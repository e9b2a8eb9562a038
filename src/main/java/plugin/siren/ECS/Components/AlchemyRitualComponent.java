/*
 * Per-entity state of one refining ritual: start fills it and resets progress, the alchemy ticking
 * system advances it through addProgress, and clear ends it.
 */
package plugin.siren.ECS.Components;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import plugin.siren.Cultivation;

public class AlchemyRitualComponent {
    private boolean active;
    private String effect;
    private float qualityAvg;
    private int herbCount;
    private float targetDurationSeconds;
    private float qiDrainPerSecond;
    private float progressSeconds;

    public static ComponentType<EntityStore, AlchemyRitualComponent> getComponentType() { return Cultivation.typeOf(AlchemyRitualComponent.class); }

    /**
     * The world and position arguments are not kept by this component; only effect, herb count,
     * average quality, duration and drain rate are stored, and progress restarts at zero.
     */
    public void start(String world, double x, double y, double z, String effect, float qualityAvg,
                      int herbCount, float durationSeconds, float qiDrainPerSecond) {
        active = true;
        this.effect = effect;
        this.qualityAvg = qualityAvg;
        this.herbCount = herbCount;
        targetDurationSeconds = durationSeconds;
        this.qiDrainPerSecond = qiDrainPerSecond;
        progressSeconds = 0;
    }

    /**
     * Only the active flag drops; effect, herb data and progress stay readable, which the ritual
     * tick relies on when it computes XP just after clearing.
     */
    public void clear() { active = false; }

    public boolean isActive() { return active; }

    public String getEffect() { return effect; }

    public float getQualityAvg() { return qualityAvg; }

    public int getHerbCount() { return herbCount; }

    public float getQiDrainPerSecond() { return qiDrainPerSecond; }

    public float getTargetDurationSeconds() { return targetDurationSeconds; }

    public float getProgressSeconds() { return progressSeconds; }

    public void addProgress(float seconds) { progressSeconds += seconds; }
}
