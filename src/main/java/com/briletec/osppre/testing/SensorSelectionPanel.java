/*
 * Wizard step that picks one of the standard sensors from a combo box and shows its values in a
 * sensor edit panel, updating that panel whenever the selection changes. Advancing prints the
 * chosen sensor and returns to the first wizard step.
 */
package com.briletec.osppre.testing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class SensorSelectionPanel extends WizardPanel implements ActionListener
{

    private static final long serialVersionUID = 1L;

    JComboBox<String> sensorList = new JComboBox<String>();

    SearchSensor.SearchSensorPanel sensorPanel;

    SensorSelectionPanel(String wizardStep)
    {
        super(wizardStep);

        // Items are added in standardSensors order, so a combo index is also a list index. At
        // least one standard sensor is required for the selection and the panel below.
        for (SearchSensor sensor : SearchSensor.standardSensors)
        {
            sensorList.addItem(sensor.getName());
        }
        sensorList.setSelectedIndex(0);
        sensorList.setActionCommand("Sensor selected");
        sensorList.addActionListener(this);
        sensorPanel = new SearchSensor.SearchSensorPanel(SearchSensor.standardSensors.get(0));

        JPanel panel = new JPanel();
        panel.add(sensorList);
        panel.add(sensorPanel);

        add(new JPanel());
        add(panel);
        add(new JPanel());

    }

    @Override
    WizardPanel getNextPanel()
    {
        System.out.println(getSelectedSensor());
        // Index 0 in WizardPanel.panels is the type-of-entry step, so this step loops back to the
        // start.
        return WizardPanel.panels.get(0);
    }

    public SearchSensor getSelectedSensor()
    {
        int indx = sensorList.getSelectedIndex();
        return SearchSensor.standardSensors.get(indx);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if (event.getActionCommand().equals("Sensor selected"))
        {
            sensorPanel.setSearchSensor(getSelectedSensor());
        }

    }

}
