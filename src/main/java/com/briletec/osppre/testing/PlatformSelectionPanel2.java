package com.briletec.osppre.testing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The wizard step for picking one of the standard platforms and showing its values.
 */
public class PlatformSelectionPanel2 extends WizardPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	JComboBox<String> platformList = new JComboBox<String>();

	SearchPlatform.SearchPlatformPanel platformPanel;

	PlatformSelectionPanel2(String wizardStep)
	{
		super(wizardStep);

		for (SearchPlatform platform : SearchPlatform.standardPlatforms)
		{
			platformList.addItem(platform.getName());
		}
		// Combo indices match standardPlatforms indices.
		platformList.setSelectedIndex(0);
		platformList.setActionCommand("Platform selected");
		platformList.addActionListener(this);
		platformPanel = new SearchPlatform.SearchPlatformPanel(SearchPlatform.standardPlatforms.get(0));

		JPanel panel = new JPanel();
		panel.add(platformList);
		panel.add(platformPanel);

		add(new JPanel());
		add(panel);
		add(new JPanel());
	}

	/**
	 * Index 3 is the search parameters panel, given the add order in initializePanels.
	 */
	@Override
	WizardPanel getNextPanel()
	{
		return WizardPanel.panels.get(3);
	}

	public SearchPlatform getSelectedPlatform()
	{
		int indx = platformList.getSelectedIndex();
		return SearchPlatform.standardPlatforms.get(indx);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Reloads the editor with the chosen platform's values.
		if (event.getActionCommand().equals("Platform selected"))
		{
			platformPanel.setSearchPlatform(getSelectedPlatform());
		}
	}

}
