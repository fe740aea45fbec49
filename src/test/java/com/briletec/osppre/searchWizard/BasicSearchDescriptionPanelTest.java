/*
 * Drives BasicSearchDescriptionPanel and SearchParametersDisplayPanel through edit, which finds a
 * labelled field anywhere in the component tree, sets its text and runs its input verifier. An
 * accepted factor edit recomputes the sweep width from the displayed base in feet times every
 * factor. A refused entry leaves both the base and the sweep width unchanged.
 */
package com.briletec.osppre.searchWizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.briletec.osppre.graphics.TextFieldPlus;

/**
 * Edits fields of a BasicSearchDescriptionPanel as a user would: new text, then the focus leaves.
 */
class BasicSearchDescriptionPanelTest {
	private static BasicSearchDescription description() {
		List<AdjustmentFactor> adjustments = new ArrayList<>();
		adjustments.add(new AdjustmentFactor("Weather", "Overcast", 0.5));
		adjustments.add(new AdjustmentFactor("Season", "Summer", 0.6));
		// 1.1 is the sweep width and 1.5 km is the base; 1.1 is not 1.5 × 0.5 × 0.6, so an
		// untouched sweep width can be told apart from a recomputed one.
		return new BasicSearchDescription("Platform 1", "Sensor A", System.currentTimeMillis(), 1.1, 1.5, 2.2, 3.3, true,
				adjustments);
	}

	private static BasicSearchDescriptionPanel newPanel() {
		return new BasicSearchDescriptionPanel(description());
	}

	/**
	 * Types the text into the field labelled label and moves the focus away from it.
	 */
	private static void edit(Container container, String label, String text) {
		for (Component component : container.getComponents()) {
			// Labels must match exactly, including any trailing space, as with "Base sweep width
			// (ft) " below.
			if (component instanceof TextFieldPlus && ((TextFieldPlus) component).getLabel().equals(label)) {
				for (Component child : ((TextFieldPlus) component).getComponents()) {
					if (child instanceof JTextField) {
						JTextField field = (JTextField) child;
						field.setText(text);
						// The verifier runs as it would on a focus change; the null target stands
						// for no receiving component.
						field.getInputVerifier().shouldYieldFocus(field, null);
					}
				}
			} else if (component instanceof Container) {
				edit((Container) component, label, text);
			}
		}
	}

	@Test
	void editedFactorGivesBaseTimesFactors() {
		BasicSearchDescriptionPanel panel = newPanel();
		edit(panel, "Weather: Overcast", "0.8");

		BasicSearchDescription edited = panel.getEditedDescription();
		// Base 1.5 km shows as 4921 ft; 4921 * 0.8 * 0.6 = 2362.08 shows as 2362 ft.
		assertEquals(2362 * 0.0003048, edited.getSweepWidthKm(), 1e-9);
		// Weather is the first adjustment in description().
		assertEquals(0.8, edited.getAdjustments().get(0).getAdjustment(), 1e-12);
	}

	@Test
	void editInOneOfTwoPanelsChangesOnlyItsDescription() {
		List<AdjustmentFactor> adjustments = new ArrayList<>();
		adjustments.add(new AdjustmentFactor("Crew", "Fresh", 0.7));
		SearchParametersDisplayPanel panel = new SearchParametersDisplayPanel(List.of(new BasicSearchDescription("Platform 2",
				"Sensor B", System.currentTimeMillis(), 5.5, 8.3, 6.6, 7.7, false, adjustments), description()));
		edit(panel, "Weather: Overcast", "0.8");

		List<BasicSearchDescription> updated = panel.getUpdatedDescriptions();
		// Platform 2's panel has no Weather field, so its sweep width stays at 5.5.
		assertEquals(5.5, updated.get(0).getSweepWidthKm(), 1e-3);
		assertEquals(2362 * 0.0003048, updated.get(1).getSweepWidthKm(), 1e-9);
	}

	@Test
	void nonNumberIsRefused() {
		BasicSearchDescriptionPanel panel = newPanel();
		edit(panel, "Base sweep width (ft) ", "wide");

		BasicSearchDescription edited = panel.getEditedDescription();
		// 4921 ft is the displayed form of 1.5 km, converted back, which shows that "wide" changed
		// nothing.
		assertEquals(4921 * 0.0003048, edited.getBaseSweepWidthKm(), 1e-9);
		assertEquals(1.1, edited.getSweepWidthKm(), 1e-3);
	}
}
