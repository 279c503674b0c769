// Stand-in for the Bukkit API class org.bukkit.Location: a point in a world of the stand-in server.
package org.bukkit;

public class Location {

	private final World world;
	private final double x;
	private final double y;
	private final double z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/** Like a server's, it throws IllegalArgumentException for a point in another world. */
	public double distance(Location o) {
		if (!world.equals(o.world)) {
			throw new IllegalArgumentException("Cannot measure distance between " + world + " and " + o.world);
		}
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}
}
