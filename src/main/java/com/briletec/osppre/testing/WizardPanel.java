/*
 * Base for wizard steps: each panel carries a step label shown in the mockup's list and names its
 * successor through getNextPanel. initializePanels builds the shared panels list in a fixed order
 * that subclasses index into. It must therefore run before any panel or the mockup reads panels,
 * and each call replaces the list with new instances.
 */
package com.briletec.osppre.testing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public abstract class WizardPanel extends JPanel

{
    private static final long serialVersionUID = 1L;
    
    static String EXTERNAL_ENTRY = "Type of entry", 
            PLATFORM_SELECTION = "Select platform", AIRCRAFT_PARAMS = "Aircraft parameters",
            SEARCH_PARAMS="Search parameters", MISC_ADJUSTMENTS="Other adjustments", SENSOR_SELECTION="Sensor selection";

    String wizardStep;
    
    public String getWizardStep()
    {
        return wizardStep;
    }

    abstract WizardPanel getNextPanel();

    WizardPanel(String wizardStep)
    {
        this.wizardStep = wizardStep;

    }

    void addButton(String buttonName, ButtonGroup group, JPanel panel)
    {
        JRadioButton button = new JRadioButton(buttonName);
        // The action command equals the label, so a listener can tell the buttons apart by their
        // text.
        button.setActionCommand(buttonName);
        group.add(button);
        panel.add(button);
    }

    static List<WizardPanel> panels;

    static void initializePanels()
    {
        panels = new ArrayList<WizardPanel>();
        panels.add(new TypeOfSearchEntryPanel(EXTERNAL_ENTRY));
        panels.add(new AircraftParamsPanel(AIRCRAFT_PARAMS));
        panels.add(new PlatformSelectionPanel2(PLATFORM_SELECTION));
        panels.add(new SearchParametersPanel(SEARCH_PARAMS));
        panels.add(new MiscAdjustmentsPanel(MISC_ADJUSTMENTS));
        panels.add(new SensorSelectionPanel(SENSOR_SELECTION));
       
        
    }

}
