// Stand-in for Minecraft's ServerWorld (class_3218): entities, blocks, biome, time, weather, difficulty, structures, particles.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public record Particle(class_2400 type, double x, double y, double z, int count) {
    }

    private final MinecraftServer server;
    private final class_5217 properties = new class_5217(this);
    private final List<class_1297> entities = new CopyOnWriteArrayList<>();
    private final Map<class_2338, class_2680> blocks = new ConcurrentHashMap<>();
    private final Map<class_6862<class_3195>, List<class_2338>> structures = new ConcurrentHashMap<>();
    private final List<Particle> particles = Collections.synchronizedList(new ArrayList<>());
    private final class_6880<class_1959> biome;
    private volatile long timeOfDay;
    /**
     * Rain and thunder are always false here, where Minecraft's world follows its weather.
     */
    private final boolean raining = false;
    private final boolean thundering = false;
    private final class_1267 difficulty = class_1267.field_5802;

    public class_3218(MinecraftServer server) {
        this.server = server;
        // A single plains entry serves every position in method_23753, whereas Minecraft looks up
        // the biome for each position.
        this.biome = server.method_30611().method_46759(class_7924.field_41236).orElseThrow()
                .getEntry(class_2960.method_60654("plains"));
    }

    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public class_5321<class_1937> method_27983() {
        return OVERWORLD;
    }

    @Override
    public boolean method_8608() {
        return false;
    }

    public class_5217 method_8401() {
        return properties;
    }

    public void addEntity(class_1297 entity) {
        entity.setWorld(this);
        if (!entities.contains(entity)) entities.add(entity);
    }

    public List<class_1297> getEntities() {
        return Collections.unmodifiableList(entities);
    }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && !e.method_31481() && e.method_5829().intersects(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) found.add(t);
            }
        }
        return found;
    }

    public class_1297 method_66347(UUID uuid) {
        for (class_1297 e : entities) if (!e.method_31481() && e.method_5667().equals(uuid)) return e;
        return null;
    }

    public void tick() {
        timeOfDay++;
        for (class_1297 e : entities) if (!e.method_31481()) e.tick();
        entities.removeIf(class_1297::method_31481);
    }

    public void setBlockState(class_2338 pos, class_2680 state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.AIR.getDefaultState());
    }

    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    /**
     * Any stored block above blocks the sky here, even glass; Minecraft decides this from sky
     * light.
     */
    public boolean method_8311(class_2338 pos) {
        for (Map.Entry<class_2338, class_2680> e : blocks.entrySet()) {
            class_2338 p = e.getKey();
            if (p.method_10263() == pos.method_10263() && p.method_10260() == pos.method_10260() && p.method_10264() > pos.method_10264()) {
                return false;
            }
        }
        return true;
    }

    public int method_22339(class_2338 pos) {
        if (!method_8311(pos)) return 0;
        long t = timeOfDay % 24000L;
        // Light is 15 by day and 4 by night under open sky, otherwise 0; Minecraft combines block
        // and sky light.
        return t < 12500L || t >= 23500L ? 15 : 4;
    }

    public class_3965 method_17742(class_3959 context) {
        class_243 start = context.getStart();
        class_243 end = context.getEnd();
        class_243 delta = end.subtract(start);
        // Samples the segment every 0.1 blocks against whole blocks, so it can miss a corner that
        // Minecraft's exact block walk would hit.
        int steps = Math.max(1, (int) Math.ceil(delta.length() / 0.1));
        class_2338 last = null;
        for (int i = 0; i <= steps; i++) {
            class_243 point = start.method_1019(delta.multiply((double) i / steps));
            class_2338 pos = class_2338.method_49638(point);
            if (pos.equals(last)) continue;
            last = pos;
            if (context.stopsAt(method_8320(pos))) return new class_3965(false);
        }
        return new class_3965(true);
    }

    public void placeStructure(class_6862<class_3195> tag, class_2338 pos) {
        structures.computeIfAbsent(tag, t -> new CopyOnWriteArrayList<>()).add(pos);
    }

    /**
     * Radius is taken in blocks and only horizontal distance counts; Minecraft's locateStructure
     * measures radius in chunks.
     */
    public class_2338 method_8487(class_6862<class_3195> tag, class_2338 pos, int radius, boolean skipReferencedStructures) {
        class_2338 best = null;
        double bestDistance = (double) radius * radius;
        for (class_2338 p : structures.getOrDefault(tag, List.of())) {
            double dx = p.method_10263() - pos.method_10263(), dz = p.method_10260() - pos.method_10260();
            double d = dx * dx + dz * dz;
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public void setTimeOfDay(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public boolean method_8419() {
        return raining;
    }

    public boolean method_8546() {
        return thundering;
    }

    public class_1267 method_8407() {
        return difficulty;
    }

    /**
     * Only records the call, ignoring offsets and speed, and returns count; Minecraft returns how
     * many players it sent to.
     */
    public int method_65096(class_2400 type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count));
        return count;
    }

    public List<Particle> getParticles() {
        synchronized (particles) {
            return new ArrayList<>(particles);
        }
    }

    public List<Particle> drainParticles() {
        synchronized (particles) {
            List<Particle> copy = new ArrayList<>(particles);
            particles.clear();
            return copy;
        }
    }
}
