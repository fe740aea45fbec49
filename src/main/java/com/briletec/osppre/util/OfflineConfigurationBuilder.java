package com.briletec.osppre.util;

import com.briletec.osppre.api.OsppreConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A class for the facilitation of the building of configuration information in 
 * localized places on the filesystem.
 */
public class OfflineConfigurationBuilder
{
	// The default location on the filesystem,
	// determined by whether or not the builder is run as part of the stand-alone GUI application
	static File dir = new File(System.getProperty((OsppreConstants.isSTAND_ALONE_GUI()) ? "user.dir" : "user.home"));
	
	// Top of the preset directory tree
	public static File presetFilesDir = new File(dir, "PresetAreas");
	
	// World Wind configuration file stuff
	public static File configFileDir = new File(presetFilesDir, "WWConfigFiles");
	
	// Area configuration file stuff
	public static File areaDataDir = new File(presetFilesDir, "Area Data");
	
	// METHOD: main
	public static void main(String[] args)
	{
		// Get original files
		File worldWindConfigFile = new File(dir, "WorldWindConfig.xml");
		
		worldWindConfigFile = getFile("Original WorldWind configuration file", worldWindConfigFile);
		
		File dataFileStore = new File(dir, "DataFileStore.xml");
		
		dataFileStore = getFile("Original cache info file", dataFileStore);
		
		// Set the area name(s) to your preference.  Note that any Strings can be used;
		// the list is shown in a dialog where names can be edited, added or removed.
		List<String> areaNames = new ArrayList<String>();
		
		// This adds a number of default areas to the list.
		areaNames.add("SERE");
		areaNames.add("FortIrwin");
		areaNames.add("FlorenceAZ");
		areaNames.add("GoldwaterAZ");
		areaNames.add("Ohio");
	
		areaNames = getAreaNames(areaNames);
		
		// If no names were selected, skip all file creation and exit
		if (areaNames.size() > 0) { 
			// Verify directory structure
						
			// Top of the preset directory tree
			if (!presetFilesDir.exists())
				presetFilesDir.mkdir();
							
			// World Wind configuration file stuff
			if (!configFileDir.exists())
				configFileDir.mkdir();
		
			File dataStoreFileDir = new File(configFileDir, "DataStoreConfig");
			if (!dataStoreFileDir.exists())
				dataStoreFileDir.mkdir();
			
			// Set up area caches
			File cacheDir = new File(presetFilesDir, "Caches");
			if (!cacheDir.exists())
				cacheDir.mkdir();
			
			
			if (!areaDataDir.exists())
				areaDataDir.mkdir();
			
			// For each area chosen:
			// 1. Create cache directory
			// 2. Create area data store directory
			// 3. Create data store config file
			// 4. Create config file
			for (String areaName : areaNames) {
				// 1. Create cache directory
				File areaCacheDir = new File(cacheDir, areaName + "_WorldWindCache");
				if (!areaCacheDir.exists())
					areaCacheDir.mkdir();
				
				// 2. Create area data store directory
				File specificAreaDataDir = new File(areaDataDir, areaName + "_AreaData");
				if (!specificAreaDataDir.exists())
					specificAreaDataDir.mkdir();

				// 3. Create the new DataStoreConfig file, with new reference to the respective cache
				File wwDataFileStore = new File(dataStoreFileDir, areaName + "_DataFileStore.xml");
				String dataCacheName = presetFilesDir.getName() + "/" + cacheDir.getName() + "/" + areaCacheDir.getName();
				replaceStringInFile(dataFileStore, wwDataFileStore, "WorldWindCache", dataCacheName);
				
				// 4. Change name of data store config file in configuration file
				File wwConfigFile = new File(configFileDir, areaName + "_WorldWindConfig.xml");
				String dataFileStoreName = presetFilesDir.getName() + "/" + configFileDir.getName() 
							+ "/" + dataStoreFileDir.getName() + "/" + wwDataFileStore.getName();
				replaceStringInFile(worldWindConfigFile, wwConfigFile, "DataFileStore.xml", dataFileStoreName);
			
			}
		}
		
		System.exit(0);

	}
	
	// Shows the area names in an editable dialog and returns the non-empty lines
    private static List<String> getAreaNames(List<String> areaNamesIn) {
    	List<String> areaNamesOut = new ArrayList<String>();
    	
    	JDialog dialog = new JDialog();
    	
    	JTextArea textArea = new JTextArea();
    	StringWriter nameList = new StringWriter();
    	PrintWriter out = new PrintWriter(nameList);
    	boolean firstLine = true;
    	for (String areaName : areaNamesIn) {
    		if (firstLine)
    			firstLine = false;
    		else
    			out.println();
    		
    		out.print(areaName);
    	}
    	
    	textArea.setText(nameList.toString());
    	JScrollPane scrollPane = new JScrollPane(textArea);
    	dialog.add(scrollPane);
    	dialog.setModal(true);
    	
    	dialog.pack();
    	dialog.setLocationRelativeTo(null);

    	dialog.setVisible(true);
    	
    	StringReader namesOut = new StringReader(textArea.getText());
    	BufferedReader in = new BufferedReader(namesOut);
    	
    	try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.length() > 0) {
					areaNamesOut.add(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	return areaNamesOut;
	}

	// For obtaining the appropriate original file
	private static File getFile (String description, File proposedFile) {
		JFileChooser chooser = new JFileChooser(proposedFile.getParentFile());
    	chooser.setDialogTitle(description);
    	
    	if (proposedFile.exists())
    		chooser.setSelectedFile(proposedFile);
    	
    	chooser.showOpenDialog(null);
    	
    	// Cancelled with no file proposed: there is no original to build from, so end as main does
    	if (chooser.getSelectedFile() == null)
    		System.exit(0);
    	
    	return chooser.getSelectedFile();
    }
	
	// Utility function for localizing XML file settings
	private static void replaceStringInFile(File infile, File outfile,
			String instring, String outstring)
	
	{
		// The "infile" is the file that provides the basis for the mods
		// The "outfile" is the file that contains the mods
		// The "outstring" replaces all occurrences of "instring" in "infile" and writes it to "outfile"
		
		try (BufferedReader in = new BufferedReader(new FileReader(infile));
				PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(outfile)))) {
			
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.contains(instring)) {
					line = line.replace(instring, outstring);
				}
				
					out.println(line);
			}
			
			in.close();
			
			out.flush();
			out.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
		
}
