package com.melberix.ewalker.start;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import dalvik.system.DexFile;

/**
 * The installed app's dex file on the JVM: it lists the classes of the app's class folder, so that
 * ARouter's start-up scan finds the generated route tables as it does on a phone.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() {
        try {
            String app = com.melberix.ewalker.App.class.getName().replace('.', '/') + ".class";
            String url = com.melberix.ewalker.App.class.getClassLoader().getResource(app).toURI().getPath();
            Path root = new File(url.substring(0, url.length() - app.length())).toPath();
            try (Stream<Path> files = Files.walk(root)) {
                List<String> names = files.map(p -> root.relativize(p).toString())
                        .filter(n -> n.endsWith(".class"))
                        .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.'))
                        .collect(Collectors.toList());
                return Collections.enumeration(names);
            }
        } catch (IOException | URISyntaxException e) {
            return Collections.emptyEnumeration();
        }
    }

    @Implementation
    protected void close() {
    }
}
