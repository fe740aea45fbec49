/*
 * Builds a three-column Swing table that serves as a map legend, where each row pairs a feature
 * name and a text description with a small hand-drawn sample picture. The constructor picks one of
 * two feature lists depending on the SAR flag. The table model reads names and descriptions from
 * that list, and one ImagePanel per row, created in the same order, paints its sample by matching
 * the feature name. A custom renderer hands those panels out for the picture column.
 */
package com.briletec.osppre.graphics.table;

import com.briletec.osppre.api.OsppreConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class MapLegendTable extends JTable {
    private static final long serialVersionUID = 1L;
    /**
     * One panel per row of featureList, indexed the same way; filled by setUpImages and returned
     * both as the picture column's value and by imageRenderer.
     */
    private JPanel[] panels;
    /**
     * Each row is {name, description}; the name is also the key ImagePanel matches to choose its
     * drawing, so renaming an entry needs the matching string changed in paintComponent too, or
     * its picture shows only the background.
     */
    String[][] featureList = {
            {"Intel report","Solid black outline"},
            {"Future intel report","Dashed black outline"},
            {"Exclusion zone","Red circle"},
            {"Discoverable exclusion zone","Magenta circle"},
            {"Rendezvous point","Green diamond"},
            {"Rendezvous region","Green rectangle"},
            {"Waypoint","Blue disk"},
            {"Sample path","White polyline"},
            {"Position marginal","Red/orange/yellow surface"},
            {"Proposed search","Cyan rectangle"},
            {"Completed search","Blue rectange"},
            {"Starting points","Red disk"},
            {"Bounding box","Black rectangle"},
            };
    /**
     * Replaces featureList when the SAR flag is set; names shared with the default list reuse the
     * same drawings, and PLS/LKP and the Destination entries are drawn like Intel report and the
     * Rendezvous entries.
     */
    String[][] sarFeatureList = {
        {"PLS/LKP","Solid black outline"},
        {"Exclusion zone","Red circle or polygon"},
        {"Destination point","Green diamond"},
        {"Destination region","Green rectangle"},
        {"Sample path","White polyline"},
        {"Position marginal","Red/orange/yellow surface"},
        {"Proposed search","Cyan rectangle"},
        {"Completed search","Blue rectange"},
        {"Bounding box","Black rectangle"},
        };
    
    /**
     * Wraps the table in a scroll pane so the model's column headings are shown; this is the only
     * way to get an instance, since the constructor is private.
     */
    public static JScrollPane getScrollPane(){
        MapLegendTable legendTable = new MapLegendTable();
        JScrollPane scrollPane = new JScrollPane(legendTable);
        return scrollPane;
    }
    
    private MapLegendTable(){
        // Field initializers have already set featureList to the default list, so the swap must
        // happen here, before the model and the panels are built from it.
        if (OsppreConstants.isSARversion())
            featureList = sarFeatureList;
        setModel(new MapLegendTableModel());
        // Must follow the swap, because panels is sized from featureList and the model's row count
        // reads the same array, which keeps both the same length.
        setUpImages();
        // 40 pixels fits the tallest picture, the diamond, which reaches y = 35.
        setRowHeight(40);
    }
    
    private void setUpImages(){
        panels = new ImagePanel[featureList.length];
        for (int rIndx=0; rIndx<featureList.length; rIndx++){
            panels[rIndx] = new ImagePanel(featureList[rIndx][0]);
        }
    }
    
    private class MapLegendTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        private String[] headings = {"Item","Description","Picture"};
        
        @Override
        public String getColumnName(int columnIndex){
            return headings[columnIndex];
        }
        
        @Override
        public int getRowCount() {
            return featureList.length;
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Columns 0 and 1 index straight into the name/description pair; any higher column
            // returns the row's panel.
            if (columnIndex<2)
                return featureList[rowIndex][columnIndex];
            else 
                return panels[rowIndex];
        }
    }

    /**
     * Ignores the value and the selection and focus flags and always returns the row's prebuilt
     * panel, so picture cells show no selection highlight; getCellRenderer hands this renderer out
     * only for column 2 and up, so the null branch is not reached through it.
     */
    TableCellRenderer imageRenderer = new TableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            if (column==2)
                return panels[row];
            else
                return null;
        }
    };
    
    @Override
    public TableCellRenderer getCellRenderer(int row, int column){
        // Text columns keep the default renderer that JTable picks from the column class.
        if (column<2)
            return super.getCellRenderer(row, column);
        else 
            return imageRenderer;
    }

    /**
     * Standalone preview that shows the legend in its own window and ends the program when the
     * window closes.
     */
    public static void main(String[] args){
        JFrame frame = new JFrame();
        frame.getContentPane().add(getScrollPane());
        frame.pack();
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
    
    /**
     * With a single dash length, each dash and each gap are both 4 pixels long.
     */
    static final float dash1[] = 
        {4.0f};
    /**
     * One-pixel line with flat ends and miter joins limited to 4, starting at the beginning of the
     * dash pattern; only the Future intel report outline uses it.
     */
    static final BasicStroke dashed = 
        new BasicStroke(1.0f, 
                        BasicStroke.CAP_BUTT, 
                        BasicStroke.JOIN_MITER, 
                        4.0f, 
                        dash1, 
                        0.0f);

    
    /**
     * Draws a fixed sample for one legend entry, chosen by exact string match on the name passed
     * in.
     */
    private static class ImagePanel extends JPanel {
        String imageName;
        private static final long serialVersionUID = 1L;

        ImagePanel(String imageName){
            this.imageName = imageName;
        }
        
        public void paintComponent(Graphics g) {
            // The tan background is filled over the whole cell first, so a name that matches no
            // block yields a plain background.
            g.setColor(new Color(222,184,135)); 
            g.fillRect(0, 0, getWidth(), getHeight());
            // Images
            if (imageName.equals("Intel report") || 
                imageName.equals("PLS/LKP")){
                g.setColor(Color.black);
                // drawRect(5,5,15,15) outlines a 16-by-16 pixel square; the circle of the same
                // size starts 20 pixels to its right.
                g.drawRect(5, 5, 15, 15);
                g.drawOval(25, 5, 15, 15);
            }
            if (imageName.equals("Future intel report")){
                g.setColor(Color.black);
                Graphics2D g2 = (Graphics2D)g;
                g2.setStroke(dashed);
                g2.drawRect(5, 5, 15, 15);
                g2.drawOval(25, 5, 15, 15);
            }
            if (imageName.equals("Exclusion zone")){
                g.setColor(Color.red);
                g.drawOval(5,5,15,15);
            }
            if (imageName.equals("Discoverable exclusion zone")){
                g.setColor(Color.magenta);
                g.drawOval(5,5,15,15);
            }
            if (imageName.equals("Waypoint")){
                g.setColor(Color.blue);
                g.fillOval(5,5,15,15);
            }
            if (imageName.equals("Starting points")){
                g.setColor(Color.red);
                g.fillOval(5,5,15,15);
            }
            if (imageName.equals("Proposed search")){
                g.setColor(Color.cyan);
                g.drawRect(5, 5, 15, 15);
            }
            if (imageName.equals("Completed search")){
                g.setColor(Color.blue);
                g.drawRect(5, 5, 15, 15);
            }
            if (imageName.equals("Bounding box")){
                g.setColor(Color.black);
                g.drawRect(5, 5, 15, 15);
            }
            if (imageName.equals("Rendezvous region") ||
                imageName.equals("Destination region")){
                g.setColor(Color.green);
                g.drawRect(5, 5, 15, 15);
            }
            if (imageName.equals("Rendezvous point") ||
                imageName.equals("Destination point")){
                g.setColor(Color.green);
                // Corners at left (5,20), top (20,5), right (35,20) and bottom (20,35) give a
                // diamond centred on (20,20), larger than the other 15-pixel symbols.
                Polygon p = new Polygon();
                p.addPoint( 5,20);
                p.addPoint(20, 5);
                p.addPoint(35,20);
                p.addPoint(20,35);
                g.fillPolygon(p);
            }
            if (imageName.equals("Sample path")){
                g.setColor(Color.white);
                // Four segments form a zigzag from (5,5) to (45,5), dipping to y = 15 at x = 15
                // and x = 35.
                g.drawLine( 5, 5,15,15);
                g.drawLine(15,15,25, 5);
                g.drawLine(25, 5,35,15);
                g.drawLine(35,15,45, 5);
            }
            if (imageName.equals("Position marginal")){
                // Colours repeat along diagonals through (x+y)%3, for example red at (0,0), yellow
                // at (1,0), orange at (1,1) and red again at (2,1).
                Color[] c = {Color.red,Color.yellow,Color.orange};
                // sq is each square's size in pixels and side is the number of squares per side,
                // so the pattern covers 25 by 25 pixels from the top-left corner with no margin.
                int sq = 5;
                int side = 5;
                for (int x=0; x<side; x++) {
                    for (int y=0; y<side; y++) {
                        g.setColor(c[(x+y)%3]);
                        g.fillRect(x*sq, y*sq, sq, sq);
                    }
                }
            }
        }        
    }
}
