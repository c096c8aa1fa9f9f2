package de.solveto.improve.logic;

import org.apache.log4j.Logger;

/**
 * The loggers used by the application.
 */
public class Logs
{
   /**
    * The logger for the logical layer.
    */
   public static final Logger LOGIC = Logger.getLogger("example.logic");
   
   /**
    * The logger for the presentation layer.
    */
   public static final Logger PRESENTATION = Logger.getLogger("example.presentation");
}
