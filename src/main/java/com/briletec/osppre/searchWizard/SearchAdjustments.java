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
 * Data structure for all possible search adjustments.
 *
 */
public class SearchAdjustments {
	
	/** Individual logger */
	private final static Logger LOGGER = LoggerFactory.getLogger( SearchAdjustments.class );
	
	/** Adjustment category. */
	String category;
	
	/** Types of adjustment. */
	List<AdjustmentType> types;
	
	/**
	 * Non-static inner class, so every instance needs an enclosing SearchAdjustments. It holds one
	 * named option and its factor. The line constructor takes the category of the enclosing
	 * adjustments.
	 */
	public class AdjustmentType implements NamedObject {
		
		/**
		 * True name for the type.  This is how SearchAdjustment objects name
		 * their adjustment.
		 */
		private String type;
	
		/**
		 * Category of the adjustment type.
		 */
		String category;
		
		/**
		 * Actual adjustment factor.  Between 0 and 1.
		 */
		private double adjustment;
	
		/**
		 * Constructor.
		 */
		public AdjustmentType( String category, String type, double adjustment ) {
			this.category = category;
			setType( type );
			setAdjustment( adjustment );
		}
		
		/**
		 * Constructor.
		 */
		public AdjustmentType( String line ) {
			// Parses the "type,factor" form that toString writes, e.g. "Heavy fog,0.4" gives type
			// "Heavy fog" and 0.4. A line without a comma, including a
			// blank line, throws ArrayIndexOutOfBoundsException. A non-numeric factor throws
			// NumberFormatException. A type name containing a comma is cut at that comma.
			String[] tokens = line.split( "," );
			// The category is that of the enclosing adjustments.
			this.category = SearchAdjustments.this.category;
			setType( tokens[0] );
			setAdjustment( Double.parseDouble( tokens[1] ) );
		}
		
		@Override
		public String toString() {
			// Must stay in step with the line constructor, since write saves types through this.
			// Whole factors print as "1.0". Category is not included: a reload takes it from the
			// category line.
			return getType() + "," + getAdjustment();
		}
		
		@Override
		public String getName() {
			return getType();
		}

		/**
		 * @return the category
		 */
		public String getCategory() {
			return category;
		}

		/**
		 * @return the adjustment
		 */
		public double getAdjustment() {
			// Runs on every read, including each toString call during write.
			LOGGER.debug( "Getting adjustment: '{}, {}, {}'", category, type, adjustment );
			return adjustment;
		}

		/**
		 * @param adjustment the adjustment to set
		 */
		public void setAdjustment(double adjustment) {
			this.adjustment = adjustment;
		}

		/**
		 * @return the type
		 */
		public String getType() {
			return type;
		}

		/**
		 * @param type the type to set
		 */
		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param category Adjustment category.
	 */
	public SearchAdjustments( String category ) {		
		this.category = category;
		types = new ArrayList<AdjustmentType>();
	}
	
	/**
	 * Add an adjustment type.
	 * 
	 * @param line Adjustment type line of the form "type,adjustment".
	 */
	public void addAdjustmentType( String line ) {			
		types.add( new AdjustmentType( line ) );
	}
	
	/**
	 * Add an adjustment type.
	 * 
	 * @param category Category of the adjustment type.
	 * @param type New adjustment type.
	 * @param adjustment Adjustment factor of the new type.
	 */
	public void addAdjustmentType( String category, String type, double adjustment ) {			
		types.add( new AdjustmentType( category, type, adjustment ) );
	}

	/**
	 * Get all possible adjustment type names.
	 * 
	 * @return Adjustment type names lists.
	 */
	public List<String> getAdjustmentTypesNames() {
		// New list on each call, in insertion order.
		List<String> adjustmentTypes = new ArrayList<String>();
		for( AdjustmentType type: types ) {
			adjustmentTypes.add( type.getType() );
		}
		return adjustmentTypes;
	}
	
	/**
	 * Get all possible adjustment types.
	 * 
	 * @return Adjustment types list.
	 */
	public List<Object> getAdjustmentTypes() {
		// Copy of the list, so changes to it leave types untouched, but its elements are the same
		// AdjustmentType objects.
		List<Object> returnTypes = new ArrayList<Object>();
		for( AdjustmentType type: types ) {
			returnTypes.add( type );
		}
		return returnTypes;
	}
	
	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}
	
	/**
	 * Category goes on the first line, then one type per line. Lines are separated rather than
	 * terminated, so the output ends without a newline. With no types, only the category line is
	 * written.
	 */
	public void write( PrintWriter out ) {
		
		out.println( category );
		boolean firstDescription = true;
		for( AdjustmentType type: types ) {
			if( !firstDescription ) {
				out.println();				
			} else {
				firstDescription = false;
			}				
			out.print( type );
		}		
	}
	
	public void writeToFile( File file ) throws IOException {
		
		// Overwrites any existing file.
		PrintWriter out = new PrintWriter( new BufferedWriter( new FileWriter( file ) ) );
		write( out );		
		out.flush();
		out.close();
	}
	
	public static SearchAdjustments read( BufferedReader in ) throws IOException {
	
		// The first line is always taken as the category. An empty file gives a null category and
		// no types.
		String line = in.readLine();
		SearchAdjustments searchAdjustments = new SearchAdjustments( line );
		for( line = in.readLine(); line != null; line = in.readLine() ) {							
			
			// Every remaining line must parse as "type,factor". One bad line aborts the whole
			// read.
			searchAdjustments.addAdjustmentType( line );								
		}
		return searchAdjustments;
	}
	
	public static SearchAdjustments read( File file ) throws IOException {
		LOGGER.debug( "Reading in search adjustments from file: {}", file );
		// The reader is closed even when parsing throws.
		try( BufferedReader in = new BufferedReader( new FileReader( file ) ) ) {
			return read( in );
		}
	}
	
	/**
	 * Public, mutable defaults shared by the whole program. readFromDir does not update these four
	 * fields.
	 */
	public static SearchAdjustments altitudeAdjustments;
	public static SearchAdjustments weatherConditionsAdjustments;
	public static SearchAdjustments timeOfYearAdjustments;
	public static SearchAdjustments crewConditionAdjustments;

	/**
	 * Registry that writeSearchAdjustments saves. readFromDir replaces it wholesale.
	 */
	public static List<SearchAdjustments> searchAdjustments;
	static{
		// Each type is given its category here; types read back from a file take theirs from the
		// category line.
		altitudeAdjustments = new SearchAdjustments( "Platform altitude" );
		altitudeAdjustments.addAdjustmentType( "Platform altitude", "Under 1000 feet", 1 );
		altitudeAdjustments.addAdjustmentType( "Platform altitude", "1000 to 2500 feet", 0.9 );
		altitudeAdjustments.addAdjustmentType( "Platform altitude", "Over 2500 feet", 0.75 );
				
		weatherConditionsAdjustments = new SearchAdjustments( "Weather conditions" );
		weatherConditionsAdjustments.addAdjustmentType( "Weather conditions", "Clear", 1 );
		weatherConditionsAdjustments.addAdjustmentType( "Weather conditions", "Overcast", 0.95 );
		weatherConditionsAdjustments.addAdjustmentType( "Weather conditions", "Heavy cloud cover", 0.9 );
		weatherConditionsAdjustments.addAdjustmentType( "Weather conditions", "Light precipitation", 0.8 );
		weatherConditionsAdjustments.addAdjustmentType( "Weather conditions", "Heavy precipitation", 0.7 );
		weatherConditionsAdjustments.addAdjustmentType( "Weather conditions", "Light fog", 0.7 );
		weatherConditionsAdjustments.addAdjustmentType( "Weather conditions", "Heavy fog", 0.4 );
		
		timeOfYearAdjustments = new SearchAdjustments( "Season" );
		timeOfYearAdjustments.addAdjustmentType( "Season", "Spring", 0.9 );
		timeOfYearAdjustments.addAdjustmentType( "Season", "Summer", 0.8 );
		timeOfYearAdjustments.addAdjustmentType( "Season", "Fall", 0.9 );
		timeOfYearAdjustments.addAdjustmentType( "Season", "Winter", 1 );
		
		crewConditionAdjustments = new SearchAdjustments( "Crew condition" );
		crewConditionAdjustments.addAdjustmentType( "Crew condition", "Fresh", 1 );
		crewConditionAdjustments.addAdjustmentType( "Crew condition", "Fatigued", 0.85 );
		crewConditionAdjustments.addAdjustmentType( "Crew condition", "Very fatigued", 0.6 );
		
		searchAdjustments = new ArrayList<SearchAdjustments>();
		searchAdjustments.add( altitudeAdjustments );
		searchAdjustments.add( weatherConditionsAdjustments );
		searchAdjustments.add( timeOfYearAdjustments );
		searchAdjustments.add( crewConditionAdjustments );
	}

	public static void writeSearchAdjustments( File dir ) throws IOException{
		
		for( SearchAdjustments adjustments: searchAdjustments ){
			
			// File name is the category plus ".txt", e.g. "Platform altitude.txt", so categories
			// must be legal file names.
			File file = new File( dir, adjustments.getCategory() + ".txt" );
			adjustments.writeToFile( file );
		}
	}
	
	
	public static void readFromDir( File dir ) throws IOException{
		
		List<SearchAdjustments> newAdjustments = new ArrayList<SearchAdjustments>();
		
		// listFiles returns null when dir is not a readable directory. An existing empty directory
		// gives an empty array and an empty registry. Every file in dir is parsed, in no
		// guaranteed order.
		File[] files = dir.listFiles();
		if( files != null ){
			for( File file: files ){
			
				SearchAdjustments adjustments = SearchAdjustments.read( file );
				newAdjustments.add( adjustments );
			}
		}
		else{
			LOGGER.warn( "dir was empty for dir {}", dir );
		}
		// Replaced even when nothing was read.
		searchAdjustments = newAdjustments;
	}
	
	/**
	 * Round trip: writes the defaults to a directory, then reads them back.
	 */
	public static void main( String[] args ){
		
		String baseDir = "C:\\Users\\exampleuser\\Desktop";
		File dir = new File( baseDir, "temp" );
		// Result ignored; an existing directory is fine.
		dir.mkdir();
		try {
			SearchAdjustments.writeSearchAdjustments( dir );		
			SearchAdjustments.readFromDir( dir );		
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
