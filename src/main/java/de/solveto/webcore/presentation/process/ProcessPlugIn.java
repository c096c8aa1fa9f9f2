package de.solveto.webcore.presentation.process;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;
import org.apache.xerces.parsers.DOMParser;
import org.xml.sax.InputSource;

/**
 * You must register this PlugIn in your Struts configuration file
 * like this:
 * <pre>
 * &lt;plug-in className="de.solveto.webcore.presentation.process.ProcessPlugIn"&gt;
 *    &lt;set-property 
 *       property="config" 
 *       value="/WEB-INF/conf/webcore-process.xml"/&gt;
 * &lt;/plug-in&gt;
 * </pre>
 * <p>
 * The value of the <code>config</code> property is the path of the
 * configuration file. This file has to be a XML file, which structure
 * is conform to <code>webcore-process.xsd</code>.
 */
public class ProcessPlugIn implements PlugIn
{
   private String config;
   
   /**
    * Destroys the plugin.
    */
   public void destroy()
   {
      // PlugIn destroy
   }
   
   /**
    * Gets the configuration file of proceses.
    * 
    * @return  String
    */
   public String getConfig()
   {
      return config;
   }
   
   /**
    * Configures the WebCore Process.
    *
    * @param  actionServlet   ActionServlet
    * @param  strutsModuleConfig   ModuleConfig
    * @throws ServletException
    */
   public void init(
      ActionServlet actionServlet,
      ModuleConfig strutsModuleConfig)
      throws ServletException
   {
      InputStream configurationStream = null;
      DOMParser parser;
      
      try
      {
         // Load the configuration file.
         
         configurationStream = actionServlet.
            getServletContext().
            getResourceAsStream(config);
         
         parser = new DOMParser();
         // Do not resolve external entities.
         parser.setFeature(
            "http://xml.org/sax/features/external-general-entities",false);
         parser.setFeature(
            "http://xml.org/sax/features/external-parameter-entities",false);
         parser.parse(new InputSource(configurationStream));
         ProcessManager.getInstance().configure(
            actionServlet,
            strutsModuleConfig,
            parser.getDocument());
      }
      catch(Exception e)
      {
         // Wandle die Exception in eine ServletException um, damit
         // das Anwendungsgerüst dies auf Fehler darstellen kann.
         
         throw new ServletException(
            "Cannot read process configuration",e);
      }
      finally
      {
         if(configurationStream != null)
         {
            try
            {
               configurationStream.close();
            }
            catch(IOException e)
            {
            }
         }
      }
   }

   /**
    * Sets the configuration file of proceses.
    * 
    * @param  config   String
    */
   public void setConfig(String config)
   {
      this.config = config;
   }
}
