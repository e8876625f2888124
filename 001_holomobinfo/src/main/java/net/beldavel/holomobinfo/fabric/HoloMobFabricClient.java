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
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_761;
import net.minecraft.class_9799;

/**
 * Client wiring: registers the panel key binding, draws panels for every living entity after the
 * world render, and ticks the panel controller.
 */
public final class HoloMobFabricClient {
    private static final HoloMobPanelController PANEL_CONTROLLER = new HoloMobPanelController();
    private static final boolean HYBRID_TEXT_RENDERING =
        FabricLoader.getInstance().isModLoaded("iris") || FabricLoader.getInstance().isModLoaded("oculus");
    /**
     * Starting capacity of each per-frame buffer. Panels, icons and text each get their own buffer
     * so they can be flushed as separate batches.
     */
    private static final int TEXT_BUFFER_SIZE = 8192;

    private static class_304 togglePanelExpansionKey;
    private static boolean initialized;

    private HoloMobFabricClient() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        // 342 is the left Alt key
        togglePanelExpansionKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.holomobinfo.toggle_panel_expansion",
            342,
            "key.categories.holomobinfo"
        ));

        WorldRenderEvents.LAST.register(context -> {
            if (context.world() == null) {
                return;
            }

            class_310 minecraft = class_310.method_1551();
            class_243 cameraPos = context.camera().method_19326();
            float partialTick = context.tickCounter().method_60637(false);

            // New buffers are made every frame and closed in the finally block, so they are
            // released even when a render step throws.
            class_9799 panelBufferBuilder = new class_9799(TEXT_BUFFER_SIZE);
            class_9799 iconBufferBuilder = new class_9799(TEXT_BUFFER_SIZE);
            class_9799 textBufferBuilder = new class_9799(TEXT_BUFFER_SIZE);
            class_4597.class_4598 panelBufferSource = class_4597.method_22991(panelBufferBuilder);
            class_4597.class_4598 iconBufferSource = class_4597.method_22991(iconBufferBuilder);
            class_4597.class_4598 textBufferSource = class_4597.method_22991(textBufferBuilder);
            List<class_1309> livingEntities = new ArrayList<>();
            HoloTextRenderer.setSinglePassDepthText(true);
            HoloDropRenderer.beginFrame();
            try {
                for (class_1297 entity : context.world().method_18112()) {
                    if (entity instanceof class_1309 livingEntity) {
                        livingEntities.add(livingEntity);
                    }
                }

                // Sorted by method_5707 to the camera, largest first. With the depth test off
                // during the flush, draw order decides overlap, so jobs added later cover earlier
                // ones.
                livingEntities.sort(Comparator.comparingDouble((class_1309 entity) -> entity.method_5707(cameraPos)).reversed());

                List<HoloMobPanelController.RenderJob> renderJobs = new ArrayList<>();
                for (class_1309 livingEntity : livingEntities) {
                    class_243 renderPos = livingEntity.method_30950(partialTick);
                    class_4587 poseStack = new class_4587();
                    // The pose is made camera-relative: an entity at x=105.5 with the camera at
                    // x=100 is offset by 5.5 on that axis.
                    poseStack.method_22904(renderPos.field_1352 - cameraPos.field_1352, renderPos.field_1351 - cameraPos.field_1351, renderPos.field_1350 - cameraPos.field_1350);
                    int packedLight = class_761.method_23794(minecraft.field_1687, livingEntity.method_24515());
                    HoloMobPanelController.RenderJob renderJob = PANEL_CONTROLLER.prepare(
                        livingEntity,
                        poseStack,
                        panelBufferSource,
                        iconBufferSource,
                        textBufferSource,
                        packedLight
                    );
                    // prepare returns null for entities that get no panel this frame, and those
                    // are skipped.
                    if (renderJob != null) {
                        renderJobs.add(renderJob);
                    }
                }

                // Three full passes instead of one per entity. Every panel's decor is emitted
                // before any icons, and icons before text, each into its own buffer source.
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

                // Flushed only after all three passes, so each buffer source is drawn once per
                // frame.
                flushOverlay(minecraft, panelBufferSource, iconBufferSource, textBufferSource);
            } finally {
                textBufferBuilder.close();
                iconBufferBuilder.close();
                panelBufferBuilder.close();
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops until method_1436 returns false, so each press queued during the tick toggles
            // once.
            while (togglePanelExpansionKey.method_1436()) {
                HoloMobClientToggles.togglePanelExpansion();
            }

            PANEL_CONTROLLER.tick();
        });
    }

    private static void flushOverlay(
        class_310 minecraft,
        class_4597.class_4598 panelBufferSource,
        class_4597.class_4598 iconBufferSource,
        class_4597.class_4598 textBufferSource
    ) {
        minecraft.method_1522().method_1235(false);
        // Depth test, depth writes, blend and cull are set again before each of the three sources
        // is flushed. With depth off, panels are drawn first, then icons, then text on top.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        panelBufferSource.method_22993();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        iconBufferSource.method_22993();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        textBufferSource.method_22993();
        // Depth writes, depth test and culling are turned back on for the rendering that follows.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
    }
}
