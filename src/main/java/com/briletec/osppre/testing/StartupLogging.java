/*
 * Prints every JVM system property as a tab-separated name and value, then the maximum heap in
 * bytes that the runtime will try to use, and the number of available processors.
 */
package com.briletec.osppre.testing;

import java.util.Enumeration;
import java.util.Properties;

public class StartupLogging
{
    public static void main(String[] args)
    {
        Properties sysProps = System.getProperties();

        Enumeration<?> e = sysProps.propertyNames();
        while (e.hasMoreElements())
        {
            String propName = (String) e.nextElement();
            String prop = sysProps.getProperty(propName);
            System.out.println(propName + "\t" + prop);

        }

        System.out.println("Max memory allocation: " + Runtime.getRuntime().maxMemory());

        System.out.println("Available processors:  "
                           + Runtime.getRuntime().availableProcessors());

    }
}
