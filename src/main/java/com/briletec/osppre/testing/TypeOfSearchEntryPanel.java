/*
 * Wizard step that offers three ways to start a search as radio buttons, centered between two
 * empty filler panels on a vertical box.
 */
package com.briletec.osppre.testing;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class TypeOfSearchEntryPanel extends WizardPanel
{
    private static final long serialVersionUID = 1L;
    
    TypeOfSearchEntryPanel(String wizardStep)
    {
        super(wizardStep);
        
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        
        panel.setAlignmentX(JPanel.CENTER_ALIGNMENT);

        // One shared group keeps at most one of the three choices selected; none is selected at
        // first.
        ButtonGroup buttonGroup = new ButtonGroup();
        addButton("Enter externally generated search", buttonGroup, panel);
        addButton("Reload saved search", buttonGroup, panel);
        addButton("Ask for search suggestion", buttonGroup, panel);
        
        add(new JPanel());
        
        add(panel);
       
        add(new JPanel());
        
    }

    @Override
    WizardPanel getNextPanel()
    {
        // Index 1 in WizardPanel.panels is the aircraft parameters step; the chosen radio button
        // is not consulted.
        return WizardPanel.panels.get(1);
    }



}
