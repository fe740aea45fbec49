/*
 * Fills WizardPanel's static panel list and follows getNextPanel six times from the first panel.
 * It checks the step names in order and that the sixth step leads back to the very first panel.
 */
package com.briletec.osppre.testing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The steps the wizard's Next button walks through (the frame itself needs a display).
 */
class WizardPanelTest
{
    @Test
    void nextWalksTheSixStepsInOrderThenStartsAgain()
    {
        // This must run first, because panels is read right after.
        WizardPanel.initializePanels();
        List<String> steps = new ArrayList<String>();
        WizardPanel panel = WizardPanel.panels.get(0);
        for (int i = 0; i < 6; i++)
        {
            steps.add(panel.getWizardStep());
            panel = panel.getNextPanel();
        }

        assertEquals(List.of("Type of entry", "Aircraft parameters", "Select platform", "Search parameters",
                             "Other adjustments", "Sensor selection"),
                     steps);
        // assertSame requires the same object, not merely an equal one.
        assertSame(WizardPanel.panels.get(0), panel);
    }
}
