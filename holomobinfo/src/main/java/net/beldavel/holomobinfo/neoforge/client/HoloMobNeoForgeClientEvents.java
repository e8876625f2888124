/*
 * Draws holographic info panels over living entities once per frame, and on each client tick
 * handles the panel-expansion key and advances the shared panel controller. Each frame it collects
 * the living entities, sorts them farthest first, and asks the controller for a render job per
 * entity, skipping entities that get none. It then draws decor for every job, then icons, then
 * text, each into its own immediate buffer source. Finally it flushes those three sources in that
 * order with depth testing off and frees their byte buffers in a finally block.
 */
package net.beldavel.holomobinfo.neoforge.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Comparator;

import net.beldavel.holomobinfo.HoloMobInfo;
import net.beldavel.holomobinfo.client.HoloMobClientToggles;
import net.beldavel.holomobinfo.client.HoloMobPanelController;
import net.beldavel.holomobinfo.client.HoloMobPanelController.RenderJob;
import net.beldavel.holomobinfo.client.render.HoloDropRenderer;
import net.beldavel.holomobinfo.client.render.HoloPanelRenderer;
import net.beldavel.holomobinfo.client.render.HoloTextRenderer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = HoloMobInfo.MOD_ID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class HoloMobNeoForgeClientEvents {
    /**
     * Shared by both handlers: the render handler asks it for jobs, and the tick handler ticks it
     * once per client tick.
     */
    private static final HoloMobPanelController PANEL_CONTROLLER = new HoloMobPanelController();
    private static final boolean HYBRID_TEXT_RENDERING = ModList.get().isLoaded("oculus") || ModList.get().isLoaded("iris");
    /**
     * Starting capacity in bytes for each of the three per-frame ByteBufferBuilders.
     */
    private static final int BUFFER_SIZE = 8192;

    private HoloMobNeoForgeClientEvents() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once for each stage in a frame, so checking for this one stage means
        // panels are drawn once, after world geometry and weather.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // There is no level on menus or while a world is loading, so there is nothing to draw.
        if (minecraft.level == null) {
            return;
        }

        Vec3 cameraPos = event.getCamera().getPosition();
        // Fraction of the current tick, used below to interpolate entity positions between ticks.
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Each layer gets its own buffer and immediate source, so flushOverlay can end the panel,
        // icon and text batches separately and in that order.
        ByteBufferBuilder panelBuffer = new ByteBufferBuilder(BUFFER_SIZE);
        ByteBufferBuilder iconBuffer = new ByteBufferBuilder(BUFFER_SIZE);
        ByteBufferBuilder textBuffer = new ByteBufferBuilder(BUFFER_SIZE);
        MultiBufferSource.BufferSource panelBufferSource = MultiBufferSource.immediate(panelBuffer);
        MultiBufferSource.BufferSource iconBufferSource = MultiBufferSource.immediate(iconBuffer);
        MultiBufferSource.BufferSource textBufferSource = MultiBufferSource.immediate(textBuffer);
        ArrayList<LivingEntity> livingEntities = new ArrayList<>();

        HoloTextRenderer.setSinglePassDepthText(true);
        // Called once per frame, before any panel is prepared or drawn.
        HoloDropRenderer.beginFrame();
        // The finally block frees the three buffers even if preparing or drawing a panel throws.
        try {
            for (Entity entity : minecraft.level.entitiesForRendering()) {
                if (!(entity instanceof LivingEntity livingEntity)) {
                    continue;
                }

                livingEntities.add(livingEntity);
            }

            // Farthest first, so nearer panels are drawn over farther ones.
            livingEntities.sort(Comparator.comparingDouble((LivingEntity entity) -> entity.distanceToSqr(cameraPos)).reversed());

            ArrayList<RenderJob> renderJobs = new ArrayList<>();
            for (LivingEntity livingEntity : livingEntities) {
                // Interpolated between last and current tick; for example, a y of 64.0 last tick
                // and 65.0 now with partialTick 0.25 gives 64.25.
                Vec3 interpolated = livingEntity.getPosition(partialTick);
                PoseStack poseStack = new PoseStack();
                // Positions are made relative to the camera, for example an entity at x 100.5 with
                // the camera at 98.5 is translated by 2.0. This keeps the numbers small.
                poseStack.translate(interpolated.x - cameraPos.x, interpolated.y - cameraPos.y, interpolated.z - cameraPos.z);
                // Light is sampled at the entity's block so the panel's brightness matches its
                // surroundings.
                int packedLight = LevelRenderer.getLightColor(minecraft.level, livingEntity.blockPosition());

                RenderJob job = PANEL_CONTROLLER.prepare(
                        livingEntity,
                        poseStack,
                        panelBufferSource,
                        iconBufferSource,
                        textBufferSource,
                        packedLight
                );
                // The controller returns null for entities that get no panel this frame.
                if (job == null) {
                    continue;
                }

                renderJobs.add(job);
            }

            // The three passes each walk all jobs in farthest-first order, so every buffer holds
            // its layer back to front. Nothing reaches the screen until flushOverlay.
            for (RenderJob job : renderJobs) {
                HoloPanelRenderer.renderDecor(
                        job.poseStack(),
                        job.panelBufferSource(),
                        job.iconBufferSource(),
                        job.textBufferSource(),
                        job.layout(),
                        job.palette(),
                        job.font(),
                        job.cameraOrientation(),
                        job.packedLight()
                );
            }

            for (RenderJob job : renderJobs) {
                HoloPanelRenderer.renderIcons(
                        job.poseStack(),
                        job.panelBufferSource(),
                        job.iconBufferSource(),
                        job.textBufferSource(),
                        job.layout(),
                        job.palette(),
                        job.font(),
                        job.cameraOrientation(),
                        job.packedLight()
                );
            }

            for (RenderJob job : renderJobs) {
                HoloPanelRenderer.renderText(
                        job.poseStack(),
                        job.panelBufferSource(),
                        job.iconBufferSource(),
                        job.textBufferSource(),
                        job.layout(),
                        job.palette(),
                        job.font(),
                        job.cameraOrientation(),
                        job.packedLight()
                );
            }

            // All queued geometry is drawn here: panels first, then icons, then text on top.
            flushOverlay(minecraft, panelBufferSource, iconBufferSource, textBufferSource);
        } finally {
            // These buffers are closed only after flushOverlay has ended their batches.
            textBuffer.close();
            iconBuffer.close();
            panelBuffer.close();
        }
    }

    private static void flushOverlay(Minecraft minecraft,
                                     MultiBufferSource.BufferSource panelBufferSource,
                                     MultiBufferSource.BufferSource iconBufferSource,
                                     MultiBufferSource.BufferSource textBufferSource) {
        // Binds the main render target without resetting the viewport.
        minecraft.getMainRenderTarget().bindWrite(false);
        // Depth test and depth writes are off so panels show through world geometry and leave the
        // depth buffer untouched. Blending allows translucency, and culling is off so quads show
        // from either side.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        panelBufferSource.endBatch();

        // The same state is set again before each batch so every flush starts from identical
        // settings.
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

        // Turns depth writes, depth testing and culling back on for the rendering that follows.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // consumeClick returns true once per queued press, so several presses in one tick each
        // toggle, and two presses cancel out.
        while (HoloMobNeoForgeKeyMappings.TOGGLE_PANEL_EXPANSION.consumeClick()) {
            HoloMobClientToggles.togglePanelExpansion();
        }
        // Runs after the toggle, so a press made this tick is already applied when the controller
        // ticks.
        PANEL_CONTROLLER.tick();
    }
}
