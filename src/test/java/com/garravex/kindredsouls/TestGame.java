package com.garravex.kindredsouls;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import com.garravex.kindredsouls.api.ISkill;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import standin.Host;
import standin.Out;

/** Starts the stand-in host in the test's working folder and plays launcher actions on it. */
final class TestGame {
    private TestGame() {}

    /** A skill as another mod would register it. */
    record Skill(ResourceLocation getId, ResourceLocation getParentAbilityType, Component getDisplayName, Component getDescription,
                 ResourceLocation getIconTexture, int getX, int getY, List<ResourceLocation> getDependencies) implements ISkill {
        Skill(String id, ResourceLocation type, int x, int y, ResourceLocation... dependencies) {
            this(new ResourceLocation("kindred_souls_test", id), type, Component.m_237113_(id.substring(0, 1).toUpperCase() + id.substring(1)),
                    Component.m_237113_("The " + id + " skill."), new ResourceLocation("minecraft", "textures/item/apple.png"), x, y, List.of(dependencies));
        }
    }

    /** A new world; the first start of a test class also begins with no config files. */
    static Host start(String world) throws Exception {
        if (Host.get() == null) delete(Path.of("config"));
        delete(Path.of(world));
        Host host = Host.start(Path.of(world));
        Out.take();
        return host;
    }

    /** Plays the actions and returns what they printed. */
    static List<String> play(String... actions) {
        for (String action : actions) Host.get().perform(action);
        return Out.take();
    }

    static void assertPrinted(List<String> lines, String expected) {
        assertTrue(lines.stream().anyMatch(l -> l.contains(expected)), () -> "expected a line with \"" + expected + "\" in:\n" + String.join("\n", lines));
    }

    static void delete(Path path) {
        if (!Files.exists(path)) return;
        try (Stream<Path> files = Files.walk(path)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
