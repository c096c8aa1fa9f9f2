package de.solveto.webcore.presentation.process;

import de.solveto.webcore.TechnicalException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;

/**
 * Dieser Handler verarbeitet alle Anfragen an Prozessseiten.
 */
public class ProcessHandler
{
   private static final ProcessHandler INSTANCE;
   
   static
   {
      INSTANCE = new ProcessHandler();
   }
   
   /**
    * Gets the single instance of this class.
    * 
    * @return  ProcessHandler
    */
   public static ProcessHandler getInstance()
   {
      return INSTANCE;
   }
   
   /**
    * Führt eine vom User per HTML-Form gegebene Anweisung aus.
    * 
    * @param request HttpServletRequest
    * @param response HttpServletResponse
    * @param navigator Navigator
    * @param process Process
    * @param currentPage Page
    * @return Page   Die Seite, zu der navigiert wird.
    * @throws TechnicalException
    */
   protected Page handleCommand(
      HttpServletRequest request,
      HttpServletResponse response,
      Navigator navigator,
      Process process,
      Page currentPage)
      throws TechnicalException, ExitProcessException
   {
      String command;
      String nextPageName;
      Page nextPage;
      
      command = request.getParameter("command");
      if("forth".equals(command) ||
         request.getParameter("forth.x")!=null ||
         request.getParameter("forth")!=null)
      {
         if(currentPage==null)
         {
            throwNoCurrentPageException();
         }
         nextPage = navigator.navigateForth(
            request,response,currentPage);
      }
      else if("back".equals(command) ||
              request.getParameter("back.x")!=null ||
              request.getParameter("back")!=null)
      {
         if(currentPage==null)
         {
            throwNoCurrentPageException();
         }
         nextPage = navigator.navigateBack(
            request,response,currentPage);
      }
      else if("complete".equals(command) ||
              request.getParameter("complete.x")!=null ||
              request.getParameter("complete")!=null)
      {
         if(currentPage==null)
         {
            throwNoCurrentPageException();
         }
         nextPage = navigator.completeProcess(
            request,response,currentPage);
      }
      else
      {
         nextPageName = request.getParameter("nextPage");
         if(nextPageName!=null)
         {
            nextPage = navigator.navigate(
               request,
               response,
               currentPage,
               process.getPage(nextPageName));
         }
         else
         {
            if(currentPage!=null)
            {
               nextPage = navigator.navigate(
                  request,
                  response,
                  currentPage,
                  currentPage);
            }
            else
            {
               nextPage = navigator.navigateToStart(request,response);
            }
         }
      }
      return nextPage;
   }
   
   /**
    * Behandelt eine Anforderung des Prozesses. Alle Prozesse müssen hier
    * zunächst durchlaufen werden.
    * 
    * @param mapping ActionMapping   Standard-Parameter aus Struts.
    * @param form ActionForm         Standard-Parameter aus Struts.
    * @param request HttpServletRequest
    * @param response HttpServletResponse
    * @param actionServlet ActionServlet   Standard-Parameter aus Struts.
    * @return ActionForward
    */
   public ActionForward handleProcess(
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response,
      ActionServlet actionServlet)
      throws TechnicalException, ExitProcessException
   {
      Process process;
      Navigator navigator;
      Page currentPage;
      Page nextPage;
      String currentPageName;
      
      // Welcher Prozess soll gegebenenfalls durchgeführt werden?
      // Dazu frage den Navigator.
      
      navigator = Navigator.getInstance(request);
      process = navigator.getProcess();
      
      // Das aktuelle Formular bestimmen!
      // Dies ist immer die im Request gegebene aktuelle Seite, die
      // vom User in einer HTML-Form begleitend mit abgesendet wurde.
      
      currentPageName = request.getParameter("currentPage");
      currentPage = currentPageName!=null ?
         process.getPage(currentPageName) : null;

      try
      {
         nextPage = handleCommand(
            request,response,navigator,process,currentPage);
      }
      catch(ExitProcessException e)
      {
         // Route manuell auf das globale Forward weiter.
         
         Navigator.reset(request);
         return mapping.findForward(e.getForward());
      }
      
      // An dieser Stelle kennen wir die Seite, zu der navigiert wird.
      // Wenn die Methode handleCommand() eine Seite zurückgibt, dann
      // bauen wir die View mit dem JSP-Forward dieser Seite auf.
      
      if(nextPage==null)
      {
         return null;
      }
      else
      {
         return prepareView(
            mapping,request,response,navigator,process,nextPage);
      }
   }
   
   /**
    * Prepares the view to a JSP in order to display it to the user.
    * 
    * @param mapping ActionMapping   Standard-Parameter aus Struts.
    * @param request HttpServletRequest
    * @param response HttpServletResponse
    * @param navigator Navigator
    * @param process Process
    * @param nextPage Page
    * @return ActionForward
    */
   protected ActionForward prepareView(
      ActionMapping mapping,
      HttpServletRequest request,
      HttpServletResponse response,
      Navigator navigator,
      Process process,
      Page nextPage)
   {
      ProcessStateValueObject state;
      ActionForward forward;
      Page highestPage;
      List activePages;
      int highestIndex;
      int nextIndex;
      
      state = new ProcessStateValueObject();
      state.setCurrentPage(nextPage);
      state.setActiveModules(nextPage.getActiveModules(request));
      activePages = process.getActivePages(request);
      activePages.add(0,null);
      state.setActivePages((Page[]) activePages.toArray(new Page[0]));
      
      nextIndex = navigator.getPagePosition(request,nextPage);
      if(nextIndex<0)
      {
         nextIndex = 0;
      }
      state.setCurrentPageIndex(nextIndex);
      
      highestPage = navigator.getHighestNavigablePage();
      highestIndex = navigator.getPagePosition(request,highestPage);
      if(highestIndex<0)
      {
         highestIndex = 0;
      }
      state.setHighestPageIndex(highestIndex);
      
      request.setAttribute("process.state",state);
      
      forward = mapping.findForward(nextPage.getJSPForward());
      if(forward==null)
      {
         throw new IllegalArgumentException(
            "Unknown JSP forward '" + nextPage.getJSPForward() +
            "' of " + nextPage);
      }
      return forward;
   }
   
   /**
    * Thrown, if the required <code>currentPage</code> request parameter
    * is missing.
    */
   protected void throwNoCurrentPageException()
   {
      throw new IllegalStateException(
         "The 'currentPage' request parameter is missing." +
         " Please include it into your JSP form.");
   }
}
