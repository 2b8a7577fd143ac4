package me.branovik.custombosses;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * Runs the stand-in server in a folder whose plugins/ holds the plug-in jar made from the build's
 * classes, plugin.yml and config.yml included, and collects what the server prints.
 */
final class ServerHarness {

    private final Path folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    ServerHarness(Path folder) throws IOException {
        this.folder = folder;
        Path classes = Path.of("target", "classes");
        Path jar = Files.createDirectories(folder.resolve("plugins")).resolve("CustomBosses.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace('\\', '/')));
                Files.copy(file, out);
            }
        }
    }

    /**
     * Starts a new server on the same folder and returns what it printed.
     */
    String start() {
        server = new StandInServer(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        server.start();
        return take();
    }

    /**
     * Runs console lines as the console does, a tick after each, and returns what they printed.
     */
    String run(String... lines) {
        for (String line : lines) {
            if (server.runLine(line)) {
                server.tick(1);
            } else {
                server.stop();
            }
        }
        return take();
    }

    /**
     * Runs one line without the tick that follows it at the console.
     */
    String runWithoutTick(String line) {
        server.runLine(line);
        return take();
    }

    Path file(String path) {
        return folder.resolve(path);
    }

    void writeBoss(String id, String... yamlLines) throws IOException {
        Files.createDirectories(file("plugins/CustomBosses/bosses"));
        Files.write(file("plugins/CustomBosses/bosses/" + id + ".yml"), List.of(yamlLines));
    }

    String readBoss(String id) throws IOException {
        return Files.readString(file("plugins/CustomBosses/bosses/" + id + ".yml"));
    }

    private String take() {
        String text = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return text;
    }
}
