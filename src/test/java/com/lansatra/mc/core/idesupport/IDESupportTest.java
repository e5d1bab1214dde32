/*
 * Checks, inside the running host, how BasicIDESupport validates, resolves and creates file
 * resources, how the write-unique, append and delete jobs act on an MCFile, and how
 * FiletypeManager finds the opener contributed for ".mctest". Each test works in a fresh temporary
 * folder from the rule, so files left by one test never reach another. The jobs are not scheduled;
 * each is run directly with a NullProgressMonitor, so its status can be checked as soon as run
 * returns.
 */
package com.lansatra.mc.core.idesupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lansatra.mc.core.InHost;
import com.lansatra.mc.core.MCFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/**
 * File resources of the IDE support, the file jobs over {@link MCFile} and the openers of the
 * extension point filetypeopener.
 */
@RunWith(InHost.class)
public class IDESupportTest {
	/**
	 * JUnit makes a new folder before each test and deletes it, with its contents, afterwards.
	 */
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	/**
	 * Opens files ending in ".mctest", contributed by the test fragment.
	 */
	public static class Opener extends OpenHandler {
		/**
		 * The body is empty because the tests only check that this type is the one returned for a
		 * ".mctest" name.
		 */
		@Override
		public void open(IWorkbenchWindow window, Object context) {
		}
	}

	private static InputStream stream(String text) {
		// Encodes as UTF-8 so that the text written by a job compares equal to what read decodes.
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void createsValidatesAndResolvesResourcesAndWritesUnique() throws Exception {
		BasicIDESupport support = new BasicIDESupport();
		File dir = m_folder.getRoot();
		File existing = m_folder.newFile("rec.jfr"); //$NON-NLS-1$
		Files.write(existing.toPath(), "old".getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		// Validation has three outcomes: a folder path gives the folder status and an existing
		// file gives the exists status, both as shared constants and so checked with assertSame. A
		// path to a missing file in an existing folder is OK.
		assertSame(IIDESupport.FILE_PATH_IS_A_FOLDER, support.validateFileResourcePath(dir.getPath()));
		assertSame(IIDESupport.FILE_EXISTS_STATUS, support.validateFileResourcePath(existing.getPath()));
		assertTrue(support.validateFileResourcePath(new File(dir, "new.jfr").getPath()).isOK()); //$NON-NLS-1$
		assertEquals(existing, support.resolveFileSystemPath(existing.getPath()));
		// Resolving a path with no file behind it must throw FileNotFoundException; fail() is
		// reached only if the call returns.
		try {
			support.resolveFileSystemPath(new File(dir, "missing.jfr").getPath()); //$NON-NLS-1$
			fail();
		} catch (FileNotFoundException e) {
		}
		// A folder path is refused with IllegalArgumentException instead of being turned into a
		// resource.
		try {
			support.createFileResource(dir.getPath());
			fail();
		} catch (IllegalArgumentException e) {
		}

		MCFile file = support.createFileResource(existing.getPath());
		// Writing "new" uniquely to the path of rec.jfr must leave "old" in that file and put
		// "new" in exactly one new file named "rec", then anything, then ".jfr".
		IStatus status = new JobFileWriteUnique("write", file, stream("new")).run(new NullProgressMonitor()); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(status.getMessage(), status.isOK());
		assertEquals("old", read(existing)); //$NON-NLS-1$
		// Excluding the original leaves only files the job created, so the count of one proves no
		// second copy was made.
		File[] files = dir.listFiles((d, name) -> !name.equals("rec.jfr")); //$NON-NLS-1$
		assertEquals(1, files.length);
		assertTrue(files[0].getName(), files[0].getName().matches("rec.*\\.jfr")); //$NON-NLS-1$
		assertEquals("new", read(files[0])); //$NON-NLS-1$
	}

	@Test
	public void appendsAndDeletes() throws Exception {
		File target = new File(m_folder.getRoot(), "log.txt"); //$NON-NLS-1$
		// The target does not exist yet, so the first append has to create it.
		MCFile file = new BasicIDESupport().createDefaultFileResource(target.getPath());
		NullProgressMonitor monitor = new NullProgressMonitor();
		assertTrue(new JobFileAppend("append", file, stream("ab")).run(monitor).isOK()); //$NON-NLS-1$ //$NON-NLS-2$
		// The second append goes after the first, so the file holds "ab" + "cd" = "abcd", and the
		// status message names the path.
		IStatus status = new JobFileAppend("append", file, stream("cd")).run(monitor); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Appended to the file " + target.getPath(), status.getMessage()); //$NON-NLS-1$
		assertEquals("abcd", read(target)); //$NON-NLS-1$

		assertTrue(new JobFileDelete("delete", file).run(monitor).isOK()); //$NON-NLS-1$
		assertTrue(!target.exists());
		// Deleting a file that is already gone gives an ERROR status carrying an IOException, not
		// an OK.
		status = new JobFileDelete("delete", file).run(monitor); //$NON-NLS-1$
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals("Could not delete the file " + target.getPath(), status.getMessage()); //$NON-NLS-1$
		assertTrue(status.getException() instanceof IOException);
	}

	@Test
	public void findsTheContributedOpenerAndSkipsABrokenOne() {
		// The manager reads the openers contributed to the filetypeopener extension point; the
		// test expects exactly one, which serves ".mctest" and not ".txt".
		FiletypeManager manager = new FiletypeManager();
		assertTrue(manager.getFileOpener("a.mctest") instanceof Opener); //$NON-NLS-1$
		assertNull(manager.getFileOpener("a.txt")); //$NON-NLS-1$
		IFiletypeOpener[] openers = manager.getFiletypeOpeners();
		assertEquals(1, openers.length);
		assertEquals("MC test file", openers[0].getFileExtensionsNames()[0]); //$NON-NLS-1$
	}
}
