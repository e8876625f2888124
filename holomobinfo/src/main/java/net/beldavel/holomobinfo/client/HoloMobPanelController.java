/*
 * Turns a living entity into a drawable info panel each frame and keeps the shared client state
 * behind it up to date. prepare rejects the local player, the player's mount, entities out of
 * range and viewers without panel access. It then builds a snapshot and a view model, lays them
 * out at the entity's animation progress, tests line of sight and gaze, and returns a RenderJob or
 * null. render draws a prepared job at once. tick advances the sync services and the animation
 * state, and resets both when the level changes.
 */
package net.beldavel.holomobinfo.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.beldavel.holomobinfo.api.internal.HoloApiRuntime;
import net.beldavel.holomobinfo.api.panel.MutableHoloPanel;
import net.beldavel.holomobinfo.client.data.ClientDropSyncService;
import net.beldavel.holomobinfo.client.data.ClientGlobalPanelAccessService;
import net.beldavel.holomobinfo.client.data.DropInfoView;
import net.beldavel.holomobinfo.client.data.MobInfoCollector;
import net.beldavel.holomobinfo.client.data.MobInfoSnapshot;
import net.beldavel.holomobinfo.client.layout.PanelGeometry;
import net.beldavel.holomobinfo.client.layout.PanelLayout;
import net.beldavel.holomobinfo.client.layout.PanelLayoutResult;
import net.beldavel.holomobinfo.client.render.HoloPanelRenderer;
import net.beldavel.holomobinfo.client.theme.ThemePalette;
import net.beldavel.holomobinfo.client.theme.ThemeResolver;
import net.beldavel.holomobinfo.client.view.PanelDisplaySettings;
import net.beldavel.holomobinfo.client.view.PanelViewModel;
import net.beldavel.holomobinfo.client.view.PanelViewModelFactory;
import net.beldavel.holomobinfo.config.HoloMobConfig;
import net.beldavel.holomobinfo.internal.client.panel.BaseHoloPanelFactory;
import net.beldavel.holomobinfo.internal.client.panel.DefaultMobPanelContext;
import net.beldavel.holomobinfo.internal.client.panel.HoloPanelToViewModelMapper;
import net.beldavel.holomobinfo.internal.client.panel.MobPanelContextFactory;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public final class HoloMobPanelController {

    /**
     * Bundles prepare's result so a caller can hand it to HoloPanelRenderer later; render does
     * this immediately.
     */
    public record RenderJob(
            PoseStack poseStack,
            MultiBufferSource panelBufferSource,
            MultiBufferSource iconBufferSource,
            MultiBufferSource textBufferSource,
            PanelLayoutResult layout,
            ThemePalette palette,
            Font font,
            Quaternionf cameraOrientation,
            int packedLight
    ) {
    }

    /**
     * One instance serves every entity; collect turns an entity plus its drop info into a
     * snapshot.
     */
    private final MobInfoCollector collector = new MobInfoCollector();
    /**
     * The level seen on the previous tick; when it changes, animation and visibility state are
     * reset.
     */
    private ClientLevel lastLevel;

    public void render(LivingEntity entity, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        render(entity, poseStack, bufferSource, bufferSource, packedLight);
    }

    /**
     * Panel and icon share one buffer source, and text gets its own.
     */
    public void render(
            LivingEntity entity,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            MultiBufferSource textBufferSource,
            int packedLight
    ) {
        render(entity, poseStack, bufferSource, bufferSource, textBufferSource, packedLight);
    }

    public void render(
            LivingEntity entity,
            PoseStack poseStack,
            MultiBufferSource panelBufferSource,
            MultiBufferSource iconBufferSource,
            MultiBufferSource textBufferSource,
            int packedLight
    ) {
        RenderJob job = prepare(entity, poseStack, panelBufferSource, iconBufferSource, textBufferSource, packedLight);
        if (job == null) {
            return;
        }

        HoloPanelRenderer.render(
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

    public RenderJob prepare(
            LivingEntity entity,
            PoseStack poseStack,
            MultiBufferSource panelBufferSource,
            MultiBufferSource iconBufferSource,
            MultiBufferSource textBufferSource,
            int packedLight
    ) {
        Minecraft mc = Minecraft.getInstance();

        // The viewer's own entity never gets a panel, and nothing can be drawn without a level.
        if (entity == mc.player || mc.level == null) {
            return null;
        }
        if (isMountedMob(entity, mc)) {
            return null;
        }

        PanelDisplaySettings settings = PanelDisplaySettings.fromConfig();
        Camera camera = mc.gameRenderer.getMainCamera();

        double distSq = entity.distanceToSqr(camera.getPosition());
        // Squared distances are compared, so no square root is needed; for example, a maxDistance
        // of 16 accepts distSq up to 256.
        if (distSq > (double) settings.maxDistance() * settings.maxDistance()) {
            return null;
        }

        if (!ClientGlobalPanelAccessService.hasPanelAccess()) {
            return null;
        }

        boolean panelExpansionEnabled = HoloMobConfig.panelExpansionEnabled;
        // With expansion off, layout and targeting always run at progress 0.
        float animProgress = panelExpansionEnabled
                ? HoloMobAnimationManager.getAnimProgress(entity.getUUID())
                : 0.0F;

        // The first snapshot uses the drop info already cached; it may be refreshed further down.
        DropInfoView dropInfo = ClientDropSyncService.getDropInfo(entity);
        MobInfoSnapshot snapshot = collector.collect(entity, dropInfo);

        // buildViewModel returns null when the API panel ends up invisible.
        PanelViewModel viewModel = buildViewModel(mc, entity, snapshot, settings);
        if (viewModel == null) {
            return null;
        }

        PanelLayoutResult layout = PanelLayout.compute(viewModel, animProgress, mc.font, settings.panelScale());
        PanelGeometry geometry = layout.geometry();

        boolean visible = HoloMobVisibility.isPanelVisible(entity, camera, geometry);
        // The threshold of 0.05 is below one animation step of 0.1, so a single tick of looking
        // makes the panel active. An inactive panel counts as looked at only on its compact border
        // band; an active one counts anywhere on its padded expanded rectangle.
        boolean panelActive = animProgress > 0.05F;
        boolean looking = panelExpansionEnabled
                && visible
                && (panelActive
                ? HoloMobTargeting.isLookingAtExpandedPanel(camera, geometry)
                : HoloMobTargeting.isLookingAtCompactEdge(camera, geometry));
        // This is recorded before the visibility check returns, so a hidden panel reports
        // not-looking and collapses.
        HoloMobAnimationManager.setLookingAt(entity.getUUID(), looking);

        if (!visible) {
            return null;
        }

        // Drop sync is requested only for panels being looked at or still expanded. If the cached
        // drop info then differs by equals, the snapshot, view model and layout are rebuilt from
        // it.
        if (panelExpansionEnabled && (looking || animProgress > 0.05F)) {
            ClientDropSyncService.requestDropSync(entity);
            DropInfoView refreshedDropInfo = ClientDropSyncService.getDropInfo(entity);
            if (!refreshedDropInfo.equals(dropInfo)) {
                snapshot = snapshot.withDropInfo(refreshedDropInfo);
                viewModel = buildViewModel(mc, entity, snapshot, settings);
                if (viewModel == null) {
                    return null;
                }
                layout = PanelLayout.compute(viewModel, animProgress, mc.font, settings.panelScale());
            }
        }

        ThemePalette palette = ThemeResolver.resolve();
        Font font = mc.font;
        Quaternionf cameraOrientation = mc.getEntityRenderDispatcher().cameraOrientation();

        // Resets the entity's stale count in the animation manager, which keeps its entry alive.
        HoloMobAnimationManager.markRendered(entity.getUUID());

        return new RenderJob(
                poseStack,
                panelBufferSource,
                iconBufferSource,
                textBufferSource,
                layout,
                palette,
                font,
                cameraOrientation,
                packedLight
        );
    }

    /**
     * The order matters: the services tick first, then a level change resets state, and the
     * animation tick runs before finishFrame empties the per-frame gaze and render sets.
     */
    public void tick() {
        Minecraft mc = Minecraft.getInstance();

        ClientGlobalPanelAccessService.tick();
        ClientDropSyncService.tick();

        // The reference comparison catches both a new level and a switch to null.
        if (mc.level != lastLevel) {
            HoloMobAnimationManager.clear();
            HoloMobVisibility.clear();
            lastLevel = mc.level;
        }
        if (mc.level == null) {
            HoloMobAnimationManager.clear();
            HoloMobVisibility.clear();
            return;
        }

        HoloMobAnimationManager.tick(mc.level);
        HoloMobAnimationManager.finishFrame();
    }

    /**
     * True only when the local player is riding this entity.
     */
    private boolean isMountedMob(LivingEntity entity, Minecraft mc) {
        if (mc.player != null && mc.player.isPassenger()) {
            return mc.player.getVehicle() == entity;
        }
        return false;
    }

    private PanelViewModel buildViewModel(
            Minecraft mc,
            LivingEntity entity,
            MobInfoSnapshot snapshot,
            PanelDisplaySettings settings
    ) {
        // With no providers or modifiers registered, the mutable API panel is skipped and the view
        // model comes straight from the snapshot.
        if (!HoloApiRuntime.hasPanelLineProviders() && !HoloApiRuntime.hasPanelModifiers()) {
            return PanelViewModelFactory.create(snapshot);
        }

        MutableHoloPanel panel = BaseHoloPanelFactory.create(snapshot);
        DefaultMobPanelContext ctx = MobPanelContextFactory.create(mc, mc.player, entity, snapshot);
        // Line providers are applied first and modifiers second, both on the same panel.
        HoloApiRuntime.applyLineProviders(ctx, panel);
        HoloApiRuntime.applyPanelModifiers(ctx, panel);

        // A panel left invisible by the API suppresses the whole render.
        if (!panel.visible()) {
            return null;
        }

        return HoloPanelToViewModelMapper.map(snapshot, panel);
    }
}
