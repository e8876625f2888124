// Part of the Minecraft stand-in, in place of the game's resource and data pack loading: finds the
// files that the mods on the class path ship under one folder of every namespace, such as
// assets/<namespace>/lang/en_us.json or data/<namespace>/curios/slots/<name>.json.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Scans class path roots directly rather than through the game's resource manager and pack list.
 */
public final class ClasspathResources {
    private ClasspathResources() {
    }

    /** Every JSON file whose path is root/<namespace>/folder/<name>.json, by that path. */
    public static Map<String, JsonElement> listJson(String root, String folder) {
        Map<String, JsonElement> found = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = ClasspathResources.class.getClassLoader().getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(entry -> entry.getName()).filter(name -> matches(name, root, folder)).forEach(name -> found.put(name, read(name)));
                    }
                } else {
                    Path base = Path.of(url.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(base.resolve(root))) {
                        files.map(file -> base.relativize(file).toString().replace('\\', '/')).filter(name -> matches(name, root, folder)).forEach(name -> found.put(name, read(name)));
                    }
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException("Cannot list " + root, exception);
        }
        return found;
    }

    /**
     * The names of the classes in each class path root (a folder or a jar) that holds the given
     * file, as a loader finds the classes of the mod files that declare mods.
     */
    public static List<String> classesBeside(String marker) {
        List<String> classes = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClasspathResources.class.getClassLoader().getResources(marker))) {
                if ("jar".equals(url.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(entry -> entry.getName()).filter(name -> name.endsWith(".class")).forEach(name -> classes.add(className(name)));
                    }
                } else {
                    Path base = Path.of(url.toURI());
                    for (String ignored : marker.split("/")) {
                        base = base.getParent();
                    }
                    Path root = base;
                    try (Stream<Path> files = Files.walk(root)) {
                        files.map(file -> root.relativize(file).toString().replace('\\', '/')).filter(name -> name.endsWith(".class")).forEach(name -> classes.add(className(name)));
                    }
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException("Cannot list the classes beside " + marker, exception);
        }
        return classes;
    }

    private static String className(String file) {
        return file.substring(0, file.length() - ".class".length()).replace('/', '.');
    }

    private static boolean matches(String name, String root, String folder) {
        String[] parts = name.split("/");
        // The folder must be the file's direct parent, unlike the game's resource listing, which
        // also finds files in subfolders.
        return name.endsWith(".json") && parts.length >= 4 && parts[0].equals(root)
                && String.join("/", java.util.Arrays.copyOfRange(parts, 2, parts.length - 1)).equals(folder);
    }

    private static JsonElement read(String name) {
        try (Reader reader = new InputStreamReader(ClasspathResources.class.getClassLoader().getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
