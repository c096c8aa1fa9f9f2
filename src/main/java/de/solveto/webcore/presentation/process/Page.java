package de.solveto.webcore.presentation.process;

import de.solveto.webcore.TechnicalException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Page extends PropertiesObject
{
   private String jspForward;
   private Module[] modulesArray;
   private Map modulesLookup;
   private String name;
   private Process process;
   
   /**
    * Terminates the process at this point with the specified forward.
    *
    * @param  forward  String   The global forward to be used.
    */
   protected void exit(String forward)
      throws ExitProcessException
   {
      throw new ExitProcessException(forward);
   }
   
   /**
    * Gets an array of modules, which are currently active. Only
    * active modules are allowed to receive a request and to handle it.
    *
    * @param  request  HttpServletRequest   
    * @return Module[]
    * @see    #isActive
    */
   public Module[] getActiveModules(HttpServletRequest request)
   {
      List activeModules;
      int i;
      Module module;
      
      activeModules = new ArrayList();
      for(i=0;i<modulesArray.length;++i)
      {
         module = modulesArray[i];
         if(module.isActive(request))
         {
            activeModules.add(module);
         }
      }
      return (Module[]) activeModules.toArray(new Module[0]);
   }
   
   /**
    * Gets the full name of this page. The full name is the process and 
    * the page name divided by a point. A name like 
    * <code>writeMoneyTransfer.payerSelect</code> consists of process 
    * <code>writeMoneyTransfer</code> and page <code>payerSelect</code>.
    * 
    * @return  String   The full name of this page.
    */
   public String getFullName()
   {
      String processName;
      
      processName = getProcess()!=null ? getProcess().getName() : null;
      return processName + "." + name;
   }
   
   /**
    * Gets the JSP forward of this page.
    *
    * @return  String
    * @throws  IllegalStateException   If no JSP forward was specified
    *          in the configuration. In that case you must override
    *          this method.
    */
   public String getJSPForward()
   {
      if(jspForward==null)
      {
         throw new IllegalStateException(
            "The JSP forward for " + this +
            " is neither specified" + 
            " in the configuration nor" +
            " the method getJSPForward is overridden" +
            " to return the forward string.");
      }
      return jspForward;
   }
   
   /**
    * Gets a module of this page.
    *
    * @param  name   String   Name of the module to get.
    * @return Module
    * @throws IllegalArgumentException   If the module was not found.
    */
   public Module getModule(String name)
   {
      Module module;
      
      module = (Module) modulesLookup.get(name);
      if(module==null)
      {
         throw new IllegalArgumentException(
            "Unknown module '" + name + "' for " + this);
      }
      return module;
   }
   
   /**
    * Gets all modules of this page.
    * 
    * @return  Module[] The modules of this page.
    */
   public Module[] getModules()
   {
      return modulesArray;
   }
   
   /**
    * Gets the name of this page.
    *
    * @return  String
    */
   public String getName()
   {
      return name;
   }
   
   /**
    * Gets the process, which owns this page.
    *
    * @return  Process
    */
   public Process getProcess()
   {
      return process;
   }
   
   /**
    * Lets all modules of this page handle the current request.
    * 
    * @param  request   HttpServletRequest
    * @param  response  HttpServletResponse
    * @throws TechnicalException   To throw a technical exception 
    *         toward the error handler. You will not need to throw this
    *         for normal operations.
    * @throws ExitProcessException
    */
   protected void handleRequest(
      HttpServletRequest request,
      HttpServletResponse response)
      throws TechnicalException, ExitProcessException
   {
      Module[] activeModules;
      int i;
      
      activeModules = getActiveModules(request);
      for(i=0;i<activeModules.length;++i)
      {
         activeModules[i].handleRequest(request,response);
      }
   }
   
   /**
    * Determines, if this page has errors.
    *
    * @param  request     HttpServletRequest
    * @return boolean
    */
   public boolean hasErrors(HttpServletRequest request)
   {
      Module[] activeModules;
      int i;
      
      activeModules = getActiveModules(request);
      for(i=0;i<activeModules.length;++i)
      {
         if(activeModules[i].hasErrors(request))
         {
            return true;
         }
      }
      return false;
   }   
   
   /**
    * Determines, if this page has messages. Messages are no validation
    * errors but more specific informations.
    *
    * @param  request   HttpServletRequest
    * @return boolean
    */
   public boolean hasMessages(HttpServletRequest request)
   {
      Module[] activeModules;
      int i;
      
      activeModules = getActiveModules(request);
      for(i=0;i<activeModules.length;++i)
      {
         if(activeModules[i].hasMessages(request))
         {
            return true;
         }
      }
      return false;
   }
   
   /**
    * Determines, if this page is active. Only active pages are allowed
    * to receive a request for handling.
    *
    * @param   request
    * @return  boolean
    */
   public boolean isActive(HttpServletRequest request)
   {
      Module module;
      int i;
      
      for(i=0;i<modulesArray.length;++i)
      {
         module = modulesArray[i];
         if(module.isActive(request))
         {
            return true;
         }
      }
      return false;
   }
   
   /**
    * Lets all active modules of this page prepare the view.
    * 
    * @param  request   HttpServletRequest
    * @param  response  HttpServletResponse
    * @throws TechnicalException   See {@link #handleRequest}.
    * @throws ExitProcessException See {@link #handleRequest}.
    */
   protected void prepareView(
      HttpServletRequest request,
      HttpServletResponse response)
      throws TechnicalException, ExitProcessException
   {
      Module[] activeModules;
      int i;
      
      activeModules = getActiveModules(request);
      for(i=0;i<activeModules.length;++i)
      {
         activeModules[i].prepareView(request,response);
      }
   }
   
   /**
    * Resets the page and its modules for a new process.
    *
    * @param  request  HttpServletRequest
    */
   protected void reset(HttpServletRequest request)
   {
      int i;
      
      for(i=0;i<modulesArray.length;++i)
      {
         modulesArray[i].reset(request);
      }
   }
   
   /**
    * Sets the JSP forward.
    *
    * @param  jspForward   String
    */
   void setJSPForward(String jspForward)
   {
      this.jspForward = jspForward;
   }
   
   /**
    * Sets the modules of the page.
    *
    * @param  modules   Module[]
    */
   void setModules(Module[] modules)
   {
      int i;
      
      this.modulesArray = modules;
      this.modulesLookup = new HashMap();
      for(i=0;i<modules.length;++i)
      {
         this.modulesLookup.put(modules[i].getName(), modules[i]);
      }
   }

   /**
    * Sets the name of the page.
    *
    * @param  name   String
    */
   void setName(String name)
   {
      this.name = name;
   }
   
   /**
    * Sets the process, which manages the page.
    *
    * @param  process   Process
    */
   void setProcess(Process process)
   {
      this.process = process;
   }
   
   /**
    * Gets a string representation of this object.
    * 
    * @return  String
    */
   public String toString()
   {
      return "Page '" + getFullName() + "'";
   }
   
   /**
    * Validates all modules of this page.
    * 
    * @param  request   HttpServletRequest
    * @return Module    The module of this page, which has validation errors,
    *         or <code>null</code>, if no such module exists.
    */
   public Module validate(HttpServletRequest request)
      throws TechnicalException, ExitProcessException
   {
      Module errorneousModule;
      Module module;
      boolean isValid;
      int i;
      
      errorneousModule = null;
      for(i=0;i<modulesArray.length;++i)
      {
         module = modulesArray[i];
         if(module.isActive(request))
         {
            isValid = module.validate(request);
            if(errorneousModule==null && !isValid)
            {
               errorneousModule = module;
            }
         }
      }
      return errorneousModule;
   }
}
