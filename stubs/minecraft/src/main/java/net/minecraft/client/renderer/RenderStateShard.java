// Stand-in for Minecraft's RenderStateShard: named setup and clear steps, and the shards RenderUtil uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    /**
     * Does nothing here, while Minecraft binds the see-through text shader.
     */
    protected static final RenderStateShard RENDERTYPE_TEXT_SEE_THROUGH_SHADER = new RenderStateShard("rendertype_text_see_through_shader", () -> { }, () -> { }) { };
    protected static final RenderStateShard TRANSLUCENT_TRANSPARENCY = new RenderStateShard("translucent_transparency", () -> {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    }, RenderSystem::disableBlend) { };
    /**
     * Does nothing here, while Minecraft switches the lightmap on and off.
     */
    protected static final RenderStateShard LIGHTMAP = new RenderStateShard("lightmap", () -> { }, () -> { }) { };
    protected static final RenderStateShard NO_DEPTH_TEST = new RenderStateShard("no_depth_test", RenderSystem::disableDepthTest, RenderSystem::enableDepthTest) { };
    protected static final RenderStateShard COLOR_WRITE = new RenderStateShard("color_write", () -> RenderSystem.depthMask(false), () -> RenderSystem.depthMask(true)) { };
    protected static final RenderStateShard NO_CULL = new RenderStateShard("no_cull", RenderSystem::disableCull, RenderSystem::enableCull) { };

    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    protected static class TextureStateShard extends RenderStateShard {
        /**
         * Ignores blur and mipmap, from which Minecraft sets the texture's filtering.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> RenderSystem.setShaderTexture(0, texture), () -> { });
        }
    }
}
