package de.solveto.improve.logic.issue;

import de.solveto.improve.logic.user.User;
import de.solveto.webcore.logic.Model;

import java.util.Date;

/**
 * An entry in the history of an issue.
 */
public class HistoryEntry extends Model
{
   private String comment = "";
   private Date date = new Date();
   private User editor = null;
   private int status = 0;

   /**
    * Returns the comment of this history entry.
    *
    * @return The comment
    */
   public String getComment()
   {
      return comment;
   }
   
   /**
    * Returns the date and time of this history entry.
    *
    * @return The date and time
    */
   public Date getDate()
   {
      return date;
   }
   
   /**
    * Returns the editor whom created this history entry.
    *
    * @return The person whom created this history entry.
    */
   public User getEditor()
   {
      return editor;
   }
   
   /**
    * Returns the new status of the issue.
    *
    * @return The new status
    */
   public int getStatus()
   {
      return status;
   }

   /**
    * Returns the name of the new status of the issue.
    *
    * @return The name of the new status
    */
   public String getStatusName()
   {
      return Issue.getStatusName(status);
   }
   
   /**
    * Sets the comment of this history entry.
    *
    * @param comment The comment
    */
   public void setComment(String comment)
   {
      if (comment == null)
         comment = "";
      this.comment = comment;
   }
   
   /**
    * Sets the date and time of this history entry.
    *
    * @param date The date and time
    */
   public void setDate(Date date)
   {
      this.date = date;
   }

   /**
    * Sets the editor whom created this history entry.
    *
    * @param editor The person whom created this history entry.
    */
   public void setEditor(User editor)
   {
      this.editor = editor;
   }

   /**
    * Sets the new status of the issue.
    *
    * @param status The new status
    */
   public void setStatus(int status)
   {
      this.status = status;
   }
}
