/*
 * Abstract base for a panel that poses a question over a list of option objects, leaving
 * subclasses to report the chosen option as a string. getObjectType gives the runtime class of the
 * first option only, and null when the list is null or empty.
 */
package com.briletec.osppre.searchWizard;

import java.util.List;

import javax.swing.JPanel;

public abstract class PanelWithOption extends JPanel {
    private static final long serialVersionUID = 1L;
    private String question;
    List<Object> optionObjects;

    public PanelWithOption(String question, List<Object> optionObjects) {
        this.question = question;
        this.optionObjects = optionObjects;
    }

    public String getQuestion() {
        return question;
    }

    public List<Object> getOptionObjects() {
        return optionObjects;
    }

    public abstract String getSelectedOption();

    public Class getObjectType() {

        if (this.optionObjects == null) {
            return null;
        }
        if (optionObjects.size() == 0) {
            return null;
        }
        return optionObjects.get(0).getClass();
    }

}
