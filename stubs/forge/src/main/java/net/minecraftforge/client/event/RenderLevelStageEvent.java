// Stand-in for Forge's RenderLevelStageEvent: one stage of the level render.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final Camera camera;
    private final float partialTick;

    public RenderLevelStageEvent(Stage stage, Camera camera, float partialTick) {
        this.stage = stage;
        this.camera = camera;
        this.partialTick = partialTick;
    }

    public Stage getStage() {
        return stage;
    }

    public Camera getCamera() {
        return camera;
    }

    public float getPartialTick() {
        return partialTick;
    }

    /**
     * Five stages here; Forge's Stage also has block-layer stages such as AFTER_SOLID_BLOCKS.
     */
    public record Stage(String name) {
        public static final Stage AFTER_SKY = new Stage("after_sky");
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");
        public static final Stage AFTER_PARTICLES = new Stage("after_particles");
        public static final Stage AFTER_WEATHER = new Stage("after_weather");
        public static final Stage AFTER_LEVEL = new Stage("after_level");
    }
}
