/*
 * Builds notification mails about an issue from expression-language templates, one per recipient,
 * and sends them through a mail session found by JNDI. The setters must be called first;
 * initialize then reads the body template file, looks up the session and publishes the object as
 * the shared instance that getInstance returns. sendNotification evaluates the body and subject
 * templates for each recipient, with the issue, page URL and recipient bound as variables and the
 * nested function mapper supplying two helper functions. A failed send is logged and the loop goes
 * on to the next recipient, while a template error stops the whole run.
 */
package de.solveto.improve.logic.issue;

import de.solveto.improve.logic.Logs;
import de.solveto.improve.logic.user.User;
import de.solveto.webcore.TechnicalException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.el.FunctionMapper;
import javax.servlet.jsp.el.VariableResolver;

import org.apache.commons.el.ExpressionEvaluatorImpl;
import org.springframework.core.io.Resource;

public class NotificationMailer
{
    /**
     * Shared instance, null until some object runs initialize.
     */
    private static NotificationMailer instance = null;

    /**
     * Body template text read from templatePath by initialize; subjectTemplate instead comes
     * straight from setSubject.
     */
    private String bodyTemplate;
    private Session mailSession;
    private String mailSessionName;
    private String subjectTemplate;
    private Resource templatePath;

    private String from;


    public static NotificationMailer getInstance ()
    {
        return (instance);
    }


    /**
     * The instance is published before the file read and the JNDI lookup, so getInstance returns
     * this object even when one of those steps then throws.
     */
    public void initialize () throws IOException, NamingException
    {
        NotificationMailer.instance = this;

        File templateFile = this.templatePath.getFile();
        // The buffer is sized from the file length, so the resource must be backed by a file; the
        // bytes are decoded as ISO-8859-15.
        byte[] templateData = new byte[(int) templateFile.length()];
        InputStream stream = this.templatePath.getInputStream();
        try
        {
            stream.read(templateData);
        }
        finally
        {
            stream.close();
        }
        this.bodyTemplate = new String(templateData, "ISO-8859-15");

        InitialContext ic = new InitialContext();
        this.mailSession = (Session) ic.lookup(this.mailSessionName);
    }


    public void sendNotification (User[] recipients, Issue issue,
        User editor, String pageUrl) throws TechnicalException
    {
        // An exception from either template evaluation leaves the loop, so later recipients get no
        // mail; a failure while building or sending the message is only logged and the loop goes
        // on.
        for (int i = 0; i < recipients.length; i++)
        {
            User recipient = recipients[i];

            // Recipients with an empty address are skipped without a warning.
            if (recipient.getEmail().equals(""))
                continue;

            // Build mail texts
            ExpressionEvaluatorImpl ee = new ExpressionEvaluatorImpl();
            // A fresh resolver is made for each recipient because the user variable changes;
            // templates can refer to issue, serverUrl and user.
            VariableResolverImpl vr = new VariableResolverImpl();

            vr.setValue("issue", issue);
            vr.setValue("serverUrl", pageUrl);
            vr.setValue("user", recipient);

            String bodyText;
            try
            {
                bodyText = (String) ee.evaluate(this.bodyTemplate, String.class, vr,
                    new FunctionMapperImpl());
            }
            catch (ELException e)
            {
                throw new TechnicalException("Cannot build mail body", e);
            }
            String subjectText;
            try
            {
                subjectText = (String) ee.evaluate(this.subjectTemplate, String.class, vr,
                    new FunctionMapperImpl());
            }
            catch (ELException e)
            {
                throw new TechnicalException("Cannot build mail subject", e);
            }

            // Send mail message
            try
            {
                MimeMessage message = new MimeMessage(this.mailSession);

                message.setFrom(new InternetAddress(this.from));
                message.setRecipient(Message.RecipientType.TO, new InternetAddress(
                    recipient.getEmail()));
                message.setSubject(subjectText);
                message.setText(bodyText);
                // Replies go to the editor only when the editor has an address; otherwise no
                // Reply-To header is set.
                if (!editor.getEmail().equals(""))
                    message.setReplyTo(new InternetAddress[]
                        { new InternetAddress(editor.getEmail()) });
                Transport.send(message);
            }
            catch (Exception e)
            {
                Logs.LOGIC.warn("Cannot send notification mail to '" +
                    recipient.getName() + "'", e);
            }
        }
    }


    public void setFrom (String from)
    {
        this.from = from;
    }


    public void setMailSession (String jndiName)
    {
        this.mailSessionName = jndiName;
    }


    public void setSubject (String template)
    {
        this.subjectTemplate = template;
    }


    public void setTemplatePath (Resource path)
    {
        this.templatePath = path;
    }


    /**
     * Supplies the empty and size functions to templates; both are static methods found by
     * reflection once per mapper, so they are invoked without a target object.
     */
    public static class FunctionMapperImpl implements FunctionMapper
    {
        private Method emptyFunction;
        private Method sizeFunction;

        public FunctionMapperImpl ()
        {
            try
            {
                this.emptyFunction = FunctionMapperImpl.class.getMethod("empty",
                    new Class[]
                        { Object.class });
                this.sizeFunction = FunctionMapperImpl.class.getMethod("size",
                    new Class[]
                        { Object.class });
            }
            catch (Exception e)
            {
                throw new RuntimeException("Internal error: Cannot find EL function implementation", e);
            }
        }


        /**
         * For example, null, an empty array, collection or map, or "" give true; any other object,
         * including a non-empty string or a number, gives false.
         */
        public static boolean empty (Object value)
        {
            if (value == null)
                return (true);
            if (value instanceof Object[])
                return ((Object[]) value).length == 0;
            if (value instanceof Collection)
                return (((Collection) value).isEmpty());
            if (value instanceof Map)
                return ((Map) value).isEmpty();
            if (value instanceof String)
                return ((String) value).length() == 0;

            return false;
        }


        /**
         * The prefix is ignored, so any prefix maps to the same two functions; every other name
         * gives null.
         */
        public Method resolveFunction (String prefix, String localName)
        {
            if (localName.equals("empty"))
                return (this.emptyFunction);
            if (localName.equals("size"))
                return (this.sizeFunction);

            return (null);
        }


        /**
         * Unlike empty, this does not measure strings: size("abc") and any other non-null object
         * that is not an array, collection or map return 1, while null returns 0.
         */
        public static int size (Object value)
        {
            if (value == null)
                return (0);
            if (value instanceof Object[])
                return ((Object[]) value).length;
            if (value instanceof Collection)
                return (((Collection) value).size());
            if (value instanceof Map)
                return ((Map) value).size();

            return (1);
        }
    }


    public static class VariableResolverImpl implements VariableResolver
    {
        /**
         * A name that was never set gives null from resolveVariable.
         */
        private Map variables = new HashMap();

        public Object resolveVariable (String name)
        {
            return (this.variables.get(name));
        }


        public void setValue (String name, Object value)
        {
            this.variables.put(name, value);
        }
    }
}
