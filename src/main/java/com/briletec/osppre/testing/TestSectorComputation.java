/*
 * Times point-in-polygon tests by generating random points and random polygons in a square,
 * checking every point against every polygon, and printing the elapsed milliseconds along with the
 * inside and outside totals.
 */
package com.briletec.osppre.testing;

import java.awt.Polygon;
import java.util.Random;

public class TestSectorComputation
{
    public static void main(String[] args)
    {
        // The fixed seed makes the points and polygons the same on every run, so timings compare
        // like with like.
        Random rs = new Random(119393);

        double d = 10000;
        int N = 5000;
        int M = 20;

        double[][] pts = new double[2][N];
        for (int n = 0; n < N; n++)
        {
            pts[0][n] = d * rs.nextDouble();
            pts[1][n] = d * rs.nextDouble();
        }

        int minSides = 6;
        int maxSides = 16;
        Polygon[] sectors = new Polygon[M];
        for (int m = 0; m < M; m++)
        {
            Polygon p = new Polygon();
            sectors[m] = p;
            // nextInt(10) gives 0 to 9, so polygons have 6 to 15 vertices; 16 is never reached.
            int numSides = minSides + rs.nextInt(maxSides - minSides);
            for (int s = 0; s < numSides; s++)
            {
                p.addPoint(rs.nextInt((int) d), rs.nextInt((int) d));
            }
            System.out.println(p.npoints);

        }

        int insideCount = 0;
        int outsideCount = 0;

        long startTime = System.currentTimeMillis();

        for (int n = 0; n < N; n++)
        {
            for (int m = 0; m < M; m++)
            {
                boolean inside = sectors[m].contains(pts[0][n], pts[1][n]);
                if (inside)
                {
                    insideCount++;
                }
                else
                {
                    outsideCount++;
                }
            }
        }

        long endTime = System.currentTimeMillis();

        System.out.println("Done in " + (endTime - startTime));

        // The two counts always add up to N times M, here 100000.
        System.out.println("Inside " + insideCount + "  Outside " + outsideCount);

    }
}
