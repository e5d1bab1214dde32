package com.lansatra.mc.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts the program in its real host: Equinox with every bundle of the class path (the platform
 * from Maven Central, this bundle as the directory target/classes and the test fragment as
 * target/test-classes), running the application of this bundle. Arguments go to the
 * application, e.g. <code>-designer</code>.
 */
public final class Host {
	private static final String[] STARTED = {"org.eclipse.equinox.common@2:start", //$NON-NLS-1$
			"org.apache.felix.scr@2:start", "org.eclipse.equinox.event@2:start", //$NON-NLS-1$ //$NON-NLS-2$
			"org.eclipse.core.runtime@start"}; //$NON-NLS-1$

	private Host() {
	}

	public static void main(String[] args) throws Exception {
		Object code = run(args);
		System.exit(code instanceof Integer ? (Integer) code : 0);
	}

	/**
	 * Boots the host and runs the application until the workbench closes.
	 *
	 * @return the exit code of the application
	 */
	public static Object run(String... args) throws Exception {
		List<String> bundles = new ArrayList<>();
		List<Path> batik = new ArrayList<>();
		File buildDir = null;
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) { //$NON-NLS-1$
			File file = new File(entry);
			String name = symbolicName(file);
			if (file.getName().startsWith("batik-") || file.getName().startsWith("xml-apis-ext")) { //$NON-NLS-1$ //$NON-NLS-2$
				batik.add(file.toPath());
			} else if (name != null && !name.equals("org.eclipse.osgi")) { //$NON-NLS-1$
				String suffix = ""; //$NON-NLS-1$
				for (String started : STARTED) {
					if (started.startsWith(name + '@')) {
						suffix = started.substring(name.length());
					}
				}
				bundles.add("reference:" + file.toURI() + suffix); //$NON-NLS-1$
				if (name.equals(CorePlugin.PLUGIN_ID)) {
					buildDir = file.getParentFile();
				}
			}
		}
		bundles.add("reference:" + wrapBatik(buildDir, batik).toUri()); //$NON-NLS-1$
		File config = new File(buildDir, "host/configuration"); //$NON-NLS-1$
		deleteTree(config.toPath());
		Map<String, String> props = new java.util.HashMap<>();
		props.put("osgi.bundles", String.join(",", bundles)); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("osgi.bundles.defaultStartLevel", "4"); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("osgi.configuration.area", config.toURI().toString()); //$NON-NLS-1$
		props.put("osgi.instance.area", new File(buildDir, "host/workspace").toURI().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("osgi.install.area", buildDir.toURI().toString()); //$NON-NLS-1$
		props.put("osgi.noShutdown", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("eclipse.application", CorePlugin.PLUGIN_ID + ".application"); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("eclipse.consoleLog", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("osgi.parentClassloader", "app"); //$NON-NLS-1$ //$NON-NLS-2$
		props.put("org.osgi.framework.bootdelegation", "org.junit.*,junit.*,org.hamcrest.*"); //$NON-NLS-1$ //$NON-NLS-2$
		EclipseStarter.setInitialProperties(props);
		return EclipseStarter.run(args, null);
	}

	private static String symbolicName(File file) throws IOException {
		Manifest manifest = null;
		if (file.isDirectory()) {
			File mf = new File(file, "META-INF/MANIFEST.MF"); //$NON-NLS-1$
			if (mf.isFile()) {
				try (InputStream in = Files.newInputStream(mf.toPath())) {
					manifest = new Manifest(in);
				}
			}
		} else if (file.getName().endsWith(".jar")) { //$NON-NLS-1$
			try (JarFile jar = new JarFile(file)) {
				manifest = jar.getManifest();
			}
		}
		String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName"); //$NON-NLS-1$
		return name == null ? null : name.split(";")[0].trim(); //$NON-NLS-1$
	}

	/**
	 * The CSS engine of the workbench requires the bundle org.apache.batik.css, which Maven
	 * Central serves only as plain jars: wrap them into one directory bundle.
	 */
	private static Path wrapBatik(File buildDir, List<Path> jars) throws IOException {
		Path dir = new File(buildDir, "host/org.apache.batik.css").toPath(); //$NON-NLS-1$
		Files.createDirectories(dir.resolve("META-INF")); //$NON-NLS-1$
		StringBuilder classPath = new StringBuilder();
		StringBuilder packages = new StringBuilder();
		for (Path jar : jars) {
			Files.copy(jar, dir.resolve(jar.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			classPath.append(classPath.length() == 0 ? "" : ",\n ").append(jar.getFileName()); //$NON-NLS-1$ //$NON-NLS-2$
			try (JarFile jarFile = new JarFile(jar.toFile())) {
				jarFile.stream().filter(e -> e.getName().endsWith(".class")) //$NON-NLS-1$
						.map(e -> e.getName().substring(0, e.getName().lastIndexOf('/')).replace('/', '.'))
						.distinct().forEach(p -> packages.append(packages.length() == 0 ? "" : ",\n ").append(p) //$NON-NLS-1$ //$NON-NLS-2$
								.append(p.startsWith("org.w3c.css.sac") ? ";version=1.3.0" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		String manifest = "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n" //$NON-NLS-1$
				+ "Bundle-SymbolicName: org.apache.batik.css\nBundle-Version: 1.17.0\n" //$NON-NLS-1$
				+ "Bundle-ClassPath: " + classPath + "\nExport-Package: " + packages //$NON-NLS-1$ //$NON-NLS-2$
				+ "\nDynamicImport-Package: *\n"; //$NON-NLS-1$
		Files.writeString(dir.resolve("META-INF/MANIFEST.MF"), manifest); //$NON-NLS-1$
		return dir;
	}

	private static void deleteTree(Path path) throws IOException {
		if (Files.exists(path)) {
			try (var walk = Files.walk(path)) {
				walk.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}
}
