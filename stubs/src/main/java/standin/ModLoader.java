// Stand-in host: loads the mods on the classpath as Forge does, once per game.
package standin;

import com.moandjiezana.toml.Toml;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Reads every mods.toml on the classpath once and constructs each listed mod's annotated class. It
 * registers each mod's event subscribers and loads its configs, then posts the setup events to
 * each mod's bus. Work queued during an event runs only after every mod has received it.
 */
final class ModLoader {
    private static final List<ModLoadingContext> MODS = new ArrayList<>();

    private ModLoader() {}

    static synchronized void loadOnce() throws Exception {
        if (!MODS.isEmpty()) return;
        ClassLoader loader = ModLoader.class.getClassLoader();
        Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            List<String> classes = classesBeside(toml);
            Toml mods;
            try (InputStream in = toml.openStream()) {
                mods = new Toml().read(in);
            }
            for (Toml mod : mods.getTables("mods")) construct(mod.getString("modId"), classes, loader);
        }
        for (ModLoadingContext mod : MODS) {
            mod.getConfigs().forEach((file, spec) -> spec.load(Path.of("config", file)));
        }
        dispatch(FMLCommonSetupEvent::new);
        MODS.forEach(mod -> mod.getModEventBus().post(new RegisterKeyMappingsEvent()));
        // The client setup event is posted whatever the dist, and InterModProcessEvent follows
        // with no InterModEnqueueEvent before it, unlike Forge, which posts client setup only on
        // the client and posts the enqueue event first.
        dispatch(FMLClientSetupEvent::new);
        dispatch(InterModProcessEvent::new);
        Out.println("[host] loaded mods: " + String.join(", ", ModList.ids()));
    }

    private static void construct(String modId, List<String> classes, ClassLoader loader) throws Exception {
        ModLoadingContext context = new ModLoadingContext(modId);
        ModLoadingContext.setActive(context);
        MODS.add(context);
        ModList.ids().add(modId);
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : classes) {
            Class<?> type = Class.forName(name, false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) type.getDeclaredConstructor().newInstance();
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId)) && Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
                subscribers.add(type);
            }
        }
        for (Class<?> type : subscribers) {
            Class.forName(type.getName(), true, loader);
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(type);
        }
    }

    private static void dispatch(java.util.function.Function<List<Runnable>, Event> event) {
        List<Runnable> work = new ArrayList<>();
        for (ModLoadingContext mod : MODS) {
            ModLoadingContext.setActive(mod);
            mod.getModEventBus().post(event.apply(work));
        }
        work.forEach(Runnable::run);
    }

    /** Names of the classes stored in the same folder or jar as the mods.toml. */
    private static List<String> classesBeside(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            ((JarURLConnection) toml.openConnection()).getJarFile().stream()
                    .map(e -> e.getName()).filter(n -> n.endsWith(".class"))
                    .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
        } else {
            Path root = Path.of(java.net.URI.create(toml.toString())).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                    String rel = root.relativize(p).toString();
                    names.add(rel.substring(0, rel.length() - 6).replace(java.io.File.separatorChar, '.'));
                });
            }
        }
        names.removeIf(n -> n.endsWith("module-info") || n.endsWith("package-info"));
        return names;
    }
}
