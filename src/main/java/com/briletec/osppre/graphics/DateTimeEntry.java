/*
 * A date-and-time spinner that holds its value as a Date and exposes it as epoch milliseconds
 * through setTime and getTime. The constructor installs a date model that starts at today 01:00
 * and is bounded ten years either side, with an editor showing weekday, month, day, year and
 * 24-hour time.
 */
package com.briletec.osppre.graphics;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;

public class DateTimeEntry extends JSpinner
{

    private static final long serialVersionUID = 1L;
    
    /**
     * Demo that sets the spinner to the current time, prints that value, and shows the spinner in
     * a window.
     */
    public static void main( String[] args )
    {
        JFrame frame = new JFrame();
  
        DateTimeEntry dateTimeEntry = new DateTimeEntry();
        
        dateTimeEntry.setTime(System.currentTimeMillis());
        System.out.println( new Date(dateTimeEntry.getTime()) );
                
        frame.getContentPane().add( dateTimeEntry );
        frame.pack();
        frame.setVisible( true );
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    }
    
    
    /**
     * The initial value is today at 01:00:00, with milliseconds kept from the current time. The
     * bounds reuse the same Calendar, so each step builds on the one before. The earliest date is
     * 23:00 on this day ten years back. The latest is 23:00 ten years ahead, because -10 years
     * followed by +20 years nets +10.
     */
    public DateTimeEntry() 
    {
        Calendar calendar = Calendar.getInstance();
        
        // initial value
         
        calendar.set( Calendar.MINUTE,0);
        calendar.set( Calendar.SECOND,0);
        calendar.set( Calendar.HOUR_OF_DAY,1);
        Date initDate = calendar.getTime();
        
        // earliest date 

        calendar.set( Calendar.HOUR_OF_DAY, 23);
        calendar.add( Calendar.YEAR, -10 );
        Date earliestDate = calendar.getTime();
        
        // latest date
        
        calendar.add( Calendar.YEAR, 20 );
        calendar.set( Calendar.HOUR_OF_DAY, 23);
        Date latestDate = calendar.getTime();
        
        SpinnerModel startModel = new SpinnerDateModel( initDate, earliestDate, latestDate, Calendar.YEAR );
        this.setModel( startModel );
        // The pattern has no seconds field, so values that differ only in seconds look the same on
        // screen.
        this.setEditor( new JSpinner.DateEditor( this, "E MMM/dd/yyyy  HH:mm" ) ); 
    }
    
    public void setTime( long time )
    {
        this.setValue( new Date( time ) );
    }
    
    public long getTime()
    {
        // The constructor installs a SpinnerDateModel, so the value is a Date and the cast holds
        // unless the model is later replaced.
        Date date = (Date) this.getValue();
        return date.getTime();
    }

}
