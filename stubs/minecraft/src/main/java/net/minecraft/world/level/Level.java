// Stand-in for Minecraft's Level: full solid blocks, the entities, and the game time. clip walks
// the ray block by block and stops at the first solid one.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's Level, blocks are either solid full cubes or empty, canSeeSky only asks
 * whether a solid block sits higher in the same column, and clip ignores the context's block and
 * fluid modes, reporting the point where the ray enters a solid cell.
 */
public abstract class Level {
    private final Set<BlockPos> solidBlocks = new HashSet<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime;

    public void setSolidBlock(BlockPos pos) {
        solidBlocks.add(pos);
    }

    public boolean canSeeSky(BlockPos pos) {
        return solidBlocks.stream().noneMatch(block -> block.getX() == pos.getX() && block.getZ() == pos.getZ() && block.getY() > pos.getY());
    }

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId());
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    protected List<Entity> entities() {
        return new ArrayList<>(entities.values());
    }

    public long getGameTime() {
        return gameTime;
    }

    /** One game tick: time advances and every entity's previous position becomes its current one. */
    public void tick() {
        gameTime++;
        entities.values().forEach(Entity::setOldPos);
    }

    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.subtract(from);
        BlockPos block = BlockPos.containing(from.x, from.y, from.z);
        BlockPos last = BlockPos.containing(to.x, to.y, to.z);
        double[] start = {from.x, from.y, from.z};
        double[] dir = {delta.x, delta.y, delta.z};
        int[] cell = {block.getX(), block.getY(), block.getZ()};
        int[] step = new int[3];
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            step[axis] = dir[axis] > 0 ? 1 : dir[axis] < 0 ? -1 : 0;
            double boundary = step[axis] > 0 ? cell[axis] + 1 : cell[axis];
            tMax[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : (boundary - start[axis]) / dir[axis];
            tDelta[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0D / dir[axis]);
        }
        double t = 0.0D;
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (solidBlocks.contains(pos)) {
                return new BlockHitResult(from.add(delta.scale(t)), pos, false);
            }
            if (pos.equals(last)) {
                return BlockHitResult.miss(to, last);
            }
            int axis = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            t = tMax[axis];
            if (t > 1.0D) {
                return BlockHitResult.miss(to, last);
            }
            cell[axis] += step[axis];
            tMax[axis] += tDelta[axis];
        }
    }
}
