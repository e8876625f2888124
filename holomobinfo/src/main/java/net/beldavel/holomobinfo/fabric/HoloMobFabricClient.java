/*
 * Hooks the client into Fabric events. A key binding, defaulting to left Alt, toggles panel
 * expansion at the end of each client tick, and then the shared panel controller ticks. At the end
 * of world rendering, the code gathers every living entity, sorts them far to near and asks the
 * controller for a render job per entity. It then writes three layers across all jobs: panel
 * decor, icons and text. Each layer goes to its own immediate buffer source, and flushOverlay
 * draws them in that order with depth testing off, so text covers icons and icons cover panels.
 */
package net.beldavel.holomobinfo.fabric;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.beldavel.holomobinfo.client.HoloMobClientToggles;
import net.beldavel.holomobinfo.client.HoloMobPanelController;
import net.beldavel.holomobinfo.client.render.HoloDropRenderer;
import net.beldavel.holomobinfo.client.render.HoloPanelRenderer;
import net.beldavel.holomobinfo.client.render.HoloTextRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.LevelRenderer;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import org.lwjgl.glfw.GLFW;

public final class HoloMobFabricClient {
    /**
     * A single controller serves both the render and tick callbacks, so anything it keeps is
     * shared between them.
     */
    private static final HoloMobPanelController PANEL_CONTROLLER = new HoloMobPanelController();
    private static final boolean HYBRID_TEXT_RENDERING =
        FabricLoader.getInstance().isModLoaded("iris") || FabricLoader.getInstance().isModLoaded("oculus");
    /**
     * Starting capacity in bytes of each ByteBufferBuilder created per frame.
     */
    private static final int BUFFER_SIZE = 8192;

    private static KeyMapping togglePanelExpansionKey;
    private static boolean initialized;

    private HoloMobFabricClient() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        // Set first so a second call registers neither the key mapping nor the event listeners
        // again.
        initialized = true;

        togglePanelExpansionKey = KeyBindingHelper.registerKeyBinding(new KeyMapping(
            "key.holomobinfo.toggle_panel_expansion",
            GLFW.GLFW_KEY_LEFT_ALT,
            "key.categories.holomobinfo"
        ));

        WorldRenderEvents.LAST.register(context -> {
            if (context.world() == null) {
                return;
            }

            Minecraft minecraft = Minecraft.getInstance();
            Vec3 cameraPos = context.camera().getPosition();
            // Fraction of the current tick, used to interpolate each entity's position between
            // ticks so panels follow smoothly.
            float partialTick = context.tickCounter().getGameTimeDeltaPartialTick(false);

            // Three separate builders keep panel, icon and text geometry in separate batches that
            // flushOverlay draws in a fixed order. All three are closed in the finally block, even
            // if rendering throws.
            ByteBufferBuilder panelBufferBuilder = new ByteBufferBuilder(BUFFER_SIZE);
            ByteBufferBuilder iconBufferBuilder = new ByteBufferBuilder(BUFFER_SIZE);
            ByteBufferBuilder textBufferBuilder = new ByteBufferBuilder(BUFFER_SIZE);
            MultiBufferSource.BufferSource panelBufferSource = MultiBufferSource.immediate(panelBufferBuilder);
            MultiBufferSource.BufferSource iconBufferSource = MultiBufferSource.immediate(iconBufferBuilder);
            MultiBufferSource.BufferSource textBufferSource = MultiBufferSource.immediate(textBufferBuilder);
            List<LivingEntity> livingEntities = new ArrayList<>();
            HoloTextRenderer.setSinglePassDepthText(true);
            HoloDropRenderer.beginFrame();
            try {
                for (Entity entity : context.world().entitiesForRendering()) {
                    if (entity instanceof LivingEntity livingEntity) {
                        livingEntities.add(livingEntity);
                    }
                }

                // Sorted by distanceToSqr to the camera, largest first. With the depth test off
                // during the flush, draw order decides overlap, so jobs added later cover earlier
                // ones.
                livingEntities.sort(Comparator.comparingDouble((LivingEntity entity) -> entity.distanceToSqr(cameraPos)).reversed());

                List<HoloMobPanelController.RenderJob> renderJobs = new ArrayList<>();
                for (LivingEntity livingEntity : livingEntities) {
                    Vec3 renderPos = livingEntity.getPosition(partialTick);
                    PoseStack poseStack = new PoseStack();
                    // The pose starts at identity and is moved to the entity's position relative
                    // to the camera. For example, an entity at x 105.0 with the camera at x 100.0
                    // gets an x offset of 5.0.
                    poseStack.translate(renderPos.x - cameraPos.x, renderPos.y - cameraPos.y, renderPos.z - cameraPos.z);
                    // Light is sampled at the entity's block position and carried in the job to
                    // every layer.
                    int packedLight = LevelRenderer.getLightColor(minecraft.level, livingEntity.blockPosition());
                    HoloMobPanelController.RenderJob renderJob = PANEL_CONTROLLER.prepare(
                        livingEntity,
                        poseStack,
                        panelBufferSource,
                        iconBufferSource,
                        textBufferSource,
                        packedLight
                    );
                    // prepare returns null for entities that get no panel, and those are left out
                    // of every pass.
                    if (renderJob != null) {
                        renderJobs.add(renderJob);
                    }
                }

                // Decor for all jobs is written before any icons or text, and each pass keeps the
                // far-to-near order of renderJobs within its layer.
                for (HoloMobPanelController.RenderJob renderJob : renderJobs) {
                    HoloPanelRenderer.renderDecor(
                        renderJob.poseStack(),
                        renderJob.panelBufferSource(),
                        renderJob.iconBufferSource(),
                        renderJob.textBufferSource(),
                        renderJob.layout(),
                        renderJob.palette(),
                        renderJob.font(),
                        renderJob.cameraOrientation(),
                        renderJob.packedLight()
                    );
                }

                for (HoloMobPanelController.RenderJob renderJob : renderJobs) {
                    HoloPanelRenderer.renderIcons(
                        renderJob.poseStack(),
                        renderJob.panelBufferSource(),
                        renderJob.iconBufferSource(),
                        renderJob.textBufferSource(),
                        renderJob.layout(),
                        renderJob.palette(),
                        renderJob.font(),
                        renderJob.cameraOrientation(),
                        renderJob.packedLight()
                    );
                }

                for (HoloMobPanelController.RenderJob renderJob : renderJobs) {
                    HoloPanelRenderer.renderText(
                        renderJob.poseStack(),
                        renderJob.panelBufferSource(),
                        renderJob.iconBufferSource(),
                        renderJob.textBufferSource(),
                        renderJob.layout(),
                        renderJob.palette(),
                        renderJob.font(),
                        renderJob.cameraOrientation(),
                        renderJob.packedLight()
                    );
                }

                flushOverlay(minecraft, panelBufferSource, iconBufferSource, textBufferSource);
            } finally {
                textBufferBuilder.close();
                iconBufferBuilder.close();
                panelBufferBuilder.close();
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops until consumeClick returns false, so each press queued during the tick toggles
            // once.
            while (togglePanelExpansionKey.consumeClick()) {
                HoloMobClientToggles.togglePanelExpansion();
            }

            // The controller ticks once per client tick, after this tick's queued toggles have
            // been applied.
            PANEL_CONTROLLER.tick();
        });
    }

    private static void flushOverlay(
        Minecraft minecraft,
        MultiBufferSource.BufferSource panelBufferSource,
        MultiBufferSource.BufferSource iconBufferSource,
        MultiBufferSource.BufferSource textBufferSource
    ) {
        // Binds the main render target for drawing without resetting the viewport.
        minecraft.getMainRenderTarget().bindWrite(false);
        // The same state is set before each endBatch, so every layer draws with no depth test, no
        // depth writes, no culling and standard alpha blending, whatever state the previous batch
        // left.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        panelBufferSource.endBatch();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        iconBufferSource.endBatch();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        textBufferSource.endBatch();
        // Depth writes, the depth test and culling are turned back on for any rendering that
        // follows.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
    }
}
