package de.solveto.webcore.presentation.process;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * This form represents a process. Every process needs an own
 * form, which inherits from <code>ProcessForm</code>.
 * <p>
 * Please write your implementation as follows:
 * <pre>
 * public class MyProcessForm extends ProcessForm
 * {
 *    public MyProcessForm()
 *    {
 *       // TODO add your constructor code here
 *    }
 *    
 *    public void resetForNewProcess(HttpServletRequest request)
 *    {
 *       // TODO add your reset logic here
 *    }
 * }
 * </pre>
 * Make sure, that you register your process form in the Struts 
 * configuration file like this:
 * <pre>
 * &lt;form-bean name="mySimpleForm" type="my.package.MyProcessForm"/&gt;
 * </pre>
 * <p>
 * The following request parameter is required by the {@link ProcessHandler}
 * and has to be included into your JSP form:
 * <pre>
 * &lt;input type="hidden" name="currentPage" value="&lt;%=state.getCurrentPage().getName()%&gt;"&gt;
 * </pre>
 */
public class ProcessForm extends ActionForm
{
   /**
    * Setzt die Module der im Request angegebenen aktuellen Seite
    * zurück. Dadurch setzt jede konkrete Implementation von
    * <code>ProcessForm</code> automatisch die aktuelle Seite zurück.
    */
   public void reset(ActionMapping mapping,HttpServletRequest request)
   {
      Process process;
      Page currentPage;
      Module[] modules;
      String currentPageName;
      Navigator navigator;
      int i;
      
      try
      {
         navigator = Navigator.getInstance(request);
         process = navigator.getProcess();
         
         // Das aktuelle Formular bestimmen!
         // Dies ist immer die im Request gegebene aktuelle Seite, die
         // vom User in einer HTML-Form begleitend mit abgesendet wurde.
         
         currentPageName = request.getParameter("currentPage");
         if(currentPageName!=null)
         {
            try
            {
               currentPage = process.getPage(currentPageName);
            }
            catch(IllegalArgumentException e)
            {
               currentPage = null;
            }
         }
         else
         {
            currentPage = null;
         }
         if(currentPage!=null)
         {
            modules = currentPage.getModules();
            for(i=0;i<modules.length;++i)
            {
               modules[i].reset(request);
            }
         }
      }
      catch(ProcessNotSetException e)
      {
         // Dies ist ein ganz normaler Fall. Mache normal weiter.
      }
   }
   
   /**
    * Diese Methode wird genutzt, um diese Instanz auf den
    * Anfangszustand eines neuen Prozesses zurückzusetzen. Die
    * Default-Implementation bewirkt nichts. Wenn konkrete
    * Prozessformulare andere Werte besitzen, als sie beim 
    * Initialisieren durch den Konstruktor entstehen, dann
    * können sie diese Methode überschreiben.
    *
    * @param  request   HttpServletRequest
    */
   protected void resetForNewProcess(HttpServletRequest request)
   {
      // Default-Implementation tut nichts.
   }
}
