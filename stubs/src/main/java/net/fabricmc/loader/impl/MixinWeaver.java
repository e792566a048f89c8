// Stand-in for Fabric Loader's Mixin weaving: a java agent that reads the mixin configs named by every fabric.mod.json
// and, as each target class loads, makes it implement accessor interfaces, copies in class mixins' fields and methods
// (renamed to the target with ASM's ClassRemapper) and calls their @Inject handlers at HEAD, TAIL or RETURN.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MixinWeaver implements ClassFileTransformer, Opcodes {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";

    /** Target internal name -> the mixins woven into it, in config order. */
    private final Map<String, List<ClassNode>> mixinsByTarget = new ConcurrentHashMap<>();

    public static void premain(String args, Instrumentation inst) throws IOException {
        MixinWeaver weaver = new MixinWeaver();
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonElement configs = readJson(mod).get("mixins");
            if (configs == null) continue;
            for (JsonElement name : configs.getAsJsonArray()) {
                URL configUrl = loader.getResource(name.getAsString());
                if (configUrl == null) {
                    System.err.println("[mixin] config " + name.getAsString() + " named by " + mod + " not found");
                    continue;
                }
                JsonObject config = readJson(configUrl);
                // Only the mixins array is woven, whereas Mixin also applies a config's client and
                // server arrays by environment.
                for (JsonElement mixin : config.getAsJsonArray("mixins")) {
                    weaver.register(loader, config.get("package").getAsString() + "." + mixin.getAsString());
                }
            }
        }
        inst.addTransformer(weaver);
    }

    private static JsonObject readJson(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Reads the mixin's bytes as a resource (the mixin class itself is never loaded) and files it under its targets. */
    private void register(ClassLoader loader, String mixinName) throws IOException {
        ClassNode mixin;
        try (InputStream in = loader.getResourceAsStream(mixinName.replace('.', '/') + ".class")) {
            if (in == null) {
                System.err.println("[mixin] class " + mixinName + " not found");
                return;
            }
            mixin = new ClassNode();
            new ClassReader(in).accept(mixin, 0);
        }
        AnnotationNode annotation = find(MIXIN, mixin.invisibleAnnotations);
        if (annotation == null) System.err.println("[mixin] " + mixinName + " has no @Mixin target");
        else for (Object target : (List<?>) value(annotation, "value")) {
            mixinsByTarget.computeIfAbsent(((Type) target).getInternalName(), k -> new CopyOnWriteArrayList<>()).add(mixin);
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
                            byte[] bytes) {
        List<ClassNode> mixins = className == null ? null : mixinsByTarget.get(className);
        if (mixins == null) return null;
        try {
            ClassNode target = new ClassNode();
            new ClassReader(bytes).accept(target, 0);
            for (ClassNode mixin : mixins) {
                if ((mixin.access & ACC_INTERFACE) != 0) weaveInterface(target, mixin);
                else weaveClass(target, mixin);
            }
            // Copied methods keep their own frames and the calls and initializers put in are straight-line code, so the
            // frames read stay valid: only the maxima are computed again (no class is loaded to compute frames).
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            target.accept(writer);
            byte[] woven = writer.toByteArray();
            for (ClassNode mixin : mixins) {
                System.err.println("[mixin] wove " + mixin.name.replace('/', '.') + " into " + className.replace('/', '.'));
            }
            return woven;
        } catch (Throwable t) {
            System.err.println("[mixin] failed to weave into " + className.replace('/', '.'));
            t.printStackTrace();
            return null;
        }
    }

    /** The target implements the interface; each @Accessor("field") method returns that field. */
    private static void weaveInterface(ClassNode target, ClassNode mixin) {
        target.interfaces.add(mixin.name);
        for (MethodNode method : mixin.methods) {
            AnnotationNode accessor = find(ACCESSOR, method.invisibleAnnotations);
            boolean present = target.methods.stream().anyMatch(m -> m.name.equals(method.name) && m.desc.equals(method.desc));
            if (accessor == null || present) continue; // two accessor interfaces may ask for the same getter
            Type type = Type.getReturnType(method.desc);
            String field = (String) value(accessor, "value");
            // Every @Accessor method becomes a getter of the field named in its value, whereas
            // Mixin also makes setters from void one-argument methods and infers the field from
            // the method name when no value is given.
            MethodNode getter = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
            getter.instructions.add(new VarInsnNode(ALOAD, 0));
            getter.instructions.add(new FieldInsnNode(GETFIELD, target.name, field, type.getDescriptor()));
            getter.instructions.add(new InsnNode(type.getOpcode(IRETURN)));
            target.methods.add(getter);
        }
    }

    /** Copies the mixin's fields, field initializers and methods into the target, then wires its @Inject handlers. */
    private static void weaveClass(ClassNode target, ClassNode mixin) {
        List<MethodNode> original = new ArrayList<>(target.methods);
        ClassNode mapped = new ClassNode();
        mixin.accept(new ClassRemapper(mapped, new SimpleRemapper(mixin.name, target.name)));
        // Every field and method is copied as written, whereas Mixin treats @Shadow members as the
        // target's own and does not copy them.
        target.fields.addAll(mapped.fields);
        for (MethodNode method : mapped.methods) {
            if (method.name.equals("<init>")) addInitializers(method, original);
            else target.methods.add(method);
        }
        for (MethodNode handler : mapped.methods) {
            AnnotationNode inject = find(INJECT, handler.invisibleAnnotations);
            if (inject == null) continue;
            for (Object at : (List<?>) value(inject, "at")) {
                String point = (String) value((AnnotationNode) at, "value");
                for (Object name : (List<?>) value(inject, "method")) {
                    for (MethodNode method : original) if (method.name.equals(name)) inject(target, method, handler, point);
                }
            }
        }
    }

    /** The mixin constructor's work after its super() call (the field initializers) runs before each return of
     *  every target constructor. */
    private static void addInitializers(MethodNode mixinCtor, List<MethodNode> targetMethods) {
        AbstractInsnNode start = mixinCtor.instructions.getFirst();
        while (!(start instanceof MethodInsnNode call && call.name.equals("<init>"))) start = start.getNext();
        for (MethodNode ctor : targetMethods) {
            if (!ctor.name.equals("<init>")) continue;
            for (AbstractInsnNode ret : returns(ctor)) {
                Map<LabelNode, LabelNode> labels = new HashMap<>();
                for (AbstractInsnNode i : mixinCtor.instructions) {
                    if (i instanceof LabelNode l) labels.put(l, new LabelNode());
                }
                InsnList copy = new InsnList();
                for (AbstractInsnNode i = start.getNext(); i.getOpcode() != RETURN; i = i.getNext()) {
                    if (!(i instanceof LineNumberNode) && !(i instanceof FrameNode)) copy.add(i.clone(labels));
                }
                // The initializers land before each return, after the constructor's body, and also
                // in constructors that call this(...); Mixin places them right after the super()
                // call of constructors that do not delegate.
                ctor.instructions.insertBefore(ret, copy);
            }
        }
    }

    /** Calls the handler (this, the method's arguments when the handler takes them, a new CallbackInfo) at the point. */
    private static void inject(ClassNode target, MethodNode method, MethodNode handler, String point) {
        Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
        Type[] methodArgs = Type.getArgumentTypes(method.desc);
        boolean passArgs = handlerArgs.length > 1;
        // A handler whose arguments do not match is skipped silently, whereas Mixin rejects it
        // with an error.
        if (passArgs && !Arrays.equals(Arrays.copyOf(handlerArgs, handlerArgs.length - 1), methodArgs)) return;
        List<AbstractInsnNode> returns = returns(method);
        List<AbstractInsnNode> at = switch (point) {
            case "HEAD" -> List.of(method.instructions.getFirst());
            case "TAIL" -> List.of(returns.get(returns.size() - 1));
            case "RETURN" -> returns;
            default -> throw new IllegalArgumentException("@At(\"" + point + "\") is not supported");
        };
        for (AbstractInsnNode where : at) {
            InsnList call = new InsnList();
            call.add(new VarInsnNode(ALOAD, 0));
            int slot = 1;
            for (Type arg : passArgs ? methodArgs : new Type[0]) {
                call.add(new VarInsnNode(arg.getOpcode(ILOAD), slot));
                slot += arg.getSize();
            }
            // The new CallbackInfo is never checked afterwards, so cancelling has no effect here,
            // whereas Mixin returns early from a cancellable method once the handler cancels.
            call.add(new TypeInsnNode(NEW, CALLBACK_INFO));
            call.add(new InsnNode(DUP));
            call.add(new MethodInsnNode(INVOKESPECIAL, CALLBACK_INFO, "<init>", "()V", false));
            call.add(new MethodInsnNode(INVOKESPECIAL, target.name, handler.name, handler.desc, false));
            method.instructions.insertBefore(where, call);
        }
    }

    private static List<AbstractInsnNode> returns(MethodNode method) {
        List<AbstractInsnNode> returns = new ArrayList<>();
        for (AbstractInsnNode i : method.instructions) {
            if (i.getOpcode() >= IRETURN && i.getOpcode() <= RETURN) returns.add(i);
        }
        return returns;
    }

    private static AnnotationNode find(String desc, List<AnnotationNode> annotations) {
        if (annotations != null) for (AnnotationNode a : annotations) if (a.desc.equals(desc)) return a;
        return null;
    }

    private static Object value(AnnotationNode annotation, String key) {
        for (int i = 0; i < annotation.values.size(); i += 2) {
            if (key.equals(annotation.values.get(i))) return annotation.values.get(i + 1);
        }
        return null;
    }
}
