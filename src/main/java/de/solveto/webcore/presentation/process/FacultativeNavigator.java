/*
 * Lets the user move freely between active pages without validating them; validation happens only
 * when completion is requested. After the first completion attempt the validated flag stays set,
 * so each later navigation revalidates the page just left and keeps its error messages current.
 */
package de.solveto.webcore.presentation.process;

import de.solveto.webcore.TechnicalException;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FacultativeNavigator extends Navigator
{

  private boolean validated;

  protected FacultativeNavigator(Process process)
  {

    super(process);
    this.validated = false;
  }

  public synchronized Page completeProcess(HttpServletRequest request, HttpServletResponse response, Page currentPage)
    throws TechnicalException, ExitProcessException
  {

    // The process returns its first page with errors, or null when all are valid; only then is
    // completion handled, the navigator marked complete and the user kept on the current page.
    // Null is returned if completion removed the process.
    Page errorneousPage = getProcess().validate(request);
    Page targetPage;
    if(errorneousPage == null)
    {
      targetPage = currentPage;
      getProcess().handleCompletion(request, response);
      setComplete();
      if(!hasProcess(request))
      {
        return null;
      }
    }
    else
    {
      targetPage = errorneousPage;
    }

    validated = true;

    // Passing true makes navigation stop at the first active page with errors before the target.
    return navigate(request, response, currentPage, targetPage, true);
  }

  public Page getHighestNavigablePage()
  {

    Page[] allPages = getProcess().getPages();
    // Every page of the process is navigable, taken from the full page array rather than the
    // active list.
    return allPages[allPages.length - 1];
  }

  public synchronized Page navigate(HttpServletRequest request, HttpServletResponse response, Page currentPage, Page desiredPage)
    throws TechnicalException, ExitProcessException
  {

    return navigate(request, response, currentPage, desiredPage, false);
  }

  private synchronized Page navigate(HttpServletRequest request, HttpServletResponse response, Page currentPage, Page desiredPage, boolean handleEvenWithErrors)
    throws TechnicalException, ExitProcessException
  {

    if(currentPage != null)
    {
      currentPage.handleRequest(request, response);
      if(validated)
      {
        currentPage.validate(request);
      }
    }

    Page nextPage = null;
    for(Iterator iterator = getActivePages(request).iterator(); iterator.hasNext(); )
    {
      Page page = (Page)iterator.next();
      if(page == desiredPage)
      {
        nextPage = page;
        break;
      }
      if(handleEvenWithErrors && page.hasErrors(request))
      {
        nextPage = page;
        break;
      }
    }

    if(nextPage == null)
    {
      throw new IllegalStateException("Desired next page '" + desiredPage.getName() + "' is not active.");
    }

    nextPage.prepareView(request, response);

    return nextPage;
  }

}
