/*
 * Alchemy settings with defaults: enabled, a 5-block cauldron radius, 20 qi needed to start, 3
 * herbs per refine, and a 30-second ritual draining 1 qi per second. With these defaults a full
 * refine costs 30 qi.
 */
package plugin.siren.Utils.Config;

public class AlchemyConfig {
    private boolean enabled = true;
    private double cauldronInteractionRadiusBlocks = 5.0;
    private float refineMinimumQiToStart = 20.0f;
    private int herbsRequiredPerRefine = 3;
    private float refineDurationSeconds = 30.0f;
    private float refineQiDrainPerSecond = 1.0f;

    public boolean isEnabled() { return enabled; }

    public double getCauldronInteractionRadiusBlocks() { return cauldronInteractionRadiusBlocks; }

    public float getRefineMinimumQiToStart() { return refineMinimumQiToStart; }

    public int getHerbsRequiredPerRefine() { return herbsRequiredPerRefine; }

    public float getRefineDurationSeconds() { return refineDurationSeconds; }

    public float getRefineQiDrainPerSecond() { return refineQiDrainPerSecond; }
}
