package plugin.siren.Utils.Alchemy;

public record Cauldron(String getWorld, double getX, double getY, double getZ) {
    /** Whether the point is in the same world and within {@code radius} blocks. */
    public boolean isWithin(String world, double x, double y, double z, double radius) {
        return getWorld.equals(world) && (x - getX) * (x - getX) + (y - getY) * (y - getY) + (z - getZ) * (z - getZ) <= radius * radius;
    }
}
