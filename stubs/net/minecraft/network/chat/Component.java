// Stand-in for Minecraft's Component (the game cannot be had here): literal or translated text.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Component {
    private static Map<String, String> translations;
    private final String text;
    private final Object[] args;
    private final boolean literal;

    private Component(String text, Object[] args, boolean literal) {
        this.text = text;
        this.args = args;
        this.literal = literal;
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], true);
    }

    public static Component m_237115_(String key) {
        return new Component(key, new Object[0], false);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, args, false);
    }

    /** What the player reads: the English text with its arguments put in, or the key where none is known. */
    public String getString() {
        String format = literal ? null : translations().get(text);
        if (format == null) {
            return text;
        }
        // String.format takes Java's full format syntax and throws on a slot it can't fill, where
        // Minecraft reads only its %s-style slots and does not throw.
        return String.format(format, Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
    }

    /**
     * Only English is read, once, from every class path entry, where Minecraft loads the chosen
     * language through its resource manager.
     */
    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            try {
                for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                    Path root = Path.of(entry);
                    if (Files.isDirectory(root)) {
                        readLanguages(root);
                    } else if (entry.endsWith(".jar") && Files.isRegularFile(root)) {
                        try (FileSystem jar = FileSystems.newFileSystem(root)) {
                            readLanguages(jar.getPath("/"));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return translations;
    }

    /** Reads assets/(namespace)/lang/en_us.json under a class path root. */
    @SuppressWarnings("unchecked")
    private static void readLanguages(Path root) throws IOException {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) {
            return;
        }
        List<Path> files;
        try (Stream<Path> namespaces = Files.list(assets)) {
            files = namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList();
        }
        for (Path file : files) {
            try (Reader reader = Files.newBufferedReader(file)) {
                translations.putAll(new Gson().fromJson(reader, Map.class));
            }
        }
    }
}
