/*
 * Builds one wizard step that shows two rows, each a label, a prefilled text field and a button.
 * The rows are centered horizontally by a FlowLayout and vertically by glue, and the step names
 * which panel follows it.
 */
package com.briletec.osppre.testing;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Wizard panel for entering the search parameters: sweep width and
 * coverage factor.
 */

public class SearchParametersPanel extends WizardPanel {
	
	private static final long serialVersionUID = 1L;

	SearchParametersPanel(String wizardStep) {
		super(wizardStep);
		
		// Glue above and below the row splits spare height evenly, so the row stays vertically
		// centered when the window grows.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(Box.createVerticalGlue());

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));
		add(panel);
		panel.add(getSweepWidthEntryPanel());
		panel.add(getCoverageFactorPanel());
		
		add(Box.createVerticalGlue());
	}
	
	JPanel getCoverageFactorPanel() {
		JPanel panel = new JPanel();
		panel.add(new JLabel("Coverage Factor"));
		panel.add(new JTextField("1"));
		JButton info = new JButton("Info");
		info.setToolTipText("Will provide guidance on setting coverage factor");
		panel.add(info);
		return panel;
	}
	
	JPanel getSweepWidthEntryPanel() {
		JPanel panel = new JPanel();
		panel.add(new JLabel("Sweep width"));
		panel.add(new JTextField("2"));
		JButton calcButton = new JButton("Calc");
		calcButton.setToolTipText("Opens dialog to access tables or calculators");
		panel.add(calcButton);
		return panel;
	}
	
	@Override
	WizardPanel getNextPanel() {
		// Index 4 points into WizardPanel's shared static list, so the step shown next depends on
		// the order in which panels were added to that list.
		return WizardPanel.panels.get(4);
	}
	
}
