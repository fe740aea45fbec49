/*
 * Swing form for reviewing and editing a BasicSearchDescription. The constructor fills fields from
 * the description, showing distances in feet and speed in mph, and getEditedDescription reads them
 * back, converts to km and km/h and returns a new description. In the default mode the sweep width
 * field is read-only and recomputed by updateDisplayedValues as base width times the product of
 * the adjustment factors; the radio buttons handled by actionPerformed swap editability so the
 * sweep width can be typed directly instead.
 */
package com.briletec.osppre.searchWizard;

import com.briletec.osppre.graphics.DateTimeEntry;
import com.briletec.osppre.graphics.TextFieldPlus;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class BasicSearchDescriptionPanel extends JPanel implements ActionListener {
    private static final long serialVersionUID = 1L;

    /**
     * Conversion factors; 1 ft is 0.3048 m, so a base width of 1.5 km shows as about 4921 ft.
     */
    private static final double mph2kph = 1.60934;
    private static final double kph2mph = 1 / mph2kph;

    private static final double ft2km = 0.0003048;
    private static final double km2ft = 1 / ft2km;

    /**
     * Kept so getEditedDescription can copy each adjustment's category and name, which the edit
     * fields do not hold.
     */
    BasicSearchDescription descriptionIn;

    private TextFieldPlus platformLabel;
    private TextFieldPlus sensorLabel;

    private TextFieldPlus baseSweepLabel;
    private TextFieldPlus sweepLabel;
    private TextFieldPlus tosLabel;
    private TextFieldPlus speedLabel;

    private TextFieldPlus orientLabel;

    private List<TextFieldPlus> adjustmentFields;

    private DateTimeEntry timeEntry;
    /**
     * Label of the sweep width field; updateDisplayedValues compares labels against it to ignore
     * edits to that field.
     */
    private static String SWEEP_WIDTH_STRING = "Effective sweep width (ft) ";
    /**
     * Radio button texts, which also serve as their action commands, so actionPerformed compares
     * against these same constants.
     */
    private static String ADJUST_PARAMETERS = "Adjust parameters";
    private static String ENTER_DIRECTLY = "Enter sweep width directly";

    public BasicSearchDescriptionPanel(BasicSearchDescription description) {
        descriptionIn = description;
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        JPanel timePanel = new JPanel();
        timePanel.add(new JLabel("Search time"));
        timeEntry = new DateTimeEntry();
        timeEntry.setTime(descriptionIn.getTime());
        timePanel.add(timeEntry);
        add(timePanel);

        // Platform and sensor are read-only yet still read back in getEditedDescription.
        platformLabel = new TextFieldPlus("Platform: ", description.getPlatformDescription(), true);
        platformLabel.setEditable(false);
        add(platformLabel);

        sensorLabel = new TextFieldPlus("Sensor: ", description.getSensorDescription(), true);
        sensorLabel.setEditable(false);
        add(sensorLabel);

        tosLabel = new TextFieldPlus("Time on station (hrs) ", "" + description.getTimeOnStationHrs());
        tosLabel.setNumDecimals(2);
        tosLabel.setPositiveNumberValidator();
        add(tosLabel);

        // Shown in mph and converted back to km/h when read.
        speedLabel = new TextFieldPlus("Speed (mph) ", "" + (description.getSpeedKmPerHr() * kph2mph));
        speedLabel.setNumDecimals(1);
        speedLabel.setPositiveNumberValidator();
        add(speedLabel);

        // Boolean entered as text, seeded with true or false.
        orientLabel = new TextFieldPlus("Orientation restricted ", "" + description.isOrientationConstrained());
        orientLabel.setActionListening(true);
        orientLabel.setBooleanValidator();
        add(orientLabel);

        // Built as a SearchParameterTextField with this panel passed in, which lets
        // actionPerformed cast it back.
        baseSweepLabel = new SearchParameterTextField("Base sweep width (ft) ",
                "" + (description.getBaseSweepWidthKm() * km2ft),
                this);
        baseSweepLabel.setNumDecimals(0);
        baseSweepLabel.setPositiveNumberValidator();
        add(baseSweepLabel);

        add(new JLabel(" Sweep width adjustment factors"));

        JPanel adjustmentsContainerPanel = new JPanel();
        adjustmentsContainerPanel.setLayout(new GridLayout(0, 2));
        add(adjustmentsContainerPanel);

        adjustmentFields = new ArrayList<>();
        // adjustmentFields keeps the order of the description's adjustments, and
        // getEditedDescription pairs them by index.
        for (AdjustmentFactor factor : description.getAdjustments()) {
            TextFieldPlus adjustLabel = new SearchParameterTextField(factor.category + ": " + factor.getName(),
                    " " + factor.getAdjustment(),
                    this);
            adjustLabel.setEditable(true);
            adjustLabel.setPositiveNumberValidator();
            // An empty panel fills the left column of the two-column grid so each factor field
            // sits on the right.
            adjustmentsContainerPanel.add(new JPanel());
            adjustmentsContainerPanel.add(adjustLabel);
            adjustmentFields.add(adjustLabel);
        }

        add(new JLabel(" Computed sweep width"));

        JPanel sweepWidthPanel = new JPanel();
        add(sweepWidthPanel);

        // Read-only in the default adjust mode; actionPerformed makes it editable in direct-entry
        // mode.
        sweepLabel = new SearchParameterTextField(SWEEP_WIDTH_STRING,
                "" + (description.getSweepWidthKm() * km2ft),
                this);
        sweepLabel.setNumDecimals(0);
        sweepLabel.setEditable(false);
        sweepLabel.setPositiveNumberValidator();
        sweepWidthPanel.setLayout(new GridLayout(0, 2));
        sweepWidthPanel.add(sweepLabel);

        JPanel buttonPanel = new JPanel();
        ButtonGroup buttonGroup = new ButtonGroup();
        JRadioButton button1 = new JRadioButton(ADJUST_PARAMETERS);
        button1.addActionListener(this);
        JRadioButton button2 = new JRadioButton(ENTER_DIRECTLY);
        button2.addActionListener(this);
        buttonGroup.add(button1);
        buttonGroup.add(button2);
        buttonPanel.add(button1);
        buttonPanel.add(button2);
        // setSelected fires no action event, so the initial editability comes from the setEditable
        // calls above rather than from actionPerformed.
        button1.setSelected(true);

        sweepWidthPanel.add(buttonPanel);

    }

    /**
     * Each value is read from its field and converted to km or km/h; sweepWidthKm is whatever the
     * sweep field shows, computed or typed. Category and name come from descriptionIn, since the
     * fields hold only numbers.
     */
    public BasicSearchDescription getEditedDescription() {

        String platformDescription = platformLabel.getRawValue();
        String sensorDescription = sensorLabel.getRawValue();

        long time = timeEntry.getTime();

        double sweepWidthKm = sweepLabel.getValue() * ft2km;

        double baseSweepWidthKm = baseSweepLabel.getValue() * ft2km;

        double timeOnStationHrs = tosLabel.getValue();
        double speedKmPerHr = speedLabel.getValue() * mph2kph;
        boolean orientationConstrained = orientLabel.getBooleanValue();

        List<AdjustmentFactor> adjustments = new ArrayList<>();

        List<AdjustmentFactor> adjustmentFactorsIn = descriptionIn.adjustments;
        double totalAdjustment = 1.0;
        for (int indx = 0; indx < adjustmentFactorsIn.size(); indx++) {
            String category = adjustmentFactorsIn.get(indx).category;
            String name = adjustmentFactorsIn.get(indx).name;
            TextFieldPlus adjustmentField = adjustmentFields.get(indx);
            double adjustment = adjustmentField.getValue();
            totalAdjustment *= adjustment;
            AdjustmentFactor adjustmentOut = new AdjustmentFactor(category, name, adjustment);
            adjustments.add(adjustmentOut);
        }

        BasicSearchDescription descriptionOut = new BasicSearchDescription(platformDescription,
                sensorDescription,
                time,
                sweepWidthKm,
                baseSweepWidthKm,
                timeOnStationHrs,
                speedKmPerHr,
                orientationConstrained,
                adjustments);
        return descriptionOut;

    }

    /**
     * Demo: shows the panel modally, reads the edits once the dialog closes, then shows a second
     * panel built from the edited description so the unit round trip can be checked.
     */
    public static void main(String[] arg) {
        String platformDescription = "Platform 1";
        String sensorDescription = "Sensor A";
        long time = System.currentTimeMillis();
        double baseSweepWidthKm = 1.5;
        double sweepWidthKm = 1.1;
        double timeOnStationHrs = 2.2;
        // Passed as km/h, so the panel shows about 2.05 mph.
        double speed = 3.3;
        boolean orientationConstrained = true;
        List<AdjustmentFactor> aList = new ArrayList<>();
        aList.add(new AdjustmentFactor("Category 1", "Name 1", .5));
        aList.add(new AdjustmentFactor("Category 2", "Name 2", .6));
        BasicSearchDescription description = new BasicSearchDescription(platformDescription,
                sensorDescription,
                time,
                sweepWidthKm,
                baseSweepWidthKm,
                timeOnStationHrs,
                speed,
                orientationConstrained,
                aList);

        JDialog dialog = new JDialog();
        BasicSearchDescriptionPanel panel = new BasicSearchDescriptionPanel(description);
        dialog.add(panel);
        dialog.pack();
        dialog.setModal(true);
        dialog.setVisible(true);

        System.out.println("Half way");

        BasicSearchDescription descriptionOut = panel.getEditedDescription();

        panel = new BasicSearchDescriptionPanel(descriptionOut);
        dialog = new JDialog();
        dialog.setTitle("Editted");
        dialog.add(panel);
        dialog.pack();
        dialog.setModal(true);
        dialog.setVisible(true);

        System.out.println("done");

    }

    /**
     * Product of all adjustment fields, 1.0 when there are none; factors 0.5 and 0.6 give 0.3.
     */
    private double getCurrentTotalAdjustment() {
        double adjustment = 1.0;
        for (TextFieldPlus adjustmentField : adjustmentFields) {
            adjustment *= adjustmentField.getValue();
        }
        return adjustment;
    }

    /**
     * In feet, since the base field shows feet.
     */
    private double getCurrentSweepWidth() {
        double currentSweepWidth = baseSweepLabel.getValue();
        return currentSweepWidth * getCurrentTotalAdjustment();
    }

    /**
     * Recomputes the sweep width from the base field and all factors; with base 4921 ft and
     * factors 0.5 and 0.6 it shows about 1476 ft. Changes to the sweep width field itself return
     * early, so a typed value stays in place.
     */
    public void updateDisplayedValues(SearchParameterTextField searchParameterTextField) {

        String label = searchParameterTextField.getLabel();
        if (label.equals(SWEEP_WIDTH_STRING)) {
            return;
        }

        try {
            double newSweepWidth = baseSweepLabel.getValue() * getCurrentTotalAdjustment();
            sweepLabel.setValue(newSweepWidth);
        } catch (NumberFormatException e) {
            // unparsable input leaves the displayed sweep width unchanged
        }

    }

    @Override
    public void actionPerformed(ActionEvent event) {

        // Direct entry leaves the sweep width as the only editable width input, locking the base
        // width and every factor.
        if (event.getActionCommand().equals(ENTER_DIRECTLY)) {
            sweepLabel.setEditable(true);
            baseSweepLabel.setEditable(false);
            for (TextFieldPlus label : adjustmentFields) {
                label.setEditable(false);
            }
        }
        // Returning to adjust mode recomputes the sweep width, replacing any value typed directly;
        // the cast holds because baseSweepLabel was built as a SearchParameterTextField.
        if (event.getActionCommand().equals(ADJUST_PARAMETERS)) {
            sweepLabel.setEditable(false);
            baseSweepLabel.setEditable(true);
            for (TextFieldPlus label : adjustmentFields) {
                label.setEditable(true);
            }
            updateDisplayedValues((SearchParameterTextField) baseSweepLabel);
        }

    }
}
