/*
 * Runs TestSectorComputation.main with System.out captured and checks what it prints. The side
 * counts must lie between 6 and 15, the timing line is not checked, and the final inside and
 * outside counts must cover every point against every polygon.
 */
package com.briletec.osppre.testing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class TestSectorComputationTest
{
    @Test
    void everyPointIsCountedOnceAgainstEveryPolygon()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(printed, true));
        try
        {
            TestSectorComputation.main(new String[0]);
        }
        finally
        {
            // Restoring the stream in finally means a failing main cannot leave later output
            // captured.
            System.setOut(out);
        }

        // 20 polygon sizes, the time taken, then the counts
        String[] lines = printed.toString().split("\\R");
        assertEquals(22, lines.length);
        for (int m = 0; m < 20; m++)
        {
            int sides = Integer.parseInt(lines[m]);
            assertTrue(sides >= 6 && sides <= 15, lines[m]);
        }
        Matcher counts = Pattern.compile("Inside (\\d+)  Outside (\\d+)").matcher(lines[21]);
        assertTrue(counts.matches(), lines[21]);
        int inside = Integer.parseInt(counts.group(1));
        int outside = Integer.parseInt(counts.group(2));
        // The counts cover 5000 points against each of the 20 polygons.
        assertEquals(5000 * 20, inside + outside);
        assertTrue(inside > 0 && outside > 0);
    }
}
