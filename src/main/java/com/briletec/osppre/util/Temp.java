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
			// Cancelled: there is no file to read the command from
			if (chooser.getSelectedFile() == null) {
				return;
			}
			
			BufferedReader in = 
					new BufferedReader(new FileReader(chooser.getSelectedFile()));
			
			try {
				String cmd = in.readLine();
				Runtime.getRuntime().exec(cmd);
			} finally {
				in.close();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
