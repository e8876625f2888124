/*
 * Pairs a drop sync status with its drop lines for display. The shared UNSUPPORTED value has no
 * lines, and only that status hides the section.
 */
package net.beldavel.holomobinfo.client.data;

import java.util.List;

import net.beldavel.holomobinfo.drop.DropLineDto;
import net.beldavel.holomobinfo.drop.DropSyncStatus;

public record DropInfoView(
        DropSyncStatus status,
        List<DropLineDto> lines
) {
    public static final DropInfoView UNSUPPORTED = new DropInfoView(DropSyncStatus.UNSUPPORTED, List.of());

    public boolean shouldRenderSection() {
        return this.status != DropSyncStatus.UNSUPPORTED;
    }
}
