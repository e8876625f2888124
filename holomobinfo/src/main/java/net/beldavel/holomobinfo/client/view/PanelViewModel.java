package net.beldavel.holomobinfo.client.view;

import java.util.List;
import java.util.Optional;

import net.beldavel.holomobinfo.client.layout.DropPanelRow;
import net.beldavel.holomobinfo.client.layout.MetricPanelRow;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/** Все локализованные строки и итоговые значения для рендера уже подготовлены сборщиком. */
public record PanelViewModel(
        double entityY,
        Vec3 anchor,
        Component displayName,
        Optional<Component> modSourceText,
        String hpText,
        float healthRatio,
        List<MetricPanelRow> metricRows,
        List<DropPanelRow> dropRows
) {
}
