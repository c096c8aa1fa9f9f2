package de.solveto.webcore.presentation.process;

import de.solveto.webcore.TechnicalException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A process represents a sequence of pages for entering data. You can 
 * place validation logic into each page and each page is represented 
 * by a separate JSP.
 * <p>
 * Different processes do not interact with each other. So, you can use 
 * the same form for each page of all processes. Since a new form gets
 * created for each process, it has the same scope as the process. 
 * Because of that each process should use a form type, which suits
 * the process needs.
 */
public abstract class Process extends PropertiesObject
{
   private String formName;
   private Class formType;
   private String name;
   private String navigatorName;
   private Page[] pagesArray;
   private Map pagesLookup;
   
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
    * Gets the active pages of this process.
    *
    * @param  request   HttpServletRequest
    * @return List
    * @see    Page#isActive
    */
   public List getActivePages(HttpServletRequest request)
   {
      List activePages;
      Page page;
      int i;
      
      activePages = new ArrayList(pagesArray.length);
      for(i=0;i<pagesArray.length;++i)
      {
         page = pagesArray[i];
         if(page.isActive(request))
         {
            activePages.add(page);
         }
      }
      return activePages;
   }
   
   /**
    * Gets a form of this process, which is appropriate for the passed 
    * <code>request</code>. There is exactly one form in each session 
    * for each process.
    *
    * @param  request   HttpServletRequest
    * @return ProcessForm
    */
   public final ProcessForm getForm(HttpServletRequest request)
   {
      ProcessForm form;
      
      form = (ProcessForm) request.getSession().getAttribute(formName);
      if(form==null)
      {
         // Wenn das Formular noch nicht existiert, dann erzeuge es.
         
         try
         {
            form = (ProcessForm) formType.newInstance();
         }
         catch(Exception e)
         {
            throw new RuntimeException(
               "Cannot instantiate process form '" + name + "'",
               e);
         }
         request.getSession().setAttribute(formName,form);
      }
      return form;
   }
   
   /**
    * Gets the name of the process form.
    *
    * @return  String
    */
   public String getFormName()
   {
      return formName;
   }
   
   /**
    * Gets the name of this process.
    *
    * @return  String
    */
   public String getName()
   {
      return name;
   }

   /**
    * Gets the name of the navigator of this process.
    *
    * @return  String
    */
   public String getNavigatorName()
   {
      return navigatorName;
   }
   
   /**
    * Gets a page of this process.
    *
    * @param  name   String   The name of the page to get.
    * @return Page
    * @throws IllegalArgumentException   If the page was not found.
    */
   public Page getPage(String name)
   {
      Page page;
      
      page = (Page) pagesLookup.get(name);
      if(page==null)
      {
         throw new IllegalArgumentException(
            "Unknown page '" + name + "' for " + this);
      }
      return page;
   }
   
   /**
    * Gets all pages of this process.
    * 
    * @return Page[] The pages of this process.
    */
   public Page[] getPages()
   {
      return pagesArray;
   }
   
   /**
    * This method gets called, if the user passed the last page of
    * of this process. You should write the implementation as follows:
    * <pre>
    * class MyProcess extends Process
    * {
    *    protected void handleCompletion(
    *       HttpServletRequest request,
    *       HttpServletResponse response)
    *       throws TechnicalException
    *    {
    *       // TODO place your code here
    *    }
    * }
    * </pre>
    * 
    * @param  request   HttpServletRequest
    * @param  response  HttpServletResponse
    */
   protected abstract void handleCompletion(
      HttpServletRequest request,
      HttpServletResponse response) throws TechnicalException;
   
   /**
    * This method gets called, if the user acceses this process for
    * the first time. You should write the implementation as follows:
    * <pre>
    * class MyProcess extends Process
    * {
    *    protected void prepare(
    *       HttpServletRequest request,
    *       HttpServletResponse response)
    *       throws TechnicalException
    *    {
    *       // TODO place your code here
    *    }
    * }
    * </pre>
    *
    * @param  request   HttpServletRequest
    * @param  response  HttpServletResponse
    */
   protected abstract void prepare(
      HttpServletRequest request,
      HttpServletResponse response)
      throws TechnicalException;
   
   /**
    * Resets this process and its pages for a new process.
    *
    * @param  request  HttpServletRequest
    */
   protected void reset(HttpServletRequest request)
   {
      ProcessForm form;
      int i;
      
      // Das Formular muss immer zurückgesetzt werden.
      form = getForm(request);
      form.resetForNewProcess(request);
      
      // Alle Seiten auch
      for(i=0;i<pagesArray.length;++i)
      {
         pagesArray[i].reset(request);
      }
   }

   /**
    * Sets the name of the process form.
    *
    * @param  formName   String
    */
   void setFormName(String formName)
   {
      this.formName = formName;
   }
   
   /**
    * Sets the type of the process form.
    *
    * @param  formType   Class
    */
   void setFormType(Class formType)
   {
      this.formType = formType;
   }
   
   /**
    * Sets the name of this process.
    *
    * @param  name  String
    */
   void setName(String name)
   {
      this.name = name;
   }
   
   /**
    * Sets the navigator of this process.
    *
    * @param  navigatorName   String
    */
   void setNavigatorName(String navigatorName)
   {
      this.navigatorName = navigatorName;
   }
   
   /**
    * Sets the pages of this process.
    *
    * @param  pages   Page[]
    */
   void setPages(Page[] pages)
   {
      int i;
      
      this.pagesArray = pages;
      this.pagesLookup = new HashMap();
      for(i=0;i<pages.length;++i)
      {
         this.pagesLookup.put(pages[i].getName(),pages[i]);
      }
   }
   
   /**
    * Gets a string representation of this object.
    * 
    * @return  String
    */
   public String toString()
   {
      return "Process '" + name + "'";
   }
   
   /**
    * Validates all pages of this process.
    * @param request   HttpServletRequest
    * @return Page    The first page, which has errors, or 
    *         <code>null</code>, if no page has errors.
    */
   public Page validate(HttpServletRequest request)
      throws TechnicalException, ExitProcessException
   {
      Page errorneousPage;
      
      errorneousPage = null;
      for(Iterator iterator=getActivePages(request).iterator();iterator.hasNext();)
      {
         Page page;
         
         page = (Page) iterator.next();
         if(page.validate(request)!=null)
         {
            if(errorneousPage==null)
            {
               errorneousPage = page;
            }
         }
      }
      return errorneousPage;
   }
}
