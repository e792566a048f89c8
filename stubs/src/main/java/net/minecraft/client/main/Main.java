// Stand-in for Minecraft's client main class: starts single player with the mod (GameHost), runs the server thread at 20
// ticks a second, and takes Steve's keyboard and chat from standard input, a line at a time.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

public class Main {
    private static volatile boolean running = true;

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        // Only --gameDir is read and every other argument is ignored, while Minecraft's Main
        // parses many launch options such as the username and version.
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        GameHost host = new GameHost(gameDir.toAbsolutePath());
        Thread serverThread = new Thread(() -> {
            while (running) {
                long start = System.nanoTime();
                try {
                    host.tick();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                long left = 50 - (System.nanoTime() - start) / 1_000_000;
                if (left > 0) try { Thread.sleep(left); } catch (InterruptedException e) { return; }
            }
        }, "Server thread");
        serverThread.start();
        System.out.println("Speaking Villagers: single player started in " + gameDir.toAbsolutePath()
                + ". Type /commands, give, drop, tp, kill, key, look, modmenu, set, save, close, wait or quit.");

        // Steve's input comes from standard input a line at a time, not from a game window; each
        // line except quit and wait is queued to the server thread.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty()) continue;
            if (w[0].equals("quit")) break;
            if (w[0].equals("wait")) {
                Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
                continue;
            }
            String input = line.trim();
            host.server.execute(() -> act(host, input, w));
        }
        running = false;
        serverThread.join();
        host.server.runTasks();
        host.stop();
        System.exit(0);
    }

    private static void act(GameHost host, String line, String[] w) {
        try {
            switch (w[0]) {
                case "give" -> host.give(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                case "drop" -> host.drop(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
                case "tp" -> host.tp(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                case "kill" -> System.out.println(host.kill(w[1]) ? w[1] + " died." : "No villager named " + w[1]);
                case "key" -> host.key(w[1], w[2].equals("down"));
                case "look" -> System.out.print(host.look());
                case "modmenu" -> host.openModMenu();
                case "set", "save", "close" -> {
                    if (!(host.client.field_1755 instanceof ClothConfigScreen screen)) System.out.println("No config screen is open (type modmenu).");
                    else if (w[0].equals("save")) screen.save();
                    else if (w[0].equals("close")) screen.close();
                    else System.out.println(screen.set(line.substring(4, line.lastIndexOf(' ')).trim(), w[w.length - 1]));
                }
                default -> {
                    if (line.startsWith("/")) host.chat(line);
                    else System.out.println("Unknown action: " + line);
                }
            }
        } catch (RuntimeException e) {
            System.out.println("Could not do '" + line + "': " + e);
        }
    }
}
