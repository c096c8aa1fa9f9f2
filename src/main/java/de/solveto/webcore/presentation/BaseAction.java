/*
 * Gives Struts actions a shared base: static helpers read or lazily create the request-scoped
 * message and error collections under the Struts global keys and merge further messages into them.
 * execute() is a final template that calls the subclass's executeChecked() and logs every failure
 * through the subclass's logger. Runtime exceptions leave execute() wrapped in TechnicalException,
 * so callers only ever see that checked type. saveErrors() is blocked, so errors reach the request
 * through these helpers instead.
 */
package de.solveto.webcore.presentation;

import de.solveto.webcore.TechnicalException;

import java.util.Iterator;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Base class for Actions.
 * <p>
 * Provides helpers for the request's action messages
 * and action errors and wraps any exception thrown
 * by the subclass' executeChecked() method into a
 * logged TechnicalException.
 */

public abstract class BaseAction extends Action
{

  /**
   * Adds all given action messages to the existing
   * action messages.
   */

  public static void addActionMessages(HttpServletRequest request, ActionMessages actionMessages)
  {

    // The target collection is fetched, or created, first, so the copy lands in the instance
    // already stored in the request and needs no setAttribute afterwards.
    addActionMessages(request, actionMessages, getActionMessages(request));
  }

  /**
   * Adds all given action errors to the existing
   * action errors.
   */

  public static void addActionErrors(HttpServletRequest request, ActionMessages actionMessages)
  {

    // Same merge as for messages, but into the collection stored under the Struts error key.
    addActionMessages(request, actionMessages, getActionErrors(request));
  }

  /**
   * Adds all given action messages to the existing
   * action messages.
   */

  private static void addActionMessages(HttpServletRequest request, ActionMessages actionMessages, ActionMessages currentActionMessages)
  {

    // A null source, as a form's validate() may return when nothing is wrong, adds nothing, though
    // the caller has already created the empty target in the request.
    if(actionMessages == null)
    {
      return;
    }

    // Copies property by property so each message keeps its key; e.g. two messages under 'email'
    // and one under 'name' arrive as three entries under the same two keys. Existing entries are
    // not checked, so merging the same source twice stores its messages twice.
    Iterator propertyIterator = actionMessages.properties();
    while(propertyIterator.hasNext())
    {
      String property = (String)propertyIterator.next();
      Iterator messageIterator = actionMessages.get(property);
      while(messageIterator.hasNext())
      {
        currentActionMessages.add(property, (ActionMessage)messageIterator.next());
      }
    }
  }

  /**
   * Retrieves the action errors from the given request.
   * Creates them in the request if they do not exist.
   */

  public static ActionMessages getActionErrors(ServletRequest request)
  {

    // Errors live in a request attribute and vanish with the request; storing an empty collection
    // on first access makes every later call in the same request return and modify that same
    // instance.
    ActionMessages actionMessages = (ActionMessages)request.getAttribute(org.apache.struts.Globals.ERROR_KEY);

    if(actionMessages == null)
    {
      actionMessages = new ActionMessages();
      request.setAttribute(org.apache.struts.Globals.ERROR_KEY, actionMessages);
    }

    return actionMessages;
  }

  /**
   * Retrieves the action messages from the given request.
   * Creates them in the request if they do not exist.
   */

  public static ActionMessages getActionMessages(ServletRequest request)
  {

    ActionMessages actionMessages = (ActionMessages)request.getAttribute(org.apache.struts.Globals.MESSAGE_KEY);

    if(actionMessages == null)
    {
      actionMessages = new ActionMessages();
      request.setAttribute(org.apache.struts.Globals.MESSAGE_KEY, actionMessages);
    }

    return actionMessages;
  }

  /**
   * Gets whether there are errors in the given
   * request.
   */

  public static boolean hasActionErrors(HttpServletRequest request)
  {

    // Never null, because getActionErrors() creates the collection; as a side effect an empty
    // collection is left in the request.
    ActionMessages actionMessages = getActionErrors(request);
    return !actionMessages.isEmpty();
  }

  /**
   * Gets whether there are messages in the given
   * request.
   */

  public static boolean hasActionMessages(HttpServletRequest request)
  {

    ActionMessages actionMessages = getActionMessages(request);
    return !actionMessages.isEmpty();
  }

  /**
   * Validates a given action form using the given
   * mapping and request and adds the found errors
   * to the request's action errors, returning them.
   */

  public static ActionMessages validateAndAddErrors(ActionForm actionForm, HttpServletRequest request, ActionMapping mapping)
  {

    // The returned collection holds all errors of the request, including ones added before this
    // call, not only those found by this form.
    addActionErrors(request, actionForm.validate(mapping, request));
    return getActionErrors(request);
  }

  /**
   * Handles thrown checked and runtime exceptions
   * and passes them on as a checked TechnicalException.
   * Delegates to the abstract checked execute()
   * method which defers the real work to subclasses.
   */

  final public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
    throws TechnicalException
  {

    // A TechnicalException is logged and rethrown unchanged; any RuntimeException is logged and
    // wrapped with its cause, so the Struts controller only receives TechnicalException from here.
    try
    {

      return executeChecked(actionMapping, actionForm, request, response);
    }
    catch(TechnicalException technicalException)
    {

      getLogger().error("Technical exception during action operations: ", technicalException);

      throw technicalException;
    }
    catch(RuntimeException runtimeException)
    {

      getLogger().error("Runtime exception during action operations: ", runtimeException);

      throw new TechnicalException("Runtime exception during action operations", runtimeException);
    }
  }

  /**
   * Abstract method for implementing
   * the real execute code of extending classes.
   *
   * @param request request data
   * @param response response data
   */

  protected abstract ActionForward executeChecked(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
    throws TechnicalException;

  /**
   * Method needs to be implemented to return
   * a Logger instance for any output
   * at debug, info, warn and error level.
   */

  protected abstract Logger getLogger();

  /**
   * Struts saveErrors() method is not used any more,
   * throws an UnsupportedOperationException.
   * Use {@link #getActionMessages} instead.
   */

  public void saveErrors(HttpServletRequest request, ActionMessages errors)
  {

    // Any call, including one from inherited Struts code, fails at once; errors have to be added
    // through getActionErrors() or addActionErrors().
    throw new UnsupportedOperationException("Use 'getActionMessages()' instead!");
  }

}
