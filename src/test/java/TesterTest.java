/*
 * Runs Tester as a separate JVM in a temporary directory holding the oracle source. It checks the
 * count line Tester prints and the lab file it writes, which must compile against the kit's
 * classes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TesterTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void countsTheOracleAndWritesItsLabFile() throws Exception
	{
		Path dir = tmp.getRoot().toPath();
		// Where backslash is not a path separator, this whole string is one file name directly
		// inside the temporary directory.
		Files.copy(Path.of("src/main/java/type/or/Check03A.java"),
			dir.resolve("e:\\workspace_type\\jba\\src\\type\\or\\Check03A.java"));
		String classes = new File("target/classes").getAbsolutePath();
		Process tester = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes, "Tester")
			.directory(dir.toFile()).redirectErrorStream(true).start();
		tester.getOutputStream().write('\n');
		// Closing stdin after the single newline gives Tester end of input, so it cannot wait for
		// more.
		tester.getOutputStream().close();
		// Output is read to the end before waitFor, so a full pipe cannot stall the child process.
		String out = new String(tester.getInputStream().readAllBytes());
		assertEquals(out, 0, tester.waitFor());
		assertTrue(out, out.contains("\n03A\t11(8)\n"));

		String lab = Files.readString(dir.resolve("e:\\workspace_type\\lab\\src\\Check03A.java"));
		assertTrue(lab, lab.contains("\nimport java.util.Scanner;\n") && lab.contains("\nimport type.lib.Fraction;\n"));
		assertTrue(lab, lab.contains("\n\tpublic static void main(String[] args)\n"));
		Path source = Files.createDirectory(dir.resolve("lab")).resolve("Check03A.java");
		Files.writeString(source, lab);
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
			"-cp", classes, "-d", dir.toString(), source.toString()));
	}
}
