/*
 * Provides a main entry point that does nothing when run.
 */
package com.briletec.osppre.testing;

public class TestRestoreConcepts
{

    public static void main(String[] args)
    {
    }
}
