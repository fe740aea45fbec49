/*
 * Lets the user pick a search wizard setup file, reads it into a SearchWizardStructure and
 * registers it through setManuallySetStructure. Cancelling the chooser returns without a message.
 * A missing file, or any exception while reading, leaves struct null and shows an error dialog
 * instead.
 */
package com.briletec.osppre.searchWizard;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SearchWizardSetup {

	public static void main(String[] args) {
		
		JFileChooser chooser = new JFileChooser();
	    chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
	    chooser.setDialogTitle( "Select search wizard setup file" );
	    
	    int option = chooser.showOpenDialog( null );
	    if( option != JFileChooser.APPROVE_OPTION ){
	    	return;
	    }
	    
	    File structureFile = chooser.getSelectedFile();
	    
	    /**
	     * Load in the search wizard structure.
	     */
        SearchWizardStructure struct = null;
        if( structureFile.exists() ) {
                try {
                        // read in structure
                        SearchWizardStructure structFromFile = new SearchWizardStructure();
                        structFromFile.readStructure( structureFile );
                        // Assigned only after readStructure returns normally, so a partly read
                        // structure is never registered.
                        struct = structFromFile;
                } catch( Exception e ) {
                        e.printStackTrace();
                }
        }
        if( struct != null ) {
                // this structure is the one we will use
        		SearchWizardStructure.setManuallySetStructure( struct );
        } else {                
                JOptionPane.showMessageDialog( null, "Search wizard parameters file failed to load" );
        }		
	}
}
