/*
 * Represents one named part of a page whose form is a property of the process form; its messages
 * are kept in the session, keyed by process and module name, so they survive between requests.
 * Navigation code calls handleRequest, validate and prepareView; validate runs Struts validator
 * rules through validateModule and replaces the stored messages with the result, which hasErrors
 * and hasMessages then read. Subclasses override isActive, the request hooks, validateModule or
 * getSnippletUrl, and call exit() to leave the process.
 */
package de.solveto.webcore.presentation.process;

import de.solveto.webcore.TechnicalException;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * A module in a page.
 * A module is something displayed on a page, possible
 * multiple times, like an address. It has module form and
 * can be validated.
 */

public class Module extends PropertiesObject
{

  /**
   * Names the process form property that holds this module's form, and is part of the session key
   * and of the default validator form name.
   */
  private String name;

  private Page page;

  /**
   * Optional validator form name; when null, validate() uses '<process>.<module>'.
   */
  private String validatorForm;

  private String snippletUrl;

  /**
   * Called by subclasses to exit the process.
   * Throws ExitProcessException which can be handled by
   * the container through a forward action which forwards
   * to the parameter given.
   * @param forward The name of the forward to call.
   * @throws ExitProcessException Always.
   */

  protected void exit(String forward)
    throws ExitProcessException
  {

    // Always throws, so code after an exit() call is never reached.
    throw new ExitProcessException(forward);
  }

  /**
   * Gets the module form associated with this module.
   * @param request The current request.
   * @return The module form.
   */

  public final ModuleForm getForm(HttpServletRequest request)
  {

    Page page = getPage();
    Process process = page.getProcess();

    ProcessForm form = process.getForm(request);
    ModuleForm moduleForm;
    try
    {
      // The name is resolved as a bean property, so module 'address' reads getAddress() of the
      // process form; any reflection failure becomes an unchecked RuntimeException naming module
      // and process.
      moduleForm = (ModuleForm) PropertyUtils.getProperty(form, name);
    }
    catch(Exception exception)
    {
      throw new RuntimeException("Cannot get module form '" + name + "' for process form '" + page.getProcess().getName() + "'", exception);
    }
    // A form obtained this way may have no servlet yet; Struts validator forms read their
    // validation resources through the servlet, so it is attached on first use.
    if(moduleForm != null && moduleForm.getServlet() == null)
    {
      moduleForm.setServlet(ProcessManager.getInstance().getActionServlet());
    }

    return moduleForm;
  }
  
  /**
   * Gets the full name of this module.
   * @return The name of the process and the module, separated
   * by a dot.
   */
  
  private String getFullName()
  {
    // Without a page or process the prefix is the string 'null', e.g. 'null.address', because of
    // string concatenation.
    String processName = ((this.getPage() != null && this.getPage().getProcess() != null) ? this.getPage().getProcess().getName() : null);
    return (processName + "." + this.name);
  }

  /**
   * Gets the messages being on this module.
   * The may be errors, but also general messages.
   * They are stored in the session and created if missing.
   * @param request The current request.
   * @return The messages on this module.
   */

  public ActionMessages getMessages(HttpServletRequest request)
  {
    HttpSession session = request.getSession();
    // Messages live in the session under '<process>.<module>.messages', so modules sharing process
    // and module name share them. A missing entry is created and stored, so callers always get a
    // live collection they can modify.
    ActionMessages messages = (ActionMessages)session.getAttribute(this.getFullName() + ".messages");
    if(messages == null)
    {
      messages = new ActionMessages();
      session.setAttribute(this.getFullName() + ".messages", messages);
    }
    return messages;
  }

  /**
   * Gets the name of this module.
   * @return The name of this module.
   */

  public String getName()
  {
    return name;
  }

  /**
   * Gets the page this module belongs to.
   * @return The page this module belongs to.
   */

  public Page getPage()
  {
    return page;
  }

  /**
   * Gets the URL to the snipplet which is used to dispay this
   * module.
   * This default implementation returns the snipplet URL given
   * in the configuration. If it has not been
   * specified, it throws an IllegalStateException.
   * Extending classes may override this method if they use an
   * own JSP to display a module.
   * @return The URL to the snipplet to display this module.
   * @throws IllegalStateException When no snipplet URL is specified
   * either in the configuration or by this method.
   */

  public String getSnippletUrl()
  {
    if(this.snippletUrl == null)
    {
      throw new IllegalStateException("The snipplet URL for " + this + " is neither specified in the configuration nor the method getSnippletUrl is overridden to return the URL string.");
    }
    return this.snippletUrl;
  }

  /**
   * Gets the validator form to use.
   * @return The validator form to use.
   */

  public String getValidatorForm()
  {

    return validatorForm;
  }

  /**
   * Called by the navigator on each request to handle the request,
   * e.g. to execute any required adds and removes.
   * @param request The current request.
   * @param response The current response.
   * @throws TechnicalException On technical problems.
   * @throws ExitProcessException If the process is to be exited.
   */

  protected void handleRequest(HttpServletRequest request, HttpServletResponse response)
    throws TechnicalException, ExitProcessException
  {

  }

  /**
   * Checks if this module has messages of type ActionMessage,
   * which are treated as errors.
   * @param request The current request.
   * @return True if this module has errors, false otherwise.
   */

  public boolean hasErrors(HttpServletRequest request)
  {
    // Any entry that is an ActionMessage, subclasses included, counts, whatever property it is
    // stored under.
    Iterator iterator = this.getMessages(request).get();
    while(iterator.hasNext())
    {
      Object object = iterator.next();
      if(object instanceof ActionMessage)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks if this module has any messages.
   * @param request The current request.
   * @return True if this module has messages, false otherwise.
   */

  public boolean hasMessages(HttpServletRequest request)
  {
    return !this.getMessages(request).isEmpty();
  }

  /**
   * Gets whether this module is active.
   * This default implementation returns always true,
   * but extending classes may override this method
   * and make dynamic decisions on this, e.g. depending
   * to previous given properties.
   * @param request The current request.
   * @return True if this module should be active,
   * false otherwise.
   */

  protected boolean isActive(HttpServletRequest request)
  {
    return true;
  }

  /**
   * Prepares the view for display.
   * @param request The current request.
   * @param response The current response.
   * @throws ExitProcessException If the process is to be exited.
   * @throws TechnicalException On technical problems.
   */

  protected void prepareView(HttpServletRequest request, HttpServletResponse response)
    throws TechnicalException,ExitProcessException
  {

  }

  /**
   * Resets the module's form and messages.
   * @param request The current request.
   */

  void reset(HttpServletRequest request)
  {
    // Passes a null mapping to the form's reset and replaces the messages with an empty
    // collection.
    this.getForm(request).reset(null, request);
    this.setMessages(request, new ActionMessages());
  }

  /**
   * Sets the messages being on this module.
   * The may be errors, but also general messages.
   * @param request The current request.
   * @param messages The messages on this module.
   */

  void setMessages(HttpServletRequest request, ActionMessages messages)
  {
    // Overwrites the session entry, so the collection passed in is what getMessages() returns from
    // now on.
    request.getSession().setAttribute(this.getFullName() + ".messages", messages);
  }

  /**
   * Sets the name of this module.
   * The name must be an existing field in the process form.
   * @param name The name of this module.
   */

  void setName(String name)
  {
    this.name = name;
  }

  /**
   * Sets the page this module belongs to.
   * @param page The page this module belongs to.
   */

  void setPage(Page page)
  {
    this.page = page;
  }

  /**
   * Sets the snipplet URL specific for this module.
   * If not set, getSnippletUrl() must be overridden.
   * @param snippletUrl The snipplet URL specific for this module, or null.
   */

  void setSnippletUrl(String snippletUrl)
  {
    this.snippletUrl = snippletUrl;
  }

  /**
   * Sets the validator form to use.
   * @param validatorForm The validator form to use.
   */

  public void setValidatorForm(String validatorForm)
  {

    this.validatorForm = validatorForm;
  }

  /**
   * Gets a string representation.
   * @return A string representation.
   */

  public String toString()
  {
    return "Module '" + this.getFullName() + "'";
  }

  /**
   * Validates the module form using the validator rules
   * and sets the resulting messages as the messages of the module.
   * @throws de.solveto.webcore.TechnicalException
   * @throws de.solveto.webcore.presentation.process.ExitProcessException
   * @return True if the validation produced no messages, false otherwise.
   */

  public final boolean validate(HttpServletRequest request)
    throws TechnicalException, ExitProcessException
  {

    ModuleForm moduleForm = this.getForm(request);

    ActionMapping actionMapping = new ActionMapping();
    // The mapping only carries the validator form name. Example: process 'order' and module
    // 'address' give 'order.address' unless validatorForm is set.
    if(validatorForm == null)
    {
      String formPrefix = this.getPage().getProcess().getName() + ".";
      actionMapping.setName(formPrefix + this.getName());
    }
    else
    {
      actionMapping.setName(this.validatorForm);
    }

    // A null form or a null result counts as valid; either way the stored messages are replaced,
    // so earlier messages are discarded.
    ActionMessages moduleMessages = (moduleForm != null ? this.validateModule(request, moduleForm, actionMapping) : null);
    if(moduleMessages == null)
    {
      moduleMessages = new ActionMessages();
    }
    this.setMessages(request, moduleMessages);

    // Any message, not only an error, makes the result false.
    return moduleMessages.isEmpty();
  }

  /**
   * Allows subclasses of {@link Module Module} to
   * hook into the module validation process.
   * The default implementation simply delegates the call
   * to the validation method and implemented in the
   * {@link ModuleForm ModuleForm}.
   * @param request HttpServletReqeust instance for the current request.
   * @param moduleForm The module form to be validated.
   * @param actionMapping The action mapping needed for validation.
   * @return Action messages generated by the validation.
   */

  protected ActionMessages validateModule(HttpServletRequest request, ModuleForm moduleForm, ActionMapping actionMapping)
    throws TechnicalException, ExitProcessException
  {

    // Subclasses may add checks here; whatever is returned becomes the module's messages.
    return moduleForm.validateModule(actionMapping, request);
  }

}
