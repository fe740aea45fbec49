/*
 * Holds a named search platform with a nominal speed in knots and time on station in hours, and
 * saves or loads lists of them as text with one comma-separated line each. toString writes the
 * line that the String constructor parses, so the write and read methods round-trip a list only
 * while no name contains a comma. A static list seeds four defaults, and a nested Swing panel
 * edits one platform through text fields.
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

public class SearchPlatform
{
    String name;

    double nominalSpeedKts;

    double nominalTimeOnStationHr;

    public SearchPlatform(String name,
                          double nominalSpeedKts,
                          double nominalTimeOnStationHr)
    {
        this.name = name;
        this.nominalSpeedKts = nominalSpeedKts;
        this.nominalTimeOnStationHr = nominalTimeOnStationHr;

    }

    @Override
    public String toString()
    {
        // Default double formatting gives lines such as Helicopter,60.0,1.0.
        return name + "," + nominalSpeedKts + "," + nominalTimeOnStationHr;
    }

    /**
     * Item 0 is the name, and items 1 and 2 are the numbers; any extra items are ignored. An empty
     * or short line throws ArrayIndexOutOfBoundsException, and non-numeric text throws
     * NumberFormatException.
     */
    public SearchPlatform(String inputString)
    {
        String[] items = inputString.split(",");
        this.name = items[0];
        this.nominalSpeedKts = Double.parseDouble(items[1]);
        this.nominalTimeOnStationHr = Double.parseDouble(items[2]);
    }

    public String getName()
    {
        return name;
    }

    public double getNominalSpeedKts()
    {
        return nominalSpeedKts;
    }

    public double getNominalTimeOnStationHr()
    {
        return nominalTimeOnStationHr;
    }

    /**
     * The list is mutable and shared; main and the panels read it by index.
     */
    public static List<SearchPlatform> standardPlatforms = new ArrayList<SearchPlatform>();

    static
    {
        standardPlatforms.add(new SearchPlatform("Helicopter", 60.0, 1.0));
        standardPlatforms.add(new SearchPlatform("UAV", 30.0, 2.0));
        standardPlatforms.add(new SearchPlatform("Fixed wing aircraft", 100.0, 1.0));
        // The int arguments widen to double, so this line is written as Ground,2.0,2.0.
        standardPlatforms.add(new SearchPlatform("Ground", 2, 2));
    }

    /**
     * Overwrites the file in list order. An IOException is printed and not rethrown, so callers
     * cannot tell that the write failed.
     */
    public static void writeSearchPlatforms(File file, List<SearchPlatform> platforms)
    {
        try
        {
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            for (SearchPlatform platform : platforms)
            {
                out.println(platform);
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
     * A missing or unreadable file is printed and yields whatever was read so far, possibly an
     * empty list. A malformed line throws an unchecked exception out of the method.
     */
    public static List<SearchPlatform> readSearchPlatforms(File file)
    {
        List<SearchPlatform> platforms = new ArrayList<SearchPlatform>();
        try (BufferedReader in = new BufferedReader(new FileReader(file)))
        {
            String line = in.readLine();
            while (line != null)
            {
                platforms.add(new SearchPlatform(line));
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

        return platforms;
    }

    public static void main(String[] args)
    {

        File outfile = new File("C:\\Users\\analyst\\Desktop", "Platforms.txt");
        writeSearchPlatforms(outfile, standardPlatforms);

        List<SearchPlatform> newPlatforms = readSearchPlatforms(outfile);
        // The second file thus holds the four defaults read back plus one Test line.
        newPlatforms.add(new SearchPlatform("Test", 1.0, 2.0));

        File outfile2 = new File("C:\\Users\\analyst\\Desktop", "Platforms2.txt");
        writeSearchPlatforms(outfile2, newPlatforms);

        JFrame frame = new JFrame();
        frame.add(new SearchPlatformPanel(standardPlatforms.get(0)));
        frame.pack();
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    }

    /**
     * Shows a platform's values as text and builds a new platform from the current text.
     */
    public static class SearchPlatformPanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        SearchPlatform inPlatform;

        private JTextField nameField, speedField, timeOnStationField;

        public SearchPlatformPanel(SearchPlatform inPlatform)
        {
            this.inPlatform = inPlatform;

            nameField = new JTextField(inPlatform.name);
            speedField = new JTextField(inPlatform.nominalSpeedKts + "");
            timeOnStationField = new JTextField(inPlatform.nominalTimeOnStationHr + "");
            // Zero rows lets the grid grow while keeping two columns, so each label sits left of
            // its field.
            setLayout(new GridLayout(0, 2));
            add(new JLabel("Name"));
            add(nameField);
            add(new JLabel("Speed (kts)"));
            add(speedField);
            add(new JLabel("TOS (hr)"));
            add(timeOnStationField);
        }

        /**
         * Parses the fields on each call; an empty or non-numeric number field throws
         * NumberFormatException.
         */
        public SearchPlatform getSearchPlatform()
        {
            SearchPlatform platform = new SearchPlatform(nameField.getText(),
                                                         Double.parseDouble(speedField.getText()),
                                                         Double.parseDouble(timeOnStationField.getText()));
            return platform;
        }

        public void setSearchPlatform(SearchPlatform platform)
        {
            // Only the text fields change; inPlatform still refers to the platform given to the
            // constructor.
            nameField.setText(platform.name);
            speedField.setText(platform.nominalSpeedKts + "");
            timeOnStationField.setText(platform.nominalTimeOnStationHr + "");
        }

    }

}
