package de.solveto.improve.logic.issue;

import de.solveto.webcore.TechnicalException;
import de.solveto.webcore.logic.Dao;

import java.util.List;
import java.util.StringTokenizer;

import net.sf.hibernate.HibernateException;

/**
 * Adds functions for issues to the <code>Dao</code> class.
 */
public class IssueDao extends Dao
{
   /**
    * Constants to define the order of query results by developer.
    */
   public static final int ORDER_BY_DEVELOPER = 8;
   
   /**
    * Constants to define the order of query results by ID.
    */
   public static final int ORDER_BY_ID = 1;
   
   /**
    * Constants to define the order of query results by name.
    */
   public static final int ORDER_BY_NAME = 2;

   /**
    * Constants to define the order of query results by priority.
    */
   public static final int ORDER_BY_PRIORITY = 5;
   
   /**
    * Constants to define the order of query results by project.
    */
   public static final int ORDER_BY_PROJECT = 3;
   
   /**
    * Constants to define the order of query results by reporter.
    */
   public static final int ORDER_BY_REPORTER = 7;
   
   /**
    * Constants to define the order of query results by status.
    */
   public static final int ORDER_BY_STATUS = 6;
   
   /**
    * Constants to define the order of query results by type.
    */
   public static final int ORDER_BY_TYPE = 4;


   /**
    * Finds issues which match the specified search conditions.
    *
    * @param projectId The project an issue must belong to
    * @param type The type an issue must have
    * @param maximumPriority The maximum priority an issue must have
    * @param status The status an issue must have
    * @param reporterId The user who must have reported the issue
    * @param developerId The developer the issue must be assigned to
    * @param issueId The ID an issue must have
    * @param searchString The search string target issues must match
    * @param order The order by which the result set will be sorted
    *
    * @return Resulting issues
    * @throws TechnicalException On errors
    */
   public List findIssues(String projectId, String type, String maximumPriority,
      String status, String reporterId, String developerId,
      String issueId, String searchString, int order) throws TechnicalException
   {
      StringBuffer query = new StringBuffer("select issue from Issue issue left join issue.developer developer");

      // Add 'WHERE' clause to query
      query.append(" where priority <= ").append(maximumPriority.equals("") ? 5 : Integer.parseInt(maximumPriority));
      if (!projectId.equals(""))
         query.append(" and issue.project.id = ").append(Integer.parseInt(projectId));
      if (!type.equals(""))
         query.append(" and issue.type = ").append(Integer.parseInt(type));
      if (!status.equals(""))
         query.append(" and issue.status = ").append(Integer.parseInt(status));
      if (!reporterId.equals(""))
         query.append(" and issue.reporter.id = ").append(Integer.parseInt(reporterId));
      if (!developerId.equals(""))
      {
         if (developerId.equals("0"))
            query.append(" and issue.developer is null");
         else
            query.append(" and issue.developer.id = ").append(Integer.parseInt(developerId));
      }
      if (!issueId.equals(""))
         query.append(" and issue.id = ").append(Integer.parseInt(issueId));
      if (!searchString.equals(""))
      {
         StringTokenizer st = new StringTokenizer(searchString, " ");
         String currentNameSearch = null;
         String currentDescriptionSearch = null;

         while (st.hasMoreTokens())
         {
            String token = st.nextToken().trim();

            if (token.length() == 0)
               continue;
            if (currentNameSearch != null)
            {
               currentNameSearch += " and ";
               currentDescriptionSearch += " and ";
            }
            else
            {
               currentNameSearch = "";
               currentDescriptionSearch = "";
            }
            // Quotes are doubled so the token stays inside the string literal
            String escapedToken = token.replace("'", "''");
            currentNameSearch += "issue.name like '%" + escapedToken + "%'";
            currentDescriptionSearch += "issue.description like '%" + escapedToken + "%'";
         }
         if (currentNameSearch != null)
            query.append(" and (").append(currentNameSearch).append(" or ")
               .append(currentDescriptionSearch).append(")");
      }
   
      // Add 'ORDER BY' clause to query
      String column;
      switch (order)
      {
         case ORDER_BY_ID:
            column = "issue.id";
            break;
         case ORDER_BY_NAME:
            column = "issue.name";
            break;
         case ORDER_BY_PROJECT:
            column = "issue.project.name";
            break;
         case ORDER_BY_TYPE:
            column = "issue.type";
            break;
         case ORDER_BY_PRIORITY:
            column = "issue.priority";
            break;
         case ORDER_BY_STATUS:
            column = "issue.status";
            break;
         case ORDER_BY_REPORTER:
            column = "issue.reporter.name";
            break;
         case ORDER_BY_DEVELOPER:
            column = "developer.name";
            break;
         default:
            throw new IllegalArgumentException("Unknown order column");
      }
      query.append(" order by ").append(column);

      // Run query
      try
      {
         return getSession(false).find(query.toString());
      }
      catch (HibernateException e)
      {
         throw new TechnicalException("hibernate operation failed", e);
      }
   }


   /**
    * Returns the specified issue.
    *
    * @param issueId The ID of the issue
    *
    * @return The issue
    * @throws TechnicalException On errors
    */
   public Issue getIssueById(int issueId) throws TechnicalException
   {
      return (Issue) getModelById(Issue.class, issueId);
   }
}
