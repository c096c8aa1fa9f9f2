/*
 * Struts validator form used for modules; it lets this package reach the servlet and turns a null
 * validation result into an empty collection.
 */
package de.solveto.webcore.presentation.process;

import de.solveto.webcore.TechnicalException;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.validator.ValidatorForm;

public class ModuleForm extends ValidatorForm
{

  /**
   * This is overridden so that the classes of this
   * package can access the servlet.
   */

  protected ActionServlet getServlet()
  {

    // Redeclared protected in this package, so Module can check whether a servlet is set.
    return servlet;
  }

  public ActionMessages validateModule(ActionMapping mapping, HttpServletRequest request)
    throws TechnicalException
  {

    ActionMessages messages = validate(mapping, request);

    // Callers can use isEmpty() without a null check.
    if(messages == null)
    {
      messages = new ActionMessages();
    }

    return messages;
  }
}
