package elnenex.sv.utils;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;

import elnenex.sv.handlers.VillagerStyleManager;

public class VillagerStyleInitializer {

    // Register the event listener for world load
    public static void registerWorldLoadListener() {
        // This fires once for every server world that loads, so the styles are loaded again for
        // each one.
        ServerWorldEvents.LOAD.register((server, world) -> {
            // Load the styles when the world is loaded
            VillagerStyleManager.loadStyles(world);
            System.out.println("Styles loaded for world: " + world.method_8503().method_27728().method_150());
        });
    }
}
