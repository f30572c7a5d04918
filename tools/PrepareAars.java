/*
 * Builds one aapt command and fills it in as the AARs are processed, then runs it once at the end.
 * Each main AAR is unpacked and its classes are merged into the class output. Its res folder is
 * added as another -S source, and its manifest package joins the --extra-packages list. Test AARs
 * only have their classes copied. aapt must run last, after every resource folder and package has
 * been collected.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by the pom in generate-sources: Maven puts no AAR on a class path, so this unpacks
 * each AAR that dependency:copy-dependencies left in target/aars (classes.jar and libs/*.jar into
 * target/classes, or target/test-classes for the test ones) and runs aapt over the app's resources
 * and the libraries', making R for every package and target/resources.ap_ for Robolectric.
 * Arguments: the project folder and the framework-res.apk to link against.
 */
public class PrepareAars {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        // -m makes aapt write R sources into the -J folder. --auto-add-overlay lets the later -S
        // folders add resources that the app's own folder lacks.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", args[1], "-J", target.resolve("generated-sources/r").toString(),
                "-F", target.resolve("resources.ap_").toString(), "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        // list sorts its result, so AARs are merged in name order. A class found in two AARs ends
        // up as the later one, because unzip replaces existing files.
        for (Path aar : list(target.resolve("aars/main"))) {
            Path dir = unpack(aar, target.resolve("aars/unpacked"));
            copyClasses(dir, target.resolve("classes"));
            Path res = dir.resolve("res");
            // An empty res folder is not passed to aapt.
            if (Files.isDirectory(res) && list(res).size() > 0) {
                command.add("-S");
                command.add(res.toString());
            }
            // Only the first package attribute in the manifest is used. A manifest without one
            // adds no package.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(
                    new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8"));
            if (m.find()) packages.add(m.group(1));
        }
        for (Path aar : list(target.resolve("aars/test"))) {
            copyClasses(unpack(aar, target.resolve("aars/unpacked")), target.resolve("test-classes"));
        }
        command.add("--extra-packages");
        command.add(String.join(":", packages));
        Files.createDirectories(target.resolve("generated-sources/r"));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + command);
    }

    /**
     * A missing folder yields an empty list, so an absent aars/test folder simply copies nothing.
     */
    static List<Path> list(Path dir) throws IOException {
        List<Path> paths = new ArrayList<>();
        if (Files.isDirectory(dir)) {
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir)) {
                for (Path p : stream) paths.add(p);
            }
        }
        Collections.sort(paths);
        return paths;
    }

    static Path unpack(Path aar, Path into) throws IOException {
        // For example, foo-1.0.aar unpacks into unpacked/foo-1.0. The folder is not cleared first,
        // so files from earlier runs remain.
        Path dir = into.resolve(aar.getFileName().toString().replace(".aar", ""));
        try (InputStream in = Files.newInputStream(aar)) {
            unzip(in, dir);
        }
        return dir;
    }

    static void copyClasses(Path aarDir, Path into) throws IOException {
        // classes.jar is unzipped after the libs jars, so its entries win on a clash.
        List<Path> jars = new ArrayList<>(list(aarDir.resolve("libs")));
        jars.add(aarDir.resolve("classes.jar"));
        for (Path jar : jars) {
            if (!jar.toString().endsWith(".jar") || !Files.exists(jar)) continue;
            try (InputStream in = Files.newInputStream(jar)) {
                unzip(in, into);
            }
        }
    }

    static void unzip(InputStream in, Path into) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            Path out = into.resolve(e.getName()).normalize();
            // Entries whose normalized path leaves the target folder are skipped, for example
            // "../x". Jar signature files are skipped too.
            if (!out.startsWith(into) || e.getName().matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
            if (e.isDirectory()) {
                Files.createDirectories(out);
            } else {
                Files.createDirectories(out.getParent());
                // Files.copy reads only up to the end of the current entry, and the zip stream is
                // left open for the next one.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
