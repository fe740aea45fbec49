/*
 * Holds a named search sensor with a nominal sweep width in kilometres, and saves or loads lists
 * of them as text with one name,width line each. toString writes the line that the String
 * constructor parses, so the write and read methods round-trip a list only while no name contains
 * a comma. A static list seeds one default, and a nested Swing panel edits one sensor through text
 * fields. main writes, reads, extends and rewrites a list, then shows the panel.
 */
package com.briletec.osppre.testing;

import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SearchSensor
{
    String name;

    double nominalSweepWidthKm;

    public SearchSensor(String name, double nominalSweepWidthKm)
    {
        this.name = name;
        this.nominalSweepWidthKm = nominalSweepWidthKm;
    }

    public String getName()
    {
        return name;
    }

    public double getNominalSweepWidthKm()
    {
        return nominalSweepWidthKm;
    }

    @Override
    public String toString()
    {
        return name + "," + nominalSweepWidthKm;
    }

    public SearchSensor(String inputString)
    {
        // Item 0 is the name and item 1 the width. A line without a comma throws
        // ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
        String[] items = inputString.split(",");
        this.name = items[0];
        this.nominalSweepWidthKm = Double.parseDouble(items[1]);
    }

    public static List<SearchSensor> standardSensors = new ArrayList<SearchSensor>();

    static
    {
        // As the only default, this sensor sits at index 0, which SensorSelectionPanel reads
        // directly.
        standardSensors.add(new SearchSensor("Visual", 1.0));
    }

    /**
     * Overwrites the file in list order, writing the default as Visual,1.0. An IOException is
     * printed and not rethrown.
     */
    public static void writeSearchSensors(File file, List<SearchSensor> sensors)
    {
        try
        {
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            for (SearchSensor sensor : sensors)
            {
                out.println(sensor);
            }
            out.flush();
            out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * A missing or unreadable file is printed and gives whatever was read so far, possibly an
     * empty list.
     */
    public static List<SearchSensor> readSearchSensors(File file)
    {
        List<SearchSensor> sensors = new ArrayList<SearchSensor>();
        try (BufferedReader in = new BufferedReader(new FileReader(file)))
        {
            String line = in.readLine();
            while (line != null)
            {
                sensors.add(new SearchSensor(line));
                line = in.readLine();
            }
            in.close();

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return sensors;
    }

    public static void main(String[] args)
    {
        File outfile = new File("C:\\Users\\analyst\\Desktop", "Sensors.txt");
        writeSearchSensors(outfile, standardSensors);

        List<SearchSensor> newSensors = readSearchSensors(outfile);
        newSensors.add(new SearchSensor("Test", 1.0));

        File outfile2 = new File("C:\\Users\\analyst\\Desktop", "Sensors2.txt");
        writeSearchSensors(outfile2, newSensors);

        JFrame frame = new JFrame();
        frame.add(new SearchSensorPanel(standardSensors.get(0)));
        frame.pack();
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    }

    public static class SearchSensorPanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        SearchSensor inSensor;

        private JTextField nameField, sweepWidthField;

        public SearchSensorPanel(SearchSensor inSensor)
        {
            this.inSensor = inSensor;

            nameField = new JTextField(inSensor.name);
            sweepWidthField = new JTextField(inSensor.nominalSweepWidthKm + "");
            // Two columns with as many rows as needed put each label to the left of its field.
            setLayout(new GridLayout(0, 2));
            add(new JLabel("Name"));
            add(nameField);
            add(new JLabel("Sweep width (km)"));
            add(sweepWidthField);
        }

        /**
         * Parses the current text on each call; an empty or non-numeric width throws
         * NumberFormatException.
         */
        public SearchSensor getSearchSensor()
        {
            SearchSensor sensor = new SearchSensor(nameField.getText(),
                                                   Double.parseDouble(sweepWidthField.getText()));
            return sensor;
        }

        /**
         * Refreshes only the text fields; inSensor is left as it was given to the constructor.
         */
        public void setSearchSensor(SearchSensor sensor)
        {
            nameField.setText(sensor.name);
            sweepWidthField.setText(sensor.nominalSweepWidthKm + "");
        }

    }

}
