/*
 * Shows a default, empty JProgressBar alone in a frame, then keeps the main thread busy in a
 * counting loop.
 */
package com.briletec.osppre.util;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class ProgressBarExperiment
{
	public static void main(String[] arg)
	{
		JFrame frame = new JFrame();
		JProgressBar pBar = new JProgressBar();
		frame.add(pBar);
		
		// pack sizes the frame to fit the bar before it is shown.
		frame.pack();
		frame.setVisible(true);
		
		// busy loop that never finishes
		for (double k = 0.0; k < Double.POSITIVE_INFINITY; k += 1.0)
		{
			
		}
		
		
	}
}
