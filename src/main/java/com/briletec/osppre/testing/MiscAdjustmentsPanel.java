package com.briletec.osppre.testing;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.briletec.osppre.searchWizard.SearchAdjustments;

/**
 * The wizard step for the weather, season and crew condition, each chosen from its standard
 * adjustments.
 */
public class MiscAdjustmentsPanel extends WizardPanel
{
	private static final long serialVersionUID = 1L;

	MiscAdjustmentsPanel(String wizardStep)
	{
		super(wizardStep);

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(Box.createVerticalGlue());

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));
		JPanel choicesPanel = new JPanel();
		choicesPanel.setLayout(new GridLayout(0, 2));
		panel.add(choicesPanel);
		SearchAdjustments[] adjustmentsList = { SearchAdjustments.weatherConditionsAdjustments,
				SearchAdjustments.timeOfYearAdjustments, SearchAdjustments.crewConditionAdjustments };
		for (SearchAdjustments adjustments : adjustmentsList)
		{
			choicesPanel.add(new JLabel(adjustments.getCategory()));
			choicesPanel.add(new JComboBox<String>(adjustments.getAdjustmentTypesNames().toArray(new String[0])));
		}
		add(panel);

		add(Box.createVerticalGlue());
	}

	/**
	 * Index 5 is the sensor selection panel, given the add order in initializePanels.
	 */
	@Override
	WizardPanel getNextPanel()
	{
		return WizardPanel.panels.get(5);
	}

}
