// Stand-in for Fabric Loader's Mixin weaving: a java agent that reads the mixin configs named by every fabric.mod.json
// and, as each target class loads, makes it implement accessor interfaces, copies in class mixins' fields and methods
// (renamed to the target with ASM's ClassRemapper) and calls their @Inject handlers at HEAD, TAIL or RETURN.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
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
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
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
            for (JsonElement entry : array(readJson(mod), "mixins")) {
                String name = entry.isJsonObject()
                        ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString();
                URL configUrl = loader.getResource(name);
                if (configUrl == null) {
                    System.err.println("[mixin] config " + name + " named by " + mod + " not found");
                    continue;
                }
                JsonObject config = readJson(configUrl);
                String pkg = config.get("package").getAsString();
                for (String list : List.of("mixins", "client", "server")) {
                    for (JsonElement mixin : array(config, list)) {
                        weaver.register(loader, pkg + "." + mixin.getAsString());
                    }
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

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** Reads the mixin's bytes as a resource (the mixin class itself is never loaded) and files it under its targets. */
    private void register(ClassLoader loader, String mixinName) throws IOException {
        ClassNode mixin = readClass(loader, mixinName.replace('.', '/'));
        if (mixin == null) {
            System.err.println("[mixin] class " + mixinName + " not found");
            return;
        }
        AnnotationNode annotation = find(MIXIN, mixin.visibleAnnotations, mixin.invisibleAnnotations);
        List<String> targets = new ArrayList<>();
        if (annotation != null) {
            for (Object type : list(value(annotation, "value"))) targets.add(((Type) type).getInternalName());
            for (Object name : list(value(annotation, "targets"))) targets.add(((String) name).replace('.', '/'));
        }
        if (targets.isEmpty()) System.err.println("[mixin] " + mixinName + " has no @Mixin target");
        for (String target : targets) {
            mixinsByTarget.computeIfAbsent(target, k -> new CopyOnWriteArrayList<>()).add(mixin);
        }
    }

    private static ClassNode readClass(ClassLoader loader, String internalName) throws IOException {
        ClassLoader from = loader != null ? loader : ClassLoader.getSystemClassLoader();
        try (InputStream in = from.getResourceAsStream(internalName + ".class")) {
            if (in == null) return null;
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.SKIP_FRAMES);
            return node;
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
                            byte[] bytes) {
        List<ClassNode> mixins = className == null ? null : mixinsByTarget.get(className);
        if (mixins == null) return null;
        try {
            ClassNode target = new ClassNode();
            new ClassReader(bytes).accept(target, ClassReader.SKIP_FRAMES);
            for (ClassNode mixin : mixins) {
                if ((mixin.access & ACC_INTERFACE) != 0) weaveInterface(target, mixin);
                else weaveClass(target, mixin, loader);
            }
            ClassWriter writer = new LoaderClassWriter(loader);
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
        if (!target.interfaces.contains(mixin.name)) target.interfaces.add(mixin.name);
        for (MethodNode method : mixin.methods) {
            AnnotationNode accessor = find(ACCESSOR, method.visibleAnnotations, method.invisibleAnnotations);
            if (accessor == null || findMethod(target, method.name, method.desc) != null) continue;
            String field = (String) value(accessor, "value");
            Type type = Type.getReturnType(method.desc);
            String fieldDesc = type.getDescriptor();
            for (FieldNode f : target.fields) if (f.name.equals(field)) fieldDesc = f.desc;
            MethodNode getter = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
            getter.instructions.add(new VarInsnNode(ALOAD, 0));
            getter.instructions.add(new FieldInsnNode(GETFIELD, target.name, field, fieldDesc));
            getter.instructions.add(new InsnNode(type.getOpcode(IRETURN)));
            target.methods.add(getter);
        }
    }

    /** Copies the mixin's fields, field initializers and methods into the target, then wires its @Inject handlers. */
    private static void weaveClass(ClassNode target, ClassNode mixin, ClassLoader loader) throws IOException {
        List<MethodNode> original = new ArrayList<>(target.methods);
        // The mixin's name becomes the target's; a private method whose name the target already uses gets a suffix.
        Map<String, String> names = new HashMap<>();
        names.put(mixin.name, target.name);
        String suffix = "$" + mixin.name.substring(mixin.name.lastIndexOf('/') + 1);
        for (MethodNode m : mixin.methods) {
            MethodNode clash = findMethod(target, m.name, m.desc);
            if (clash == null || m.name.equals("<init>") || (m.access & ACC_ABSTRACT) != 0) continue;
            if ((m.access & ACC_PRIVATE) != 0) names.put(mixin.name + "." + m.name + m.desc, m.name + suffix);
            else target.methods.remove(clash);
        }
        ClassNode mapped = new ClassNode();
        mixin.accept(new ClassRemapper(mapped, new SimpleRemapper(names)));
        if ((target.version & 0xFFFF) < (mapped.version & 0xFFFF)) target.version = mapped.version;

        for (FieldNode field : mapped.fields) {
            boolean present = target.fields.stream().anyMatch(f -> f.name.equals(field.name));
            if (!present) target.fields.add(field);
        }
        for (MethodNode method : mapped.methods) {
            if (method.name.equals("<init>")) addInitializers(target, method, original);
            else if (!method.name.equals("<clinit>") && (method.access & ACC_ABSTRACT) == 0) target.methods.add(method);
        }
        String callbackCtor = callbackConstructor(loader);
        for (MethodNode handler : mapped.methods) {
            AnnotationNode inject = find(INJECT, handler.visibleAnnotations, handler.invisibleAnnotations);
            if (inject == null) continue;
            for (Object at : list(value(inject, "at"))) {
                String point = (String) value((AnnotationNode) at, "value");
                for (Object spec : list(value(inject, "method"))) {
                    String name = ((String) spec).split("\\(")[0];
                    for (MethodNode method : original) {
                        if (!method.name.equals(name) || method.instructions.size() == 0) continue;
                        inject(target, method, handler, point, callbackCtor);
                    }
                }
            }
        }
    }

    /** The mixin constructor's work after its super() call (the field initializers) runs before each return of
     *  every target constructor that calls super(...) rather than this(...). */
    private static void addInitializers(ClassNode target, MethodNode mixinCtor, List<MethodNode> targetMethods) {
        AbstractInsnNode start = superCall(mixinCtor);
        if (start == null) return;
        for (MethodNode ctor : targetMethods) {
            MethodInsnNode call = ctor.name.equals("<init>") ? superCall(ctor) : null;
            if (call == null || call.owner.equals(target.name)) continue;
            for (AbstractInsnNode ret : returns(ctor)) {
                Map<LabelNode, LabelNode> labels = new HashMap<>();
                for (AbstractInsnNode i : mixinCtor.instructions) {
                    if (i instanceof LabelNode l) labels.put(l, new LabelNode());
                }
                InsnList copy = new InsnList();
                for (AbstractInsnNode i = start.getNext(); i != null && i.getOpcode() != RETURN; i = i.getNext()) {
                    if (!(i instanceof LineNumberNode) && !(i instanceof FrameNode)) copy.add(i.clone(labels));
                }
                ctor.instructions.insertBefore(ret, copy);
            }
        }
    }

    /** The constructor's own super(...) or this(...) call: the first <init> call not paired with a NEW. */
    private static MethodInsnNode superCall(MethodNode ctor) {
        int pending = 0;
        for (AbstractInsnNode i : ctor.instructions) {
            if (i.getOpcode() == NEW) pending++;
            else if (i instanceof MethodInsnNode call && call.getOpcode() == INVOKESPECIAL && call.name.equals("<init>")) {
                if (pending == 0) return call;
                pending--;
            }
        }
        return null;
    }

    /** Calls the handler (this, the method's arguments when the handler takes them, a new CallbackInfo) at the point. */
    private static void inject(ClassNode target, MethodNode method, MethodNode handler, String point, String callbackCtor) {
        Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
        Type[] methodArgs = Type.getArgumentTypes(method.desc);
        boolean passArgs = handlerArgs.length > 1;
        if (passArgs && !Arrays.equals(Arrays.copyOf(handlerArgs, handlerArgs.length - 1), methodArgs)) return;
        List<AbstractInsnNode> returns = returns(method);
        List<AbstractInsnNode> at = switch (point) {
            case "HEAD" -> Collections.singletonList(method.instructions.getFirst());
            case "TAIL" -> returns.isEmpty() ? List.of() : List.of(returns.get(returns.size() - 1));
            case "RETURN" -> returns;
            default -> throw new IllegalArgumentException("@At(\"" + point + "\") is not supported");
        };
        boolean isStatic = (handler.access & ACC_STATIC) != 0;
        for (AbstractInsnNode where : at) {
            InsnList call = new InsnList();
            if (!isStatic) call.add(new VarInsnNode(ALOAD, 0));
            if (passArgs) {
                int slot = (method.access & ACC_STATIC) != 0 ? 0 : 1;
                for (Type arg : methodArgs) {
                    call.add(new VarInsnNode(arg.getOpcode(ILOAD), slot));
                    slot += arg.getSize();
                }
            }
            call.add(new TypeInsnNode(NEW, CALLBACK_INFO));
            call.add(new InsnNode(DUP));
            call.add(new LdcInsnNode(method.name));
            if (callbackCtor.equals("(Ljava/lang/String;Z)V")) call.add(new InsnNode(ICONST_0));
            call.add(new MethodInsnNode(INVOKESPECIAL, CALLBACK_INFO, "<init>", callbackCtor, false));
            int opcode = isStatic ? INVOKESTATIC : (handler.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL;
            call.add(new MethodInsnNode(opcode, target.name, handler.name, handler.desc, false));
            if (where == null) method.instructions.add(call);
            else method.instructions.insertBefore(where, call);
        }
    }

    /** CallbackInfo(String name) when the stand-in has it, else Mixin's CallbackInfo(String name, boolean cancellable). */
    private static String callbackConstructor(ClassLoader loader) throws IOException {
        ClassNode info = readClass(loader, CALLBACK_INFO);
        if (info != null && findMethod(info, "<init>", "(Ljava/lang/String;)V") == null
                && findMethod(info, "<init>", "(Ljava/lang/String;Z)V") != null) return "(Ljava/lang/String;Z)V";
        return "(Ljava/lang/String;)V";
    }

    private static List<AbstractInsnNode> returns(MethodNode method) {
        List<AbstractInsnNode> returns = new ArrayList<>();
        for (AbstractInsnNode i : method.instructions) {
            if (i.getOpcode() >= IRETURN && i.getOpcode() <= RETURN) returns.add(i);
        }
        return returns;
    }

    private static MethodNode findMethod(ClassNode owner, String name, String desc) {
        for (MethodNode m : owner.methods) if (m.name.equals(name) && m.desc.equals(desc)) return m;
        return null;
    }

    @SafeVarargs
    private static AnnotationNode find(String desc, List<AnnotationNode>... lists) {
        for (List<AnnotationNode> annotations : lists) {
            if (annotations != null) for (AnnotationNode a : annotations) if (a.desc.equals(desc)) return a;
        }
        return null;
    }

    private static Object value(AnnotationNode annotation, String key) {
        if (annotation.values != null) {
            for (int i = 0; i + 1 < annotation.values.size(); i += 2) {
                if (key.equals(annotation.values.get(i))) return annotation.values.get(i + 1);
            }
        }
        return null;
    }

    /** An annotation value as a list: arrays come as lists, a single value as a one-element list. */
    private static List<?> list(Object value) {
        return value == null ? List.of() : value instanceof List<?> l ? l : List.of(value);
    }

    /** Frames are computed without loading classes: superclasses are read from class files of the defining loader. */
    private static final class LoaderClassWriter extends ClassWriter {
        private static final Map<String, String> SUPERS = new ConcurrentHashMap<>();
        private final ClassLoader loader;

        LoaderClassWriter(ClassLoader loader) {
            super(ClassWriter.COMPUTE_FRAMES);
            this.loader = loader;
        }

        @Override
        protected String getCommonSuperClass(String a, String b) {
            List<String> chain = new ArrayList<>();
            for (String t = a; t != null; t = superOf(t)) chain.add(t);
            for (String t = b; t != null; t = superOf(t)) if (chain.contains(t)) return t;
            return "java/lang/Object";
        }

        private String superOf(String name) {
            if (name.equals("java/lang/Object")) return null;
            String cached = SUPERS.get(name);
            if (cached != null) return cached.isEmpty() ? null : cached;
            String found = null;
            ClassLoader from = loader != null ? loader : ClassLoader.getSystemClassLoader();
            try (InputStream in = from.getResourceAsStream(name + ".class")) {
                if (in != null) {
                    ClassReader reader = new ClassReader(in);
                    found = (reader.getAccess() & ACC_INTERFACE) != 0 ? "java/lang/Object" : reader.getSuperName();
                }
            } catch (IOException e) {
                found = null;
            }
            SUPERS.put(name, found == null ? "" : found);
            return found;
        }
    }
}
