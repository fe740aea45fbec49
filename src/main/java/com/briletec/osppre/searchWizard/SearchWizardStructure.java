/*
 * Holds a search setup built from tagged text lines: platforms, sensors, sensor lists, factor
 * lists and factors, linked to each other by string ids. readStructure or getDefaultStructure
 * passes lines to extractStructure, which parses each line into one of five lists. Lookups then
 * follow the chain platform → sensor list → sensors → factor list → factors, using a linear id
 * search at each step. Platform speeds are stored in km/h and sensor sweep widths in km, converted
 * on parse from mph and feet and back again by each toString. loadStructure returns an override
 * set with setManuallySetStructure, otherwise a file in the given directory, otherwise the
 * built-in default.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Information about structure of search wizard - e.g. what kind of conditions are present, 
 * and which affect which platform-sensor combinations.
 *
 */
public class SearchWizardStructure {
	private static final Logger LOGGER = LoggerFactory.getLogger(SearchWizardStructure.class);
	
	/**
	 * Miles-per-hour to kilometres-per-hour factor; its inverse turns stored km/h back into mph
	 * when a platform is written.
	 */
	private static final double mph2kph = 1.60934;
	private static final double kph2mph = 1.0 / mph2kph;
	
	/**
	 * Feet to kilometres: 1500 ft becomes 1500 × 0.0003048 = 0.4572 km; the inverse turns stored
	 * km back into feet on output.
	 */
	private static final double ft2km = 0.0003048;
	private static final double km2ft = 1.0 / ft2km;

	/**
	 * The five lists keep input order and are filled only by extractStructure. Ids are not checked
	 * for uniqueness, so single-record lookups take the first match, while getSensorsFromListId
	 * gathers every match.
	 */
	List<PlatformInfo> platformInfo = new ArrayList<SearchWizardStructure.PlatformInfo>();
	List<SensorInfo> sensorInfo = new ArrayList<SearchWizardStructure.SensorInfo>();
	List<SensorListInfo> sensorListInfo = new ArrayList<SearchWizardStructure.SensorListInfo>();
	List<FactorListInfo> factorListInfo = new ArrayList<SearchWizardStructure.FactorListInfo>();
	List<FactorInfo> factorInfo = new ArrayList<SearchWizardStructure.FactorInfo>();
	
	public List<PlatformInfo> getPlatforms() {
		return platformInfo;
	}
	
	private List<String> getPlatformNames() {
		List<String> platformNames = new ArrayList<String>();
		for (PlatformInfo info : this.platformInfo) {
			platformNames.add(info.getName());
		}
		return platformNames;
	}
	
	/**
	 * Returns an empty list when no sensor list has the platform's sensorListId. Otherwise it
	 * returns the sensors of every sensor list with that id.
	 */
	public List<SensorInfo> getSensorsForPlatform(PlatformInfo platform) {
		List<SensorInfo> sensors = new ArrayList<SensorInfo>();
		for (SensorListInfo sensorList : this.sensorListInfo) {
			if (sensorList.id.equals(platform.sensorListId)) {
				return getSensorsFromListId(sensorList.id);
			}
		}
		return sensors;
	}
	
	/**
	 * Only the first factor list whose id equals the sensor's factorListId is used, and its
	 * factors come back in the order the list names them. A factor id with no FACTOR record adds a
	 * null entry.
	 */
	public List<FactorInfo> getFactors(SensorInfo sensor) {
		List<FactorInfo> factors = new ArrayList<SearchWizardStructure.FactorInfo>();
		for (FactorListInfo factorList : this.factorListInfo) {
			if (factorList.id.equals(sensor.factorListId)) {
				for (String factorId : factorList.factorIds) {
					factors.add(getFactorInfo(factorId));
				}
				return factors;
			}
		}
		return factors;
	}
	

	/**
	 * Concatenates the sensors of all lists sharing the id, in list order. A sensor id with no
	 * SENSOR record adds null.
	 */
	private List<SensorInfo> getSensorsFromListId(String sensorListId) {
		List<SensorInfo> sensors = new ArrayList<SearchWizardStructure.SensorInfo>();
		for (SensorListInfo listInfo : this.sensorListInfo) {
			if (listInfo.id.equals(sensorListId)) {
				List<String> sensorIds = listInfo.sensors;
				for (String sensorId : sensorIds) {
					sensors.add(getSensorInfo(sensorId));
				}
			}
		}
		return sensors;
	}
	
	/**
	 * Linear search that returns the first record with the id, or null if none has it.
	 */
	private SensorInfo getSensorInfo(String sensorId) {
		for (SensorInfo info : this.sensorInfo) {
			if (info.id.equals(sensorId)) {
				return info;
			}
		}
		return null;
	}
	
	private FactorInfo getFactorInfo(String factorInfoId) {
		for (FactorInfo info : this.factorInfo) {
			if (info.id.equals(factorInfoId)) {
				return info;
			}
		}
		return null;
	}
	
	/**
	 * Comment lines (starting with #) and empty lines are dropped before parsing; lines of only
	 * spaces pass through but match no prefix later. The reader is created before the try, so an
	 * open failure has nothing to close and the IOException propagates. Parsed records are
	 * appended to any already held.
	 */
	public void readStructure(File file) throws IOException {
		LOGGER.debug("Reading SearchWizardStructure from file: {}", file);
		BufferedReader in = null;
		in = new BufferedReader(new FileReader(file));
		try {
			List<String> validLines = new ArrayList<String>();
			String line = in.readLine();
			while (line != null) {
				if (!line.startsWith("#") && line.length() != 0) {
					validLines.add(line);
				}
				line = in.readLine();
			}
			extractStructure(validLines);
		} finally {
			in.close();
		}
	}
	
	/**
	 * Dispatches on prefix, and a line matching none is skipped. Because the factor test includes
	 * the colon, a FACTOR_LIST line never matches it. A malformed tagged line throws from its
	 * record constructor, for example ArrayIndexOutOfBoundsException or NumberFormatException.
	 */
	private void extractStructure(List<String> lines) {
		for (String line : lines) {
			if (line.startsWith("SENSOR:")) {
				this.sensorInfo.add(new SensorInfo(line));
			} else if (line.startsWith("PLATFORM:")) {
				this.platformInfo.add(new PlatformInfo(line));
			} else if (line.startsWith("FACTOR:")) {
				this.factorInfo.add(new FactorInfo(line));
			} else if (line.startsWith("FACTOR_LIST")) {
				this.factorListInfo.add(new FactorListInfo(line));
			} else if (line.startsWith("SENSOR_LIST")) {
				this.sensorListInfo.add(new SensorListInfo(line));
			}
		}
	}
	
	/**
	 * Writes each record's toString on its own line, grouped by type. Those formats carry the
	 * prefixes extractStructure reads, so readStructure can load the file again. An IOException is
	 * printed rather than thrown.
	 */
	public void writeToFile(File outFile) {
		PrintWriter out = null;
		try {
			out = new PrintWriter(new BufferedWriter(new FileWriter(outFile)));
			for (PlatformInfo info : this.platformInfo) {
				out.println(info);
			}
			for (SensorInfo info : this.sensorInfo) {
				out.println(info);
			}
			for (SensorListInfo info : this.sensorListInfo) {
				out.println(info);
			}
			for (FactorListInfo info : this.factorListInfo) {
				out.println(info);
			}
			for (FactorInfo info : this.factorInfo) {
				out.println(info);
			}
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// For creating a java source code text file with structure, so can paste into source
	// and not have to read from a text file.
	public void writeToFileForCode(File outFile) {
		// The output is a Java snippet in the same shape as getDefaultStructure. It declares a
		// structure and a lines list, adds each record's text as a string literal via
		// writeCodeLine, then calls extractStructure and returns.
		PrintWriter out = null;
		try {
			out = new PrintWriter(new BufferedWriter(new FileWriter(outFile)));
			out.println("SearchWizardStructure structure = new SearchWizardStructure();");
			out.println("List<String> lines = new ArrayList<>();");
			for (PlatformInfo info : this.platformInfo) {
				writeCodeLine(info.toString(), out);
			}
			for (SensorInfo info : this.sensorInfo) {
				writeCodeLine(info.toString(), out);
			}
			for (SensorListInfo info : this.sensorListInfo) {
				writeCodeLine(info.toString(), out);
			}
			for (FactorListInfo info : this.factorListInfo) {
				writeCodeLine(info.toString(), out);
			}
			for (FactorInfo info : this.factorInfo) {
				writeCodeLine(info.toString(), out);
			}
			out.println("structure.extractStructure(lines);");
			out.println("return structure;");
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void writeCodeLine(String content, PrintWriter out) {
		out.println("lines.add(\"" + content + "\");");
	}
	
	/**
	 * Platform parsed from "PLATFORM: id:name,speedMph,hours,sensorListId". For "PLATFORM:
	 * NPS_DEFAULT_FOOT:Foot,3.0,2.0,NPS_DEFAULT_FOOT" the id trims to NPS_DEFAULT_FOOT, the speed
	 * is stored as 3.0 × 1.60934 = 4.82802 km/h, and the time on station is 2.0 hours.
	 */
	public static class PlatformInfo implements NamedObject  {
		String id;
		String name;
		double speedKmPerHr;
		double timeOnStationHr;
		String sensorListId;
		
		PlatformInfo(String line) {
			// Any other prefix returns early, leaving the string fields null and the numbers zero.
			if (!line.startsWith("PLATFORM:")) {
				return;
			}
			// Splitting on every colon puts the id in part 1 and the comma list in part 2; text
			// after any further colon is not read.
			String[] colonSplit = line.split(":");
			this.id = colonSplit[1].trim();
			String content = colonSplit[2];
			String[] tokens = content.split(",");
			this.name = tokens[0].trim();
			this.speedKmPerHr = Double.parseDouble(tokens[1]) * mph2kph;
			this.timeOnStationHr = Double.parseDouble(tokens[2]);
			this.sensorListId = tokens[3].trim();
		}
		
		public String getId() {
			return this.id;
		}
		
		@Override
		public String getName() {
			return this.name;
		}
		
		public double getSpeedKmPerHr() {
			return this.speedKmPerHr;
		}
		
		public double getTimeOnStationHr() {
			return this.timeOnStationHr;
		}
		
		public String getSensorListId() {
			return this.sensorListId;
		}

		@Override
		public String toString() {
			// Converts the speed back to mph, so the line re-parses to the same values up to
			// floating-point rounding.
			String out = "PLATFORM: " + this.id + ":" + this.name + "," + (this.speedKmPerHr * kph2mph) + "," + this.timeOnStationHr + "," + this.sensorListId;
			return out;
		}
	}
	
	/**
	 * Sensor parsed from "SENSOR: id:name,widthFeet,factorListId", with the width stored in km.
	 * For example, 1500.0 ft is held as 0.4572 km, and toString multiplies it back to feet.
	 */
	public static class SensorInfo implements NamedObject {
		String id;
		String name;
		private double baseSweepWidthKm;
		String factorListId;
		
		SensorInfo(String line) {
			if (!line.startsWith("SENSOR:")) {
				return;
			}
			String[] colonSplit = line.split(":");
			this.id = colonSplit[1].trim();
			String content = colonSplit[2];
			String[] tokens = content.split(",");
			this.name = tokens[0].trim();
			setBaseSweepWidthKm(Double.parseDouble(tokens[1]) * ft2km);
			this.factorListId = tokens[2].trim();	
		}

		@Override
		public String toString() {
			String out = "SENSOR: " + this.id + ":" + this.name + "," + (getBaseSweepWidthKm() * km2ft) + "," + this.factorListId;
			return out;
		}
		
		@Override
		public String getName() {
			return this.name;
		}

		public double getBaseSweepWidthKm() {
			return baseSweepWidthKm;
		}

		public void setBaseSweepWidthKm(double baseSweepWidthKm) {
			this.baseSweepWidthKm = baseSweepWidthKm;
		}
	}
	
	public static class SensorListInfo {
		String id;
		List<String> sensors;
		
		/**
		 * Sensor list parsed from "SENSOR_LIST: id:sensorId,sensorId,...". Each comma-separated
		 * token after the second colon is trimmed and kept in order, and a wrong prefix leaves
		 * sensors null.
		 */
		SensorListInfo(String line) {
			if (!line.startsWith("SENSOR_LIST:")) {
				return;
			}
			String[] colonSplit = line.split(":");
			this.id = colonSplit[1].trim();
			this.sensors = new ArrayList<String>();
			String content = colonSplit[2];
			String [] sensorIds = content.split(",");
			for (String sensorId : sensorIds) {
				this.sensors.add(sensorId.trim());
			}
		}
		
		/**
		 * Joins the ids with commas and no spaces, the form the constructor reads.
		 */
		@Override
		public String toString() {
			String out = "SENSOR_LIST: " + this.id + ":";
			boolean firstItem = true;
			for (String sensor : this.sensors) {
				if (firstItem) {
					firstItem = false;
				} else {
					out = out + ",";
				}
				out = out + sensor;
			}
			return out;
		}
	}
	
	/**
	 * Parsed from "FACTOR_LIST: id: name,factorId,...", where the first token after the second
	 * colon is the list's name and the rest are factor ids. For the ND_FL_LIST default line the
	 * name is FLIR, followed by three factor ids.
	 */
	private static class FactorListInfo implements NamedObject {
		String id;
		String name;
		List<String> factorIds;
		
		FactorListInfo(String line) {
			String[] colonSplit = line.split(":");
			// Fewer than three colon-separated parts, or a wrong prefix, returns early with all
			// fields null.
			if (colonSplit.length < 3) {
				return;
			}
			if (!colonSplit[0].startsWith("FACTOR_LIST")) {
				return;
			}
			
			this.id = colonSplit[1].trim();
			String content = colonSplit[2];
			String [] tokens = content.split(",");
			this.name = tokens[0].trim();
			this.factorIds = new ArrayList<String>();
			for (int indx = 1; indx < tokens.length; indx++) {	
				this.factorIds.add(tokens[indx].trim());
			}	
		}
	
		@Override
		public String toString() {
			// The space after the second colon does no harm on re-read, because the constructor
			// trims the name.
			String out = "FACTOR_LIST: " + this.id + ": " + this.name;
			for (String factorId : factorIds) {
				out = out + "," + factorId;
			}
			return out;
		}

		@Override
		public String getName() {
			return this.name;
		}
		
	}
	
	/**
	 * Factor type with alternating option names and scale values, where factorNames and scales
	 * share indexes. For example, "FACTOR: DF_NP_CREW:Crew status,Fresh,1.0,Fatigued,0.85" gives
	 * type "Crew status", names [Fresh, Fatigued] and scales [1.0, 0.85].
	 */
	public static class FactorInfo {
		String id;
		private String factorTypeName;
		List<String> factorNames;
		List<Double> scales;
		
		FactorInfo(String line) {
			String[] colonSplit = line.split(":");
			if (colonSplit.length < 3) {
				return;
			}
			if (!colonSplit[0].startsWith("FACTOR")) {
				return;
			}
			
			this.id = colonSplit[1].trim();
			String content = colonSplit[2];
			String [] tokens = content.split(",");
			setFactorTypeName(tokens[0].trim());
			this.factorNames = new ArrayList<String>();
			this.scales = new ArrayList<Double>();
			// Steps two tokens at a time while both a name and its value exist. With 5 tokens indx
			// takes 1 then 3, and a trailing name without a value is dropped.
			for (int indx = 1; indx < tokens.length - 1; indx += 2) {
				this.factorNames.add(tokens[indx].trim());
				this.scales.add(Double.parseDouble(tokens[indx+1]));
			}
		}

		@Override
		public String toString() {
			// The type name is followed by a comma and then name,scale pairs. With no pairs the
			// line ends in a comma, which split discards on re-read.
			String out = "FACTOR: " + this.id + ":" + getFactorTypeName() + ",";
			boolean firstFactor = true;
			for (int indx = 0; indx < this.factorNames.size(); indx++) {
				if (firstFactor) {
					firstFactor = false;
				} else {
					out = out + ",";
				}
				out = out + this.factorNames.get(indx) + "," + this.scales.get(indx);
			}
			return out;
		}

		public String getFactorTypeName() {
			return factorTypeName;
		}

		public List<Double> getScales() {
			return scales;
		}

		public void setFactorTypeName(String factorTypeName) {
			this.factorTypeName = factorTypeName;
		}
		
		public List<String> getFactorNames() {
			return factorNames;
		}
		
	}
	
	/**
	 * Built-in setup with two platforms, five sensors, two sensor lists, five factor lists and
	 * five factors. It is parsed through the same extractStructure path as a file.
	 */
	private static SearchWizardStructure getDefaultStructure() {
		SearchWizardStructure structure = new SearchWizardStructure();
		List<String> lines = new ArrayList<String>();
		lines.add("PLATFORM:   NPS_DEFAULT_FOOT:Foot,3.0,2.0,NPS_DEFAULT_FOOT");
		lines.add("PLATFORM:   NPS_DEFAULT_HELO:Helicopter,60.0,1.0,NPS_DEFAULT_HELO");
		lines.add("SENSOR: NPS_DEFAULT_VISUAL_HELO:Visual,1500.0,ND_VIS_HELO_LIST");
		lines.add("SENSOR: NPS_DEFAULT_NIGHT_VISION_HELO:Night vision goggles,1000.0,ND_NT_VIS_HELO_LIST");
		lines.add("SENSOR: NPS_DEFAULT_FLIR:FLIR,2000.0,ND_FL_LIST");
		lines.add("SENSOR: NPS_DEFAULT_VISUAL_FOOT:Visual,300.0,ND_VIS_FT_LIST");
		lines.add("SENSOR: NPS_DEFAULT_NIGHT_VISION_FOOT:Night vision,200.0,ND_NT_VIS_FT_LIST");
		lines.add("SENSOR_LIST: NPS_DEFAULT_HELO:NPS_DEFAULT_VISUAL_HELO,NPS_DEFAULT_NIGHT_VISION_HELO,NPS_DEFAULT_FLIR");
		lines.add("SENSOR_LIST: NPS_DEFAULT_FOOT:NPS_DEFAULT_VISUAL_FOOT,NPS_DEFAULT_NIGHT_VISION_FOOT");
		lines.add("FACTOR_LIST: ND_VIS_HELO_LIST: Visual,DF_NP_HELO_ELEV,DF_NP_CREW,DF_NP_AIR_SEASON");
		lines.add("FACTOR_LIST: ND_NT_VIS_HELO_LIST: Night vision,DF_NP_HELO_ELEV,DF_NP_CREW,DF_NP_AIR_SEASON");
		lines.add("FACTOR_LIST: ND_FL_LIST: FLIR,DF_NP_HELO_ELEV,DF_NP_CREW,DF_NP_AIR_SEASON");
		lines.add("FACTOR_LIST: ND_VIS_FT_LIST: Visual,DF_NP_FT_PARTY_SIzE,DF_NP_CREW,DF_NP_FT_SEASON");
		lines.add("FACTOR_LIST: ND_NT_VIS_FT_LIST: Night vision,DF_NP_FT_PARTY_SIzE,DF_NP_CREW,DF_NP_FT_SEASON");
		lines.add("FACTOR: DF_NP_HELO_ELEV:Elevation,Under 500ft,1.0,500ft to 1000ft,0.8,Over 1000ft,0.7");
		lines.add("FACTOR: DF_NP_CREW:Crew status,Fresh,1.0,Fatigued,0.85");
		lines.add("FACTOR: DF_NP_AIR_SEASON:Season,Spring,0.8,Summer,0.7,Fall,0.9,Winter,1.0");
		lines.add("FACTOR: DF_NP_FT_SEASON:Season,Spring,0.9,Summer,0.9,Fall,0.9,Winter,1.1");
		lines.add("FACTOR: DF_NP_FT_PARTY_SIzE:Foot search party size,1,1.0,2,2.0,4,4.0,6,6.0,8,8.0");
		structure.extractStructure(lines);
		return structure;
	}
	
	/**
	 * If not null, returned by loadStructure instead of the default structure.
	 */
	private static SearchWizardStructure manuallySetStructure = null;
	
	/**
	 * Setting null restores the normal file-or-default lookup in loadStructure.
	 */
	protected static void setManuallySetStructure(SearchWizardStructure struct) {
		manuallySetStructure = struct;
	}
	
	/**
	 * Name of the file loadStructure looks for in the given directory; it is public and mutable,
	 * so changing it affects later loads.
	 */
	public static String defaultStructureFileName = "Search wizard setup.txt";
	
	/**
	 * The file is parsed into a fresh structure that replaces the default only after readStructure
	 * returns. Any exception, from an unreadable file or a malformed line, therefore leaves the
	 * default in place and is only printed. A null directory or a missing file also yields the
	 * default.
	 */
	public static SearchWizardStructure loadStructure(File directoryName) {
		if (manuallySetStructure != null) {
			return manuallySetStructure;
		}
		SearchWizardStructure struct = getDefaultStructure();
		if (directoryName != null) {
			File structureFile = new File(directoryName, defaultStructureFileName);
			if (structureFile.exists()) {
				try {
					SearchWizardStructure structFromFile = new SearchWizardStructure();
					structFromFile.readStructure(structureFile);
					struct = structFromFile;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return struct;
	}
	
	public static void main(String[] arg) {
		testOne();
	}
	
	/**
	 * Prints the default structure as a tree: each platform, its sensors indented once and each
	 * sensor's factors indented twice.
	 */
	private static void testTwo() {
		SearchWizardStructure structure = getDefaultStructure();
		for (PlatformInfo platform : structure.platformInfo) {
			System.out.println(platform);
			for (SensorInfo sensor : structure.getSensorsForPlatform(platform)) {
				System.out.println("\t" + sensor);
				for (FactorInfo factor : structure.getFactors(sensor)) {
					System.out.println("\t\t" + factor);
				}
			}
		}
	}
	
	/**
	 * Reads a fixed setup file, prints the platform names, then writes the code form of the
	 * structure to another fixed file. If the read fails, the error is printed and an empty
	 * structure is still written.
	 */
	private static void testOne() {
		SearchWizardStructure structure = new SearchWizardStructure();
		File file = new File("C:\\Users\\operator\\Desktop\\Search wizard setup.txt");
		try {
			structure.readStructure(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (String platformName : structure.getPlatformNames()) {
			System.out.println(platformName);
		}
		File outFile = new File("C:\\Users\\operator\\Desktop\\SearchWizardStructureCode.txt");
		structure.writeToFileForCode(outFile);
		
	}
}
