package com.briletec.osppre.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;

/** this class is for temporary testing code */
public class Temp
{
	public static void main(String[] args)
	{
		try {
			JFileChooser chooser = new JFileChooser();
			chooser.showOpenDialog(null);
			
			BufferedReader in = 
					new BufferedReader(new FileReader(chooser.getSelectedFile()));
			
			String cmd = in.readLine();
			Runtime.getRuntime().exec(cmd);
			
			in.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
