// Stand-in for Minecraft's EntityRenderDispatcher: the camera's orientation for billboards.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Camera camera;

    public EntityRenderDispatcher(Camera camera) {
        this.camera = camera;
    }

    public Quaternionf cameraOrientation() {
        return new Quaternionf(camera.rotation());
    }
}
