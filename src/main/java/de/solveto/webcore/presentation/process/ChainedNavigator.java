/*
 * Navigates a process strictly in order: a page is reached only if every active page before it is
 * free of errors, and reaching the last page triggers process completion. Each navigator remembers
 * two pages: the furthest page ever shown, which bounds free jumps, and the furthest page that
 * validated, which lets pages below it skip revalidation. Positions are recomputed from the
 * current active-page list on every use, so both marks follow changes in which pages are active.
 */
package de.solveto.webcore.presentation.process;

import de.solveto.webcore.TechnicalException;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ChainedNavigator extends Navigator
{

  private Page highestDisplayedPage;

  private Page highestValidatedPage;

  protected ChainedNavigator(Process process)
  {

    super(process);
    this.highestDisplayedPage = null;
    this.highestValidatedPage = null;
  }

  public synchronized Page completeProcess(HttpServletRequest request, HttpServletResponse response, Page currentPage)
    throws TechnicalException, ExitProcessException
  {

    List activePages = getActivePages(request);
    // Starts with no current page, so the current page's request is not handled and every page is
    // revalidated; navigation ends at the first page with errors, or at the last page, which runs
    // completion.
    return navigate(request, response, null, (Page)activePages.get(activePages.size() - 1));
  }

  /**
   * Gets the page which is at the highest position
   * in the navigation of all pages the user has
   * ever seen.
   *
   * @return The highest displayed page.
   */

  public Page getHighestDisplayedPage()
  {

    return highestDisplayedPage;
  }

  public Page getHighestNavigablePage()
  {

    // Users may jump only as far as the furthest page already shown.
    return getHighestDisplayedPage();
  }

  /**
   * Navigates from a given current page to a page
   * the user wants to navigate to.
   * The pages before the desired one are validated, and
   * navigation stops at the first page having errors.
   *
   * @param request The currnet HTTP request.
   * @param response The current HTTP response.
   * @param currentPage The currently active page.
   * @param desiredPage The desired next page to navigate to.
   * @throws TechnicalException When a technical problem occurs in the underlying infrastructure.
   * @return The next page to display.
   * @throws IllegalStateException When the desired next page is not active.
   */

  public synchronized Page navigate(HttpServletRequest request, HttpServletResponse response, Page currentPage, Page desiredPage)
    throws TechnicalException, ExitProcessException
  {

    List activePages = getActivePages(request);

    // Once complete, every call only redisplays the last active page.
    if(isComplete())
    {
      Page nextPage = (Page)activePages.get(activePages.size() - 1);
      nextPage.prepareView(request, response);
      return nextPage;
    }

    if(currentPage != null)
    {
      currentPage.handleRequest(request, response);
    }

    int currentPagePosition = (currentPage != null ? getPagePosition(request, currentPage) : -1);
    int highestValidatedPagePosition = (highestValidatedPage != null ? getPagePosition(request, highestValidatedPage) : -1);
    // Lowers the validated mark to just below the current page, because that page's data may have
    // just changed. Example: mark at 3 and current page at 1 give mark 0, so pages from 1 upwards
    // are validated again; with no current page the mark drops to -1 and all pages are.
    if(currentPagePosition >= 0)
    {
      if(currentPagePosition <= highestValidatedPagePosition)
      {
        highestValidatedPagePosition = currentPagePosition - 1;
      }
    }
    else
    {
      highestValidatedPagePosition = -1;
    }

	Page nextPage = null;
	int nextPagePosition = 0;
	// Fetched again so the loop uses the active pages as computed after handleRequest stored the
	// new data.
	activePages = getActivePages(request);

    // Walks the pages in order up to the desired one, which is itself never validated here. Pages
    // at or below the mark are not revalidated, but their stored errors still stop navigation.
    for(Iterator iterator = activePages.iterator(); iterator.hasNext(); )
    {
      Page page = (Page)iterator.next();
      int pagePosition = getPagePosition(request, page);

      if(page == desiredPage)
      {
        nextPage = page;
        nextPagePosition = pagePosition;
        break;
      }

      if(pagePosition > highestValidatedPagePosition)
      {
        // Only a null result records the page as validated, so the mark rises only on success.
        if(page.validate(request) == null)
        {
          highestValidatedPage = page;
        }
      }

      if(page.hasErrors(request))
      {
        nextPage = page;
        nextPagePosition = pagePosition;
        break;
      }

    }	
    
    if(nextPage == null)
    {
      throw new IllegalStateException("Desired next page '" + desiredPage.getName() + "' is not active.");
    }

    // indexOf yields -1 while no page has been shown, so the first navigation always records its
    // target.
    int highestPagePosition = getPagePosition(request, this.getHighestDisplayedPage());
    if(highestPagePosition < nextPagePosition)
    {
      this.highestDisplayedPage = nextPage;
    }

    // Reaching the last active page runs completion. If completion removed the process from the
    // session, null is returned; otherwise pages are rescanned because completion may have put
    // errors on earlier pages, and the process becomes complete only if none did.
    if(!isComplete() && nextPage == activePages.get(activePages.size() - 1))
    {
      getProcess().handleCompletion(request, response);
      if(!hasProcess(request))
      {
        return null;
      }
      activePages = getActivePages(request);
      for(Iterator iterator = activePages.iterator(); iterator.hasNext(); )
      {
        Page page = (Page)iterator.next();
        int pagePosition = getPagePosition(request, page);
        if(page.hasErrors(request))
        {
          nextPage = page;
          nextPagePosition = pagePosition;
          break;
        }
      }
      if(nextPage == activePages.get(activePages.size() - 1))
      {
        setComplete();
      }
    }

    nextPage.prepareView(request, response);

    return nextPage;
  }

}
