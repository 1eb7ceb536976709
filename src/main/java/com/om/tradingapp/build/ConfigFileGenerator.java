/*
 * Walks the user through the file system on the console to pick an SDK directory, then writes that
 * path as a single property into the file named by the first program argument. main asks for a
 * start directory, and chooseFlexSDKDirLocation runs a menu loop in which chooseDirectory shows
 * generateDirectoryList's entries and readUserSelection reads each number from the one shared
 * stdin reader. An empty result means start over and repeats the prompt, and null means the search
 * ended with nothing usable.
 */
package com.om.tradingapp.build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;


public class ConfigFileGenerator
{

	/**
	 * Menu numbers of the fixed options printed by chooseDirectory; option 0 selects the current
	 * directory and ends the search.
	 */
	private final int GO_UP_ONE_DIR = 1;
	private final int START_OVER = 2;

	/**
	 * Shared by every prompt, so the start-directory answer and the menu numbers are consumed in
	 * order from one stream.
	 */
	private final BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
	
	public static void main(String[] args)
	{

		String buildPropertiesFileName = args[0];
		
		ConfigFileGenerator configGen = new ConfigFileGenerator();
		

		String flexSDKDir = configGen.chooseFlexSDKDirLocation(configGen.chooseStartDir());
		
		// An empty path comes from the start-over option; only a non-empty path or null leaves
		// this loop.
		while (flexSDKDir != null && flexSDKDir.length() < 1)
		{
			flexSDKDir = configGen.chooseFlexSDKDirLocation(configGen.chooseStartDir());
		}
		
		if(flexSDKDir != null)
		{
			// For example "C:\flex\sdk" is written as "C:/flex/sdk".
			flexSDKDir = configGen.replaceBackSlashesWithForwardSlashes(flexSDKDir);
			configGen.storeSettingsToFile(flexSDKDir, buildPropertiesFileName);
		}
		else
		{
			System.out.println("ERROR: Invalid Directory is selected.  Properties files has not been updated!!! ");
		}
		



	}
	
	
	private String chooseStartDir()
	{
		String startDir = ".";
		
		System.out.println("Enter starting directory for searching FlexSDK e.g 'c:' or '/usr'");
		
		try
		{
			// Returns null at the end of input; "." is kept only if the read throws.
			startDir = stdin.readLine();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		return startDir;
	}
	
	private String replaceBackSlashesWithForwardSlashes(String dir)
	{
		return dir.replace('\\', '/');
	}
	
	private void storeSettingsToFile(String flexSDKDir, String fileName)
	{
		
		System.out.println(" Storing settings to file 'build.properties'");
		
		// The file is overwritten, not appended to, so it ends up holding just this one line.
		File file = new File(fileName);
		
		FileWriter fw;
		try
		{
			fw = new FileWriter(file);
			fw.write("FlexSDK.dir = " +  flexSDKDir);
			fw.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		System.out.println(" creating file" + file.getAbsolutePath());
		
		System.out.println(" File 'build.properties' saved successfuly");
	}

	/**
	 * With a null root the file system roots are listed instead, which is how the menu shows roots
	 * after going up past the top. listFiles gives null for a path that is not a readable
	 * directory, so the result is then an empty array.
	 */
	private String[] generateDirectoryList(String rootDir)
	{
		ArrayList<String> dirs = new ArrayList<String>();
		File[] files;
		if (rootDir != null)
		{
			File root = new File(rootDir);
			files = root.listFiles();
		}
		else
		{
			files = File.listRoots();
		}
		if (files != null)
		{
			for (File file : files)
			{
				// Plain files are skipped, so menu index 3 always maps to the first subdirectory.
				if (file.isDirectory())
				{
					dirs.add(file.getAbsolutePath());
				}
			}
		}
		String[] dirsStrings = new String[dirs.size()];
		dirs.toArray(dirsStrings);

		return dirsStrings;
	}

	/**
	 * Returns -1 for non-numeric input, which keeps the menu loop in chooseDirectory asking again. At
	 * the end of input it returns START_OVER; if the input has also ended at the start-directory
	 * prompt, the search stops with nothing chosen.
	 */
	private int readUserSelection()
	{
		int userSelection = -1;


		try
		{
			String line = stdin.readLine();
			userSelection = line == null ? START_OVER : Integer.parseInt(line);

		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch (NumberFormatException ex)
		{
			System.out.println(" ==============================");
			System.out.println(" Please Enter a valid number!!!");
			System.out.println(" ==============================");
		}

		return userSelection;
	}


	private int chooseDirectory(String[] dirs, String currentDir)
	{
		int selection = -1;

		if (currentDir == null)
		{
			currentDir = "<File System Root>";
		}

		System.out.println("\n\n\n\n");
		System.out.println( " ##################################");
		System.out.println();
		System.out.println( " Current Directory: \n" + currentDir);
		System.out.println();
		System.out.println( " ##################################");

		
		int i=0;

		// Negative numbers, and the -1 from unparsable input, repeat the menu.
		while (selection < 0)
		{
			System.out.println();
			System.out.println("-----------------------------------");
			

			System.out.println( i + ". " + " Select current directory.");
			i++;
			System.out.println(i + ". " + ".. - go up one level");
			i++;
			System.out.println( i + ". " + "Start over");
			i++;


			for(String dir : dirs)
			{
				System.out.println( i + ". " + dir);
				i++;
			}

			System.out.println(" -- -- -- ");
			// Reset so a repeated menu numbers its entries from 0 again.
			i=0;



			System.out.println("Please Choose a Directory to continue the search or enter number '0' to select current directory" );
			selection = readUserSelection();

			// The highest valid choice is dirs.length + 2; with two subdirectories, 0 to 4 are
			// accepted and 5 is rejected.
			if(selection > dirs.length + 2)
			{
				System.out.println( " The selection '" + selection + "' is invalid please make a valid selection!");
				selection = -1;
			}

		} 

		return selection;
	}


	private String chooseFlexSDKDirLocation(String startDir)
	{
		// The input ended before a start directory was given: nothing is chosen.
		if(startDir == null)
		{
			return null;
		}
		String currentDirPath = new File(startDir).getAbsolutePath();
		
		String[] dirs = generateDirectoryList(currentDirPath);
		int selection = chooseDirectory(dirs, currentDirPath);

		while(selection != 0)
		{

			switch(selection)
			{
			case GO_UP_ONE_DIR:
				File parentDir = null;
				// Once the path is null (the roots listing), going up again keeps it null.
				if(currentDirPath != null)
				{
					parentDir = new File(currentDirPath).getParentFile();
				}
				if(parentDir == null)
				{
					currentDirPath = null;
				}
				else
				{
					currentDirPath = parentDir.getAbsolutePath();
				}
				break;
			case START_OVER:
				currentDirPath = "";
				// Setting 0 ends the loop with an empty path, so main asks for a start directory again.
				selection = 0;
				break;
			default:
				// directory entries are listed after the three fixed menu options
				currentDirPath = dirs[selection - 3];
				
			}

			if(selection != 0)
			{
				dirs = generateDirectoryList(currentDirPath);
				selection = chooseDirectory(dirs, currentDirPath);
			}
		}

		// A null path, reached by selecting 0 while the roots are listed, is returned without a
		// message, and main reports it as an error.
		if(currentDirPath != null && currentDirPath.length() > 0)
		{
			System.out.println(" You've selected the following directory: " + "\n"+ currentDirPath);
		}

		return currentDirPath;
	}
}
