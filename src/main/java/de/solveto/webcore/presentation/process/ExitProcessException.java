/*
 * Carries the name of a forward out of page or module code when the process must be left; the
 * constructor is package-private, so only classes of this package create it.
 */
package de.solveto.webcore.presentation.process;

/**
 * Signals that a page wants to exit the process.
 * It holds a forward where the navigator
 * will forward the user to exit the process.
 */

public class ExitProcessException extends Exception
{

  private String forward;

  /**
   * Constructor with a forward name.
   * @param forward The name of the forward.
   */

  ExitProcessException(String forward)
  {

    super("Exiting process and forwarding to '" + forward + "'");
    this.forward = forward;
  }

  /**
   * Getter for the forward name.
   * @return The forward name.
   */

  public String getForward()
  {

    return forward;
  }
}
