package de.solveto.webcore.presentation.process;

/**
 * Diese Exception wird geworfen, wenn ein konkreter Prozess nicht
 * gegeben wurde, und ein Prozess ohne explizite Angabe des Prozesses
 * ausgelöst wurde.
 */
public final class ProcessNotSetException extends IllegalStateException
{
   /**
    * Default constructor.
    */
   public ProcessNotSetException()
   {
      super();
   }

   /**
    * Standard constructor with a message.
    *
    * @param  message   String
    */
   public ProcessNotSetException(String message)
   {
      super(message);
   }
}
