/*
 * Checked exception for when elevation data cannot be obtained; each constructor only forwards its
 * arguments to Exception.
 */
package com.briletec.osppre.groundMovement;

public class ElevationDataUnavailableException extends Exception {

  private static final long serialVersionUID = 2960205226469312612L;

  public ElevationDataUnavailableException() {
  }

  public ElevationDataUnavailableException( String message ) {
    super( message );
  }

  public ElevationDataUnavailableException( Throwable cause ) {
    super( cause );
  }

  public ElevationDataUnavailableException( String message, Throwable cause ) {
    super( message, cause );
  }

  /**
   * Passes enableSuppression and writableStackTrace through unchanged, so callers can turn off
   * suppression or stack-trace capture.
   */
  public ElevationDataUnavailableException( String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace ) {
    super( message, cause, enableSuppression, writableStackTrace );
  }

}
