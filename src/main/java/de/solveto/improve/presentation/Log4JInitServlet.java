/*
 * Sets up Log4J when the container initializes this servlet. It loads the XML configuration from
 * the web application and then routes standard output and standard error into two named loggers.
 * If any step throws, it falls back to a basic console configuration and logs the exception.
 */
package de.solveto.improve.presentation;

import de.solveto.improve.logic.Logs;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.jboss.logging.util.LoggerStream;

/**
 The servlet for initializing Log4J during container startup.
 */
public class Log4JInitServlet extends HttpServlet {
    /**
     Initializes the logging.
     */
    public void init() throws ServletException {
        ServletContext ctx = getServletContext();
        // Initialize Log4J logging from the WEB-INF/conf/log4j.xml:
        try {
            String prefix = ctx.getRealPath("WEB-INF/conf/log4j.xml");
            DOMConfigurator.configure(prefix);

            Logger logOut = Logger.getLogger("STDOUT");
            Logger logErr = Logger.getLogger("STDERR");

            // This runs after the configuration call, so the STDOUT and STDERR loggers already
            // carry whatever appenders the file gives them.
            System.setOut(new LoggerStream(logOut));
            System.setErr(new LoggerStream(logErr));
        } catch (Exception e) {
            BasicConfigurator.configure();
            Logs.LOGIC.error("Exception during init:", e);
        }
    }
}
