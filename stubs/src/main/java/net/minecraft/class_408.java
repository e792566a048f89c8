// Stand-in for Minecraft's ChatScreen (class_408): the chat input opened with some text in it.
package net.minecraft;

public class class_408 extends class_437 {
    private final String text;

    public class_408(String text) {
        super(class_2561.method_43471("chat_screen.title"));
        this.text = text;
    }

    @Override
    public String describe() {
        return title.getString() + ": " + text;
    }
}
