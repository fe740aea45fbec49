package com.briletec.osppre.testing;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.briletec.osppre.searchWizard.SearchAdjustments;

/**
 * The wizard step for the aircraft's altitude band, chosen from the standard altitude adjustments.
 */
public class AircraftParamsPanel extends WizardPanel
{
	private static final long serialVersionUID = 1L;

	AircraftParamsPanel(String wizardStep)
	{
		super(wizardStep);

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(Box.createVerticalGlue());

		SearchAdjustments altitudes = SearchAdjustments.altitudeAdjustments;
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));
		panel.add(new JLabel(altitudes.getCategory()));
		panel.add(new JComboBox<String>(altitudes.getAdjustmentTypesNames().toArray(new String[0])));
		add(panel);

		add(Box.createVerticalGlue());
	}

	/**
	 * Index 2 is the platform selection panel, given the add order in initializePanels.
	 */
	@Override
	WizardPanel getNextPanel()
	{
		return WizardPanel.panels.get(2);
	}

}
