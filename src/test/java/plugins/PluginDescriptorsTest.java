/*
 * Loads each part's META-INF/plugin.xml from the class output and tries to resolve every class
 * named by one of a fixed set of attributes on any element. It collects the part and class name of
 * each one not found, so a single run reports all of them.
 */
package plugins;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every class that a part's plugin.xml registers with the host is in the build.
 */
class PluginDescriptorsTest {
    /**
     * Values of these attributes are treated as class names; an attribute an element lacks reads
     * as an empty string and is skipped.
     */
    private static final Set<String> CLASS_ATTRIBUTES = Set.of("implementation", "serviceImplementation",
            "serviceInterface", "class", "instance", "implementationClass", "provider", "factoryClass", "topic");

    @Test
    void registeredClassesExist() throws Exception {
        // The classpath root that Flags was loaded from is scanned, and each of its children is
        // taken as one part.
        File classes = new File(app.diagram.Flags.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> missing = new ArrayList<>();
        int found = 0;
        for (File part : classes.listFiles()) {
            File descriptor = new File(part, "META-INF/plugin.xml");
            if (!descriptor.isFile()) {
                continue;
            }
            NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptor)
                    .getElementsByTagName("*");
            for (int i = 0; i < elements.getLength(); i++) {
                Element element = (Element) elements.item(i);
                for (String attribute : CLASS_ATTRIBUTES) {
                    String name = element.getAttribute(attribute);
                    if (!name.isEmpty()) {
                        found++;
                        try {
                            // Passing false loads the class without running its static
                            // initialisers, so a class that would fail while initialising still
                            // counts as present.
                            Class.forName(name, false, getClass().getClassLoader());
                        } catch (ClassNotFoundException e) {
                            missing.add(part.getName() + ": " + name);
                        }
                    }
                }
            }
        }
        assertTrue(missing.isEmpty(), "not in the build: " + missing);
        // Without this check, a run that found no descriptors at all would pass with nothing
        // missing.
        assertFalse(found == 0, "no plugin.xml registers a class");
    }
}
