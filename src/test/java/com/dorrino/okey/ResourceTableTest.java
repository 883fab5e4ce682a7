/*
 * Scans each Java source under src/main/java except R.java for R.type.name references. It resolves
 * each one through the generated R nested class by reflection and checks that the resource table
 * gives back the same entry name and type. Requiring more than 50 checks keeps an empty or
 * misplaced source tree from passing.
 */
package com.dorrino.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every R id the code uses names a resource of that name and type in the compiled table. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

	@Test
	public void everyUsedIdNamesItsResource() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Pattern use = Pattern.compile("\\bR\\.(\\w+)\\.(\\w+)");
		int checked = 0;
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// Path.endsWith compares whole name elements, so only a file named exactly R.java is
			// skipped, not one such as OR.java.
			for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java")
					&& !p.endsWith("R.java"))::iterator) {
				Matcher m = use.matcher(read(file));
				while (m.find()) {
					int id = R.class.getClassLoader().loadClass(R.class.getName() + "$" + m.group(1))
							.getField(m.group(2)).getInt(null);
					// Dotted resource names become underscored field names (an entry a.b is field
					// a_b), so dots are mapped before comparing.
					assertEquals(file + ": " + m.group(), m.group(2), res.getResourceEntryName(id).replace('.', '_'));
					assertEquals(file + ": " + m.group(), m.group(1), res.getResourceTypeName(id));
					checked++;
				}
			}
		}
		assertTrue(checked > 50);
	}

	private static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), "UTF-8");
	}
}
