/*
 * Turns the AAR dependencies listed by Maven into classes and resources that a plain JVM test run
 * can use. main reads the two path lists in the target directory and calls unpack on each AAR.
 * unpack uses unzip to merge the AAR's jars into a class directory, and it also collects the AAR's
 * res directory and manifest package. main then runs aapt once over all of them. A non-zero aapt
 * exit fails the step.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven: Maven resolves AARs but puts none on a class path. This unzips each
 * AAR, puts its classes.jar (and libs/*.jar) into target/classes (test-only AARs into
 * target/test-classes), and runs aapt over the app's resources and every AAR's resources to make
 * the R classes and the resource package that Robolectric reads.
 * Usage: java build/PrepareAndroid.java basedir targetDir framework-res.apk
 */
public class PrepareAndroid {

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Set<String> main = read(target.resolve("aars-main.txt"));
        Set<String> test = read(target.resolve("aars-test.txt"));
        // An AAR in both lists is unpacked only once, into classes.
        test.removeAll(main);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // Main AARs are unpacked first, so their res directories come before the test ones in the
        // aapt command.
        for (String aar : main) unpack(Path.of(aar), target, target.resolve("classes"), resDirs, packages);
        for (String aar : test) unpack(Path.of(aar), target, target.resolve("test-classes"), resDirs, packages);
        // The app's own R class already comes from the manifest passed with -M, so its package is
        // not listed again as an extra package.
        packages.remove("br.com.obrovio");

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // The native filter library is compiled into target/native by the next build step.
        Files.createDirectories(target.resolve("native"));
        // -f overwrites earlier output, and -m writes R.java under package directories.
        // --auto-add-overlay lets later -S directories add resources the app does not define, and
        // -I links against the framework APK.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", args[2], "-J", gen.toString(), "-F", target.resolve("app.ap_").toString(),
                "-A", base.resolve("src/main/assets").toString(), "-S", base.resolve("src/main/res").toString()));
        // When two -S directories define the same resource, aapt keeps the leftmost one. The app's
        // res, added first above, therefore overrides any AAR resource with that name.
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        // --extra-packages makes aapt write an R class with the same ids into each AAR package,
        // with the packages joined by colons.
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    private static Set<String> read(Path list) throws IOException {
        Set<String> paths = new LinkedHashSet<>();
        // Splits on the platform path separator and drops blank entries. The LinkedHashSet keeps
        // first-seen order and collapses repeats, so on Unix "a.aar:b.aar:a.aar" gives a.aar,
        // b.aar.
        for (String p : Files.readString(list).trim().split(File.pathSeparator)) {
            if (!p.isBlank()) paths.add(p.trim());
        }
        return paths;
    }

    private static void unpack(Path aar, Path target, Path classes, List<String> resDirs, Set<String> packages)
            throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aars").resolve(name);
        unzip(Files.newInputStream(aar), dir);
        Path jar = dir.resolve("classes.jar");
        // All classes.jar and libs jars merge into one directory. A file present in two jars keeps
        // whichever copy is written last.
        if (Files.exists(jar)) unzip(Files.newInputStream(jar), classes);
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (var jars = Files.list(libs)) {
                for (Path lib : (Iterable<Path>) jars::iterator) {
                    if (lib.toString().endsWith(".jar")) unzip(Files.newInputStream(lib), classes);
                }
            }
        }
        Path res = dir.resolve("res");
        if (Files.isDirectory(res)) resDirs.add(res.toString());
        Path manifest = dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            // Only the first package attribute in the manifest text is used. A manifest without
            // one adds no package.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest, StandardCharsets.UTF_8));
            if (m.find()) packages.add(m.group(1));
        }
    }

    private static void unzip(InputStream in, Path dest) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Entries whose normalized path falls outside dest (for example, ones containing
                // ../) are skipped. Jar signature files under META-INF are skipped too.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest) || e.getName().matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
