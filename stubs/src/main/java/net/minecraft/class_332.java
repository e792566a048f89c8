// Stand-in for Minecraft's DrawContext (class_332): records fills, borders and texts (in screen coordinates) for tests.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls record what would be drawn instead of drawing it; positions go through the matrix stack's
 * transform, and border and text sizes use only its X scale.
 */
public class class_332 {
    public record Fill(float x1, float y1, float x2, float y2, int color) {
    }

    public record Border(float x, float y, float width, float height, int color) {
    }

    public record DrawnText(String text, float x, float y, float scale, int color, boolean shadow) {
    }

    private final class_4587 matrices = new class_4587();
    private final List<Fill> fills = new ArrayList<>();
    private final List<Border> borders = new ArrayList<>();
    private final List<DrawnText> texts = new ArrayList<>();

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(matrices.transformX(x1), matrices.transformY(y1), matrices.transformX(x2), matrices.transformY(y2), color));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        float s = matrices.getScaleX();
        borders.add(new Border(matrices.transformX(x), matrices.transformY(y), width * s, height * s, color));
    }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        texts.add(new DrawnText(text, matrices.transformX(x), matrices.transformY(y), matrices.getScaleX(), color, shadow));
        return x + renderer.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        return method_51433(renderer, text, x, y, color, true);
    }

    public List<Fill> getFills() {
        return List.copyOf(fills);
    }

    public List<Border> getBorders() {
        return List.copyOf(borders);
    }

    public List<DrawnText> getTexts() {
        return List.copyOf(texts);
    }
}
