/*
 * Keeps a static, replaceable list of platform descriptions (display name, speed in knots and
 * hours on station), seeded with four defaults. It saves and loads the list as comma-separated
 * lines, one description per line. write and read use the same "name,speed,hours" form that
 * toString produces, so writeToFile followed by readFromFile restores equal values. readFromFile
 * replaces the whole list.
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

public class SensorPlatformDescription implements NamedObject {
		
	public SensorPlatformDescription(String displayName, double speedKnots, double timeOnStationHours) {
		this.displayName = displayName;
		this.speedKnots = speedKnots;
		this.timeOnStationHours = timeOnStationHours;
	}
	
	/**
	 * Parses "name,speed,hours" without trimming the name. An empty line yields one token and
	 * throws ArrayIndexOutOfBoundsException, and a non-numeric value throws NumberFormatException.
	 */
	public SensorPlatformDescription(String line) {
		String[] tokens = line.split(",");
		this.displayName = tokens[0];
		this.speedKnots = Double.parseDouble(tokens[1]);
		this.timeOnStationHours = Double.parseDouble(tokens[2]);
	}
	
	public String getDisplayName() {
		return this.displayName;
	}
	
	public double getSpeedKnots() {
		return this.speedKnots;
	}
	
	public double getTimeOnStationHours() {
		return this.timeOnStationHours;
	}

	@Override
	public String toString() {
		return this.displayName + "," + this.speedKnots + "," + this.timeOnStationHours;
	}

	public static List<SensorPlatformDescription> sensorPlatformDescriptions = new ArrayList<SensorPlatformDescription>();
	static {
		sensorPlatformDescriptions.add(new SensorPlatformDescription("Helicopter", 60, 1.5));
		sensorPlatformDescriptions.add(new SensorPlatformDescription("Fixed wing aircraft", 90, 2));
		sensorPlatformDescriptions.add(new SensorPlatformDescription("UAV", 30, 2));
		sensorPlatformDescriptions.add(new SensorPlatformDescription("Ground", 2, 4));
	}
	
	String displayName;
	double speedKnots;
	double timeOnStationHours;
	
	/**
	 * A line break goes before every description except the first, so the output has no trailing
	 * newline.
	 */
	public static void write(PrintWriter out) {
		boolean firstDescription = true;
		for (SensorPlatformDescription description : sensorPlatformDescriptions) {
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
	 * Reads to end of stream, and every line, blank ones included, becomes a description.
	 */
	public static List<SensorPlatformDescription> read(BufferedReader in) throws IOException {
		List<SensorPlatformDescription> descriptionList = new ArrayList<SensorPlatformDescription>();
		String line = in.readLine();
		while (line != null) {
			descriptionList.add(new SensorPlatformDescription(line));
			line = in.readLine();
		}
		return descriptionList;
	}
	
	/**
	 * The static list is replaced only after read returns, so a failure leaves it unchanged; the
	 * reader is closed either way.
	 */
	public static void readFromFile(File file) throws IOException {
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			sensorPlatformDescriptions = read(in);
		}
	}
	
	public static List<String> getDisplayNames() {
		List<String> displayNames = new ArrayList<String>();
		for (SensorPlatformDescription description : sensorPlatformDescriptions) {
			displayNames.add(description.displayName);
		}
		return displayNames;
	}
	
	/**
	 * Builds a new list on each call, so callers can change it without touching the static list,
	 * though the description objects are shared.
	 */
	public static List<Object> getPlatformDescriptions() {
		List<Object> list = new ArrayList<>();
		for (SensorPlatformDescription description : sensorPlatformDescriptions) {
			list.add(description);
		}
		return list;
	}
	
	/**
	 * Writes, re-reads and rewrites the list so the two output files can be compared.
	 */
	public static void main(String[] args) {
		String dir = "C:\\Users\\operator\\Desktop";
		File file = new File(dir, "Platforms.txt");
		File file2 = new File(dir, "Platforms2.txt");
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
