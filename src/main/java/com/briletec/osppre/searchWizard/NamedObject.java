/*
 * Contract for any object that can report its name as a string.
 */
package com.briletec.osppre.searchWizard;

public interface NamedObject {
    String getName();

}
