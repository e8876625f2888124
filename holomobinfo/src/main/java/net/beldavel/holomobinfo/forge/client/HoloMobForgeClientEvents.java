/*
 * Draws holographic panels for living entities on the client and ticks the panel controller. Each
 * frame it collects living entities, sorts them farthest first and asks the shared controller for
 * a render job per entity. It then runs three passes over the jobs, into separate panel, icon and
 * text buffers, and flushes those buffers last, in that order, with depth testing off. The client
 * tick drains presses of the expansion key and ticks the same controller.
 */
package net.beldavel.holomobinfo.forge.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.beldavel.holomobinfo.HoloMobInfo;
import net.beldavel.holomobinfo.client.HoloMobClientToggles;
import net.beldavel.holomobinfo.client.HoloMobPanelController;
import net.beldavel.holomobinfo.client.render.HoloDropRenderer;
import net.beldavel.holomobinfo.client.render.HoloPanelRenderer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = HoloMobInfo.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class HoloMobForgeClientEvents {
    private static final HoloMobPanelController PANEL_CONTROLLER = new HoloMobPanelController();
    private static final boolean HYBRID_TEXT_RENDERING = ModList.get().isLoaded("oculus") || ModList.get().isLoaded("iris");
    /**
     * Starting capacity of each BufferBuilder. The builders hold native memory, so they are made
     * once and reused every frame.
     */
    private static final int BUFFER_SIZE = 8192;
    private static final BufferBuilder PANEL_BUFFER = new BufferBuilder(BUFFER_SIZE);
    private static final BufferBuilder ICON_BUFFER = new BufferBuilder(BUFFER_SIZE);
    private static final BufferBuilder TEXT_BUFFER = new BufferBuilder(BUFFER_SIZE);

    private HoloMobForgeClientEvents() {}

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Only the after-weather stage is handled, so this runs once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }

        Vec3 cameraPos = event.getCamera().getPosition();
        // The partial tick places each entity between its last two tick positions, so panels move
        // smoothly between ticks.
        float partialTick = event.getPartialTick();

        // Panels, icons and text each get their own buffer source every frame. They can then be
        // flushed in that order, with each layer over the one before.
        MultiBufferSource.BufferSource panelBufferSource = MultiBufferSource.immediate(PANEL_BUFFER);
        MultiBufferSource.BufferSource iconBufferSource = MultiBufferSource.immediate(ICON_BUFFER);
        MultiBufferSource.BufferSource textBufferSource = MultiBufferSource.immediate(TEXT_BUFFER);

        List<LivingEntity> entities = new ArrayList<>();
        HoloDropRenderer.beginFrame();
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (entity instanceof LivingEntity livingEntity) {
                entities.add(livingEntity);
            }
        }

        // Farthest first, so nearer panels are drawn on top
        entities.sort(Comparator.comparingDouble((LivingEntity entity) -> entity.distanceToSqr(cameraPos)).reversed());

        List<HoloMobPanelController.RenderJob> jobs = new ArrayList<>();
        for (LivingEntity entity : entities) {
            Vec3 entityPos = entity.getPosition(partialTick);
            // A fresh pose stack for each entity, translated to the entity's position relative to
            // the camera: an entity at x 105 with the camera at x 100 gets its origin at x 5.
            PoseStack poseStack = new PoseStack();
            poseStack.translate(
                    entityPos.x - cameraPos.x,
                    entityPos.y - cameraPos.y,
                    entityPos.z - cameraPos.z
            );
            int packedLight = LevelRenderer.getLightColor(mc.level, entity.blockPosition());

            HoloMobPanelController.RenderJob job = PANEL_CONTROLLER.prepare(
                    entity,
                    poseStack,
                    panelBufferSource,
                    iconBufferSource,
                    textBufferSource,
                    packedLight
            );
            // A null job means the controller has nothing to draw for this entity, so it is left
            // out of all three passes.
            if (job != null) {
                jobs.add(job);
            }
        }

        // All decor is queued for every job before any icons, and all icons before any text;
        // within each buffer the jobs keep the farthest-first order.
        for (HoloMobPanelController.RenderJob job : jobs) {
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
        for (HoloMobPanelController.RenderJob job : jobs) {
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
        for (HoloMobPanelController.RenderJob job : jobs) {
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

        // Until this flush, the three sources only hold queued geometry.
        flushOverlay(mc, panelBufferSource, iconBufferSource, textBufferSource);
    }

    private static void flushOverlay(
            Minecraft mc,
            MultiBufferSource.BufferSource panelBufferSource,
            MultiBufferSource.BufferSource iconBufferSource,
            MultiBufferSource.BufferSource textBufferSource
    ) {
        mc.getMainRenderTarget().bindWrite(false);
        // With depth testing and depth writes off, holograms are not hidden by world geometry or
        // by each other, and draw order alone decides what is on top.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        panelBufferSource.endBatch();

        // The same state is set again before each batch because drawing a batch runs each render
        // type's own setup and clear steps, which can change these flags.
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

        // Restores depth writes, depth testing and culling for the rendering that follows.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // consumeClick returns true once for each queued press, so several presses within one
            // tick each toggle once.
            while (HoloMobForgeKeyMappings.TOGGLE_PANEL_EXPANSION.consumeClick()) {
                HoloMobClientToggles.togglePanelExpansion();
            }
            // Runs once per client tick, in the end phase only, after any toggles.
            PANEL_CONTROLLER.tick();

        }
    }
}
