// Stand-in for Minecraft's LevelRenderer: packed light from sky light (no block light sources).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class LevelRenderer {
    private LevelRenderer() {
    }

    public static int getLightColor(Level level, BlockPos pos) {
        int skyLight = level.canSeeSky(pos) ? 15 : 0;
        int blockLight = 0;
        return skyLight << 20 | blockLight << 4;
    }
}
