/*
 * Drives one scripted run of the mods on a chosen loader and prints each mob's panel whenever its
 * distinct texts change. main picks a Host from the first argument and starts it, then opens a
 * Session whose server has the mods. It spawns three mobs with tables from ExampleLoot and aims at
 * the zombie's panel. Each of the 50 ticks runs Session.tick and then Session.frame, so every
 * printed line is what that frame drew. After disconnecting it prints the loader's config file.
 */
package net.beldavel.holomobinfo.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Plays the host for one loader: starts the mods through that loader's stand-in, builds a small
 * world, runs about forty ticks with a frame after each while the camera looks at the zombie,
 * presses the toggle key, runs a few more, disconnects, and prints what the mod drew and its config.
 * Usage: Example fabric|forge|neoforge [game directory]
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // With no arguments the loader is fabric and the directory run/fabric; a second argument
        // replaces only the directory, so "forge /tmp/g" uses /tmp/g.
        String loader = args.length > 0 ? args[0] : "fabric";
        Path gameDir = Path.of(args.length > 1 ? args[1] : "run/" + loader);
        // Host.of throws IllegalArgumentException for any other loader name, before anything is
        // started.
        Host host = Host.of(loader);
        host.start(gameDir);
        boolean curios = host.isLoaded("holomobinfo_curios");
        System.out.println("Started " + loader + " in " + gameDir + "; holomobinfo loaded: " + host.isLoaded("holomobinfo")
                + "; holomobinfo_curios loaded: " + curios);

        // true tells Host.join that the server end has the mods.
        Session session = new Session(host, true);
        // Insertion order keeps the printout in spawn order: zombie, skeleton, cow.
        Map<LivingEntity, String> mobs = new LinkedHashMap<>();
        LivingEntity zombie = session.spawn(EntityType.ZOMBIE, 0.5D, 64.0D, 6.5D, ExampleLoot.ZOMBIE);
        mobs.put(zombie, "zombie (in front)");
        mobs.put(session.spawn(EntityType.SKELETON, 5.5D, 64.0D, 10.5D, ExampleLoot.SKELETON), "skeleton (behind the wall)");
        mobs.put(session.spawn(EntityType.COW, 0.5D, 64.0D, 30.5D, ExampleLoot.COW), "cow (30 blocks away)");
        session.lookAtPanel(zombie);

        // Holds each mob's last drawn state, so a line is printed only when it changes.
        Map<LivingEntity, Session.Drawn> shown = new HashMap<>();
        for (int tick = 1; tick <= 50; tick++) {
            // These steps run only when the Curios addon is loaded; without it the spyglass slot
            // is never touched.
            if (curios && tick == 1) {
                System.out.println("tick  1  the player has no spyglass in the Curios spyglass slot");
            }
            if (curios && tick == 10) {
                session.putInCuriosSlot("spyglass", new ItemStack(Items.SPYGLASS));
                System.out.println("tick 10  the player puts a spyglass in the Curios spyglass slot");
            }
            // The key is pressed before this tick's session.tick, so the tick that follows can act
            // on the click.
            if (tick == 42) {
                session.pressToggleKey();
                System.out.println("tick 42  left Alt pressed (toggle panel expansion)");
            }
            session.tick();
            Map<LivingEntity, Session.Drawn> frame = session.frame();
            for (Map.Entry<LivingEntity, String> mob : mobs.entrySet()) {
                Session.Drawn drawn = frame.get(mob.getKey());
                // put returns the previous frame's Drawn, which is null on tick 1, so every mob
                // gets a line on the first tick.
                Session.Drawn before = shown.put(mob.getKey(), drawn);
                // Texts are compared after distinct(), so ["a","a"] and ["a"] count as equal;
                // icons are not compared, so a change in icons alone prints nothing.
                if (before == null || !before.texts().stream().distinct().toList().equals(drawn.texts().stream().distinct().toList())) {
                    // %-27s pads the label to 27 characters so the described panels line up in one
                    // column.
                    System.out.printf("tick %2d  %-27s %s%n", tick, mob.getValue(), describe(drawn));
                }
            }
        }
        session.disconnect();
        System.out.println("Disconnected.");
        // The file is read only after the disconnect, so it shows the config as it stands once the
        // run has ended.
        Path config = host.configFile(gameDir);
        System.out.println("--- " + config);
        System.out.print(Files.readString(config));
    }

    /**
     * A mob with no text reads "no panel"; otherwise its distinct texts are joined with " | " and
     * any icon names follow in brackets. "compact:" gets two spaces so both labels are ten
     * characters wide.
     */
    private static String describe(Session.Drawn drawn) {
        if (!drawn.panel()) {
            return "no panel";
        }
        return (drawn.expanded() ? "expanded: " : "compact:  ") + String.join(" | ", drawn.texts().stream().distinct().toList())
                + (drawn.icons().isEmpty() ? "" : "  [icons " + String.join(", ", drawn.icons()) + "]");
    }
}
