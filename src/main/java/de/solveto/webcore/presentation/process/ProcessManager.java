/*
 * Builds the runtime process model from a parsed XML document and serves processes by name
 * afterwards. For each process element, configure creates the Process, its Page objects and their
 * Module objects by reflection, links them to each other, reads their properties and resolves the
 * session form class through the Struts form-bean configuration. Problems are collected instead of
 * thrown at once, so a single run reports every configuration error together. Either configure or
 * setProcesses must run before getProcess, because the map starts out null.
 */
package de.solveto.webcore.presentation.process;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.ModuleConfig;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProcessManager
{
   /**
    * Created once in the static initializer; every caller of getInstance shares this object and
    * therefore the same process map.
    */
   private static final ProcessManager INSTANCE;
   
   private ActionServlet actionServlet;
   /**
    * Maps each process name to its Process; stays null until configure or setProcesses runs.
    */
   private Map processes;
   
   static
   {
      INSTANCE = new ProcessManager();
   }
   
   /**
    * Hide the constructor.
    */
   private ProcessManager()
   {
      this.processes = null;
   }
   
   /**
    * Gets the single instance of this class.
    * 
    * @return  ProcessManager
    */
   public static ProcessManager getInstance()
   {
      return INSTANCE;
   }
   
   /**
    * Configures the process manager. This is a package protected method,
    * which does not get publicly exposed. Use the {@link ProcessPlugIn}
    * instead to configure it. Therefore you need to create a configuration
    * file, which structure obeys <code>webcore-process.xsd</code>.
    *
    * @param  actionServlet   ActionServlet
    * @param  strutsModuleConfig   ModuleConfig
    * @param  configuration   Document
    * @throws IllegalArgumentException   In case of configuration errors.
    */
   void configure(
      ActionServlet actionServlet,
      ModuleConfig strutsModuleConfig,
      Document configuration)
      throws IllegalArgumentException
   {
      FormBeanConfig formConfig;
      List errors;
      List modules;
      List pages;
      Module module;
      Element moduleNode;
      Element pageNode;
      Element processNode;
      NodeList moduleNodes;
      NodeList pageNodes;
      NodeList processNodes;
      Page page;
      Process process;
      StringWriter writer;
      String formTypeName;
      String message;
      String moduleName;
      String moduleSnippletUrl;
      String moduleType;
      String pageForward;
      String pageName;
      String pageType;
      String processFormName;
      String processName;
      String processNavigatorName;
      String processType;
      String validatorForm;
      
      // Each call replaces the whole map, so calling configure again discards every previously
      // configured process.
      this.actionServlet = actionServlet;
      this.processes = new HashMap();
      
      // Read the configuration
      
      // The method getDocumentElement() returns the root element 
      // of the XML data structure.
      processNodes = configuration.
         getDocumentElement().
         getElementsByTagName("process");
      // Holds one message per problem. Nothing is thrown until every process, page and module has
      // been examined.
      errors = new ArrayList();
      for(int i=0;i<processNodes.getLength();++i)
      {
         // Read process
         
         Class formTypeClass;
         
         // getElementsByTagName on the root element returns every process element in document
         // order, at any nesting depth.
         processNode = (Element) processNodes.item(i);
         // DOM getAttribute returns an empty string for an absent attribute, so trimming and
         // comparing with "" treats missing and blank values alike.
         processName = processNode.
            getAttribute("name").trim();
         if(processName.equals(""))
         {
            errors.add(
               "Missing attribute 'name' in process element");
         }
         
         // Read the process form
         
         processFormName = processNode.
            getAttribute("form").trim();
         if(processFormName.equals(""))
         {
            errors.add(
               "Missing attribute 'form' in process element");
         }
         
         // Read the process type
         
         processType = processNode.
            getAttribute("type").trim();
         if(processType.equals(""))
         {
            errors.add(
               "Missing attribute 'type' in process element");
         }
         
         // Read the navigator
         
         processNavigatorName = processNode.
            getAttribute("navigator").trim();
         if(processNavigatorName.equals(""))
         {
            errors.add(
               "Missing attribute 'navigator' in process element");
         }
         
         // Instantiate process
         
         process = null;
         // If this fails, process stays null. Its pages and modules are still read so their errors
         // get reported too, but nothing is stored for this process.
         try
         {
            process = (Process) Class.
               forName(processType).
               newInstance();
         }
         catch(Exception e)
         {
            writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            errors.add("Cannot instantiate process type '" + processType + 
               "'\n" + writer.toString());
         }
         
         // Read all pages of the process
         
         pageNodes = processNode.
            getElementsByTagName("page");
         // Page elements are searched only beneath this process element, so pages of other
         // processes are not picked up.
         pages = new ArrayList();
         for(int j=0;j<pageNodes.getLength();++j)
         {
            pageNode = (Element) pageNodes.item(j);
            pageName = pageNode.
               getAttribute("name").trim();
            if(pageName.equals(""))
            {
               errors.add(
                  "Missing attribute 'name' in page element within process '" + 
                  processName + "'");
            }
            
            // Read the page type
            
            pageType = pageNode.
               getAttribute("type").trim();
            
            // Read the JSP forward
            
            pageForward = pageNode.
               getAttribute("jsp-forward").trim();
            if(pageForward.equals(""))
            {
               // A blank jsp-forward becomes null. Page.getJSPForward then throws unless the page
               // class overrides it.
               pageForward = null;
            }
            
            // Instantiate the page

            page = null;
            // A named type must have a no-argument constructor and extend Page. A
            // ClassCastException is caught like any other failure and recorded as an error.
            if(!pageType.equals(""))
            {
               try
               {
                  page = (Page) Class.
                     forName(pageType).
                     newInstance();
               }
               catch(Exception e)
               {
                  writer = new StringWriter();
                  e.printStackTrace(new PrintWriter(writer));
                  errors.add("Cannot instantiate page type '" + pageType + 
                     "'\n" + writer.toString());
               }
            }
            else
            {
               // With no type attribute, the plain Page class is used.
               page = new Page();
            }
            
            // Read all modules of the page
            
            moduleNodes = pageNode.
               getElementsByTagName("module");
            modules = new ArrayList();
            // Modules are built in document order, and that order is later used when the page
            // iterates, validates and resets them.
            for(int k=0;k<moduleNodes.getLength();++k)
            {
               moduleNode = (Element) moduleNodes.item(k);
               moduleName = moduleNode.
                  getAttribute("name").trim();
               if(moduleName.equals(""))
               {
                  errors.add(
                     "Missing attribute 'name' in module element within page '" + 
                     pageName + "'");
               }
               
               // Read the module type
               
               moduleType = moduleNode.
                  getAttribute("type").trim();
               
               // Read the snipplet URL
               
               moduleSnippletUrl = moduleNode.
                  getAttribute("snipplet-url").trim();
               if(moduleSnippletUrl.equals(""))
               {
                  // A blank snipplet-url becomes null rather than an empty string.
                  moduleSnippletUrl = null;
               }
               
               // Read the validator form
               
               validatorForm = moduleNode.
                  getAttribute("validator-form").trim();
               if(validatorForm.equals(""))
               {
                  // A blank validator-form likewise becomes null.
                  validatorForm = null;
               }
               
               // Instantiate the module

               module = null;
               if(!moduleType.equals(""))
               {
                  try
                  {
                     module = (Module) Class.
                        forName(moduleType).
                        newInstance();
                  }
                  catch(Exception e)
                  {
                     writer = new StringWriter();
                     e.printStackTrace(new PrintWriter(writer));
                     errors.add("Cannot instantiate module type '" + moduleType + 
                        "'\n" + writer.toString());
                  }
               }
               else
               {
                  // With no type attribute, the plain Module class is used.
                  module = new Module();
               }
               
               // Set up the module
               
               if(module!=null)
               {
                  module.setName(moduleName);
                  module.setSnippletUrl(moduleSnippletUrl);
                  module.setValidatorForm(validatorForm);
                  // page may be null here if its type failed to load. That run ends in the
                  // exception below, so the link is never used.
                  module.setPage(page);
                  module.readProperties(moduleNode);
                  modules.add(module);
               }
            }
            
            // Set up the page

            if(page!=null)
            {
               page.setJSPForward(pageForward);
               // setModules also builds a name lookup. With two modules of the same name, the
               // array keeps both, but getModule returns the later one.
               page.setModules(
                  (Module[]) modules.toArray(new Module[0]));
               page.setName(pageName);
               // process may be null if its type failed to load. The configuration then fails as a
               // whole anyway.
               page.setProcess(process);
               page.readProperties(pageNode);
               pages.add(page);
            }
         }
         
         // Set up the process
         
         formTypeClass = null;
         // The process form attribute must name a form-bean in the Struts module configuration.
         // Its class is resolved here so that Process.getForm can create one form per session.
         formConfig = strutsModuleConfig.
            findFormBeanConfig(processFormName);
         if(formConfig==null)
         {
            errors.add("Form bean definition '" + processFormName + 
               "' not found in Struts configuration");
         }
         else
         {
            formTypeName = formConfig.getType();
            // If the form bean has no type, formTypeClass stays null and no error is recorded for
            // it.
            if(formTypeName!=null)
            {
               try
               {
                  formTypeClass = Class.forName(formTypeName);
               }
               catch(Exception e)
               {
                  writer = new StringWriter();
                  e.printStackTrace(new PrintWriter(writer));
                  errors.add("Cannot resolve process form type '" + formTypeName + 
                     "'\n" + writer.toString());
               }
            }
         }
         if(process!=null)
         {
            process.setName(processName);
            process.setFormName(processFormName);
            process.setFormType(formTypeClass);
            process.setNavigatorName(processNavigatorName);
            process.setPages(
               (Page[]) pages.toArray(new Page[0]));
            process.readProperties(processNode);
            // Processes are keyed by the trimmed name attribute. A later process with the same
            // name replaces the earlier one without an error.
            processes.put(process.getName(),process);
         }
      }
      
      // Throw an exception, if there were configuration errors.
      
      if(!errors.isEmpty())
      {
         // Clearing the map means a failed configuration leaves no partly built processes
         // reachable through getProcess.
         processes.clear();
         // Joins the messages with newlines. For example, two missing attributes give a header
         // line followed by two message lines.
         message = StringUtils.join(errors.iterator(), "\n");
         throw new IllegalArgumentException(
            "The process configuration has errors:\n" + message);
      }
   }
   
   /**
    * Gets the action servlet.
    *
    * @return  ActionServlet
    */
   ActionServlet getActionServlet()
   {
      return actionServlet;
   }
   
   /**
    * Gets the process with the specified name.
    *
    * @param  name   String
    * @return Process
    * @throws IllegalArgumentException
    */
   public Process getProcess(String name)
   {
      Process process;
      
      // Looks up the name exactly as configured, after trimming. Any name not present leads to the
      // IllegalArgumentException below rather than a null return.
      process = (Process) processes.get(name);
      if(process==null)
      {
         throw new IllegalArgumentException(
            "Unknown process '" + name + "'");
      }
      return process;
   }
   
   /**
    * Sets the processes.
    *
    * @param  processes   Map
    */
   void setProcesses(Map processes)
   {
      // Replaces the map wholesale and skips the checks that configure performs; the caller
      // supplies name-to-Process entries directly.
      this.processes = processes;
   }
}
