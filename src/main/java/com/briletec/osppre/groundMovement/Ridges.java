/*
 * Reads a grid of comma-separated values from a fixed CSV file and renders it as a PNG with one
 * pixel per cell: "1" becomes blue, "-1" red, and any other value transparent. main only runs this
 * conversion.
 */
package com.briletec.osppre.groundMovement;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;

public class Ridges {

	public static void main(String[] args) 
    {
       getDefaultRidges();
    }
	
	static void getDefaultRidges()
	{
	    File ridgeFile = new File("C:\\Users\\someuser\\Desktop\\JPRA\\ridges.csv");
	    List<String> fileLines = new ArrayList<String>();
	    
	    // The whole file is read before drawing because the image size depends on the line count
	    // and the longest row; on any read error the stack trace is printed and no image is
	    // written.
	    try 
	    {
	    	BufferedReader in = new BufferedReader(new FileReader(ridgeFile));
			for (String line = in.readLine();line != null;line = in.readLine()){
				fileLines.add(line);
			}
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
        
	    // The image is square with side equal to the line count, or to the longest row's item
	    // count when that is larger. Rows map to y and columns to x.
	    int size = fileLines.size();
	    for (String line : fileLines)
	    	size = Math.max(size, line.split(",").length);
	    BufferedImage imag = new BufferedImage(size, size, BufferedImage.TYPE_4BYTE_ABGR);
	    
	    Color c = null;
	    Color transparent = new Color(0, 0, 0, 0);
	    for (int i = 0; i< fileLines.size();i++)
	    {
	    	String[] items = fileLines.get(i).split(",");
	    	for (int j=0;j<items.length;j++)
	    	{
	    		// Values are compared as exact strings, so padded text such as " 1" is drawn
	    		// transparent; pixels past the end of a short row keep the image's initial
	    		// all-zero, transparent value.
	    		if (items[j].equals("1"))
	    			c = Color.BLUE;
	    		else if (items[j].equals("-1"))
	    			c = Color.RED;
	    		else
	    			c = transparent;
	    		
	    		imag.setRGB(j, i, c.getRGB());
	    	}
	    }
        
	   File outputFile = new File("C:\\Users\\someuser\\Desktop\\JPRA\\ridges.png");
	   
	   try 
	   {
		   ImageOutputStream output = ImageIO.createImageOutputStream(outputFile);
		   ImageIO.write(imag, "png", output);
		   output.flush();
		   output.close();
		   
	   }
	   catch (IOException e)
	   {
		   e.printStackTrace();
	   }
	}
}
