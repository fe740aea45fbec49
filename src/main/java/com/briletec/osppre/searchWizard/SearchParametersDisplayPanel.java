/*
 * Builds a Swing panel that shows one BasicSearchDescriptionPanel per search description in a
 * single row inside a scroll pane, and later gathers the edited descriptions back from those
 * panels. The constructor stores the input list and calls createPanel, which fills
 * descriptionPanels in the same order as descriptions. getUpdatedDescriptions walks
 * descriptionPanels, so its output keeps that order. The main method builds two sample
 * descriptions and shows the panel in a frame.
 */
package com.briletec.osppre.searchWizard;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * Container of BasicSearchDescriptionPanels.
 * 
 *
 */
public class SearchParametersDisplayPanel extends JPanel {

	/** Border used */
	static Border border = BorderFactory.createLineBorder( Color.BLACK );
	
	private static final long serialVersionUID = 1L;
	
	/** Initial set of search descriptions */
	List<BasicSearchDescription> descriptions;
	
	/** List of basic search description panels*/
	List<BasicSearchDescriptionPanel> descriptionPanels;
	
	/**
	 * The list is kept as given and read only while the panels are built; edits are collected
	 * through the panels, not from this list.
	 */
	public SearchParametersDisplayPanel( List<BasicSearchDescription> descriptions ) {
		
		this.descriptions = descriptions;
		// Must be created before createPanel runs, because createPanel adds each new panel here;
		// in the other order it would throw NullPointerException.
		descriptionPanels = new ArrayList<BasicSearchDescriptionPanel>();
		createPanel();
	}

	/**
	 * Create the panel that stores basic search description panels.
	 */
	private void createPanel(){
		
		// The outer panel stacks vertically and holds just the scroll pane.
		setLayout( new BoxLayout( this, BoxLayout.PAGE_AXIS ) );
		
		JPanel platformsPanel = new JPanel();
		JScrollPane scrollPane = new JScrollPane( platformsPanel );
		add( scrollPane );
		// LINE_AXIS places the description panels left to right, so two descriptions give two
		// columns, and the scroll pane handles a row wider than the frame.
		platformsPanel.setLayout( new BoxLayout( platformsPanel, BoxLayout.LINE_AXIS ) );
					
		// An empty list leaves an empty scroll pane, and getUpdatedDescriptions then returns an
		// empty list.
		for( int indx=0; indx<descriptions.size(); indx++ ){
								
			BasicSearchDescription description = descriptions.get( indx );
			BasicSearchDescriptionPanel descriptionPanel = new BasicSearchDescriptionPanel( description );
			platformsPanel.add( descriptionPanel );
			descriptionPanels.add( descriptionPanel );
		}
    }
	
	/**
	 * Collect all the possibly editted basic search descriptions.
	 * 
	 * @return Updated basic search description list. 
	 */
	public List<BasicSearchDescription> getUpdatedDescriptions(){
		
		List<BasicSearchDescription> descriptionsOut = new ArrayList<BasicSearchDescription>();
		for( BasicSearchDescriptionPanel descriptionPanel: descriptionPanels ){
			// Takes whatever each panel currently reports as its edited description, so calling
			// this again after further edits gives the newer values.
			BasicSearchDescription description = descriptionPanel.getEditedDescription();
			descriptionsOut.add( description );
		}
		return descriptionsOut;
	}

	public static void main(String[] args) {
		
		List<BasicSearchDescription> descriptions = new ArrayList<BasicSearchDescription>();
		String platformDescription = "Platform 1";
		String sensorDescription = "Sensor A";
		long time = System.currentTimeMillis();
		double baseSweepWidthKm = 1.5;
		double sweepWidthKm = 1.1;
		double timeOnStationHrs = 2.2;
		double speed = 3.3;
		boolean orientationConstrained = true;
		List<AdjustmentFactor> aList = new ArrayList<AdjustmentFactor>();
		aList.add( new AdjustmentFactor( "Category 1", "Name 1", 0.5 ) );
		aList.add( new AdjustmentFactor( "Category 2", "Name 2", 0.6 ) );
		BasicSearchDescription description = new BasicSearchDescription( 
				platformDescription, 
				sensorDescription, 
				time, 
				sweepWidthKm, 
				baseSweepWidthKm, 
				timeOnStationHrs, 
				speed, 
				orientationConstrained,
				aList );
		descriptions.add( description );
		
		// Only the fields reassigned below change for the second description; time is shared with
		// the first.
		platformDescription = "Platform 2";
		sensorDescription = "Sensor B";
		sweepWidthKm = 5.5;
		baseSweepWidthKm = 8.3;
		timeOnStationHrs = 6.6;
		speed = 7.7;
		orientationConstrained = false;
		aList = new ArrayList<AdjustmentFactor>();
		aList.add( new AdjustmentFactor( "Category 3", "Name 3", 0.7 ) );
		description = new BasicSearchDescription( 
				platformDescription, 
				sensorDescription, 
				time, 
				sweepWidthKm, 
				baseSweepWidthKm, 
				timeOnStationHrs, 
				speed, 
				orientationConstrained,
				aList );
		descriptions.add( description );

		JFrame frame = new JFrame();
		frame.add( new SearchParametersDisplayPanel( descriptions ) );
		
		frame.pack();
		frame.setVisible( true );
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
	}
}
