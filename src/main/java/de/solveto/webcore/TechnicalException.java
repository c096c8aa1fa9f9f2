package de.solveto.webcore;

/**
 * A checked exception for technical failures (database, mail, configuration)
 * that the application cannot handle itself.
 */
public class TechnicalException extends Exception
{
   public TechnicalException(String message)
   {
      super(message);
   }

   public TechnicalException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
