package de.solveto.improve.logic.issue;

import de.solveto.improve.logic.project.Project;
import de.solveto.improve.logic.user.User;
import de.solveto.webcore.logic.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * An issue represents a bug or change request for a project.
 */
public class Issue extends Model
{
   /**
    * Status constant for closed issues.
    */
   public static final int STATUS_CLOSED = 4;
   
   /**
    * Status constant for new issues.
    */
   public static final int STATUS_NEW = 1;
   
   /**
    * Status constant for open issues.
    */
   public static final int STATUS_OPEN = 2;
   
   /**
    * Status constant for processed issues.
    */
   public static final int STATUS_PROCESSED = 3;
   
   /**
    * Status constant for tested issues.
    */
   public static final int STATUS_TESTED = 6;
   
   /**
    * Status constant for rejected issues.
    */
   public static final int STATUS_REJECTED = 5;
   
   /**
    * Type constant for bugs.
    */
   public static final int TYPE_BUG = 1;
   
   /**
    * Type constant for feature requests.
    */
   public static final int TYPE_REQUEST = 2;
   
   private User reporter = null;
   private String description = "";
   private User developer = null;
   private List historyEntries = new ArrayList();
   private String name = "";
   private int priority = 0;
   private Project project;
   private int status = 0;
   private int type = 0;

   /**
    * Returns the user whom reported this issue.
    *
    * @return The user whom reported this issue
    */
   public User getReporter()
   {
      return reporter;
   }

   /**
    * Returns the description of this issue.
    *
    * @return The description
    */
   public String getDescription()
   {
      return description;
   }

   /**
    * Returns the developer assigned to this issue.
    *
    * @return The developer assigned to this issue
    */
   public User getDeveloper()
   {
      return developer;
   }

   /**
    * Returns the history entries of this issue.
    *
    * @return The history entries
    */
   public List getHistoryEntries()
   {
      return historyEntries;
   }

   /**
    * Returns the name of this issue.
    *
    * @return The name
    */
   public String getName()
   {
      return name;
   }

   /**
    * Returns the priority of this issue.
    *
    * @return The priority
    */
   public int getPriority()
   {
      return priority;
   }

   /**
    * Returns the project this issue belongs to.
    *
    * @return The project
    */
   public Project getProject()
   {
      return project;
   }

   /**
    * Returns the status of this issue.
    *
    * @return The status
    */
   public int getStatus()
   {
      return status;
   }

   /**
    * Returns the name for a status of this issue.
    *
    * @param status The status
    *
    * @return The name of the status
    */
   public static String getStatusName(int status)
   {
      switch (status)
      {
         case Issue.STATUS_CLOSED:
            return "Closed";

         case Issue.STATUS_NEW:
            return "New";

         case Issue.STATUS_OPEN:
            return "Open";

         case Issue.STATUS_PROCESSED:
            return "Processed";
         
         case Issue.STATUS_TESTED:
            return "Tested";

         case Issue.STATUS_REJECTED:
            return "Rejected";

         default:
            throw new IllegalArgumentException("Unknown status " + status);
      }
   }

   /**
    * Returns the name for the status of this issue.
    *
    * @return The name of the status
    */
   public String getStatusName()
   {
      return getStatusName(status);
   }

   /**
    * Returns the type of this issue.
    *
    * @return The type
    */
   public int getType()
   {
      return type;
   }

   /**
    * Returns the name for the type of this issue.
    *
    * @return The name of the type
    */
   public String getTypeName()
   {
      switch (type)
      {
         case Issue.TYPE_BUG:
            return "Bug";

         case Issue.TYPE_REQUEST:
            return "Request";

         default:
            throw new IllegalArgumentException("Unknown type " + type);
      }
   }

   /**
    * Sets the user whom reported this issue.
    *
    * @param reporter The user whom reported this issue
    */
   public void setReporter(User reporter)
   {
      this.reporter = reporter;
   }

   /**
    * Sets the description of this issue.
    *
    * @param description The description
    */
   public void setDescription(String description)
   {
      if (description == null)
         description = "";
      this.description = description;
   }

   /**
    * Sets the developer assigned to this issue.
    *
    * @param developer The developer assigned to this issue
    */
   public void setDeveloper(User developer)
   {
      this.developer = developer;
   }

   /**
    * Sets the history entries of this issue.
    *
    * @param historyEntries The history entries
    */
   public void setHistoryEntries(List historyEntries)
   {
      this.historyEntries = historyEntries;
   }

   /**
    * Sets the name of this issue.
    *
    * @param name The name
    */
   public void setName(String name)
   {
      if (name == null)
         name = "";
      this.name = name;
   }

   /**
    * Sets the priority of this issue.
    *
    * @param priority The priority
    */
   public void setPriority(int priority)
   {
      this.priority = priority;
   }

   /**
    * Sets the project this issue belongs to.
    *
    * @param project The project
    */
   public void setProject(Project project)
   {
      this.project = project;
   }

   /**
    * Sets the status of this issue.
    *
    * @param status The status
    */
   public void setStatus(int status)
   {
      this.status = status;
   }

   /**
    * Sets the type of this issue.
    *
    * @param type The type
    */
   public void setType(int type)
   {
      this.type = type;
   }
}
