/*
 * Drives ConfigFileGenerator.main end to end. Each test builds a start directory with one
 * subdirectory, feeds menu answers through a replaced System.in and captures System.out. It then
 * checks the properties file whose path is passed as the only argument. run relies on makeTree
 * having set the paths first. written reads the file back whole, so each expected string is the
 * file's complete content. The tests cover entering a subdirectory, going up, starting over, bad
 * input, the file system root and end of input.
 */
package com.om.tradingapp.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the tool as a user does: the answers on System.in, one a line, in a tree with one
 * subdirectory per level so that each menu has a single directory entry, number 3.
 */
public class ConfigFileGeneratorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File top;
	private File sub;
	private File properties;

	@Before
	public void makeTree() throws Exception
	{
		top = tmp.newFolder("top");
		// A single mkdir creates this, so it only succeeds where the backslash is part of one name
		// rather than a separator; the first test expects the path written with sdk/4.6.
		sub = new File(top, "sdk\\4.6");
		assertTrue(sub.mkdir());
		// Kept outside top, so the tree under top holds only the one subdirectory.
		properties = new File(tmp.getRoot(), "build.properties");
	}

	private String run(String... answers)
	{
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The trailing newline makes the last answer a complete line, and once the answers run
		// out, further reads hit end of input.
		System.setIn(new ByteArrayInputStream((String.join("\n", answers) + "\n").getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(printed, true));
		try
		{
			ConfigFileGenerator.main(new String[] { properties.getPath() });
		}
		finally
		{
			// Restored in finally, so a run that throws still leaves later tests with the real
			// streams.
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}

	private String written() throws Exception
	{
		return new String(Files.readAllBytes(properties.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void choosingASubdirectoryReplacesTheFileWithItsPath() throws Exception
	{
		Files.write(properties.toPath(), "old = value\n".getBytes(StandardCharsets.UTF_8));
		run(top.getPath(), "3", "0");
		// The expected string has no trailing newline and no old line, so the previous content
		// must be replaced, not appended to.
		assertEquals("FlexSDK.dir = " + top.getAbsolutePath() + "/sdk/4.6", written());
	}

	@Test
	public void goingUpSelectsTheParent() throws Exception
	{
		run(sub.getPath(), "1", "0");
		assertEquals("FlexSDK.dir = " + top.getAbsolutePath(), written());
	}

	@Test
	public void startingOverAsksForAStartDirectoryAgain() throws Exception
	{
		String printed = run(sub.getPath(), "2", top.getPath(), "0");
		// split with limit -1 keeps trailing empty pieces, so two prompts give three pieces and a
		// count of 2.
		assertEquals(2, printed.split("Enter starting directory", -1).length - 1);
		assertEquals("FlexSDK.dir = " + top.getAbsolutePath(), written());
	}

	@Test
	public void typingMistakesAreReportedAndAskedAgain() throws Exception
	{
		// 4 is one past the menu: three fixed options and one directory.
		String printed = run(top.getPath(), "three", "4", "0");
		assertTrue(printed.contains("Please Enter a valid number!!!"));
		assertTrue(printed.contains("The selection '4' is invalid"));
		assertEquals("FlexSDK.dir = " + top.getAbsolutePath(), written());
	}

	@Test
	public void selectingTheFileSystemRootsIsRefused() throws Exception
	{
		String printed = run("/", "1", "0");
		assertTrue(printed.contains("ERROR: Invalid Directory is selected."));
		assertFalse(properties.exists());
	}

	/**
	 * The timeout fails the test instead of hanging if end of input made the menu loop forever.
	 */
	@Test(timeout = 10000)
	public void endOfInputAtTheMenuStopsAndLeavesTheFile() throws Exception
	{
		Files.write(properties.toPath(), "old = value\n".getBytes(StandardCharsets.UTF_8));
		String printed = run(top.getPath());
		assertTrue(printed.contains("ERROR: Invalid Directory is selected."));
		assertEquals("old = value\n", written());
	}
}
