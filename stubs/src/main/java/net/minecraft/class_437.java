// Stand-in for Minecraft's Screen (class_437): a GUI screen with a title, shown in text form.
package net.minecraft;

public abstract class class_437 {
    protected final class_2561 title;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    public String describe() {
        return title.getString();
    }
}
