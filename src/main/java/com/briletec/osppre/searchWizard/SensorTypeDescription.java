/*
 * Keeps a static, replaceable list of sensor types (display name and nominal sweep width), seeded
 * with three defaults, and saves or loads it as "name,width" lines. An optional
 * SearchWizardStructure.SensorInfo link is set only by the three-argument constructor. toString
 * omits that link, so a write-then-read round trip restores names and widths but leaves the link
 * null.
 */
package com.briletec.osppre.searchWizard;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class SensorTypeDescription implements NamedObject {
	
	double nominalSweepWidthKm;
	/**
	 * Null unless the three-argument constructor was used.
	 */
	SearchWizardStructure.SensorInfo sensorInfo;
	
	public SearchWizardStructure.SensorInfo getSensorInfo() {
		return sensorInfo;
	}

	/**
	 * Builds a fresh list on each call; its elements are the shared description objects.
	 */
	public static List<Object> getDescriptions() {
		List<Object> list = new ArrayList<>();
		for (SensorTypeDescription description : sensorTypeDescriptions) {
			list.add(description);
		}
		return list;
	}

	public SensorTypeDescription(String displayName, double nominalSweepWidth) {
		this.displayName = displayName;
		this.nominalSweepWidthKm = nominalSweepWidth;
	}
	
	public SensorTypeDescription(String displayName, double nominalSweepWidth, SearchWizardStructure.SensorInfo sensorInfo) {
		this(displayName, nominalSweepWidth);
		this.sensorInfo = sensorInfo;
	}
	
	/**
	 * Splits on commas without trimming. A line with fewer than two tokens throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric width throws NumberFormatException.
	 */
	public SensorTypeDescription(String line) {
		String[] tokens = line.split(",");
		this.displayName = tokens[0];
		this.nominalSweepWidthKm = Double.parseDouble(tokens[1]);
	}

	public String getDisplayName() {
		return this.displayName;
	}
	
	public double getNominalSweepWidth() {
		return this.nominalSweepWidthKm;
	}

	@Override
	public String toString() {
		return this.displayName + "," + this.nominalSweepWidthKm;
	}

	public static List<SensorTypeDescription> sensorTypeDescriptions = new ArrayList<SensorTypeDescription>();
	static {
		sensorTypeDescriptions.add(new SensorTypeDescription("Visual", 1.0));
		sensorTypeDescriptions.add(new SensorTypeDescription("FLIR", 0.5));
		sensorTypeDescriptions.add(new SensorTypeDescription("Night vision goggles", 0.3));
	}
	
	String displayName;
	
	/**
	 * Separators go before every entry except the first, so no trailing newline is written.
	 */
	public static void write(PrintWriter out) {
		boolean firstDescription = true;
		for (SensorTypeDescription description : sensorTypeDescriptions) {
			if (!firstDescription) {
				out.println();
			} else {
				firstDescription = false;				
			}
			out.print(description);
		}
	}
	
	public static void writeToFile(File file) throws IOException {
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		write(out);
		out.flush();
		out.close();
	}
	
	/**
	 * Parses every line until end of stream, blank ones included.
	 */
	public static List<SensorTypeDescription> read(BufferedReader in) throws IOException {
		List<SensorTypeDescription> descriptionList = new ArrayList<SensorTypeDescription>();
		String line = in.readLine();
		while (line != null) {
			descriptionList.add(new SensorTypeDescription(line));
			line = in.readLine();
		}
		return descriptionList;
	}
	
	/**
	 * The list is assigned only after read succeeds, so it is left unchanged on failure;
	 * try-with-resources closes the reader.
	 */
	public static void readFromFile(File file) throws IOException {
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			sensorTypeDescriptions = read(in);
		}
	}
	
	public static List<String> getDisplayNames() {
		List<String> displayNames = new ArrayList<String>();
		for (SensorTypeDescription description : sensorTypeDescriptions) {
			displayNames.add(description.displayName);
		}
		return displayNames;
	}
	
	public static void main(String[] args) {
		String dir = "C:\\Users\\operator\\Desktop";
		File file = new File(dir, "Sensors.txt");
		File file2 = new File(dir, "Sensors2.txt");
		try {
			writeToFile(file);
			readFromFile(file);
			writeToFile(file2);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getName() {
		return getDisplayName();
	}
}
