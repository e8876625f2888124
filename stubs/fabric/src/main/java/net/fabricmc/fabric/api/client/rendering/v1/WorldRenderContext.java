// Stand-in for Fabric API's WorldRenderContext: what the world render hands its listeners.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;

public interface WorldRenderContext {
    ClientLevel world();

    Camera camera();

    DeltaTracker tickCounter();
}
