/*
 * Keeps one navigator per HTTP session, stored under this class's name, so a session runs at most
 * one process at a time. setProcess() discards any earlier process, picks a navigator from the
 * process's navigator name and prepares the new process; afterwards pages obtain it through
 * getInstance(). The back, forth and start helpers only pick a target page and delegate to the
 * subclass's navigate(), synchronized on the navigator so one session's requests navigate one at a
 * time. Active pages and positions are recomputed from the request on each call.
 */
package de.solveto.webcore.presentation.process;

import de.solveto.webcore.BusinessException;
import de.solveto.webcore.TechnicalException;

import java.lang.reflect.Constructor;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Manages the navigation of a process instance.
 * The navigator of the current process is stored
 * in the session.
 */

public abstract class Navigator
{

  /**
   * Set only by setComplete() and never cleared here; a new process gets a new navigator and so
   * starts incomplete.
   */
  private boolean complete;

  private Process process;

  /**
   * Constructor which sets defaults in addition to
   * the attributes given.
   *
   * @param process The process
   */

  protected Navigator(Process process)
  {

    super();
    this.process = process;
    this.complete = false;
  }

  /**
   * Gets the navigator for the given request,
   * if none set, an exception is thrown.
   * @param request The current HTTP request.
   * @return The navigator for the current session.
   * @throws ProcessNotSetException If no process set for the given request.
   */

  public static Navigator getInstance(HttpServletRequest request)
  {

    HttpSession session = request.getSession();
    Navigator navigator = (Navigator)session.getAttribute(Navigator.class.getName());
    if(navigator == null)
    {
      // Unchecked, since the method declares no exceptions; call hasProcess() first to avoid it.
      throw new ProcessNotSetException("The process has not yet been set, please call Navigator.setProcess() first");
    }
    return navigator;
  }

  /**
   * Checks if there is a process set for the
   * given request.
   *
   * @param request The current HTTP reqeust.
   * @return True if there is a process set
   */

  public static boolean hasProcess(HttpServletRequest request)
  {

    HttpSession session = request.getSession();
    return session.getAttribute(Navigator.class.getName()) != null;
  }

  /**
   * Resets the current process, if one set,
   * and removes it from the given request's session.
   * @param request The current HTTP request.
   */

  public static void reset(HttpServletRequest request)
  {

    HttpSession session = request.getSession();
    Navigator navigator = (Navigator)session.getAttribute(Navigator.class.getName());
    if(navigator != null)
    {
      // The old process's state is reset before the session forgets it.
      navigator.getProcess().reset(request);
      session.removeAttribute(Navigator.class.getName());
    }
  }

  /**
   * Sets the process on the given request
   * to the given process.
   *
   * @param request The current HTTP request
   * @param process The process to set
   * @throws TechnicalException When a technical problem occured.
   * @throws BusinessException When a business problem occurs, e.g.
   * canceling the process.
   */

  public static void setProcess(HttpServletRequest request, HttpServletResponse response, Process process)
    throws TechnicalException, BusinessException
  {

    // Clears any previous process so its state does not carry over into the new one.
    reset(request);
    
    HttpSession session = request.getSession();
    Navigator navigator = (Navigator)session.getAttribute(Navigator.class.getName());

    String navigatorName = process.getNavigatorName();

    // 'facultative' and 'chained' select the built-in navigators; any other name must be a fully
    // qualified class with a public constructor taking a Process, because getConstructor finds
    // public constructors only. Every failure, including a null name, ends as
    // IllegalArgumentException.
    if("facultative".equals(navigatorName))
    {
      navigator = new FacultativeNavigator(process);
    }
    else if("chained".equals(navigatorName))
    {
      navigator = new ChainedNavigator(process);
    }
    else
    {
      try
      {
        Class navigatorClass = Class.forName(navigatorName);
        Constructor navigatorConstructor = navigatorClass.getConstructor(Process.class);
        navigator = (Navigator)navigatorConstructor.newInstance(process);
      }
      catch(Exception e)
      {
        throw new IllegalArgumentException("Invalid navigator class '" + navigatorName + "': " + e);
      }
    }

    // Stored before reset and prepare run, so code they call already finds the new navigator in
    // the session.
    session.setAttribute(Navigator.class.getName(), navigator);

    process.reset(request);
    process.prepare(request, response);
  }

  /**
   * Sets the process on the given request
   * to the process having the given name.
   *
   * @param request The current HTTP request
   * @param processName The name of the process to set
   * @throws TechnicalException When a technical problem occurs.
   * @throws BusinessException When a business problem occurs, e.g.
   * canceling the process.
   */

  public static void setProcess(HttpServletRequest request, HttpServletResponse response, String processName)
    throws TechnicalException, BusinessException
  {

    Process process = ProcessManager.getInstance().getProcess(processName);
    setProcess(request, response, process);
  }

  public abstract Page completeProcess(HttpServletRequest request, HttpServletResponse response, Page currentPage)
    throws TechnicalException, ExitProcessException;

  /**
   * Gets all the currently active pages of this process.
   * @return A list holding all currently active pages.
   */

  public List getActivePages(HttpServletRequest request)
  {

    return process.getActivePages(request);
  }

  public abstract Page getHighestNavigablePage();

  /**
   * Gets the position of the given page in
   * the process navigation.
   *
   * @param page The page.
   * @return The position in the navigation.
   */

  public int getPagePosition(HttpServletRequest request, Page page)
  {

    List activePages = getActivePages(request);
    // indexOf compares with equals and gives -1 for a page that is not currently active.
    return activePages.indexOf(page);
  }

  public Process getProcess()
  {

    return process;
  }

  public boolean isComplete()
  {

    return complete;
  }

  public abstract Page navigate(HttpServletRequest request, HttpServletResponse response, Page currentPage, Page desiredPage)
    throws TechnicalException, ExitProcessException;

  /**
   * Navigates to the previous page.
   * If the current page is left at the position 0,
   * this position returned, otherwise the page left
   * to the current one is returned.
   * @param request The currnet HTTP request.
   * @param response The current HTTP response.
   * @param currentPage The currently active page.
   * @throws TechnicalException When a technical problem occurs in the underlying infrastructure.
   * @return The next page to display.
   */

  public synchronized Page navigateBack(HttpServletRequest request, HttpServletResponse response, Page currentPage)
    throws TechnicalException, ExitProcessException
  {

    List activePages = getActivePages(request);

    // Clamped at 0, so on the first page the user stays there; an inactive current page (-1) also
    // leads to the first page.
    int nextPagePosition = getPagePosition(request, currentPage) - 1;
    if(nextPagePosition < 0)
    {
      nextPagePosition = 0;
    }

    // The current page is still passed, so navigate() handles its request before leaving it.
    return navigate(request, response, currentPage, (Page)activePages.get(nextPagePosition));
  }

  /**
   * Navigates to the next page.
   * If the current page is right at the last position
   * this position returned, otherwise the page right
   * to the current one is returned.
   * @param request The currnet HTTP request.
   * @param response The current HTTP response.
   * @param currentPage The currently active page.
   * @throws TechnicalException When a technical problem occurs in the underlying infrastructure.
   * @return The next page to display.
   */

  public synchronized Page navigateForth(HttpServletRequest request, HttpServletResponse response, Page currentPage)
    throws TechnicalException, ExitProcessException
  {

    List activePages = getActivePages(request);

    // Clamped at the last index; e.g. with 4 active pages and the current one at 3, the target
    // stays 3. An inactive current page gives -1 + 1 = 0, the first page.
    int nextPagePosition = getPagePosition(request, currentPage) + 1;
    if(nextPagePosition > activePages.size() - 1)
    {
      nextPagePosition = activePages.size() - 1;
    }

    return navigate(request, response, currentPage, (Page)activePages.get(nextPagePosition));
  }

  /**
   * Navigates to the first page of the process.
   * Use this method to display the first page
   * to a user.
   * @param request The currnet HTTP request.
   * @param response The current HTTP response.
   * @throws TechnicalException When a technical problem occurs in the underlying infrastructure.
   * @return The next page to display.
   */

  public synchronized Page navigateToStart(HttpServletRequest request, HttpServletResponse response)
    throws TechnicalException, ExitProcessException
  {

    List activePages = getActivePages(request);

    // No current page is passed, so no request data is handled before the first page is shown.
    return navigate(request, response, null, (Page)activePages.get(0));
  }


  /**
   * Sets this process navigator to be complete.
   */

  public void setComplete()
  {

    this.complete = true;
  }

}
