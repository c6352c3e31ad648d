// Stand-in for Minecraft's ServerWorld (class_3218): flat ground with its surface at y 63, water where x < 0 and grass elsewhere, stone below, air above.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class class_3218 extends class_1937 {
    private static final int SURFACE_Y = 63;
    private static final class_2680 AIR = new class_2680("air", true, false);
    private static final class_2680 WATER = new class_2680("water", false, true);
    private static final class_2680 GRASS = new class_2680("grass_block", false, false);
    private static final class_2680 STONE = new class_2680("stone", false, false);

    public final Set<class_2818> loadedChunks = new HashSet<>();
    public final List<String> particles = new ArrayList<>();
    public final List<class_1297> entities = new ArrayList<>();

    public class_2680 method_8320(class_2338 pos) {
        if (pos.method_10264() > SURFACE_Y) return AIR;
        if (pos.method_10264() < SURFACE_Y) return STONE;
        return pos.method_10263() < 0 ? WATER : GRASS;
    }

    /**
     * Ignores type, x and z and always gives 64, unlike Minecraft's per-column heightmap.
     */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        return SURFACE_Y + 1;
    }

    public class_2818 method_8497(int chunkX, int chunkZ) {
        class_2818 chunk = new class_2818(chunkX, chunkZ);
        loadedChunks.add(chunk);
        return chunk;
    }

    public class_2338 method_43126() {
        return new class_2338(0, SURFACE_Y + 1, 0);
    }

    /**
     * Returns count, where Minecraft returns how many players were sent the particles.
     */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        String line = String.format("%s particles x%d at %.1f %.1f %.1f", particle, count, x, y, z);
        particles.add(line);
        System.out.println("* " + line);
        return count;
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        System.out.printf("* %s at %.1f %.1f %.1f%n", entity, entity.method_23317(), entity.method_23318(), entity.method_23321());
        return true;
    }
}
