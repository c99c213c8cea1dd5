// Host example: does the game client's and Fabric Loader's part, and no more (neither is served here). It
// starts the mod from fabric.mod.json, joins the mixin config's handlers to the player renderer as Mixin
// would, then takes typed commands: render, config, set, save and quit.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import me.shedaniel.clothconfig2.api.ConfigScreen;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.util.Annotations;

public final class GameHost {
    /** A label the frame submitted, at its height above the player's label anchor. */
    public record Label(class_2561 text, double height) {
        @Override
        public String toString() {
            return String.format(Locale.ROOT, "%s (%s%s) at +%.2f", text.getString(),
                    text.style().color() == null ? "white" : text.style().color(), text.style().bold() ? ", bold" : "", height);
        }
    }

    private record Handler(Object mixin, Method method) {
    }

    private final JsonObject modJson;
    private final List<Handler> labelHandlers;
    private final class_1007 renderer = new class_1007();
    private ConfigScreen screen;

    private GameHost(JsonObject modJson, List<Handler> labelHandlers) {
        this.modJson = modJson;
        this.labelHandlers = labelHandlers;
    }

    public static void main(String[] args) throws Exception {
        start().run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /**
     * Reads the mixin configs first, as Mixin does at launch, then calls the main and client entrypoints.
     */
    public static GameHost start() throws Exception {
        JsonObject modJson = readJson("fabric.mod.json");
        List<Handler> handlers = new ArrayList<>();
        for (JsonElement configName : modJson.getAsJsonArray("mixins")) {
            JsonObject config = readJson(configName.getAsString());
            for (String side : List.of("mixins", "client")) {
                if (config.has(side)) {
                    for (JsonElement name : config.getAsJsonArray(side)) {
                        handlers.addAll(labelHandlers(Class.forName(config.get("package").getAsString() + "." + name.getAsString())));
                    }
                }
            }
        }
        GameHost host = new GameHost(modJson, handlers);
        for (Object entrypoint : host.entrypoints("main")) {
            ((ModInitializer) entrypoint).onInitialize();
        }
        for (Object entrypoint : host.entrypoints("client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        return host;
    }

    /**
     * The @Inject(at TAIL) handlers on class_1007.method_4213 of a mixin class; its @Mixin target is read
     * from the class file, since that annotation is not kept at run time.
     */
    private static List<Handler> labelHandlers(Class<?> mixinClass) throws Exception {
        ClassNode node = new ClassNode();
        try (InputStream in = resource(mixinClass.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<Type> targets = Annotations.getValue(Annotations.getInvisible(node, Mixin.class), "value");
        // Mixins aimed at any class but class_1007 are skipped here, while Mixin would apply them.
        if (!targets.contains(Type.getType(class_1007.class))) {
            return List.of();
        }
        // Mixin never instantiates a mixin class; it merges the handlers into the target, so they
        // run on the renderer itself. Here one instance per mixin class is built with its no-arg
        // constructor, and the handlers are called on it.
        Object mixin = mixinClass.getDeclaredConstructor().newInstance();
        List<Handler> handlers = new ArrayList<>();
        for (Method method : mixinClass.getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            // Only @Inject handlers on method_4213 whose first at is TAIL are kept; Mixin applies
            // every injector in a listed mixin, whatever its method and point.
            if (inject != null && List.of(inject.method()).contains("method_4213") && "TAIL".equals(inject.at()[0].value())) {
                method.setAccessible(true);
                handlers.add(new Handler(mixin, method));
            }
        }
        return handlers;
    }

    /**
     * One frame for one player: the renderer submits the name label, then each handler runs at its tail.
     */
    public List<Label> frame(class_10055 state) throws ReflectiveOperationException {
        List<Label> labels = new ArrayList<>();
        class_11659 queue = (matrices, pos, yOffset, text, notSneaking, light, squaredDistance, cameraState) ->
                labels.add(new Label(text, pos.y() - state.field_53338.y()));
        class_4587 matrices = new class_4587();
        class_12075 cameraState = new class_12075();
        renderer.method_4213(state, matrices, queue, cameraState);
        for (Handler handler : labelHandlers) {
            // Mixin weaves a TAIL handler into the method before its return; here it is invoked by
            // reflection after method_4213 has returned, with a new non-cancellable CallbackInfo
            // each call.
            handler.method().invoke(handler.mixin(), state, matrices, queue, cameraState, new CallbackInfo("method_4213", false));
        }
        return labels;
    }

    private void run(BufferedReader in, PrintStream out) throws Exception {
        out.println("Commands: render SECONDS NAME@DISTANCE..., config, set TITLE=VALUE, save, quit");
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "render" -> render(Long.parseLong(words[1]), List.of(words).subList(2, words.length), out);
                    case "config" -> {
                        for (Object entrypoint : entrypoints("modmenu")) {
                            screen = (ConfigScreen) ((ModMenuApi) entrypoint).getModConfigScreenFactory()
                                    .create(new class_437(class_2561.method_43470("Mods")));
                        }
                        out.println(screen);
                    }
                    case "set" -> {
                        String assignment = line.trim().substring(3).trim();
                        int equals = assignment.indexOf('=');
                        if (equals < 0) {
                            throw new IllegalArgumentException("Usage: set TITLE=VALUE");
                        }
                        openScreen().set(assignment.substring(0, equals).trim(), assignment.substring(equals + 1).trim());
                    }
                    case "save" -> {
                        openScreen().save();
                        out.println("Saved; back to " + screen.close());
                        screen = null;
                    }
                    case "" -> {
                    }
                    default -> out.println("Unknown command: " + words[0]);
                }
            } catch (RuntimeException e) {
                out.println(e.getMessage() == null ? e.toString() : e.getMessage());
            }
        }
    }

    private ConfigScreen openScreen() {
        if (screen == null) {
            throw new IllegalStateException("No config screen is open: type config first");
        }
        return screen;
    }

    /**
     * Draws a frame about every 100 ms for the given seconds, then prints each player's labels of the last.
     */
    private void render(long seconds, List<String> players, PrintStream out) throws Exception {
        Map<String, class_10055> states = new LinkedHashMap<>();
        for (String player : players) {
            int at = player.lastIndexOf('@');
            double distance = Double.parseDouble(player.substring(at + 1));
            class_10055 state = new class_10055();
            state.field_53337 = class_2561.method_43470(player.substring(0, at));
            state.field_53338 = new class_243(0.0D, 2.0D, distance);
            state.field_53332 = distance * distance;
            states.put(player, state);
        }
        Map<String, List<Label>> lastFrame = new LinkedHashMap<>();
        long end = System.currentTimeMillis() + seconds * 1000L;
        do {
            for (Map.Entry<String, class_10055> player : states.entrySet()) {
                lastFrame.put(player.getKey(), frame(player.getValue()));
            }
            Thread.sleep(100L);
        } while (System.currentTimeMillis() < end);
        lastFrame.forEach((player, labels) -> {
            out.println(player + ":");
            labels.forEach(label -> out.println("  " + label));
        });
    }

    private List<Object> entrypoints(String key) throws ReflectiveOperationException {
        List<Object> entrypoints = new ArrayList<>();
        JsonObject all = modJson.getAsJsonObject("entrypoints");
        if (all.has(key)) {
            for (JsonElement name : all.getAsJsonArray(key)) {
                // Fabric Loader also accepts entrypoints given as Class::member or as objects
                // naming a language adapter; here each entry must be a plain class name with a
                // no-arg constructor.
                entrypoints.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return entrypoints;
    }

    private static JsonObject readJson(String name) throws IOException {
        try (InputStream in = resource(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static InputStream resource(String name) {
        return Objects.requireNonNull(GameHost.class.getClassLoader().getResourceAsStream(name), name);
    }
}
